package com.gartaza.wonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The first sync after sign-in, and the sync statuses 2, 3 and 4. */
public class SyncTest extends AppTestBase {

    @Test
    public void first_sync_stores_numbers_and_sessions_then_opens_the_main_screen() throws Exception {
        sign_in("eve@example.com");
        add_number("15550001111", "Ann");
        long now = System.currentTimeMillis() / 1000;
        seen("15550001111", now - 600, 120);
        seen("15550001111", now - 60, 30);

        SyncActivity sync = open(SyncActivity.class);
        wait_for(() -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals(MainNavigationDrawer.class.getName(), next(sync).getComponent().getClassName());
        Database database = new Database(sync);
        assertEquals("Ann", database.get_customer_data().get(0).get_name());
        assertEquals("2", database.syn_status());
        assertEquals("1", prefs.getString("Syncing_value", null));
    }

    @Test
    public void every_sync_reads_each_details_own_service_even_without_a_refno() throws Exception {
        sign_in("ira@example.com");
        String service = "\"service\":[{\"service_status\":\"1\",\"profiles\":\"5\"}]";
        reply_with("{\"record\":{\"status\":\"1\",\"data_detail\":[{" + service
                + ",\"syncNumberData\":[{\"mobile\":\"15550001111\",\"name\":\"Ann\",\"status\":\"1\"}]},{" + service + "}]}}");

        SyncActivity sync = open(SyncActivity.class);
        wait_for(() -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals(MainNavigationDrawer.class.getName(), next(sync).getComponent().getClassName());
        assertEquals("Ann", new Database(sync).get_customer_data().get(0).get_name());

        prefs.edit().putString("Syncing_value", "0").putLong("Sync_time", 0).commit();
        open(MainNavigationDrawer.class);
        wait_for(() -> "1".equals(prefs.getString("Syncing_value", null)));
        assertEquals("5", prefs.getString("Profiles", null));

        prefs.edit().putString("Syncing_value", "0").putLong("Sync_time", 0).commit();
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Ann is online")));
        wait_for(() -> "1".equals(prefs.getString("Syncing_value", null)));
    }

    @Test
    public void status_2_shows_the_message_and_retry() throws Exception {
        String own_url = GlobalUrl.base_url;
        reply_with("{\"record\":{\"status\":\"2\",\"message\":\"Service paused\"}}");
        sign_in("fay@example.com");
        SyncActivity sync = open(SyncActivity.class);
        View retry = sync.findViewById(R.id.refresh_btn);
        wait_for(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Service paused", ((TextView) sync.findViewById(R.id.error_message)).getText().toString());
        assertEquals("0", prefs.getString("Syncing_value", null));

        GlobalUrl.base_url = own_url;
        retry.performClick();
        wait_for(() -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals(MainNavigationDrawer.class.getName(), next(sync).getComponent().getClassName());
    }

    @Test
    public void status_3_signs_out_to_the_login() throws Exception {
        sign_in("gus@example.com");
        Database database = new Database(RuntimeEnvironment.getApplication());
        database.insertData("15550002222", "Bo", "", "0", "1", "0", "", "r", "1");
        prefs.edit().putString("token1", "stale").commit();

        SyncActivity sync = open(SyncActivity.class);
        wait_for(() -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals(Enter_email_loginActivity.class.getName(), next(sync).getComponent().getClassName());
        assertNull(prefs.getString("Customer_id", null));
        assertEquals(0, database.getRecordCount());
    }

    @Test
    public void status_4_asks_for_the_update() throws Exception {
        server.min_app_version = "1.1";
        sign_in("hal@example.com");
        SyncActivity sync = open(SyncActivity.class);
        wait_for(() -> ShadowDialog.getLatestDialog().findViewById(R.id.error_text_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A new version of the app is available. Please update.",
                ((TextView) dialog.findViewById(R.id.error_text_message)).getText().toString());
        dialog.findViewById(R.id.ok_textview).performClick();
        Intent store = next(sync);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.gartaza.wonline", store.getDataString());
    }
}
