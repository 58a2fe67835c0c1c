/*
 * Shows one customer's recorded online time as a bar chart and a RecyclerView list, for either a
 * single day or a seven-day range, and lets the user delete that customer's number; the number
 * comes from the launching intent. onCreate sets up the chart and views, stores "Day" under the
 * DataPeriod preference and draws today. onClick then reads DataPeriod to decide whether the
 * arrows step actualDate by one day or step the calendar c, which holds the last day of the shown
 * range, by a week. Every redraw re-queries the local Database, overwriting the shared
 * get_arry_data, and builds a new adapter from the three cleared string lists. Deletion goes
 * through a confirmation dialog and a Retrofit call; on status "1" it also removes the local rows
 * before returning to MainNavigationDrawer.
 */
package com.gartaza.wonline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gartaza.wonline.ui.BaseActivity;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Registered as the one click listener for the tabs, arrows, back button and delete button;
 * onClick tells them apart by comparing view references.
 */
public class CustomerDataList extends BaseActivity implements View.OnClickListener {

    TextView day,week;
    TextView mobile_number,total_tym,current_date,name;
    ImageView right_arrow_image,left_arrow_image;
    LinearLayout day_layout,week_layout,left_arrow_layout,right_arrow_layout;
    View day_view,Week_view;


    private RecyclerView recyclerView;
    private CustomerDataListAdapter data_list_adpter;

    Button back_btn,dlete_btn;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Formats and parses the day label. The English locale keeps month abbreviations identical
     * between sdf and the other dd-MMM-yyyy formatters that parse its output back, whatever the
     * device language.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", new Locale("en"));
    /**
     * Day-mode cursor: the left arrow moves it back one day and the right arrow forward, but never
     * past today; the Day and Week tabs reset it to the current moment.
     */
    Calendar actualDate = Calendar.getInstance();
    /**
     * Produces the yyyy-MM-dd strings that the week queries and week labels start from.
     */
    SimpleDateFormat week_sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
    /**
     * Week-mode cursor that sits on the last day of the shown range. Stepping back therefore
     * subtracts 13 days to reach the previous start, and stepping forward adds 1.
     */
    Calendar c = Calendar.getInstance();


    /**
     * Starts as an empty int[0][] until a database call replaces it. Row 1 is read as seconds per
     * hour or day, and the column after the last hour or day is read as total_seconds.
     */
    private int[][] get_arry_data = new ArrayList<>().toArray(new int[0][]);
    /**
     * count_data, online_data and time_data are filled in parallel, one entry per list row, and
     * each list method clears all three first.
     */
    private List<String> count_data = new ArrayList<>();
    private List<String> online_data = new ArrayList<>();
    private List<String> time_data = new ArrayList<>();
    /**
     * Filled from Database.Day_data. As Day_DataList reads it, row 0 holds a duration in seconds
     * and row 1 an end time in Unix seconds, one session per column.
     */
    private int[][] Day_map = new ArrayList<>().toArray(new int[0][]);

    List<DataDetail> data_detail_get_customer_data;
    BarChart chart;
    Database database;

    String text_name, mobile_no,text_date;
    String firebase_token,customer_Id;
    String token_1,token_2;
    private FirebaseAnalytics mFirebaseAnalytics;


