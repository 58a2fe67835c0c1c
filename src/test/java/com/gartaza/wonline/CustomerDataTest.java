/*
 * Checks CustomerDataList, the screen for one tracked number. Each test signs in, puts two
 * sessions on the server and runs SyncActivity to the end. It then opens the screen with the Name
 * and Mobile_no extras and reads what the screen shows. One test steps the day and week views and
 * their arrows. The other deletes the number through the confirm dialog, then checks the server,
 * the local tables and the main screen after a resync.
 */
package com.gartaza.wonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** A number's day and week, and deleting the number. */
public class CustomerDataTest extends AppTestBase {
    static final String MOBILE = "15550009999";
    /** Signs in, tracks one number with two sessions today and runs the first sync. */
    CustomerDataList open_number() throws Exception {
        sign_in("quin@example.com");
        add_number(MOBILE, "Jo");
        // The sessions last 125 s and 45 s, so today's total is 170 s, shown as 02m 50s.
        seen(MOBILE, today_at(10), 125);
        seen(MOBILE, today_at(8), 45);
        SyncActivity sync = open(SyncActivity.class);
        // SyncActivity starting its next screen is the sign that the sync has finished.
        wait_for(() -> shadowOf(sync).peekNextStartedActivity() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDataList.class)
                .putExtra("Name", "Jo").putExtra("Mobile_no", MOBILE);
        return Robolectric.buildActivity(CustomerDataList.class, intent).setup().get();
    }

    /**
     * Returns the resource the forward arrow was drawn from: R.mipmap.right when a later day
     * exists, R.mipmap.right_icon on today.
     */
    static int arrow(CustomerDataList screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.right_arrow_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void day_and_week_views_step_but_never_past_today() throws Exception {
        CustomerDataList screen = open_number();
        RecyclerView list = screen.findViewById(R.id.customer_list_recycler_view);
        assertEquals("Jo", text(screen, R.id.name));
        assertEquals(day(0), text(screen, R.id.current_date_text));
        assertEquals("02m 50s", text(screen, R.id.total_tym));
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows run newest first: the 10:00 session of 125 s shows as 09:57:55 to 10:00:00.
        assertEquals("09:57:55  -  10:00:00", text(row(list, 0), R.id.online_time));
        assertEquals("02m 05s", text(row(list, 0), R.id.stand_time));
        assertEquals("45s", text(row(list, 1), R.id.stand_time));

        screen.findViewById(R.id.right_arrow_layout).performClick();
        assertEquals(day(0), text(screen, R.id.current_date_text));
        screen.findViewById(R.id.left_arrow_layout).performClick();
        assertEquals(day(-1), text(screen, R.id.current_date_text));
        assertEquals("00m 00s", text(screen, R.id.total_tym));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(R.mipmap.right, arrow(screen));
        screen.findViewById(R.id.right_arrow_image).performClick();
        assertEquals(day(0), text(screen, R.id.current_date_text));
        assertEquals(R.mipmap.right_icon, arrow(screen));

        // The week label is two dd-MMM dates and the list has one row per day. Both of today's
        // sessions fall in this week, so the total stays 02m 50s.
        screen.findViewById(R.id.week_layout).performClick();
        String this_week = text(screen, R.id.current_date_text);
        assertTrue(this_week, this_week.matches("\\d\\d-\\w{3} to \\d\\d-\\w{3}"));
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("02m 50s", text(screen, R.id.total_tym));
        assertEquals(screen.getColor(R.color.blod_text), ((android.widget.TextView) screen.findViewById(R.id.Text_week)).getCurrentTextColor());

        screen.findViewById(R.id.right_arrow_layout).performClick();
        assertEquals(this_week, text(screen, R.id.current_date_text));
        screen.findViewById(R.id.left_arrow_layout).performClick();
        assertNotEquals(this_week, text(screen, R.id.current_date_text));
        assertEquals("00m 00s", text(screen, R.id.total_tym));
        screen.findViewById(R.id.right_arrow_layout).performClick();
        assertEquals(this_week, text(screen, R.id.current_date_text));
    }

    @Test
    public void delete_removes_the_number_on_the_server_and_here() throws Exception {
        CustomerDataList screen = open_number();
        screen.findViewById(R.id.dlete_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        wait_for(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("Number deleted", ShadowToast.getTextOfLatestToast());
        Intent main = next(screen);
        assertEquals("1", main.getStringExtra("sync"));
        assertEquals(0, new Database(screen).getRecordCount());

        // get_numbers counts stored numbers of any status, while the main list shows only active
        // ones, as DatabaseTest checks. After this resync, one stored number with an empty list
        // means the server still sends the deleted number, but not as active.
        prefs.edit().putLong("Sync_time", 0).commit();
        MainNavigationDrawer drawer = open(main);
        wait_for(() -> new Database(screen).get_numbers().size() == 1);
        assertEquals(0, ((RecyclerView) drawer.findViewById(R.id.Main_recycler_view)).getAdapter().getItemCount());
        // A second delete of the same number is answered with status 2.
        assertEquals("2", post("action", "delete_number", "mobile", MOBILE, "customer_id", prefs.getString("Customer_id", null),
                "token_1", prefs.getString("token1", null), "token_2", prefs.getString("token2", null)).getStatus());
    }
}
