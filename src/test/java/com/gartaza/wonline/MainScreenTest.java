/*
 * Exercises MainNavigationDrawer against the test server. It covers the number list and home
 * message after the sync the screen runs when shown, and the links that message can carry. It also
 * covers the drawer's menu actions, a push message and new push token handled by
 * MyFirebaseMessagingService, and the process going to the background. Most tests sign in, add
 * numbers or a notice on the server, open the screen with open_synced, then wait for list changes,
 * since sync results reach the list on the main looper.
 */
package com.gartaza.wonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** The main screen, its drawer, push messages and the app's background. */
public class MainScreenTest extends AppTestBase {
    /**
     * The store page that the share text must end with and that the rating dialog must open.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.gartaza.wonline";

    /** Opens the main screen and waits for the sync it runs on resume. */
    MainNavigationDrawer open_synced() throws Exception {
        MainNavigationDrawer main = open(MainNavigationDrawer.class);
        // Syncing_value turning "1" is taken as the end of that sync.
        wait_for(() -> "1".equals(prefs.getString("Syncing_value", null)));
        return main;
    }

    /**
     * Fails unless the intent is a chooser, then returns the intent it wraps.
     */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void main_screen_lists_the_stored_numbers_and_refreshes_on_the_broadcast() throws Exception {
        sign_in("ida@example.com");
        add_number("15550003333", "Cat");
        // A 20 s session ending now is what makes the row read Online now.
        seen("15550003333", System.currentTimeMillis() / 1000, 20);
        // A notice with link type 1 shows the first home card with its link, which opens
        // MySubscription, and keeps the second card hidden.
        post("action", "notice", "home_msg", "Plans on sale", "home_msg_link", "See plans", "home_msg_link_type", "1");

        MainNavigationDrawer main = open_synced();
        RecyclerView list = main.findViewById(R.id.Main_recycler_view);
        wait_for(() -> list.getAdapter().getItemCount() == 1);
        View cat = row(list, 0);
        assertEquals("Cat", text(cat, R.id.customer_name));
        assertEquals("15550003333", text(cat, R.id.customer_mobile));
        assertEquals("Online now", text(cat, R.id.online_status));
        assertEquals("Plans on sale", text(main, R.id.home_msg));
        assertEquals("See plans", text(main, R.id.home_link));
        assertEquals(View.VISIBLE, main.findViewById(R.id.HomeMessageCardView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.HomeMessageCardView2).getVisibility());

        main.findViewById(R.id.home_link).performClick();
        assertEquals(MySubscription.class.getName(), next(main).getComponent().getClassName());

        cat.performClick();
        // The row's start is read from the application's shadow rather than the screen's.
        Intent day_view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerDataList.class.getName(), day_view.getComponent().getClassName());
        assertEquals("Cat", day_view.getStringExtra("Name"));
        assertEquals("15550003333", day_view.getStringExtra("Mobile_no"));