    String getStatus,get_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_data_list);
        // FIREBASE
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

         database    = new Database(CustomerDataList.this);

        chart = findViewById(R.id.barchart);
        Description description = chart.getDescription();
        description.setEnabled(false);

        // Both axes start at zero, and scaling and pinch zoom are off, so the bars keep a fixed
        // frame as the user moves between days or weeks.
        chart.getAxisLeft().setStartAtZero(true);
        chart.getAxisRight().setStartAtZero(true);
        chart.setScaleEnabled(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        // Only the bottom axis carries labels; their text comes from the formatters installed by
        // DayBarchatXais and WeekBarcharXaxis on each redraw.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getLegend().setEnabled(false);

        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));
        chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.white));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));
        chart.getXAxis().setTextColor(getResources().getColor(R.color.white));
        chart.getLegend().setTextColor(getResources().getColor(R.color.white));

        recyclerView = findViewById(R.id.customer_list_recycler_view);
        name = findViewById(R.id.name);
        mobile_number = findViewById(R.id.mobile_number);
        current_date = findViewById(R.id.current_date_text);
        total_tym=findViewById(R.id.total_tym);
        back_btn = findViewById(R.id.Customer_list_btn_Back);
        dlete_btn = findViewById(R.id.dlete_btn);
        day_layout=findViewById(R.id.Day_layout);
        week_layout=findViewById(R.id.week_layout);
        day=findViewById(R.id.Text_Day);
        week=findViewById(R.id.Text_week);
        day_view=findViewById(R.id.day_view);
        Week_view=findViewById(R.id.Week_view);

        day_layout.setOnClickListener(this);
        week_layout.setOnClickListener(this);
        day.setOnClickListener(this);
        week.setOnClickListener(this);

        // Highlights the Day tab to match the DataPeriod value stored a few steps below.
        day.setTextColor(getResources().getColor(R.color.blod_text));
        week.setTextColor(getResources().getColor(R.color.text));
        day_view.setBackgroundColor(getResources().getColor(R.color.blod_text));
        Week_view.setBackgroundColor(getResources().getColor(R.color.text));

        left_arrow_layout=findViewById(R.id.left_arrow_layout);
        right_arrow_layout=findViewById(R.id.right_arrow_layout);
        left_arrow_image=findViewById(R.id.left_arrow_image);
        right_arrow_image=findViewById(R.id.right_arrow_image);

        back_btn.setOnClickListener(this);
        dlete_btn.setOnClickListener(this);
        left_arrow_layout.setOnClickListener(this);
        right_arrow_layout.setOnClickListener(this);
        left_arrow_image.setOnClickListener(this);
        right_arrow_image.setOnClickListener(this);

        // mobile_no keys every database query and the delete request. The name and number are
        // shown only when a name was passed.
        final Intent intent = getIntent();
        text_name = intent.getStringExtra("Name");
        mobile_no = intent.getStringExtra("Mobile_no");

        //set Mobile Name and Number
        if (text_name != null) {
            name.setText(text_name);
            mobile_number.setText(mobile_no);
        }

        preferences= PreferenceManager.getDefaultSharedPreferences(CustomerDataList.this);
        editor=preferences.edit();
        // The arrow handlers branch on DataPeriod, so resetting it here makes every new screen
        // start in Day mode, even if Week was chosen on an earlier visit.
        editor.putString("DataPeriod","Day");
        editor.commit();

        Date currentdate;
        actualDate = Calendar.getInstance();
        currentdate = actualDate.getTime();
        text_date = sdf.format(currentdate.getTime());   // get current date
        current_date.setText(text_date);

        // Round-trips the shown label into yyyy-MM-dd, the form Database.customer_data takes.
        Date date_dialog = null;
        SimpleDateFormat iso_sdf_dialog = new SimpleDateFormat("dd-MMM-yyyy", new Locale("en"));
        try {
            date_dialog = iso_sdf_dialog.parse(text_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        iso_sdf_dialog = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        String iso_currentdate = iso_sdf_dialog.format(date_dialog);
        get_arry_data = database.customer_data(mobile_no, iso_currentdate);

        // barchart draws the hourly bars, and initViews attaches the adapter and fills the list
        // for the same text_date, which must already be set.
        barchart(text_date);
        initViews();


    }

    @Override
    public void onClick(View v) {

        // Re-fetches the default preferences because loadLocale can point the shared preferences
        // field at a different file, and the tab branches below write DataPeriod through that
        // field.
        preferences =PreferenceManager.getDefaultSharedPreferences(CustomerDataList.this);

        // Left arrow: steps back one period with no lower limit. It puts back the R.mipmap.right
        // image, because the shown period is now before the current one.
        if (v==left_arrow_layout || v==left_arrow_image) {

           String datatype= PreferenceManager.getDefaultSharedPreferences(this).getString("DataPeriod", null);

            if (datatype!=null&&datatype.equals("Day")) {

                // actualDate keeps its time of day; only the date part reaches the label and the
                // queries.
                actualDate.add(Calendar.DATE,-1);
                String iso_currentdate= sdf.format(actualDate.getTime());
                current_date.setText(iso_currentdate);
                    right_arrow_image.setImageResource(R.mipmap.right);


                barchart(iso_currentdate);
                Day_DataList("0",iso_currentdate);
            }
            else if (datatype!=null&&datatype.equals("Week")){
                // c holds the shown range's last day. Minus 13 lands on the first day of the
                // previous seven-day range, and plus 6 returns to that range's last day. For
                // example, a Sunday end moves to the Monday 13 days earlier, then to the Sunday 6
                // days after that.
                c.add(Calendar.DATE, -13);
                String StartDate=week_sdf.format(c.getTime());
                c.add(Calendar.DATE, 6);
                String EndDate=week_sdf.format(c.getTime());
                // StartDate and EndDate were just formatted by week_sdf, so parsing them back only
                // serves to relabel them as dd-MMM.
                Date finaldate=null;
                Date end_finaldate=null;
                SimpleDateFormat endate_sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                try {
                    finaldate = endate_sdf.parse(StartDate);
                    end_finaldate = endate_sdf.parse(EndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat final_sdf = new SimpleDateFormat("dd-MMM", new Locale("en"));
                String final_StartDate = final_sdf.format(finaldate);
                String final_EndDate = final_sdf.format(end_finaldate);
                current_date.setText(final_StartDate + " to " + final_EndDate);
                right_arrow_image.setImageResource(R.mipmap.right);
                WeekBarcharXaxis();
                Week_barchart(StartDate, EndDate);
                Week_Data(StartDate, EndDate);
            }

        }
        else if (v==right_arrow_layout || v==right_arrow_image) {

            String datatype= PreferenceManager.getDefaultSharedPreferences(this).getString("DataPeriod", null);

            if (datatype!=null&&datatype.equals("Day")) {

                // Today and the candidate next day are both reduced to dd-MMM-yyyy and parsed back
                // to midnight, so the comparison below ignores the time of day.
                Calendar col = Calendar.getInstance();
                Date currentDate = col.getTime();
                String iso_currentdate = sdf.format(currentDate.getTime());
                actualDate.add(Calendar.DATE,+1);
                String iso_nextDate = sdf.format(actualDate.getTime());

                Date finaldate = null;
                Date next_finaldate = null;
                SimpleDateFormat iso_finaldate = new SimpleDateFormat("dd-MMM-yyyy", new Locale("en"));
                try {
                    finaldate = iso_finaldate.parse(iso_currentdate);
                    next_finaldate = iso_finaldate.parse(iso_nextDate);


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Three cases follow. A day before today is shown and keeps the R.mipmap.right
                // image. Today itself is shown with R.mipmap.right_icon. A day after today is
                // undone by subtracting the day again, so actualDate never passes today.
                if (next_finaldate.before(finaldate)) {

                    current_date.setText(sdf.format(actualDate.getTime()));
                        if (next_finaldate.before(finaldate)) {
                            right_arrow_image.setImageResource(R.mipmap.right);
                        } else {
                            right_arrow_image.setImageResource(R.mipmap.right_icon);
                        }


                    barchart(iso_nextDate);
                    Day_DataList("1",iso_nextDate);
                }
                else if (next_finaldate.equals(finaldate)) {
                    current_date.setText(sdf.format(actualDate.getTime()));
                    right_arrow_image.setImageResource(R.mipmap.right_icon);

                    barchart(iso_nextDate);
                    Day_DataList("1",iso_nextDate);
                }
                else {
                    actualDate.add(Calendar.DATE,-1);
                    right_arrow_image.setImageResource(R.mipmap.right_icon);

                }

            } else if (datatype!=null&&datatype.equals("Week")) {
                // Week forward: c moves one day to the next start and six more to its end, so it
                // is again the last day of the shown range.
                Calendar col = Calendar.getInstance();
                Date currentDate = col.getTime();

                String iso_currentdate = week_sdf.format(currentDate.getTime());
                c.add(Calendar.DATE, 1);
                String StartDate=week_sdf.format(c.getTime());
                c.add(Calendar.DATE, 6);
                String EndDate=week_sdf.format(c.getTime());
                Date finaldate = null;
                SimpleDateFormat final_week_sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                Date end_date_finaldate = null;

                try {
                    finaldate = final_week_sdf.parse(StartDate);
                    end_date_finaldate = final_week_sdf.parse(EndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat _sdf = new SimpleDateFormat("dd-MMM", new Locale("en"));
                String final_StartDate=_sdf.format(finaldate);
                String final_EndDate = _sdf.format(end_date_finaldate);

                Date finaldate_one = null;
                Date final_end_date_finaldate = null;
                SimpleDateFormat iso_finaldate = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                try {

                    finaldate_one = iso_finaldate.parse(iso_currentdate);
                    final_end_date_finaldate = iso_finaldate.parse(StartDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only the new start date is compared with today. A start before or on today is
                // shown; a start after today is undone by subtracting 7, which cancels the 1 plus
                // 6 added above. For example, a range ending today would start tomorrow, so it is
                // rejected and c returns to today.
                if (final_end_date_finaldate.before(finaldate_one)) {
                    if (final_end_date_finaldate.before(finaldate_one)) {
                        right_arrow_image.setImageResource(R.mipmap.right);
                    } else {
                        right_arrow_image.setImageResource(R.mipmap.right_icon);
                    }

                    current_date.setText(final_StartDate + " to " + final_EndDate);


                    Week_barchart(StartDate, EndDate);
                    Week_Data(StartDate, EndDate);
                } else if (final_end_date_finaldate.equals(finaldate_one)) {
                    right_arrow_image.setImageResource(R.mipmap.right_icon);
                    current_date.setText(final_StartDate + " to " + final_EndDate);


                    Week_barchart(StartDate, EndDate);
                    Week_Data(StartDate, EndDate);

                }
                else {
                    c.add(Calendar.DATE,-7);
                    right_arrow_image.setImageResource(R.mipmap.right_icon);

                }


            }
        }
        else if (v==back_btn)
        {
            // Returns to MainNavigationDrawer with sync set to "1", the same extra used by
            // onBackPressed and after a successful delete.
            Intent intent = new Intent(CustomerDataList.this, MainNavigationDrawer.class);
            intent.putExtra("sync", "1");
            startActivity(intent);

        }
        else if (v==day || v==day_layout) {

            // Day tab: stores Day, swaps the tab colours and redraws today from a fresh
            // actualDate. The chart and the list both receive the same dd-MMM-yyyy label.
            editor=preferences.edit();
            editor.putString("DataPeriod","Day");
            editor.commit();
            day.setTextColor(getResources().getColor(R.color.blod_text));
            week.setTextColor(getResources().getColor(R.color.text));
            day_view.setBackgroundColor(getResources().getColor(R.color.blod_text));
            Week_view.setBackgroundColor(getResources().getColor(R.color.text));
            Date currentdate;
            actualDate.clear();
            actualDate = Calendar.getInstance();
            currentdate = actualDate.getTime();
            text_date = sdf.format(currentdate.getTime());   // get current date
            current_date.setText(text_date);
            barchart(text_date);
            Day_DataList("0", text_date);


        } else if (v==week || v==week_layout) {
            editor=preferences.edit();
            editor.putString("DataPeriod","Week");
            editor.commit();
            day.setTextColor(getResources().getColor(R.color.text));
            week.setTextColor(getResources().getColor(R.color.blod_text));
            day_view.setBackgroundColor(getResources().getColor(R.color.text));
            Week_view.setBackgroundColor(getResources().getColor(R.color.blod_text));
            // Week tab: both cursors restart from now, so actualDate is also back on today if the
            // user switches to Day afterwards.
            c.clear();
            Calendar col = actualDate = Calendar.getInstance();
            Date currentDate = col.getTime();

            String iso_currentdate = week_sdf.format(currentDate.getTime());
                c = Calendar.getInstance();
                // Setting DAY_OF_WEEK moves within the calendar's current week, whose first day
                // follows the default locale. The resulting Monday can therefore fall after today,
                // a case the check below handles.
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                System.out.println("Date " + week_sdf.format(c.getTime()));
                String StartDate=week_sdf.format(c.getTime());
                // c now holds the range's last day, which the arrow handlers rely on.
                c.add(Calendar.DATE, 6);
                String EndDate=week_sdf.format(c.getTime());

                Date finaldate = null;
                Date next_finaldate = null;
                Date end_date = null;
                SimpleDateFormat iso_finaldate = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                try {
                    finaldate = iso_finaldate.parse(iso_currentdate);
                    next_finaldate = iso_finaldate.parse(StartDate);
                    end_date = iso_finaldate.parse(EndDate);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Monday of this week lies in the future, so show the last seven days instead
                if (finaldate.before(next_finaldate)) {

                    // The fallback range is the six days before today plus today, and it leaves c
                    // on today. For example, with today a Sunday in a Sunday-first locale, Monday
                    // would be tomorrow, so the range becomes the previous Monday through today.
                    c = Calendar.getInstance();
                    c.add(Calendar.DATE, -6);
                    System.out.println("Date " + week_sdf.format(c.getTime()));
                     StartDate=week_sdf.format(c.getTime());
                    c.add(Calendar.DATE, 6);
                    EndDate=week_sdf.format(c.getTime());


                    try {
                        next_finaldate = iso_finaldate.parse(StartDate);
                        end_date = iso_finaldate.parse(EndDate);


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The header shows the range as two dd-MMM dates, while the queries use the
                // yyyy-MM-dd strings.
                SimpleDateFormat _sdf = new SimpleDateFormat("dd-MMM", new Locale("en"));
                String final_StartDate=_sdf.format(next_finaldate);
                String final_EndDate = _sdf.format(end_date);

                current_date.setText(final_StartDate + " to " + final_EndDate);

                Week_barchart(StartDate, EndDate);

                Week_Data(StartDate, EndDate);

        }
        else if (v == dlete_btn)
        {
            // Nothing is deleted until the user confirms in the dialog.
            dialog_dlete();
        }

    }

    /**
     * Configures the RecyclerView with a vertical list, dividers and default animations, then
     * fills it for text_date. Later redraws install new adapters rather than reusing this one.
     */
    private void initViews() {
        data_list_adpter = new CustomerDataListAdapter(getApplication(), count_data, time_data, online_data);// set the adapter
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(data_list_adpter);
        Day_DataList("0", text_date);


    }

    /**
     * Fills the list with one row per online session for a dd-MMM-yyyy date, and sets the total
     * label. The date is converted to yyyy-MM-dd for both database calls.
     */
    public void Day_DataList(String aString, String date)
    {
        count_data.clear();
        online_data.clear();
        time_data.clear();
        Date finaldate = null;
        SimpleDateFormat sdf_finaldate = new SimpleDateFormat("dd-MMM-yyyy", new Locale("en"));
        try {
            finaldate = sdf_finaldate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat iso_sdf_finaldate = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        String iso_finaldate = iso_sdf_finaldate.format(finaldate);
        // customer_data supplies the total, while Day_data supplies the per-session columns.
        get_arry_data = database.customer_data(mobile_no, iso_finaldate);
        Day_map = database.Day_data(mobile_no, iso_finaldate);


        try {
            // Column 24 of row 1 is read as total seconds and shown as zero-padded minutes and
            // seconds; for example, 125 gives "02m 05s" and 6000 gives "100m 00s". If the array is
            // too short, the catch leaves the label's previous text.
            int total_seconds = get_arry_data[1][24];
            int min = total_seconds / 60;
            int sec = total_seconds % 60;

            String formattedMin = String.format("%02d", min);
            String formattedSec = String.format("%02d", sec);

            total_tym.setText(formattedMin + "m " + formattedSec + "s");

        }catch (Exception e){

            System.out.println();
        }
        // Walks the columns from last to first, so rows appear in reverse of the database column
        // order; a column with a zero duration adds no row.
        for (int i = Day_map[0].length - 1; i >= 0; i--) {
            int data=Day_map[0][i];
            int next_data=Day_map[1][i];

            if (data != 0) {
                online_data.add(String.valueOf(Day_map[0][i]));


                // Row 1 is the session end in Unix seconds, and end minus duration is its start.
                // Both are shown as HH:mm:ss in the device time zone; for example, duration 300
                // with end E shows the clock time of E minus 300, then that of E.
                long unixSeconds = Long.parseLong(String.valueOf(next_data));
                Date date_next = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
                long last_unixSeconds = Long.parseLong(String.valueOf(next_data-data));

                Date date_last = new Date(last_unixSeconds*1000L);
                System.out.println(date_next);
                System.out.println(date_last);

                SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss", new Locale("en"));
                String data_last=null;
                String data_next=null;
                try
                {

                 data_next= sdf_time.format(date_next);
                 data_last= sdf_time.format(date_last);
                    System.out.println(data_next);
                    System.out.println(data_last);
                }
                catch (Exception e)
                {
                    System.out.println(e);
                }
                String time=data_last + "  -  "+ data_next;
               time_data.add(time);
            }else {

                online_data.remove(String.valueOf(Day_map[0][i]));
                time_data.remove(String.valueOf(Day_map[0][i]));
            }

        }

        // Passes null for the count list, since a day view shows only durations and time spans. A
        // fresh adapter replaces the previous one.
        data_list_adpter = new CustomerDataListAdapter(getApplication(), null, time_data, online_data);// set the adapter
        recyclerView.setAdapter(data_list_adpter);
        data_list_adpter.notifyDataSetChanged();
    }

    /**
     * Hourly variant of Day_DataList that uses customer_data alone. Each hour whose row 0 value is
     * nonzero becomes a row with its count, its row 1 value and the hour span as label.
     */
    public void getDataList(String aString, String date)
    {

        count_data.clear();
        online_data.clear();
        time_data.clear();

        Date finaldate = null;
        SimpleDateFormat sdf_finaldate = new SimpleDateFormat("dd-MMM-yyyy", new Locale("en"));
        try {
            finaldate = sdf_finaldate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat iso_sdf_finaldate = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        String iso_finaldate = iso_sdf_finaldate.format(finaldate);
        get_arry_data = database.customer_data(mobile_no, iso_finaldate);
        try {
            int total_seconds = get_arry_data[1][24];
            int min = total_seconds / 60;
            int sec = total_seconds % 60;

            String formattedMin = String.format("%02d", min);
            String formattedSec = String.format("%02d", sec);

            total_tym.setText(formattedMin + "m " + formattedSec + "s");


        }catch (Exception e){

            System.out.println();
        }
        // Stops before the last column, the one read above as total seconds, so a 25-column array
        // yields hours 0 to 23; for example, column 5 is labelled "05:00 to 06:00".
        for (int i = 0; i < get_arry_data[0].length -1; i++) {
            System.out.println(get_arry_data[0][i]);

            if (get_arry_data[0][i] != 0) {
                count_data.add(String.valueOf(get_arry_data[0][i]));
                online_data.add(String.valueOf(get_arry_data[1][i]));
                String time=String.format("%02d",i) + ":00 to " + String.format("%02d",(i+1)) + ":00";

                time_data.add(time);
            }

        }

        data_list_adpter = new CustomerDataListAdapter(getApplication(), count_data, time_data, online_data);// set the adapter
        recyclerView.setAdapter(data_list_adpter);
        data_list_adpter.notifyDataSetChanged();
    }

    /**
     * Maps bar x positions 0 to 23 to hour labels, truncating the float x value to an index into
     * these 24 strings.
     */
    public void DayBarchatXais() {

        final ArrayList<String> time_array=new ArrayList<>();

        time_array.add("0");
        time_array.add("1");
        time_array.add("2");
        time_array.add("3");
        time_array.add("4");
        time_array.add("5");
        time_array.add("6");
        time_array.add("7");
        time_array.add("8");
        time_array.add("9");
        time_array.add("10");
        time_array.add("11");
        time_array.add("12");
        time_array.add("13");
        time_array.add("14");
        time_array.add("15");
        time_array.add("16");
        time_array.add("17");
        time_array.add("18");
        time_array.add("19");
        time_array.add("20");
        time_array.add("21");
        time_array.add("22");
        time_array.add("23");


        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return time_array.get((int) value);
            }
        };
        chart.getXAxis().setValueFormatter(formatter);

    }

    /**
     * Redraws the day chart for a dd-MMM-yyyy date. It clears the chart, installs hour labels,
     * queries customer_data and plots 24 bars from row 1, converted to minutes.
     */
    public void barchart(String date) {
        chart.clear();
        DayBarchatXais();
        Date finaldate = null;
        SimpleDateFormat sdf_finaldate = new SimpleDateFormat("dd-MMM-yyyy", new Locale("en"));
        try {
            finaldate = sdf_finaldate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat iso_sdf_finaldate = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        String iso_finaldate = iso_sdf_finaldate.format(finaldate);
        get_arry_data = database.customer_data(mobile_no, iso_finaldate);
        System.out.println(get_arry_data);

        ArrayList<BarEntry> barentries = new ArrayList<>();
        int seconds_per_minute=60;

        for (int i = 0; i <= 23; i++) {
            // Seconds become minutes as a float; for example, 90 seconds gives a bar of 1.5.
            float barhight=((get_arry_data[1][i]))/(float)seconds_per_minute; //- store minute
            barentries.add(new BarEntry(i,barhight ));
            barentries.add(new BarEntry(i, barhight));

        }

        // Values over the bars are hidden, and the single bar colour comes from colorbule.
        BarDataSet barDataSet = new BarDataSet(barentries, "Online time");// give the bar lable

        barDataSet.setDrawValues(false);
        chart.setMaxVisibleValueCount(60);
        chart.animateY(1500);
        BarData data = new BarData(barDataSet);
        barDataSet.setColors(new int[]{ContextCompat.getColor(chart.getContext(), R.color.colorbule)});

        chart.setData(data);

    }

    // start_date and end_date are both yyyy-MM-dd
    public void Week_Data(String start_date, String end_date)
    {

        // Fills the list with one row per day of the range from customer_data_week, each labelled
        // dd-MMM starting at start_date. It also sets the total label from column 7 of row 1.
        count_data.clear();
        online_data.clear();
        time_data.clear();

        Date finaldate = null;
        SimpleDateFormat sdf_finaldate = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        try {
            finaldate = sdf_finaldate.parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Label for the first row; later labels are recomputed inside the loop from finaldate plus
        // i + 1 days.
        SimpleDateFormat iso_sdf_finaldate = new SimpleDateFormat("dd-MMM", new Locale("en"));
        String iso_finaldate = iso_sdf_finaldate.format(finaldate);
        get_arry_data = database.customer_data_week(mobile_no, start_date, end_date);

        try {
            // Same minutes-and-seconds formatting as the day total, reading column 7, which
            // follows the seven daily columns.
            int total_seconds = get_arry_data[1][7];
            int min = total_seconds / 60;
            int sec = total_seconds % 60;

            String formattedMin = String.format("%02d", min);
            String formattedSec = String.format("%02d", sec);

            total_tym.setText(formattedMin + "m " + formattedSec + "s");


        }catch (Exception e){

            System.out.println();
        }
        // Unlike the day lists, days with zero time still get a row; an eight-column array gives
        // seven rows.
        for (int i = 0; i < get_arry_data[0].length -1; i++) {
            System.out.println(get_arry_data[0][i]);

                count_data.add(String.valueOf(get_arry_data[0][i]));
                online_data.add(String.valueOf(get_arry_data[1][i]));

                // Labels start at the week's first day as "dd-MMM" and move forward one day per
                // row, counted from that full date, so the rows line up with the query range.
                time_data.add(iso_finaldate);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(finaldate);
                calendar.add(Calendar.DATE, i + 1);
                iso_finaldate = iso_sdf_finaldate.format(calendar.getTime());

        }

        data_list_adpter = new CustomerDataListAdapter(getApplication(), count_data, time_data, online_data);// set the adapter
        recyclerView.setAdapter(data_list_adpter);
        data_list_adpter.notifyDataSetChanged();
    }

    /**
     * Maps x positions 0 to 6 to the fixed labels Mon through Sun, truncating the float x value to
     * an index.
     */
    public void WeekBarcharXaxis() {
        final ArrayList<String> time_array=new ArrayList<>();

        time_array.add("Mon");
        time_array.add("Tue");
        time_array.add("Wed");
        time_array.add("Thu");
        time_array.add("Fri");
        time_array.add("Sat");
        time_array.add("Sun");



        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return time_array.get((int) value);
            }
        };
        chart.getXAxis().setValueFormatter(formatter);
    }
    //Week barchart
    public void Week_barchart(String start_date,String end_date) {
        // Both dates are yyyy-MM-dd. Reads seven daily values, columns 0 to 6 of row 1.
        chart.clear();
        WeekBarcharXaxis();
        get_arry_data = database.customer_data_week(mobile_no, start_date, end_date);

        System.out.println(get_arry_data);

        ArrayList<BarEntry> barentries = new ArrayList<>();
        int seconds_per_minute=60;

        // Bar i is day i of the range, in minutes; for example, 300 seconds gives 5.
        for (int i = 0; i <= 6; i++) {
            float barhight1=((get_arry_data[1][i]))/(float)seconds_per_minute;
            barentries.add(new BarEntry(i,barhight1 ));

            barentries.add(new BarEntry(i, barhight1));

        }

        BarDataSet barDataSet = new BarDataSet(barentries, "Online time");
        barDataSet.setDrawValues(false);

        chart.setMaxVisibleValueCount(60);
        chart.animateY(1500);
        BarData data = new BarData(barDataSet);

        // Narrow bars for the seven-value chart; the day chart keeps the library's default width.
        data.setBarWidth(0.25f);
        barDataSet.setColors(new int[]{R.color.white});
        barDataSet.setColors(new int[]{ContextCompat.getColor(chart.getContext(), R.color.colorbule)});

        chart.setData(data);

    }

    //-----this method is use to dlet record
    public void dialog_dlete(){
        // Cancel only closes the dialog; only the positive button starts Dlete_Api_request.
        new AlertDialog.Builder(this)
                .setTitle("Really Delete?")
                .setMessage("Are you sure you want to delete this number?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Dlete_Api_request();

                    }
                }).create().show();

    }

    //-----this method is for api request dlet record
    public void Dlete_Api_request(){
        // token1, token2 and Customer_id come from the default preferences and go into the request
        // together with mobile_no; a missing key is passed as null.
        SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(CustomerDataList.this);

        token_1=preferences.getString("token1",null);
        token_2=preferences.getString("token2",null);
        customer_Id =preferences.getString("Customer_id",null);

        // A non-cancelable progress dialog. Both callbacks dismiss it, and onResponse does so only
        // after handling the body.
        final ProgressDialog loading = ProgressDialog.show(CustomerDataList.this, "Deleting Data", "Please wait...", false, false);
        Retrofit retrofit= new Retrofit.Builder().baseUrl(GlobalUrl.base_url).addConverterFactory(GsonConverterFactory.create()).build();
        ListAPI api =retrofit.create(ListAPI.class);

        Call<RetrofitAdapter> call = api.Delete_request("delete_number",mobile_no,customer_Id,token_1,token_2);

        call.enqueue(new Callback<RetrofitAdapter>() {
            @Override
            public void onResponse(Response<RetrofitAdapter> response, Retrofit retrofit) {
                Log.e("TAG ", "success");
                Log.e("Success", new Gson().toJson(response.body()));

                RetrofitAdapter retrofitAdapter = response.body();
                // A null body skips all status handling and only dismisses the dialog.
                if (retrofitAdapter != null) {

                    getStatus = retrofitAdapter.getRecord().getStatus();
                    // A null or empty status, or the text "null", is reported as a server issue.
                    if (getStatus !=null &&!getStatus .equals("") &&!getStatus .isEmpty()&&!getStatus .equals("null"))
                    {
                        Log.e("status_Add_customer ",getStatus );
                        // Status 1 removes the local rows for the number, shows any message and
                        // returns to MainNavigationDrawer with sync "1". Status 2 and any other
                        // value only show the message.
                        if (getStatus .equals("1"))
                        {
                            get_message=retrofitAdapter.getRecord().getMessage();
                            database.Delete_customerTable(mobile_no);
                            if (get_message !=null && !get_message .equals(""))
                            {
                                Log.e("message",get_message );
                                Toast.makeText(CustomerDataList.this,""+get_message ,Toast.LENGTH_LONG).show();

                            }

                            Intent intent = new Intent(CustomerDataList.this, MainNavigationDrawer.class);
                            intent.putExtra("sync", "1");
                            startActivity(intent);

                        }
                        else if (getStatus.equals("2"))
                        {
                            get_message=retrofitAdapter.getRecord().getMessage();
                            if (get_message !=null && !get_message .equals(""))
                            {
                                Log.e("message ",get_message );
                                Toast.makeText(CustomerDataList.this,""+get_message ,Toast.LENGTH_LONG).show();

                            }

                        }
                        else
                        {
                            get_message=retrofitAdapter.getRecord().getMessage();
                            if (get_message !=null && !get_message .equals(""))
                            {
                                Log.e("message ",get_message );
                                Toast.makeText(CustomerDataList.this,""+get_message ,Toast.LENGTH_LONG).show();


                            }

                        }

                    }
                    else
                    {
                        Toast.makeText(CustomerDataList.this,"Server issue!!!",Toast.LENGTH_LONG).show();

                    }

                }

                // On success this runs after startActivity, so the dialog closes as the screen is
                // left.
                if (loading !=null && loading.isShowing()){

                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (loading !=null && loading.isShowing()){
                    loading.dismiss();
                }

                String msg = "";
                // Order matters: ConnectException is a subclass of SocketException, so it must be
                // tested first to get its own message.
                if (t instanceof SocketTimeoutException) {
                    msg = "Internet Connection is too slow.";
                } else if (t instanceof UnknownHostException) {
                    msg = "UnknownHostException.";
                } else if (t instanceof ConnectException) {
                    msg = "No Internet Connection.";
                } else if (t instanceof SocketException) {
                    msg = "Internet Connection is too slow...Please try again.";
                } else if (t instanceof JsonSyntaxException) {
                    msg = "Server side issue...";
                } else {
                    msg = "Either Internet or Server issue...";
                }
                Log.e("t is------  ", "" + t);
                if (!msg.isEmpty())
                {
                    Toast.makeText(CustomerDataList.this,""+msg,Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back goes to MainNavigationDrawer with sync "1" instead of using the default back
        // behaviour.
        Intent intent = new Intent(CustomerDataList.this, MainNavigationDrawer.class);
        intent.putExtra("sync", "1");
        startActivity(intent);
    }

    // call method to load Select language
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";

    /**
     * Applies a saved language code from the private Locale Preference file; an empty or absent
     * value leaves the locale unchanged. It overwrites the shared preferences and editor fields,
     * which is why onClick re-fetches the default preferences.
     */
    public void loadLocale() {

            preferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
            editor = preferences.edit();

            String language = preferences.getString(Locale_KeyValue, "");
            if (language.equalsIgnoreCase(""))
                return;

            Locale locale = new Locale(language);
            // Sets both the default locale and the base context's resource configuration, so later
            // resource lookups follow it. The date formatters here fix English and are unaffected.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

}
