/*
 * Stores tracked phone numbers and their online-activity log entries in a local SQLite database,
 * and turns that log into per-hour, per-day and per-entry figures for one number. SyncData_insert
 * upserts batches into two tables: number rows keyed by mobile, and log rows keyed by externalID.
 * The read methods keep only rows whose status is 1 and take seen_time as epoch seconds. Day and
 * week bounds are built from "yyyy-MM-dd" strings in the device's default time zone. Most methods
 * open the database themselves and close it before returning.
 */
package com.gartaza.wonline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Database extends SQLiteOpenHelper {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept so onCreate can get the FirebaseAnalytics instance, since SQLiteOpenHelper calls
     * onCreate later, not in the constructor.
     */
    Context ctx;
    public static final String DATABASE_NAME = "Database.db";

    public static final String CustomerTable = "CustomerTable";
    public static final String Entery_TABLE_NAME = "EnteryDataTable";

    /**
     * The column-name constants are shared by both tables: id, mobile, status and rand_update
     * appear in each schema, so renaming one changes both tables.
     */
    public static final String Autoincrement_id = "id";
    public static final String  Mobile = "mobile";
    public static final String  Name = "name";
    public static final String  NumberPic = "numberPic";
    public static final String  Is_alert = "is_alert";
    public static final String  TrackingStatus = "tracking_status";
    public static final String  Is_online = "is_online";
    public static final String  Last_online = "last_online";
    public static final String  Rand_update = "rand_update";
    public static final String  Status = "status";
    public static final String  ExternalID = "externalID";
    public static final String  Seen_time = "seen_time";
    public static final String  Duration = "duration";

    /**
     * Schema version 2; raising it makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    public Database(Context context) {
        super(context, DATABASE_NAME, null, 2);
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.ctx);

        // The column order here fixes the cursor indexes in get_customer_data: 0 id, 1 mobile,
        // through 8 rand_update and 9 status.
        db.execSQL(
                "CREATE TABLE " + CustomerTable + "(" +
                        Autoincrement_id +" INTEGER PRIMARY KEY," +
                        Mobile +" TEXT," +
                        Name +" TEXT," +
                        NumberPic +" TEXT," +
                        Is_alert +" TEXT," +
                        TrackingStatus +" TEXT," +
                        Is_online +" TEXT," +
                        Last_online +" TEXT," +
                        Rand_update +" TEXT," +
                        Status +" TEXT)"
        );

        // seen_time is declared TEXT but holds epoch seconds; customer_data and Day_data compare
        // it against numeric bounds and parse it with Long.parseLong.
        db.execSQL(
                "CREATE TABLE " + Entery_TABLE_NAME + "(" +
                        Autoincrement_id +" INTEGER PRIMARY KEY," +
                        ExternalID +" INTEGER," +
                        Mobile +" TEXT," +
                        Status +" TEXT," +
                        Seen_time +" TEXT," +
                        Duration +" TEXT," +
                        Rand_update +" TEXT)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change drops both tables and recreates them empty, so all stored numbers and
        // log entries are lost.
        db.execSQL("DROP TABLE IF EXISTS " + CustomerTable);
        db.execSQL("DROP TABLE IF EXISTS " + Entery_TABLE_NAME);
        onCreate(db);

    }

    /**
     * Returns true only if every number and log row from every DataDetail was written. All writes
     * share one transaction, so an early false or an exception rolls the whole batch back.
     */
    public boolean SyncData_insert(List<DataDetail> datap) {

        List<syncNumberData> numbers;
        List<syncLogsData> logs;


        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();
            String whereClause;
            for (int index = 0; index < datap.size(); index++) {

                numbers = datap.get(index).get_syncNumberData();
                logs = datap.get(index).get_syncLogsData();


                // Each number is an upsert keyed by mobile. The update runs first, and only when
                // it changes no row is a new row inserted, so mobile stays unique as long as rows
                // come only through these paths.
                if (numbers != null && numbers.size() != 0) {
                    for (int ind = 0; ind < numbers.size(); ind++) {
                        whereClause = numbers.get(ind).get_mobile();
                        ContentValues values = new ContentValues();
                        values.put(Mobile, numbers.get(ind).get_mobile());
                        values.put(Name, numbers.get(ind).get_name());
                        values.put(NumberPic, numbers.get(ind).get_numberPic());
                        values.put(Is_alert, numbers.get(ind).get_is_alert());
                        values.put(TrackingStatus, numbers.get(ind).get_tracking_status());
                        values.put(Is_online, numbers.get(ind).get_is_online());
                        values.put(Last_online, numbers.get(ind).get_last_online());
                        values.put(Rand_update, numbers.get(ind).get_rand_update());
                        values.put(Status, numbers.get(ind).get_status());

                        int update = db.update(CustomerTable, values, "mobile=?", new String[]{String.valueOf(whereClause)});
                        if (update <= 0) {
                            long insert = db.insert(CustomerTable, null, values);

                            // Returning here skips setTransactionSuccessful, so endTransaction in
                            // finally discards the rows already written in this batch.
                            if (insert == -1) {
                                return false;
                            }
                        }
                    }
                }

                // Log rows use the same update-then-insert pattern, keyed by externalID instead of
                // mobile.
                if (logs != null && logs.size() != 0) {
                    for (int ind = 0; ind < logs.size(); ind++) {
                        int whereClausee = logs.get(ind).get_externalid();
                        ContentValues values = new ContentValues();
                        values.put(ExternalID, logs.get(ind).get_externalid());
                        values.put(Mobile, logs.get(ind).get_mobile());
                        values.put(Status, logs.get(ind).get_status());
                        values.put(Seen_time, logs.get(ind).get_seen_time());
                        values.put(Duration, logs.get(ind).get_duration());
                        values.put(Rand_update, logs.get(ind).get_rand_update());

                        int update = db.update(Entery_TABLE_NAME, values, "externalID=" + whereClausee, null);
                        if (update <= 0) {
                            long insert = db.insert(Entery_TABLE_NAME, null, values);

                            if (insert == -1) {
                                return false;
                            }
                        }
                    }
                }
            }

            // Must come after all loops finish; endTransaction commits only if this call was made.
            db.setTransactionSuccessful();

            return true;

        } catch (Exception e) {
            System.out.print(e);
            return false;
        } finally {

            // Runs on every path, committing or rolling back, then closes the handle taken at the
            // start.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Reads columns by position, so it depends on the CREATE TABLE order in onCreate; the status
     * column (index 9) is filtered on but not copied. Returns an empty list when no row has status
     * 1.
     */
    public ArrayList<db_getter_setter> get_customer_data(){
        ArrayList<db_getter_setter> list_data = new ArrayList<db_getter_setter>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rs = db.rawQuery( " Select * From " + CustomerTable + " Where "+ Status +" = 1", null );
        if (rs.moveToFirst()) {
            do {
                String _mobile = rs.getString(1);
                String _name = rs.getString(2);
                String _numberPic = rs.getString(3);
                String _is_alert = rs.getString(4);
                String _tracking_status = rs.getString(5);
                String _is_online = rs.getString(6);
                String _last_online = rs.getString(7);
                String _rand_update = rs.getString(8);


                db_getter_setter data = new db_getter_setter();
                data.set_name(_name);
                data.set_mobile(_mobile);
                data.set_numberPic(_numberPic);
                data.set_is_alert(_is_alert);
                data.set_tracking_status(_tracking_status);
                data.set_is_online(_is_online);
                data.set_last_online(_last_online);
                data.set_rand_update(_rand_update);

                list_data.add(data);
            } while (rs.moveToNext());
        }
        rs.close();
        db.close();


        return list_data;
    }
    /**
     * An upsert by mobile like the one in SyncData_insert, but the status column is written as "1"
     * here, so a row saved through this method is returned by get_customer_data and counted by
     * getRecordCount. Insert failures are not reported.
     */
    public void insertData(String mobile,String name,String numberPic,String is_alert,String trackingStatus,String is_online,String last_online,String rand_update,String status) {

        String _status = "1";
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Mobile, mobile);
        values.put(Name, name);
        values.put(NumberPic, numberPic);
        values.put(Is_alert, is_alert);
        values.put(TrackingStatus, trackingStatus);
        values.put(Is_online, is_online);
        values.put(Last_online, last_online);
        values.put(Rand_update, rand_update);
        values.put(Status, _status);

        int update = db.update(CustomerTable, values, "mobile=?", new String[]{String.valueOf(mobile)});
        if (update <= 0) {
            db.insert(CustomerTable, null, values);
        }


        db.close();

    }

    /**
     * Returns a 2x25 array for one number and one local day: row 0 holds entry counts and row 1
     * holds seconds online. Columns 0 to 23 are hours, and column 24 holds the day's totals.
     * SE_Date must be "yyyy-MM-dd".
     */
    public int[][] customer_data(String mobile,String SE_Date){
        int[][] Sum_Hourly = null;
        int duration=0;

        String start_date = SE_Date+" 00:00:00";
        String end_date = SE_Date+" 23:59:59";

        // SimpleDateFormat uses the default time zone, so the bounds are local midnight to
        // 23:59:59, turned into epoch seconds to match seen_time.
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));

        Date Start_date = null;
        try {
            Start_date = f.parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long SE_startDate = Start_date.getTime()/1000L;

        Date End_date = null;
        try {
            End_date = f.parse(end_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long SE_EndDate = End_date.getTime()/1000L;

        String query = "SELECT duration, seen_time FROM "+ Entery_TABLE_NAME +" WHERE `"+ Mobile +"` = ? and "+ Status +" = 1 and `"+ Seen_time +"` >= "+ SE_startDate+" and `"+ Seen_time +"` <= "+ SE_EndDate +" ORDER BY `"+ Seen_time +"` ASC ";

        Sum_Hourly = new int[2][25];
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rs = db.rawQuery(query, new String[]{String.valueOf(mobile)});
        if (rs.moveToFirst()) {
            do {
                String _duration = rs.getString(0);
                String _seen_time = rs.getString(1);
                Date _createdAt = null;

                // seen_time is epoch seconds, so it is multiplied by 1000 for Date and formatted
                // back to local time. The fixed "yyyy-MM-dd HH:mm:ss" layout lets the substrings
                // below pick hour (11-13), minutes (14-16) and seconds (17-19).
                _createdAt = new Date(Long.parseLong(_seen_time) * 1000);


                SimpleDateFormat sde = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));

                String strDate = "";
                try {
                    strDate = sde.format(_createdAt);
                } catch (Exception ex) {
                    System.out.println(ex);
                }


                duration = Integer.parseInt(_duration);

                _seen_time = strDate;

                int Hour = Integer.parseInt(_seen_time.substring(11, 13));

                int Minutes =  Integer.parseInt(_seen_time.substring(14, 16));
                int Seconds =  Integer.parseInt(_seen_time.substring(17, 19));

                int Time_in_seconds = Minutes*60+Seconds;

                // The duration is split across the hour boundary. For an entry seen at 10:02:00
                // with duration 300, Time_in_seconds is 120: 120 goes to hour 10, and 180 plus one
                // count go to hour 9. Seen at 10:30:00 with duration 300, all 300 seconds and the
                // count go to hour 10.
                if(Time_in_seconds < duration){
                    Sum_Hourly[1][Hour] = Sum_Hourly[1][Hour] + Time_in_seconds;
                    // At hour 0 there is no earlier column, so only the seconds since midnight go
                    // into column 0. The remainder and the count reach only the totals in column
                    // 24.
                    if(Hour != 0) {
                        Sum_Hourly[1][Hour - 1] = Sum_Hourly[1][Hour - 1] + (duration - Time_in_seconds);
                        Sum_Hourly[0][Hour - 1] = Sum_Hourly[0][Hour - 1] + 1;
                    }
                }else{
                    Sum_Hourly[1][Hour] = Sum_Hourly[1][Hour] + duration;
                    Sum_Hourly[0][Hour] = Sum_Hourly[0][Hour] + 1;
                }

                // Totals always take the full duration and one count per row, however the hour
                // split went.
                Sum_Hourly[0][24] = Sum_Hourly[0][24] + 1;
                Sum_Hourly[1][24] = Sum_Hourly[1][24] + duration;

            } while (rs.moveToNext());
        }
        rs.close();
        db.close();

        return Sum_Hourly ;
    }


    /**
     * Returns a 2x8 array for seven days starting at Start_d: row 0 holds entry counts and row 1
     * holds summed durations. Columns 0 to 6 are days, and column 7 holds the totals. Every row's
     * local date must lie within those seven days, because weekly_days has no other keys.
     */
    public int[][] customer_data_week(String mobile,String Start_d,String End_d){
        int[][] Sum_Daily = null;
        int daily_entries=0;
        int daily_duration=0;
        int Day_num=0;


        HashMap<String, String> weekly_days = new HashMap<String, String>();

        String Start_In_record = Start_d;


        // Maps each of the seven "yyyy-MM-dd" strings to its day index. Calendar.add handles month
        // and year rollover, so a start near a month end still yields seven consecutive dates.
        for (int d= 0; d<7; d++){
            weekly_days.put(Start_In_record, String.valueOf(d));
            SimpleDateFormat f;
            f = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
            Date dateStart=null;
            try {
                dateStart = f.parse(Start_In_record);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar c = Calendar.getInstance();
            c.setTime(dateStart);
            c.add(Calendar.DATE, 1);  // number of days to add
            String newDate = f.format(c.getTime());
            Start_In_record = newDate;

        }



        // The range ends at the end of End_d, not at Start_d plus six days, so End_d has to stay
        // inside the mapped week.
        String start_date = Start_d+" 00:00:00";
        String end_date = End_d+" 23:59:59";

        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));

        Date Start_date = null;
        try {
            Start_date = f.parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long SE_startDate = Start_date.getTime()/1000L;

        Date End_date = null;
        try {
            End_date = f.parse(end_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long SE_EndDate = End_date.getTime()/1000L;

        // Rows are grouped by their own seen_time, so each group's day index below comes from
        // formatting that seen_time in local time; t2, the UTC day, only orders them.
        String query = "SELECT sum(duration)as duration, count(*) as num, seen_time, date(seen_time,'unixepoch') as t2 FROM "+ Entery_TABLE_NAME +" WHERE `"+ Mobile +"` = ? and "+ Status +" = 1 and `"+ Seen_time +"` >= '"+ SE_startDate+"' and `"+ Seen_time +"` <= '"+ SE_EndDate +"' group by seen_time ORDER BY t2 ASC ";

        // Because each group is one seen_time value, a group's sum and count can cover several
        // rows logged at the same second.
        Sum_Daily = new int[2][8];
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rs = db.rawQuery(query, new String[]{String.valueOf(mobile)});
        if (rs.moveToFirst()) {
            do {
                String _duration = rs.getString(0);
                String _seen_time = rs.getString(2);
                Date _createdAt = null;

                _createdAt = new Date(Long.parseLong(_seen_time) * 1000);


                SimpleDateFormat sde = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));

                String strDate = "";
                try {
                    strDate = sde.format(_createdAt);
                } catch (Exception ex) {
                    System.out.println(ex);
                }
                String num_entries = rs.getString(1);
                daily_entries = Integer.parseInt(num_entries);
                daily_duration = Integer.parseInt(_duration);

                _seen_time = strDate;
                // Keeps only the local "yyyy-MM-dd" part so it matches the keys built in
                // weekly_days.
                _seen_time = _seen_time.substring(0, 10);
                String Day_str = weekly_days.get(_seen_time);
                Day_num = Integer.parseInt(Day_str);
                Sum_Daily[1][Day_num] = Sum_Daily[1][Day_num] + daily_duration;
                Sum_Daily[0][Day_num] = Sum_Daily[0][Day_num] + daily_entries;

                Sum_Daily[0][7] = Sum_Daily[0][7] + daily_entries;
                Sum_Daily[1][7] = Sum_Daily[1][7] + daily_duration;

            } while (rs.moveToNext());
        }
        rs.close();
        db.close();

        return Sum_Daily ;
    }


    /**
     * Counts rows with status 1 by reading the cursor's row count; the database is left open.
     */
    public int getRecordCount() {
        String countQuery = "SELECT  * FROM " + CustomerTable + " Where "+ Status +" = 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Deletes every row for one mobile from CustomerTable. rawQuery only prepares the statement,
     * and the DELETE runs when moveToFirst makes the cursor step.
     */
    public void Delete_customerTable(String mobile) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("Delete  From "+CustomerTable+" Where "+Mobile+" = ?", new String[]{String.valueOf(mobile)});
        if (rs != null) {
            rs.moveToFirst();
        }
        rs.close();
        db.close();

    }

    /**
     * Empties the whole log table; moveToFirst is what makes the DELETE execute.
     */
    public void Delete_EnteryTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("Delete  From "+Entery_TABLE_NAME , null);
        if (rs != null) {
            rs.moveToFirst();
        }
        rs.close();
        db.close();

    }

    /**
     * Overload without a mobile that empties all of CustomerTable, whatever the status.
     */
    public void Delete_customerTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("Delete  From "+CustomerTable , null);
        if (rs != null) {
            rs.moveToFirst();
        }
        rs.close();
        db.close();

    }

    /**
     * Returns the highest stored externalID as a string, or null when the log table is empty, by
     * sorting descending and reading only the first row.
     */
    public String syn_status() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rs1 = db.rawQuery("select "+ ExternalID +" from "+Entery_TABLE_NAME+" order by "+ ExternalID +" desc limit 0,1", null);
        String externalD_last=null;if(rs1.moveToFirst()){
            externalD_last = rs1.getString(0);
        }
        rs1.close();
        db.close();

        return externalD_last;
    }

    /**
     * Returns the raw entries for one number on one local day, in ascending seen_time order: row 0
     * holds durations and row 1 holds seen_time epoch seconds, one column per entry.
     */
    public int[][] Day_data(String mobile,String DayDate){
        int[][] array_temp_activity = null;
        int num_items_detail=0;

        String start_date = DayDate+" 00:00:00";
        String end_date = DayDate+" 23:59:59";

        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));

        Date Start_date = null;
        try {
            Start_date = f.parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long SE_startDate = Start_date.getTime()/1000L;

        Date End_date = null;
        try {
            End_date = f.parse(end_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long SE_EndDate = End_date.getTime()/1000L;

        String query = "SELECT duration, seen_time FROM "+ Entery_TABLE_NAME +" WHERE `"+ Mobile +"` = ? and "+ Status +" = 1 and `"+ Seen_time +"` >= "+ SE_startDate+" and `"+ Seen_time +"` <= "+ SE_EndDate +" ORDER BY `"+ Seen_time +"` ASC ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rs = db.rawQuery(query, new String[]{String.valueOf(mobile)});

        // The query runs twice: this pass only counts rows so the arrays can be sized, and the
        // second pass fills them.
        int numRows = rs.getCount();
        rs.close();

        // With no rows, the result is still 2x1 with both values 0, so callers always get at least
        // one column.
        if(numRows == 0){
            array_temp_activity = new int[2][1];
        }else{
            array_temp_activity = new int[2][numRows];
        }

        db = this.getReadableDatabase();
        rs = db.rawQuery(query, new String[]{String.valueOf(mobile)});
        if (rs.moveToFirst()) {
            do {
                String _duration = rs.getString(0);
                String _seen_time = rs.getString(1);

                // Both values are parsed with Integer.parseInt, so seen_time must fit in an int
                // here, unlike the long parse used elsewhere.
                array_temp_activity[0][num_items_detail]=Integer.parseInt(_duration);
                array_temp_activity[1][num_items_detail]=Integer.parseInt(_seen_time);

                num_items_detail++;

            } while (rs.moveToNext());
        }
        rs.close();
        db.close();

        return array_temp_activity ;
    }

    /**
     * Returns only the mobile of every CustomerTable row, with no status filter, so rows hidden
     * from get_customer_data are included.
     */
    public ArrayList<db_getter_setter> get_numbers(){

        ArrayList<db_getter_setter> list_data = new ArrayList<db_getter_setter>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rs = db.rawQuery("select "+ Mobile +" from "+CustomerTable , null);
        if (rs.moveToFirst()) {
            do {
                String _mobile = rs.getString(0);

                db_getter_setter data = new db_getter_setter();
                data.set_mobile(_mobile);

                list_data.add(data);
            } while (rs.moveToNext());
        }

        rs.close();
        db.close();

        return list_data;

    }
}
