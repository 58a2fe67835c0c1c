/*
 * Tests Database on Robolectric's SQLite with the default zone set to UTC. Each test builds
 * server-shaped sync JSON, loads it with SyncData_insert and reads it back through the query
 * methods. Together they pin down upsert by key, all-or-nothing batches, hourly and weekly
 * bucketing of sessions, day listings and the deletes.
 */
package com.gartaza.wonline;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private TimeZone savedZone;
    private Database db;

    @Before
    public void setUp() {
        // The zone is saved and forced to UTC so that t() and the database's day boundaries agree;
        // tearDown puts it back.
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        db = new Database(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
        TimeZone.setDefault(savedZone);
    }

    private static String num(String mobile, String name, String status) {
        return "{\"mobile\":\"" + mobile + "\",\"name\":\"" + name + "\",\"status\":\"" + status + "\"}";
    }

    /**
     * externalid is a JSON number, while seen_time and duration go as strings.
     */
    private static String log(int id, String mobile, String status, long seen, int dur) {
        return "{\"externalid\":" + id + ",\"mobile\":\"" + mobile + "\",\"status\":\"" + status
                + "\",\"seen_time\":\"" + seen + "\",\"duration\":\"" + dur + "\",\"rand_update\":\"x\"}";
    }

    /** One DataDetail parsed from server-shaped JSON; nums/logs are comma-joined JSON objects. */
    private static DataDetail detail(String nums, String logs) {
        // An empty nums or logs gives an empty array, while "null" gives an array holding one null
        // element.
        return new Gson().fromJson("{\"syncNumberData\":[" + nums + "],\"syncLogsData\":[" + logs + "]}",
                DataDetail.class);
    }

    private boolean sync(String nums, String logs) {
        return db.SyncData_insert(Arrays.asList(detail(nums, logs)));
    }

    /** Epoch seconds of a local (default zone) time. */
    private static long t(String local) throws Exception {
        // Parsed in the default zone, so the same text gives another instant once a test changes
        // the zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(local).getTime() / 1000L;
    }

    private static List<String> names(List<db_getter_setter> rows) {
        List<String> out = new ArrayList<>();
        for (db_getter_setter r : rows) out.add(r.get_mobile() + "=" + r.get_name());
        return out;
    }

    @Test
    public void syncUpsertsByKeyAndListsOnlyActiveNumbers() throws Exception {
        assertNull(db.syn_status());
        long s = t("2024-03-10 12:00:00");
        assertTrue(sync(num("911", "A", "1") + "," + num("922", "B", "1"),
                log(9, "911", "1", s, 60) + "," + log(12, "911", "1", s + 100, 30)));
        // The second sync renames 911, turns 922 inactive and changes log 9's duration from 60 to
        // 70.
        assertTrue(sync(num("911", "A2", "1") + "," + num("922", "B", "0"),
                log(9, "911", "1", s, 70)));

        // get_numbers keeps both numbers, while get_customer_data and getRecordCount see only the
        // active one.
        assertEquals(2, db.get_numbers().size());
        assertEquals(Arrays.asList("911=A2"), names(db.get_customer_data()));
        assertEquals(1, db.getRecordCount());
        // externalID 9 was updated in place, not duplicated
        assertArrayEquals(new int[][]{{70, 30}, {(int) s, (int) (s + 100)}}, db.Day_data("911", "2024-03-10"));
        // numeric, not text, maximum
        assertEquals("12", db.syn_status());
    }

    @Test
    public void failingBatchRollsBackEarlierRows() throws Exception {
        DataDetail good = detail(num("911", "A", "1"), log(1, "911", "1", t("2024-03-10 12:00:00"), 60));
        DataDetail bad = detail("null", "");
        assertNull(bad.get_syncNumberData().get(0));

        // The null number entry makes the whole list fail, and the good detail's rows are gone
        // too.
        assertFalse(db.SyncData_insert(Arrays.asList(good, bad)));
        assertEquals(0, db.get_numbers().size());
        assertNull(db.syn_status());
    }

    @Test
    public void hourlySplitBooksOverflowToPreviousHour() throws Exception {
        String day = "2024-03-10";
        assertTrue(sync("",
                log(1, "911", "1", t(day + " 14:02:30"), 400) + ","
                + log(2, "911", "1", t(day + " 10:30:00"), 60) + ","
                + log(3, "911", "1", t(day + " 00:01:00"), 300) + ","
                + log(4, "922", "1", t(day + " 09:30:00"), 50) + ","
                + log(5, "911", "1", t("2024-03-11 09:30:00"), 50) + ","
                + log(6, "911", "0", t(day + " 09:30:00"), 50)));

        int[] counts = new int[25], secs = new int[25];
        // Log 1 ends at 14:02:30 after 400 s. So 150 s fall in hour 14 and the other 250 s in hour
        // 13, where its start, and so its count, is booked.
        counts[13] = 1; secs[13] = 250; secs[14] = 150;
        counts[10] = 1; secs[10] = 60;
        // Log 3 ends at 00:01:00 after 300 s. 60 s land in hour 0, and the 240 s before midnight
        // belong to no hour of this day, so hour 0 gets no count.
        secs[0] = 60;
        // Index 24 holds the totals: count 3 and the full 760 s of logs 1 to 3. Logs 4 to 6 are
        // left out for their other number, next day and status 0.
        counts[24] = 3; secs[24] = 400 + 60 + 300;
        assertArrayEquals(new int[][]{counts, secs}, db.customer_data("911", day));
    }

    @Test
    public void weekIndexesDaysFromStart() throws Exception {
        assertTrue(sync("",
                log(1, "911", "1", t("2024-03-04 08:00:00"), 100) + ","
                + log(2, "911", "1", t("2024-03-04 20:00:00"), 20) + ","
                + log(3, "911", "1", t("2024-03-10 23:00:00"), 300) + ","
                + log(4, "911", "1", t("2024-03-11 08:00:00"), 999) + ","
                + log(5, "911", "1", t("2024-03-03 08:00:00"), 999)));

        // Indexes 0 to 6 are days from the start date and index 7 is the total. The sessions of
        // 03-11 and 03-03 lie outside the week and are not counted.
        assertArrayEquals(new int[][]{{2, 0, 0, 0, 0, 0, 1, 3}, {120, 0, 0, 0, 0, 0, 300, 420}},
                db.customer_data_week("911", "2024-03-04", "2024-03-10"));
    }

    @Test
    public void weekBooksSessionsOfOneUtcDayToTheirOwnLocalDays() throws Exception {
        // Kolkata is UTC+5:30, so both sessions fall on 2024-03-04 in UTC yet land on local days 0
        // and 1.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertTrue(sync("",
                log(1, "911", "1", t("2024-03-04 20:00:00"), 100) + ","
                + log(2, "911", "1", t("2024-03-05 01:00:00"), 20)));

        assertArrayEquals(new int[][]{{1, 1, 0, 0, 0, 0, 0, 2}, {100, 20, 0, 0, 0, 0, 0, 120}},
                db.customer_data_week("911", "2024-03-04", "2024-03-10"));
    }

    @Test
    public void dayDataListsSessionsInSeenTimeOrder() throws Exception {
        long a = t("2024-03-10 08:00:00"), b = t("2024-03-10 18:00:00");
        assertTrue(sync("", log(1, "911", "1", b, 30) + "," + log(2, "911", "1", a, 10)));

        // Row 0 holds durations and row 1 seen times, ordered by seen time even though log 2 was
        // sent second. A day with no sessions gives {{0},{0}}.
        assertArrayEquals(new int[][]{{10, 30}, {(int) a, (int) b}}, db.Day_data("911", "2024-03-10"));
        assertArrayEquals(new int[2][1], db.Day_data("911", "2024-03-09"));
    }

    @Test
    public void deletesRemoveOneNumberOrWholeTables() throws Exception {
        assertTrue(sync(num("911", "A", "1") + "," + num("922", "B", "1"),
                log(1, "911", "1", t("2024-03-10 12:00:00"), 60)));

        db.Delete_customerTable("911");
        assertEquals(Arrays.asList("922=B"), names(db.get_customer_data()));

        // Delete_EnteryTable empties the session logs, so syn_status returns to null; the
        // no-argument Delete_customerTable drops every number.
        db.Delete_EnteryTable();
        assertNull(db.syn_status());
        db.Delete_customerTable();
        assertEquals(0, db.get_numbers().size());
    }
}
