/*
 * Records a sync timestamp and sends the stored customer credentials, purchase details, device
 * timezone, local database status, app version and language to the server as a "syncdata" request.
 * It then acts on the status string the server returns. For status "1" it saves the service status
 * and message, writes the returned details into the local database and opens the main drawer
 * screen. Status "2" shows the retry button, "3" wipes preferences and two tables and goes to
 * email login, and "4" shows a dialog. The instance fields are filled by getjsondata and read back
 * by its asynchronous callback. Network failures are mapped to readable messages and also reveal
 * the retry button, which reruns the whole request.
 */
package com.gartaza.wonline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gartaza.wonline.ui.BaseActivity;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class SyncActivity extends BaseActivity {
    private static final String LANGUAGE_KEY = "language_key";
    static final String ENGLISH = "en";
    /**
     * The fields from here to Purchase_OrderId are reloaded from default preferences or the server
     * response on every getjsondata call, so their values describe only the latest attempt.
     */
    String customer_Id;
    String token_1;
    String token_2;
    String firebase_token;
    String product_id;
    String get_service_status;
    String get_service_mesg;
    String getStatus;
    String get_message;
    String get_plan_expiry;
    String get_profiles;
    String get_refno;
    String PurchaseToken;
    String Purchase_OrderId;
    /**
     * Replaced on each loop pass by the service list of the current data entry; its first element
     * supplies the service fields.
     */
    private List<service> service_data = new ArrayList<>();
    List<DataDetail> data_detail_get_customer_data;
    /**
     * Boxed Longs filled from getLong with a default of 0; they are passed to the request after
     * start_time's reverse order position, stop_time first.
     */
    Long start_time;
    Long stop_time;
    Button retry;
    TextView error_message;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Database database;
    Context ctx;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ctx = this;
        database = new Database(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        error_message = findViewById(R.id.error_message);
        retry = findViewById(R.id.refresh_btn);
        // Hidden at start and shown only after a failed, empty or status "2" response.
        retry.setVisibility(View.GONE);

        // getjsondata can throw NameNotFoundException from the package-info lookup; it is only
        // printed, so the screen then stays on the empty layout.
        try {
            getjsondata();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Each tap repeats the full request, which re-reads preferences, writes a new Sync_time
        // and shows a new progress dialog.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getjsondata();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public void getjsondata() throws PackageManager.NameNotFoundException {
        // Sync_time is saved before the request is sent, so it marks the latest attempt whether or
        // not the sync succeeds; commit writes it synchronously.
        long time = new Date().getTime();
        System.out.println("Time in Milliseconds: " + time);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor=preferences.edit();
        editor.putLong("Sync_time",time);
        editor.commit();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        token_1 = prefs.getString("token1", null);
        token_2 = prefs.getString("token2", null);
        customer_Id = prefs.getString("Customer_id", null);
        firebase_token = prefs.getString("Firebase_token", null);
        PurchaseToken = prefs.getString("PurchaseToken", null);
        Purchase_OrderId = prefs.getString("OrderId", null);
        product_id = prefs.getString("product_id", null);
        // Missing times default to 0, so a user without stored times sends 0 for both.
        stop_time = prefs.getLong("StopTime", 0);
        start_time = prefs.getLong("Startime", 0);

        String timezone_data = "";
        TimeZone tz = TimeZone.getDefault();
        System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID());
        // Builds a readable zone string, for example "PST Timezon id :: America/Los_Angeles",
        // using the standard-time short name even when daylight time is in effect.
        timezone_data = (tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID());


        // The value from the local database is forwarded unchanged as the request's count
        // argument.
        String dbcount = database.syn_status();

        // The installed app's versionName; this lookup is what can throw NameNotFoundException.
        String app_version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;


        // The app's chosen language falls back to "en"; the next line reads the system locale,
        // which ignores any per-app override.
        String language_Get_ = PreferenceManager.getDefaultSharedPreferences(this).getString(LANGUAGE_KEY, ENGLISH);
        String cuurent_locale = Resources.getSystem().getConfiguration().locale.getLanguage();


        // Not cancelable by the user; each callback path dismisses it once the request ends.
        final ProgressDialog loading = ProgressDialog.show(this, "Fetching Data", "Please wait...", false, false);


        //Creating a rest adapter
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalUrl.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //Creating an object of our api interface
        ListAPI api = retrofit.create(ListAPI.class);

        /**
         * Calls the method get_customer_Details() from the interface
         */
        Call<RetrofitAdapter> call = api.get_customer_Details("syncdata", customer_Id, token_1, token_2, firebase_token, "1", dbcount, app_version, PurchaseToken, Purchase_OrderId, product_id, timezone_data, stop_time, start_time, language_Get_, cuurent_locale);


        //Defining the method
        call.enqueue(new Callback<RetrofitAdapter>() {
            @Override
            public void onResponse(Response<RetrofitAdapter> response, Retrofit retrofit) {
                Log.e("TAG ", "success");

                Log.e("Success", new Gson().toJson(response.body()));

                // A missing or unconvertible body arrives as null and goes to the "Server issue"
                // branch.
                RetrofitAdapter post_customer = response.body();

                if (post_customer != null) {
                    getStatus = post_customer.getRecord().getStatus();
                    // Blank, null or literal "null" status values fall through every branch; only
                    // the dialog is dismissed and nothing else changes.
                    if ((getStatus != null) && (!getStatus.equals("")) && (!getStatus.isEmpty()) && !getStatus.equals("null")) {


                        Log.e("status_Add_customer ", getStatus);
                        if (getStatus.equals("1")) {
                            data_detail_get_customer_data = post_customer.getRecord().getData_detail();
                            get_message = post_customer.getRecord().getMessage();
                            if (data_detail_get_customer_data != null && data_detail_get_customer_data.size() != 0) {
                                // Every pass overwrites the same fields, so the stored values come
                                // from the last data entry's first service; with three entries
                                // they come from index 2.
                                for (int i = 0; i < data_detail_get_customer_data.size(); i++) {
                                    service_data = data_detail_get_customer_data.get(i).get_service();
                                    get_service_status = service_data.get(0).get_service_status();
                                    get_service_mesg = service_data.get(0).get_service_mesg();
                                    get_plan_expiry = data_detail_get_customer_data.get(i).get_service_status();
                                    get_profiles = service_data.get(0).get_profiles();
                                    get_refno = service_data.get(0).get_refno();

                                }
                                preferences = PreferenceManager.getDefaultSharedPreferences(SyncActivity.this);
                                editor = preferences.edit();
                                editor.putString("Syncing_value", "1");
                                editor.putString("Service_status", get_service_status);
                                editor.putString("Service_message", get_service_mesg);
                                // When the server echoes the stored purchase token back as the
                                // reference number, the purchase fields are reset to "0" so the
                                // next sync does not resend them; a null stored token never
                                // matches.
                                if (get_refno != null && get_refno.equals(PurchaseToken)) {
                                    editor.putString("PurchaseToken", "0");
                                    editor.putString("OrderId", "0");
                                    editor.putString("product_id", "0");
                                }


                                editor.commit();


                                // The complete data list is handed to the database, not just the
                                // last entry read above.
                                database.SyncData_insert(data_detail_get_customer_data);


                                Intent login_getintent = new Intent(SyncActivity.this, MainNavigationDrawer.class);
                                startActivity(login_getintent);
                            } else {

                                // Reached when status is "1" but the data list is null or empty;
                                // preferences and database stay untouched.
                                Toast.makeText(SyncActivity.this, "error in the code", Toast.LENGTH_LONG).show();
                            }


                            // The server message is toasted after both the success and empty-data
                            // paths.
                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message", get_message);

                                Toast.makeText(SyncActivity.this, "" + get_message, Toast.LENGTH_LONG).show();
                            }


                        } else if (getStatus.equals("2")) {


                            preferences = PreferenceManager.getDefaultSharedPreferences(SyncActivity.this);
                            editor = preferences.edit();
                            // Syncing_value "0" marks the sync as not completed, the reverse of
                            // the "1" written on success.
                            editor.putString("Syncing_value", "0");
                            editor.commit();
                            get_message = post_customer.getRecord().getMessage();
                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message ", get_message);
                                // The retry button and error text appear only when the server sent
                                // a non-empty message.
                                retry.setVisibility(View.VISIBLE);
                                error_message.setText(get_message);
                                Toast.makeText(SyncActivity.this, "" + get_message, Toast.LENGTH_LONG).show();

                            }


                        } else if (getStatus.equals("3")) {

                            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            editor = preferences.edit();
                            editor.remove("token_1");
                            editor.remove("token_2");
                            // clear removes every key in default preferences, so tokens, customer
                            // id, purchase details, Sync_time and the language setting are all
                            // gone after commit.
                            editor.clear();
                            editor.commit();
                            get_message = post_customer.getRecord().getMessage();
                            // The table deletions and the jump to the email login screen happen
                            // only when a non-empty message accompanies status "3".
                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message ", get_message);
                                database.Delete_EnteryTable();
                                database.Delete_customerTable();
                                Toast.makeText(SyncActivity.this, get_message, Toast.LENGTH_LONG).show();
                                Intent login_intent = new Intent(SyncActivity.this, Enter_email_loginActivity.class);
                                startActivity(login_intent);


                            }
                        } else if (getStatus.equals("4")) {

                            get_message = post_customer.getRecord().getMessage();
                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message ", get_message);

                                // Passes "4" so the dialog's OK action opens the store listing.
                                exprie_token_DialogBox(get_message, "4");
                            }
                        }


                    }

                } else {
                    // A null body leaves the status fields as they were and offers retry.
                    retry.setVisibility(View.VISIBLE);
                    Toast.makeText(SyncActivity.this, "Server issue!!!", Toast.LENGTH_LONG).show();

                }

                // Dismissed here for every response outcome.
                if (loading != null && loading.isShowing())
                    loading.dismiss();


            }

            @Override
            public void onFailure(Throwable t) {
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                String msg = "";
                // Order matters: ConnectException is a subclass of SocketException, so it must be
                // tested first or a refused connection would read as a slow connection.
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

                Log.e("t is------  ", t + "");
                // Every branch above assigns a non-empty message, so the toast and retry button
                // follow each failure.
                if (!msg.isEmpty()) {
                    Toast.makeText(SyncActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    retry.setVisibility(View.VISIBLE);

                }

            }
        });


    }

    /**
     * Builds a custom non-title dialog from the expire_token layout showing msg; err_status
     * decides what the OK text does.
     */
    public void exprie_token_DialogBox(String msg, final String err_status) {

// 1. Instantiate an AlertDialog.Builder with its constructor
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

// 2. Chain together various setter methods to set the dialog characteristics
        View dialogView = LayoutInflater.from(this).inflate(R.layout.expire_token, null);
        // The view is set before create so findViewById below can reach its text views.
        builder.setView(dialogView);

// 3. Get the AlertDialog from create()
        final AlertDialog dialog = builder.create();

        TextView error_text_message = dialogView.findViewById(R.id.error_text_message);
        TextView ok_textview = dialogView.findViewById(R.id.ok_textview);
        error_text_message.setText(msg);
        ok_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only status "4" gets an action, an ACTION_VIEW intent to the app's store page;
                // any other status leaves the tap with no effect.
                if (err_status.equals("4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gartaza.wonline"));
                    startActivity(intent);
                }


            }


        });
        // Wraps the window to the layout's content size instead of the default dialog width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Setting the attribute on the window's live parameters applies the sliding animation
        // style when the dialog shows.
        wmlp.windowAnimations = R.style.SlidingDialogAnimation;
        // Remove default Dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close it; the back key still can, since the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
