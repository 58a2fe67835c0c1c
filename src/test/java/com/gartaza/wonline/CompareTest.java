/*
 * Drives the two-number comparison end to end against the test server. Each test signs in, adds
 * two numbers, records their online sessions, then opens Compere_listing and checks its overlap
 * rows and day arrows. The first test reaches the list through TwoNumberCompere's launcher entry
 * and its compare button. The second opens the list directly, with the sessions put on yesterday.
 * Replies land on the main looper, so every check on the list waits with wait_for.
 */
package com.gartaza.wonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.TwoNumberCompere;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Two numbers online together, by day. */
public class CompareTest extends AppTestBase {

    @Test
    public void compare_lists_the_days_overlaps_and_steps_days_up_to_today() throws Exception {
        sign_in("xia@example.com");
        add_number("15550001212", "Kay");
        add_number("15550003434", "Lee");
        // Kay's seen time of 10:00 with 600 s shows as 09:50:00 and Lee's as 09:55:00, so a
        // session starts at its seen time minus its duration. The two overlap from 09:55 to 10:00,
        // which is the 05m 00s checked below.
        seen("15550001212", today_at(10), 600);
        seen("15550003434", today_at(10) + 300, 600);

        // Only activities declared as launcher entries of this package are found, so the test
        // fails unless TwoNumberCompere is one of them.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent entry = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(TwoNumberCompere.class.getName())) {
                entry = new Intent(launcher).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        assertNotNull("the compare has no launcher entry", entry);
        TwoNumberCompere start = open(entry);
        start.findViewById(R.id.compere_btn).performClick();
        Compere_listing compare = open(next(start));
        RecyclerView list = compare.findViewById(R.id.list_recycler_view);
        wait_for(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View pair = row(list, 0);
        assertEquals("15550001212", text(pair, R.id.date1));
        assertEquals("09:50:00", text(pair, R.id.time1));
        assertEquals("15550003434", text(pair, R.id.date2));
        assertEquals("09:55:00", text(pair, R.id.time2));
        assertEquals("05m 00s", text(pair, R.id.time3));

        // On today the forward arrow leaves the date where it is. Back goes to yesterday, which
        // has no overlap, and the arrow image steps forward just like its layout.
        compare.findViewById(R.id.right_arrow_layout).performClick();
        assertEquals(day(0), text(compare, R.id.current_date_text));
        wait_for(() -> list.getAdapter().getItemCount() == 1);
        compare.findViewById(R.id.left_arrow_layout).performClick();
        assertEquals(day(-1), text(compare, R.id.current_date_text));
        wait_for(() -> list.getAdapter().getItemCount() == 0);
        compare.findViewById(R.id.right_arrow_image).performClick();
        assertEquals(day(0), text(compare, R.id.current_date_text));
        wait_for(() -> list.getAdapter().getItemCount() == 1);

        compare.onBackPressed();
        assertEquals(TwoNumberCompere.class.getName(), next(compare).getComponent().getClassName());
    }

    @Test
    public void an_empty_first_day_still_sets_up_the_list_and_empty_days_clear_it() throws Exception {
        sign_in("yul@example.com");
        add_number("15550001212", "Kay");
        add_number("15550003434", "Lee");
        // 86400 s earlier is the same hour yesterday because the zone is UTC, so today starts with
        // no rows.
        seen("15550001212", today_at(10) - 86400, 600);
        seen("15550003434", today_at(10) - 86400 + 300, 600);

        Compere_listing compare = open(Compere_listing.class);
        RecyclerView list = compare.findViewById(R.id.list_recycler_view);
        // Only the adapter is awaited: today has no rows, and the list must still get an adapter.
        wait_for(() -> list.getAdapter() != null);
        compare.findViewById(R.id.left_arrow_layout).performClick();
        wait_for(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("15550001212", text(row(list, 0), R.id.date1));

        compare.findViewById(R.id.right_arrow_layout).performClick();
        // Here the laid-out children are counted, so an empty day must clear the rows on screen,
        // not only the adapter's count.
        wait_for(() -> list.getChildCount() == 0);
    }
}
