/*
 * Shows server data for one calendar day at a time in a list, starting on today and letting the
 * arrows step back a day or forward up to today. onCreate formats today with sdf and calls
 * getCompereFromJson with status "0". Each successful reply appends one entry per DataDetail to
 * five parallel string lists, which are handed to comper_adapter. The first load builds the
 * RecyclerView through initViews. Arrow taps clear the lists, move actualDate and reload with "1",
 * so only the adapter is swapped by Day_DataList. The lists and actualDate are the state that the
 * click handler and the network callback share.
 */
package com.gartaza.wonline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TwoNumberCompere;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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
import java.util.TimeZone;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class Compere_listing extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rows of the last status "1" reply; the loop below copies five fields of each row into the
     * lists.
     */
    List<DataDetail> data_detail_compere;
    String get_message;
    String getStatus;

    /**
     * Scratch holders for the row being copied; after the loop they keep the last row's values.
     */
    String data1,data2,time1,time2,time3;

    /**
     * Parallel lists: index i of each list holds a field of the same row, so all five are added to
     * together and cleared together, keeping each index tied to one row.
     */
    List<String> date1_list = new ArrayList<>();
    List<String> date2_list = new ArrayList<>();
    List<String> time1_list = new ArrayList<>();
    List<String> time2_list = new ArrayList<>();
    List<String> time3_list = new ArrayList<>();
    private RecyclerView recyclerView;
    private comper_adapter data_list_adpter;
    LinearLayout left_arrow_layout,right_arrow_layout;
    /**
     * Formats both the label and the date sent to the server, so the two always match. The English
     * locale keeps month abbreviations in English whatever the device language.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", new Locale("en"));
    /**
     * The day being shown. It keeps the time of day it was created at, which is why the
     * right-arrow code compares dates only after formatting and reparsing them.
     */
    Calendar actualDate = Calendar.getInstance();
    TextView current_date;
    ImageView left_arrow_image,right_arrow_image;
    String text_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compere_listing);

        recyclerView = findViewById(R.id.list_recycler_view);

        current_date = findViewById(R.id.current_date_text);

        left_arrow_layout = findViewById(R.id.left_arrow_layout);
        right_arrow_layout = findViewById(R.id.right_arrow_layout);

        left_arrow_image = findViewById(R.id.left_arrow_image);
        right_arrow_image = findViewById(R.id.right_arrow_image);

        left_arrow_layout.setOnClickListener(this);
        right_arrow_layout.setOnClickListener(this);

        left_arrow_image.setOnClickListener(this);
        right_arrow_image.setOnClickListener(this);

        // Both names point to one fresh Calendar, so actualDate starts at the moment of creation
        // and the arrow steps later move this same instance.
        Calendar c = actualDate = Calendar.getInstance();
        text_date = sdf.format(c.getTime());
        current_date.setText(text_date);

        // "0" marks the first load, so the callback builds the RecyclerView.
        getCompereFromJson("0", text_date);

    }

    /**
     * Fetches one day's data, fills the shared lists, then refreshes the list view. status only
     * chooses the refresh path, and date is sent as given in dd-MMM-yyyy form. The lists are only
     * appended to here, so a caller that reloads must clear them first, as onClick does.
     */
    private void getCompereFromJson(final String status, final String date) {


        TimeZone tzone = TimeZone.getDefault();
        System.out.println("TimeZone   " + tzone.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tzone.getID());

        // The same text that is logged is sent as the time zone argument, so the server gets the
        // short display name and the zone id joined by the literal " Timezon id :: " separator.
        final String timeZone = tzone.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tzone.getID();


        // The dialog is not cancelable, so it blocks taps on the arrows until onResponse or
        // onFailure dismisses it. This keeps a single request at a time filling the lists.
        final ProgressDialog loading = ProgressDialog.show(this, "Fetching Data", "Please wait...", false, false);

        // A new Retrofit instance and ListAPI proxy are built on every call, with Gson converting
        // the reply into RetrofitAdapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalUrl.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ListAPI api = retrofit.create(ListAPI.class);
        Call<RetrofitAdapter> call = api.compere_function("compere", date, timeZone);

        call.enqueue(new Callback<RetrofitAdapter>() {
            @Override
            public void onResponse(Response<RetrofitAdapter> response, Retrofit retrofit) {
                if (response != null) {

                    Log.e("Success", new Gson().toJson(response.body()));
                } else {

                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }

                Log.d("LOG", "RESPONSE ===" + response.raw().toString());
                Log.e("TAG ", "success");
                Log.e("Success", new Gson().toJson(response.body()));
                Log.e("Success", new Gson().toJson(response.body()));
                Log.e("TAG ", "success");
                Log.e("Success", new Gson().toJson(response.body()));

                // A null body, as Retrofit gives for an error status, skips all parsing; the list
                // view is still refreshed below with whatever the lists hold.
                RetrofitAdapter data = response.body();
                if (data != null) {

                    getStatus = data.getRecord().getStatus();

                    // Rejects a missing status, an empty one and the literal text "null".
                    if (getStatus != null && !getStatus.equals("") && !getStatus.isEmpty() && !getStatus.equals("null"))
                    {
                        Log.e("status_otp ", getStatus);
                        // "1" carries rows and "2" only a message shown as a toast; any other
                        // status adds no rows.
                        if (getStatus.equals("1")) {

                            data_detail_compere = data.getRecord().getData_detail();
                            get_message = data.getRecord().getMessage();

                            // An empty or missing data list adds nothing, so after an arrow tap
                            // the cleared lists stay empty.
                            if (data_detail_compere != null && data_detail_compere.size() != 0) {
                                for (int i = 0; i < data_detail_compere.size(); i++) {

                                    // Each row's five values go to the same index in all five
                                    // lists.
                                    data1 = data_detail_compere.get(i).get_data1();
                                    data2 = data_detail_compere.get(i).get_data2();
                                    time1 = data_detail_compere.get(i).get_time1();
                                    time2 = data_detail_compere.get(i).get_time2();
                                    time3 = data_detail_compere.get(i).get_time3();

                                    date1_list.add(data1);
                                    date2_list.add(data2);
                                    time1_list.add(time1);
                                    time2_list.add(time2);
                                    time3_list.add(time3);
                                }
                            }

                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message_otp ", get_message);
                            }


                        } else if (getStatus.equals("2")) {
                            get_message = data.getRecord().getMessage();

                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message_otp ", get_message);
                                // Status "2" adds no entries, so after an arrow tap the lists stay
                                // empty and only this message is shown.
                                Toast.makeText(Compere_listing.this, "" + get_message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                // Only the first load from onCreate passes "0", which sets up the RecyclerView once,
                // with or without rows; arrow loads pass "1" and only swap the adapter over the
                // lists, which the arrows cleared, so dividers are not added again.
                if(status.equals("0")){
                    initViews();
                }
                else
                {
                    Day_DataList();
                }
                // Dismissed after the refresh in every response path, including a null body.
                if (loading != null && loading.isShowing())
                    loading.dismiss();

            }

            @Override
            public void onFailure(Throwable t) {

                // Dismissed first so the arrows respond again. The lists are left as they are, so
                // a failed arrow load leaves them cleared.
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                String message = "";
                // Log error here since request failed
                if (t instanceof SocketTimeoutException) {
                    message = "Internet Connection is too slow.";
                } else if (t instanceof UnknownHostException) {
                    message = "UnknownHostException.";
                } else if (t instanceof ConnectException) {
                    message = "No Internet Connection";
                } else if (t instanceof SocketException) {
                    message = "Internet Connection is too slow...Please try again.";
                } else if (t instanceof JsonSyntaxException) {
                    message = "Server side issue...";
                } else {
                    message = "Either Internet or Server issue...";

                }
                Log.e("t is------  ", "" + t);

                if (!message.isEmpty()) {
                    Toast.makeText(Compere_listing.this,""+ message ,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The layout manager, divider and animator are set only here. The closing Day_DataList call
     * replaces the adapter set just before it with a new one over the same lists.
     */
    private void initViews() {

        data_list_adpter = new comper_adapter(getApplication(),date1_list,date2_list,time1_list,time2_list, time3_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(data_list_adpter);
        Day_DataList();

    }

    /**
     * Builds a new adapter over the current lists on every call instead of reusing
     * data_list_adpter, so the view shows whatever the lists hold when this runs.
     */
    public void Day_DataList() {

            data_list_adpter = new comper_adapter(getApplication(), date1_list,date2_list,time1_list,time2_list, time3_list);
            recyclerView.setAdapter(data_list_adpter);
            data_list_adpter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {

        // The arrow's layout and its image both trigger a step, since onCreate registers this
        // listener on both.
        if (v == left_arrow_layout || v == left_arrow_image)
        {

            // Cleared before the request so the reply starts from empty lists instead of adding to
            // the previous day's entries.
            date1_list.clear();
            date2_list.clear();
            time1_list.clear();
            time2_list.clear();
            time3_list.clear();
            actualDate.add(Calendar.DATE, -1);
            String formattedDate = sdf.format(actualDate.getTime());
            current_date.setText(formattedDate);
            // After a step back the shown day is earlier than today, so a forward step is possible
            // and the right arrow gets R.mipmap.right.
            right_arrow_image.setImageResource(R.mipmap.right);
            getCompereFromJson("1", formattedDate);

        } else if (v == right_arrow_layout || v == right_arrow_image)
        {
            date1_list.clear();
            date2_list.clear();
            time1_list.clear();
            time2_list.clear();
            time3_list.clear();
            // Today is formatted and reparsed the same way as the new date, so both Dates fall at
            // midnight and are compared by calendar day only. Example: if actualDate is yesterday
            // at some hour, adding one day gives today at that hour; after format and parse both
            // equal today's midnight, so the equals branch runs.
            Calendar c = Calendar.getInstance();
            String currentdDate_st = sdf.format(c.getTime());
            actualDate.add(Calendar.DATE, 1);
            String formattedDate = sdf.format(actualDate.getTime());
            Date currentdDate = null;
            Date selectedDate = null;
            SimpleDateFormat formatter_new = new SimpleDateFormat("dd-MMM-yyyy", new Locale("en"));

            try {
                currentdDate = formatter_new.parse(currentdDate_st);
                selectedDate = formatter_new.parse(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The new day is still before today, so it is shown and loaded.
            if (selectedDate.before(currentdDate)) {
                String todaydateonly = formatter_new.format(actualDate.getTime());
                current_date.setText(todaydateonly);
                if (selectedDate.before(currentdDate)) {
                    right_arrow_image.setImageResource(R.mipmap.right);
                } else {
                    right_arrow_image.setImageResource(R.mipmap.right_icon);
                }
                getCompereFromJson("1", formattedDate);

            } else if (selectedDate.equals(currentdDate)) {
                String todaydateonly = formatter_new.format(actualDate.getTime());
                current_date.setText(todaydateonly);
                right_arrow_image.setImageResource(R.mipmap.right_icon);
                getCompereFromJson("1", formattedDate);
            } else {
                // Never move past today; the lists were cleared above, so today's rows load again
                actualDate.add(Calendar.DATE, -1);
                // The label is not changed here, because it already shows today from the step or
                // onCreate that reached today.
                getCompereFromJson("1", currentdDate_st);
                right_arrow_image.setImageResource(R.mipmap.right_icon);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts TwoNumberCompere with "sync" set to "1" instead of calling super, so this
        // activity is not finished here.
        Intent i = new Intent(this, TwoNumberCompere.class);
        i.putExtra("sync", "1");
        startActivity(i);
    }
}