        // A number written straight into the local table shows up after the Wonline.SOME_ACTION
        // broadcast makes the screen reload its list.
        new Database(main).insertData("15550004444", "Dan", "", "0", "1", "0", "", "r", "1");
        main.sendBroadcast(new Intent("Wonline.SOME_ACTION"));
        wait_for(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void home_message_links_follow_their_type() throws Exception {
        sign_in("jan@example.com");
        MainNavigationDrawer main = open_synced();
        assertEquals(View.GONE, main.findViewById(R.id.HomeMessageCardView).getVisibility());
        View link = main.findViewById(R.id.home_link);

        prefs.edit().putString("Home_msg", "Hi").putString("Home_msg_link_type", "0").commit();
        // check_serviceStaus reapplies the stored message prefs to the card without reopening the
        // screen; link type 0 shows the message without a link.
        main.check_serviceStaus();
        assertEquals(View.VISIBLE, main.findViewById(R.id.HomeMessageCardView).getVisibility());
        assertEquals(View.GONE, link.getVisibility());

        // Each link type opens its own target: 2 a share chooser, 3 the market page, and 4 with
        // url type 1 the WebActivity home page. Type 4 with url type 2 opens the stored URL with
        // the customer id and first token appended as cid and t1.
        prefs.edit().putString("Home_msg_link_type", "2").commit();
        link.performClick();
        assertEquals(Intent.ACTION_SEND, chosen(next(main)).getAction());

        prefs.edit().putString("Home_msg_link_type", "3").commit();
        link.performClick();
        assertEquals("market://details?id=com.gartaza.wonline", next(main).getDataString());

        prefs.edit().putString("Home_msg_link_type", "4").putString("Home_msg_link_url_type", "1").commit();
        link.performClick();
        Intent web = next(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Home", web.getStringExtra("Screen_value"));

        prefs.edit().putString("Home_msg_link_url_type", "2").putString("Home_msg_link_url", "https://offers.example/a").commit();
        link.performClick();
        assertEquals("https://offers.example/a?cid=" + prefs.getString("Customer_id", null) + "&t1="
                + prefs.getString("token1", null), next(main).getDataString());
    }

    @Test
    public void drawer_actions_resync_rate_share_and_sign_out() throws Exception {
        sign_in("kim@example.com");
        add_number("15550006666", "Eli");
        MainNavigationDrawer main = open_synced();
        NavigationView drawer = main.findViewById(R.id.nav_view);

        // Home starts the main screen again with sync set to "1".
        drawer.getMenu().performIdentifierAction(R.id.home, 0);
        Intent home = next(main);
        assertEquals(MainNavigationDrawer.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("sync"));

        drawer.getMenu().performIdentifierAction(R.id.Share, 0);
        assertTrue(chosen(next(main)).getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        drawer.getMenu().performIdentifierAction(R.id.rate_app, 0);
        // Love it, then sure, leads to the store page; the sad face, then sure, leads to a mail to
        // the app's mail_id.
        ShadowDialog.getLatestDialog().findViewById(R.id.Loveit_backgroung).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.love_sure_textview).performClick();
        assertEquals(STORE_PAGE, next(main).getDataString());
        drawer.getMenu().performIdentifierAction(R.id.rate_app, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sad_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.help_us_sure_textview).performClick();
        assertEquals("mailto:" + main.getString(R.string.mail_id), next(main).getDataString());

        // Sign-out goes to the email screen, clears Customer_id and empties the local numbers.
        drawer.getMenu().performIdentifierAction(R.id.Logout, 0);
        assertEquals(Enter_email_loginActivity.class.getName(), next(main).getComponent().getClassName());
        assertNull(prefs.getString("Customer_id", null));
        assertEquals(0, new Database(main).getRecordCount());
    }

    @Test
    public void push_message_syncs_stores_and_refreshes_the_list() throws Exception {
        sign_in("lou@example.com");
        MainNavigationDrawer main = open_synced();
        RecyclerView list = main.findViewById(R.id.Main_recycler_view);
        add_number("15550007777", "Flo");
        prefs.edit().putLong("Sync_time", 0).commit();

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A data message with a message key runs a sync that stores Flo and refreshes the open
        // list.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Flo is online")));
        wait_for(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Flo", new Database(main).get_customer_data().get(0).get_name());

        service.onNewToken("token-from-the-host");
        assertEquals("token-from-the-host", prefs.getString("Firebase_token", null));
    }

    @Test
    public void going_to_background_stores_the_times_and_syncs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the lifecycle-process provider sets up ProcessLifecycleOwner under Robolectric,
        // so the process can report going to the background.
        app.getContentResolver().acquireContentProviderClient("com.gartaza.wonline.lifecycle-process").close();
        sign_in("max@example.com");
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Observers are counted before the screen exists. After destroy the count must match, so
        // the screen leaves no process observer behind.
        int observers = process.getObserverCount();
        ActivityController<MainNavigationDrawer> screen = Robolectric.buildActivity(MainNavigationDrawer.class).setup();
        wait_for(() -> "1".equals(prefs.getString("Syncing_value", null)));
        assertTrue(prefs.getLong("Startime", 0) > 0);

        add_number("15550008888", "Gil");
        prefs.edit().putLong("Sync_time", 0).commit();
        screen.pause().stop();
        // ProcessLifecycleOwner reports the stop after a short delay, so the looper is run a
        // second ahead before StopTime is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(prefs.getLong("StopTime", 0) >= prefs.getLong("Startime", 0));
        Database database = new Database(app);
        // The background sync stores the number added just before stopping.
        wait_for(() -> database.getRecordCount() == 1);
        screen.destroy();
        assertEquals(observers, process.getObserverCount());
    }
}
