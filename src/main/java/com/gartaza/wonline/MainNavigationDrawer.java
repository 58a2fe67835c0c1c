/*
 * Shows the main list screen of tracked entries, loaded from the local Database into a
 * RecyclerView, with up to two server-supplied message cards and a navigation drawer, and keeps
 * both in step with a backend sync. A sync runs through getjsondata from three places: onCreate
 * (only when launched with extra "sync" = "1"), onResume, and the process-wide ON_STOP callback.
 * Each first checks the "Sync_time" preference and skips the request if the last one was under a
 * second ago. The response status decides what happens next: service fields are written to the
 * default SharedPreferences and the database is refilled, or the session is wiped, or a dialog is
 * shown. The default SharedPreferences file is the shared state here: sync writes keys that
 * check_serviceStaus, check_serviceStaus2, onClick and the add button read later. A broadcast with
 * action "Wonline.SOME_ACTION" reloads the list and cards from that stored state without a network
 * call.
 */
package com.gartaza.wonline;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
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
import java.util.TimeZone;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Implements View.OnClickListener for the two message cards. Implements LifecycleObserver so that
 * onCreate can register this instance on the process lifecycle, which makes onAppForegrounded and
 * onAppBackgrounded fire for the whole app rather than for this activity alone.
 */
public class MainNavigationDrawer extends BaseActivity implements  View.OnClickListener, LifecycleObserver {

    /**
     * Built in onCreate with three top-level destinations and the drawer, then reused by
     * onSupportNavigateUp so that up navigation stays consistent with the toolbar setup.
     */
    private AppBarConfiguration mAppBarConfiguration;
    DrawerLayout drawer;
    Database database;
    private RecyclerView recyclerView;
    Button add_customer;
    TextView home_message, home_message2;
    TextView link;
    String refresh_string;
    /**
     * Value of the launching intent's "sync" extra; only the string "1" makes onCreate consider a
     * sync, and a missing extra leaves it null.
     */
    String sync_value;
    /**
     * Filled from preferences by getjsondata. customer_Id and token_1 are also appended to
     * outgoing link URLs in onClick, so they stay null until getjsondata has run in this activity
     * instance.
     */
    String token_1, token_2, customer_Id, firebase_token,Purchase_OrderId,PurchaseToken,product_id;
    /**
     * Hold the values from the most recent successful sync; getjsondata copies them into
     * preferences, and later code reads the preferences rather than these fields.
     */
    String  get_plan_expiry, get_refno, get_message, get_service_mesg,
             get_service_status,
            get_mobile_msg, get_home_msg, get_home_msg_link, get_home_msg_link_type, get_home_msg_link_url,
            get_home_msg_link_url_type, get_home_msg2, get_home_msg_link2, get_home_msg_link_type2, get_home_msg_link_url2,
            get_home_msg_link_url_type2, get_profiles, firebase_token_status,getStatus;
    /**
     * Service list of the detail entry currently being read in getjsondata; only its first element
     * is ever read.
     */
    private List<service> service_data = new ArrayList<>();
    /**
     * Copied from the "StopTime" and "Startime" preferences, which the lifecycle callbacks write,
     * and sent with every sync; each defaults to 0 when never written.
     */
    Long stop_time, start_time;
    /**
     * Rows backing the list adapter; replaced from the database only when getDataList receives
     * "1".
     */
    private List<db_getter_setter> get_cusomer_data = new ArrayList<>();
    /**
     * Detail entries from the last status "1" response, handed whole to Database.SyncData_insert.
     */
    List<DataDetail> data_detail_get_customer_data;
    private main_adpter data_list_adpter;

    //fire base analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Fallback app language sent with a sync when LANGUAGE_KEY has never been saved.
     */
    static final String ENGLISH = "en";
    /**
     * Same object as this; getjsondata uses it to look up the installed package's version name.
     */
    Context ctx;

    // get sharefrences
    SharedPreferences.Editor editor;
    /**
     * Points at whichever file was assigned last: the default preferences in most methods, or the
     * Locale_Preference file after loadLocale, changeLocale or updateResources run.
     */
    SharedPreferences preferences;

    /**
     * Registered in onCreate and in onResume, and unregistered in onDestroy.
     */
    BroadcastReceiver br;
    IntentFilter filter;
    /**
     * Channel id used by createNotificationChannel; any notification posted to this channel has to
     * use the same id.
     */
    private String CHANNEL_ID = "101";
    private String CHANNEL_NAME = "Online/Offline";
    private int NOTIFICATION_ID = 1;
    /**
     * Cards for home message 1 and home message 2. Their visibility is decided only by
     * check_serviceStaus and check_serviceStaus2.
     */
    LinearLayout homeMessagecardView,homeMessagecardView2;

    /**
     * Key under which the app language is read from the default preferences in getjsondata.
     */
    private static final String LANGUAGE_KEY = "language_key";
    /**
     * Name of a separate preferences file holding the saved locale, read by loadLocale,
     * changeLocale and updateResources under Locale_KeyValue.
     */
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";


    /**
     * The setup order matters: views are bound before the message cards are drawn, the database is
     * opened before the list is loaded, and the RecyclerView and its data are ready before
     * initViews builds the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation_drawer);

        // Lets Firebase Messaging generate its registration token automatically, which the token
        // request near the end of onCreate then reads.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        createNotificationChannel();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Observes the application process rather than this activity, so ON_START and ON_STOP
        // arrive when the whole app enters or leaves the foreground. onDestroy removes the
        // observer.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Clears every notification this app has posted whenever the main screen is created.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        ctx = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        //initialise firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        homeMessagecardView = findViewById(R.id.HomeMessageCardView);
        homeMessagecardView2 = findViewById(R.id.HomeMessageCardView2);
        home_message = findViewById(R.id.home_msg);
        home_message2 = findViewById(R.id.home_msg2);
        link = findViewById(R.id.home_link);
        link.setOnClickListener(this);
        link.setVisibility(View.VISIBLE);
        // Card 1 starts hidden; the check_serviceStaus call that follows shows it again if stored
        // message data qualifies.
        homeMessagecardView.setVisibility(View.GONE);

        homeMessagecardView2.setOnClickListener(this);
        home_message2.setOnClickListener(this);
        homeMessagecardView2.setVisibility(View.GONE);

        // Draws both cards from values saved by an earlier sync, so they appear before this
        // launch's sync response arrives.
        check_serviceStaus();
        check_serviceStaus2();
        database = new Database(this);
        recyclerView = findViewById(R.id.Main_recycler_view);
        // Loads the stored rows before initViews, which builds the first adapter from this list.
        get_cusomer_data = database.get_customer_data();
        add_customer = findViewById(R.id.Add_Customer);
        Intent intent = this.getIntent();
        sync_value = intent.getStringExtra("sync");
        if (sync_value != null) {
            if (sync_value.equals("1")) {
                try {
                    // Elapsed time since the stored "Sync_time", which defaults to 0, so a first
                    // run always syncs. Example: last sync at 10,000 ms and now 10,800 gives 800,
                    // which is at most 1000, so only the timestamp moves to 10,800. At 11,500 the
                    // difference is 700 from that new mark, so it is skipped again. Because the
                    // skip branch also refreshes the timestamp, calls less than a second apart
                    // keep pushing the window forward.
                    long millis = new Date().getTime();
                    System.out.println("Time in Milliseconds: " + millis);
                    long time = millis - preferences.getLong("Sync_time", 0);
                    // skip syncing if the last sync was at most 1 second ago
                    if (time <= (1 * 1000))
                    {
                        editor = preferences.edit();
                        editor.putLong("Sync_time", millis);
                        editor.commit();
                    } else {
                        // getjsondata itself stores the new "Sync_time" before sending the
                        // request.
                        getjsondata();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // A null tint list keeps each drawer icon's own colours instead of tinting them.
        navigationView.setItemIconTintList(null);

        View hView = navigationView.getHeaderView(0);
        LinearLayout nav_user = hView.findViewById(R.id.header_layout);
        TextView emailId = hView.findViewById(R.id.textView_email);
        // Header shows the saved "Email" preference; a missing or empty value leaves the text
        // blank.
        String email = PreferenceManager.getDefaultSharedPreferences(this).getString("Email", null);

        if ((email != null) && !(email.equals(""))) {
            emailId.setText(email);
        } else {
            emailId.setText("");
        }

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow)
                .setDrawerLayout(drawer)
                .build();
        // Binds the toolbar and the drawer menu to the navigation host fragment's controller.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Must run after recyclerView and get_cusomer_data are assigned above, since it builds the
        // adapter from both.
        initViews();

        // Raises the navigation view above its sibling views in the drawer layout so taps reach
        // its menu items.
        navigationView.bringToFront();
        // Replaces the item listener installed by setupWithNavController, so every drawer item is
        // handled by this switch rather than by the NavController.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Home starts a new instance of this activity with "sync" = "1", so that
                    // instance's onCreate goes through the one-second sync check.
                    case R.id.home:
                        Intent resume_inatent = new Intent(MainNavigationDrawer.this, MainNavigationDrawer.class);
                        resume_inatent.putExtra("sync", "1");
                        startActivity(resume_inatent);
                        break;

                    case R.id.Privacy_Policy:
                        Intent intent = new Intent(MainNavigationDrawer.this, PrivacyPolicy.class);
                        startActivity(intent);
                        break;
                    // Logout empties the whole default preferences file, including credentials,
                    // "Sync_time" and the stored service values. It then deletes both local tables
                    // and opens the email login screen.
                    case R.id.Logout:
                        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        editor = preferences.edit();
                        editor.remove("token_1");
                        editor.remove("token_2");
                        editor.clear();
                        editor.commit();
                        database.Delete_EnteryTable();
                        database.Delete_customerTable();
                        Intent logout_intent = new Intent(MainNavigationDrawer.this, Enter_email_loginActivity.class);
                        startActivity(logout_intent);

                        break;
                    // Rating prompt with two choices; each choice dismisses this dialog before
                    // opening the follow-up dialog, either LoveItDialogBox or Sad_DialogBox.
                    case R.id.rate_app:
                        final AlertDialog.Builder dialogbuiulder = new AlertDialog.Builder(MainNavigationDrawer.this);
                        LayoutInflater dialog_inflator = LayoutInflater.from(MainNavigationDrawer.this);
                        View dialogView = dialog_inflator.inflate(R.layout.rateing_layout, null);
                        dialogbuiulder.setView(dialogView);
                        final AlertDialog alert_rate = dialogbuiulder.create();

                        final LinearLayout Loveit_backgroung = dialogView.findViewById(R.id.Loveit_backgroung);
                        final LinearLayout sad_layout = dialogView.findViewById(R.id.sad_layout);

                        Loveit_backgroung.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert_rate.dismiss();
                                LoveItDialogBox();
                            }
                        });

                        sad_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert_rate.dismiss();
                                Sad_DialogBox();
                            }
                        });

                        // Size, slide animation and the no-title flag are applied before show();
                        // the same pattern is repeated in every dialog in this class.
                        alert_rate.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
                        alert_rate.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                        alert_rate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alert_rate.show();
                        break;

                    case R.id.cotact_us:
                        // WebActivity chooses its page from the "Screen_value" extra: "cotactus"
                        // here, "faq" below and "Home" in onClick.
                        Intent  cotactus_intent= new Intent(MainNavigationDrawer.this, WebActivity.class);
                        cotactus_intent.putExtra("Screen_value","cotactus");
                        startActivity(cotactus_intent);
                        break;
                     case R.id.faq:
                        Intent faq = new Intent(MainNavigationDrawer.this, WebActivity.class);
                        faq.putExtra("Screen_value","faq");
                        startActivity(faq);
                        break;
                       case R.id.Share:
                        // Plain-text share through the system chooser; the same text is built
                        // again for link type "2" in onClick.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        String shareBody = "Check this app to view last seen time of any WhatsApp user. Also get alert when user comes online. " + "https://play.google.com/store/apps/details?id=com.gartaza.wonline";
                        i.putExtra(Intent.EXTRA_TEXT,shareBody);
                        i.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Tracker");
                        startActivity(Intent.createChooser(i, "Share via"));
                        break;
                    case R.id.My_Subscription:
                        Intent mysubscription_inatent = new Intent(MainNavigationDrawer.this, MySubscription.class);
                        startActivity(mysubscription_inatent);
                        break;

                    default:
                        break;
                }
                // close drawer when item is tapped
                menuItem.setChecked(true);
                drawer.closeDrawers();
                return true;
                }
                });

        // Compares the local record count with the "Profiles" limit saved by the last sync.
        // Example: with "Profiles" = "3", two records open AddCustomerActivity, while three
        // records show Profile_DialogBox("3"). parseInt needs a numeric string, and a key that was
        // never synced yields null, which parseInt rejects with NumberFormatException.
        add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String profiles= PreferenceManager.getDefaultSharedPreferences(MainNavigationDrawer.this).getString("Profiles", null);
                int profiles_number=Integer.parseInt(profiles);
                int profile_Count=database.getRecordCount();
                if (profile_Count<profiles_number) {

                    Intent add_cus_intent = new Intent(MainNavigationDrawer.this, AddCustomerActivity.class);
                    startActivity(add_cus_intent);
                }else {
                    Profile_DialogBox(profiles);
                }
            }
        });

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Asks asynchronously for the instance token and stores it as "Firebase_token" for the
        // next sync to send. On failure it logs and leaves any stored token unchanged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("", "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();
                        Log.d("Token", "token received");
                        Log.e("token main ", "token received");
                        preferences = PreferenceManager.getDefaultSharedPreferences(MainNavigationDrawer.this);
                        editor = preferences.edit();
                        editor.putString("Firebase_token", token);
                        editor.commit();
                    }
                });

        // Another component can send "Wonline.SOME_ACTION" to make this screen reload its rows
        // from the database and redraw both cards from the saved preferences, without a network
        // call.
        br = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("API123", "" + intent.getAction());
                if (intent.getAction().equals("Wonline.SOME_ACTION")) {
                    getDataList("1");
                    check_serviceStaus();
                    check_serviceStaus2();

                }
                else {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        if (info.isConnectedOrConnecting()) {

                        }
                    }

                }

            }
        };
        // The filter lists only this one action.
        filter = new IntentFilter("Wonline.SOME_ACTION");

        registerReceiver(br, filter);

    }

    /**
     * Called after a sync whose response has firebase_token_status "0". It refreshes the stored
     * "Firebase_token", which reaches the server only with the next getjsondata call, not
     * immediately.
     */
    public void get_firebase_token() {

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token

                        String token = task.getResult().getToken();
                        Log.d("Token", "token received");
                        Log.e("token main ", "token received");
                        preferences = PreferenceManager.getDefaultSharedPreferences(MainNavigationDrawer.this);
                        editor = preferences.edit();
                        editor.putString("Firebase_token", token);
                        editor.commit();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the receiver on every resume, in addition to the registration in onCreate.
        registerReceiver(br, filter);

        // Same throttle as in onCreate. On a launch with "sync" = "1", onCreate's getjsondata
        // writes "Sync_time" a few milliseconds before this check. The difference is then far
        // below 1000, so one launch sends one request, not two.
        try {
            long millis = new Date().getTime();
            System.out.println("Time in Milliseconds: " + millis);
            long time = millis - preferences.getLong("Sync_time", 0);
            // skip syncing if the last sync was at most 1 second ago
            if (time <= (1 * 1000))
            {
                editor = preferences.edit();
                editor.putLong("Sync_time", millis);
                editor.commit();
            } else {
                getjsondata();
            }
        }  catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and detaches from the process lifecycle, which otherwise would
        // keep a reference to this destroyed activity and keep calling its callbacks.
        unregisterReceiver(br);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_navigation_drawer, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // At a top-level destination this opens the drawer; otherwise it pops the navigation
        // stack, falling back to the default up behaviour when neither applies.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Sets up the list's layout, divider decoration and animator. It then calls getDataList("0"),
     * which swaps in a fresh adapter over the same rows without querying the database again.
     */
    private void initViews() {
        data_list_adpter = new main_adpter(getApplication(), get_cusomer_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 70));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(data_list_adpter);
        getDataList("0");
    }

    /**
     * "1" re-reads rows from the database first; any other value reuses the current list. Each
     * call builds and attaches a new adapter, so callers never update the old one in place.
     */
    public void getDataList(String value) {
        if (value.equals("1")) {
            get_cusomer_data = database.get_customer_data();
        }
        data_list_adpter = new main_adpter(getApplication(), get_cusomer_data);
        recyclerView.setAdapter(data_list_adpter);
        data_list_adpter.notifyDataSetChanged();
    }

    /**
     * Sends one sync request built from stored credentials, purchase data, timing values, time
     * zone, app version and languages, then acts on the response asynchronously. "Sync_time" is
     * written before the request, so the one-second throttle counts from when the request started,
     * whether or not it succeeds.
     */
    public void getjsondata() throws PackageManager.NameNotFoundException {

        long millis = new Date().getTime();
        System.out.println("Time in Milliseconds: " + millis);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        editor.putLong("Sync_time", millis);
        editor.commit();

         SharedPreferences reportDetails = PreferenceManager.getDefaultSharedPreferences(MainNavigationDrawer.this);
        token_1 = reportDetails.getString("token1", null);
        token_2 = reportDetails.getString("token2", null);
        customer_Id = reportDetails.getString("Customer_id", null);
        firebase_token = reportDetails.getString("Firebase_token", null);
        PurchaseToken = reportDetails.getString("PurchaseToken", null);
        Purchase_OrderId = reportDetails.getString("OrderId", null);
        product_id = reportDetails.getString("product_id", null);
        stop_time=reportDetails.getLong("StopTime",0);
        start_time=reportDetails.getLong("Startime",0);
        TimeZone tz = TimeZone.getDefault();
        System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " +tz.getID());
        // Combines the short display name of the default time zone with its id into one text value
        // for the server.
        String time_zone_detail= tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " +tz.getID();
        // Sync status text taken from the local database and sent with the request.
        String synstatus=database.syn_status();

        // Version name of the installed app; the lookup is what can throw NameNotFoundException.
        String app_version = ctx.getPackageManager()
                .getPackageInfo(ctx.getPackageName(), 0).versionName;

        // App language saved by the app, defaulting to "en", and the device's system language are
        // both sent, so the server sees each separately.
        String currentLanguage = PreferenceManager.getDefaultSharedPreferences(MainNavigationDrawer.this).getString(LANGUAGE_KEY, ENGLISH);
        String currentDeviceLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();

        //retrofit builder
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalUrl.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ListAPI list_Api = retrofit.create(ListAPI.class);
        // Arguments are positional and must follow the ListAPI method's parameter order.
        // "syncdata" and "0" are fixed values; everything else comes from the reads above.
        Call<RetrofitAdapter>  call= list_Api.get_customer_Details("syncdata", customer_Id, token_1, token_2, firebase_token,"0",synstatus,app_version, PurchaseToken, Purchase_OrderId,product_id,time_zone_detail,stop_time,start_time,currentLanguage,currentDeviceLanguage);
        call.enqueue(new Callback<RetrofitAdapter>() {
            @Override
            public void onResponse(Response<RetrofitAdapter> response, Retrofit retrofit) {
                Log.e("TAG ", "success");
                Log.e("Success", new Gson().toJson(response.body()));

                // A null body leads to the "Server issue!!!" toast at the end of this method.
                RetrofitAdapter orderdata_retrofit = response.body();
                //To ensure that api communicates properly.
                if (orderdata_retrofit != null) {
                    getStatus = orderdata_retrofit.getRecord().getStatus();

                    // A null, empty or literal "null" status does nothing. So does any value other
                    // than "1" to "4".
                    if (getStatus!= null && !getStatus.equals("") && !getStatus.isEmpty() && !getStatus.equals("null")) {
                        //getstatus 1 for successfull retrieval of data

                        Log.e("status_Add_customer ", getStatus);
                        if (getStatus.equals("1")) {
                            data_detail_get_customer_data = orderdata_retrofit.getRecord().getData_detail();
                            get_message = orderdata_retrofit.getRecord().getMessage();

                            // Each pass overwrites the same fields, so with several detail entries
                            // the values from the last one win. Only the first service entry of
                            // each detail is read, and an entry with an empty service list throws
                            // IndexOutOfBoundsException at get(0).
                            if (data_detail_get_customer_data != null && data_detail_get_customer_data.size() != 0) {

                                for (int j = 0; j < data_detail_get_customer_data.size(); j++) {
                                    firebase_token_status = data_detail_get_customer_data.get(j).get_firebase_token_status();
                                    service_data = data_detail_get_customer_data.get(j).get_service();
                                    get_service_status = service_data.get(0).get_service_status();
                                    get_service_mesg = service_data.get(0).get_service_mesg();
                                    get_plan_expiry = service_data.get(0).get_plan_expiry();
                                    get_profiles = service_data.get(0).get_profiles();
                                    get_refno = service_data.get(0).get_refno();
                                    get_mobile_msg = service_data.get(0).get_mobile_msg();
                                    get_home_msg = service_data.get(0).get_home_msg();
                                    get_home_msg_link = service_data.get(0).get_home_msg_link();
                                    get_home_msg_link_type = service_data.get(0).get_home_msg_link_type();
                                    get_home_msg_link_url = service_data.get(0).get_home_msg_link_url();
                                    get_home_msg_link_url_type = service_data.get(0).get_home_msg_link_url_type();


                                    get_home_msg2 = service_data.get(0).get_home_msg2();
                                    get_home_msg_link2 = service_data.get(0).get_home_msg_link2();
                                    get_home_msg_link_type2 = service_data.get(0).get_home_msg_link_type2();
                                    get_home_msg_link_url2 = service_data.get(0).get_home_msg_link_url2();
                                    get_home_msg_link_url_type2 = service_data.get(0).get_home_msg_link_url_type2();
                                }
                                // Saves the service values that the message cards, the link
                                // handler in onClick and the add button's profile limit read
                                // later.
                                preferences = PreferenceManager.getDefaultSharedPreferences(MainNavigationDrawer.this);
                                editor = preferences.edit();
                                editor.putString("Syncing_value", "1");
                                editor.putString("Service_status", get_service_status);
                                editor.putString("Service_message", get_service_mesg);
                                editor.putString("Plan_expiry", get_plan_expiry);
                                editor.putString("Profiles", get_profiles);
                                editor.putString("Mobile_msg", get_mobile_msg);
                                editor.putString("Home_msg", get_home_msg);
                                editor.putString("Home_msg_link", get_home_msg_link);
                                editor.putString("Home_msg_link_type", get_home_msg_link_type);
                                editor.putString("Home_msg_link_url", get_home_msg_link_url);
                                editor.putString("Home_msg_link_url_type", get_home_msg_link_url_type);
                                editor.putString("Home_msg2", get_home_msg2);
                                editor.putString("Home_msg_link2", get_home_msg_link2);
                                editor.putString("Home_msg_link_type2", get_home_msg_link_type2);
                                editor.putString("Home_msg_link_url2", get_home_msg_link_url2);
                                editor.putString("Home_msg_link_url_type2", get_home_msg_link_url_type2);

                                // When the server's reference number matches the stored purchase
                                // token, the three purchase values are reset to "0", so later
                                // syncs send "0" instead of that purchase.
                                if (get_refno != null && get_refno.equals(PurchaseToken)){
                                    editor.putString("PurchaseToken", "0");
                                    editor.putString("OrderId", "0");
                                    editor.putString("product_id","0");
                                }
                                // The commit has to come before check_serviceStaus and
                                // check_serviceStaus2, which read these keys back from preferences
                                // to draw the cards.
                                editor.commit();

                                check_serviceStaus();
                                check_serviceStaus2();
                                //get firebase token if status come 0.
                                if (firebase_token_status != null && !firebase_token_status.equals("") && firebase_token_status.equals("0")) {
                                    get_firebase_token();
                                }
                                // Stores the received details and then reloads with "1", so the
                                // list shows the rows just written rather than the old in-memory
                                // list.
                                database.SyncData_insert(data_detail_get_customer_data);
                                getDataList("1");
                            } else {
                                Toast.makeText(MainNavigationDrawer.this, "error in the code", Toast.LENGTH_LONG).show();
                            }
                            // A non-empty server message is shown for status "1" whether or not
                            // detail data arrived.
                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message", get_message);
                                Toast.makeText(MainNavigationDrawer.this, "" + get_message, Toast.LENGTH_LONG).show();
                            }

                        } else if (getStatus.equals("2")) {

                            // getstatus 2 for failure of data retrieval
                            preferences = PreferenceManager.getDefaultSharedPreferences(MainNavigationDrawer.this);
                            editor = preferences.edit();
                            editor.putString("Syncing_value", "0");
                            editor.commit();

                            get_message = orderdata_retrofit.getRecord().getMessage();
                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message ", get_message);
                                Toast.makeText(MainNavigationDrawer.this, "" + get_message, Toast.LENGTH_LONG).show();
                            }
                        } else if (getStatus.equals("3")) {

                            // getstatus 3 for auth failure
                            preferences = PreferenceManager.getDefaultSharedPreferences(MainNavigationDrawer.this.getApplicationContext());
                            editor = preferences.edit();
                            editor.remove("token_1");
                            editor.remove("token_2");
                            editor.clear();
                            editor.commit();
                            get_message  = orderdata_retrofit.getRecord().getMessage();
                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message ", get_message);
                                database.Delete_EnteryTable();
                                database.Delete_customerTable();
                                Toast.makeText(MainNavigationDrawer.this, "" + get_message, Toast.LENGTH_LONG).show();
                                Intent resume_inatent = new Intent(MainNavigationDrawer.this, Enter_email_loginActivity.class);
                                startActivity(resume_inatent);
                            }
                        }
                        else if (getStatus.equals("4")) {

                            // getstatus 4 shows a dialog leading to the store page
                            get_message  = orderdata_retrofit.getRecord().getMessage();
                            if (get_message != null && !get_message.equals("")) {
                                Log.e("message ", get_message);
                                exprie_token_DialogBox(get_message, "4");
                            }
                        }
                    } } else {
                    Toast.makeText(MainNavigationDrawer.this, "Server issue!!!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // ConnectException extends SocketException, so it has to be tested before the
                // SocketException branch or it would get the "too slow" text. JsonSyntaxException
                // signals a body that Gson could not parse. Every branch sets a non-empty message,
                // so a toast always appears.
                String message;
                if (t instanceof SocketTimeoutException)
                    message = "Internet Connection is too slow.";
                else if (t instanceof UnknownHostException)
                    message = "UnknownHostException.";
                else if (t instanceof ConnectException)
                    message = "No Internet Connection.";
                else if (t instanceof SocketException)
                    message = "Internet Connection is too slow...Please try again.";
                else if (t instanceof JsonSyntaxException)
                    message = "Server side issue...";
                else
                    message = "Either Internet or Server issue...";

                Log.e("t is------  ",""+t);
                if (! message.isEmpty())
                    Toast.makeText(MainNavigationDrawer.this,""+message,Toast.LENGTH_LONG).show();

            }
        });
    }

     /**
      * An open drawer is closed first. Otherwise the user confirms exit, and Yes both finishes
      * this activity through the default back handling and sends the user to the home screen
      * through quit.
      */
     @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            new AlertDialog.Builder(this)
                    .setTitle("Really Exit?")
                    .setMessage("Are you sure you want to exit?")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            MainNavigationDrawer.super.onBackPressed();
                            quit();
                        }

                    }).create().show();
        }
    }
    /**
     * Launches the device home screen in a new task, so the app goes to the background instead of
     * showing the next activity on its back stack.
     */
    public void quit(){
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    /**
     * Positive-feedback dialog. "Sure" opens the store listing while leaving the dialog open;
     * "nops" only dismisses it.
     */
    public void LoveItDialogBox() {
        final AlertDialog.Builder dialogbuiulder = new AlertDialog.Builder(MainNavigationDrawer.this);
        LayoutInflater dialog_inflator = LayoutInflater.from(MainNavigationDrawer.this);
        View dialogView = dialog_inflator.inflate(R.layout.love_it_layot, null);
        dialogbuiulder.setView(dialogView);
        final AlertDialog alert_rate = dialogbuiulder.create();

        TextView nops = dialogView.findViewById(R.id.love_nops_textview);
        TextView sure = dialogView.findViewById(R.id.love_sure_textview);

        nops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_rate.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gartaza.wonline")));
            }
        });
        alert_rate.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        alert_rate.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        alert_rate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert_rate.show();
    }

    /**
     * Feedback dialog. "Sure" opens an email app addressed to the string resource mail_id, and
     * ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail.
     */
    public void Sad_DialogBox() {


        final AlertDialog.Builder dialogbuiulder = new AlertDialog.Builder(MainNavigationDrawer.this);
        LayoutInflater dialog_inflator = LayoutInflater.from(MainNavigationDrawer.this);
        View dialogView = dialog_inflator.inflate(R.layout.help_us_feedback, null);
        dialogbuiulder.setView(dialogView);
        final AlertDialog alert_rate = dialogbuiulder.create();

        TextView nops = dialogView.findViewById(R.id.help_us_nops_textview);
        TextView sure = dialogView.findViewById(R.id.help_us_sure_textview);

        nops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_rate.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + getString(R.string.mail_id)));
                startActivity(intent);

            }
        });
        alert_rate.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        alert_rate.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        alert_rate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert_rate.show();
    }

    /**
     * Shown when the local record count has reached the plan's profile limit. The message quotes
     * the limit text exactly as stored, and "sure" opens the subscription screen without closing
     * the dialog.
     */
    public void Profile_DialogBox(String profile_number) {


        final AlertDialog.Builder dialogbuiulder = new AlertDialog.Builder(MainNavigationDrawer.this);
        LayoutInflater dialog_inflator = LayoutInflater.from(MainNavigationDrawer.this);
        View dialogView = dialog_inflator.inflate(R.layout.profile_dialog, null);
        dialogbuiulder.setView(dialogView);
        final AlertDialog alert_rate = dialogbuiulder.create();

        TextView text_message = dialogView.findViewById(R.id.text_message);
        TextView nops = dialogView.findViewById(R.id.profile_nops_textview);
        TextView sure = dialogView.findViewById(R.id.profile_sure_textview);
        text_message.setText("You can only track "+profile_number+" numbers with current plan. Please upgrade your plan to track more numbers.");

        nops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_rate.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mysubscription_inatent = new Intent(MainNavigationDrawer.this, MySubscription.class);
                startActivity(mysubscription_inatent);

            }
        });
        alert_rate.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        alert_rate.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        alert_rate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert_rate.show();
    }

    /**
     * Parses text in the form "yyyy-MM-dd hh:mm:ss aa" with English AM/PM markers. It returns
     * "Today at hh:mm aa" when day of month and month match today (the year is not compared), or
     * "Tomorrow at hh:mm aa" when the yyyy-MM-dd part equals tomorrow's date. Any other date gives
     * null. Example: a value for today at 09:05 PM returns "Today at 09:05 PM". Input that fails
     * to parse leaves dateObject null, and the format call that follows then throws.
     */
    public String getFormattedDate(String date){
        Date dateObject = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", new Locale("en"));
        SimpleDateFormat onlydate = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        try {
            dateObject = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String gotDate = onlydate.format(dateObject);
        Calendar today_cal = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        // Adding one DAY_OF_YEAR rolls over month and year boundaries, so the last day of a month
        // correctly yields the first day of the next.
        calendar1.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar1.getTime();
        String nextday = onlydate.format(tomorrow.getTime());

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateObject);

        if ((cal.get(Calendar.DAY_OF_MONTH) == today_cal.get(Calendar.DAY_OF_MONTH)) && (cal.get(Calendar.MONTH) == today_cal.get(Calendar.MONTH))) {
            return "Today at " + DateFormat.format("hh:mm aa", cal);
        }
        else if (gotDate.equals(nextday)) {
            return "Tomorrow at " + DateFormat.format("hh:mm aa", cal);
        }
        else {
            return null;
        }
    }

    /**
     * Link and card 2 share one mapping over their own preference keys. Type "1" opens the
     * subscription screen, "2" shares the app, "3" opens the market page (a toast appears if no
     * app can handle it), and "4" opens a URL. Any other type does nothing.
     */
    @Override
    public void onClick(View v)
    {


        if (v==link){
            SharedPreferences reportDetails = PreferenceManager.getDefaultSharedPreferences(this);
            String link_type = reportDetails.getString("Home_msg_link_type", null);
            String link_url = reportDetails.getString("Home_msg_link_url", null);
            String link_url_type = reportDetails.getString("Home_msg_link_url_type", null);
            if (link_type!=null && !link_type.equals("") && link_type.equals("1")){
                Intent mysubscription_inatent = new Intent(this, MySubscription.class);
                startActivity(mysubscription_inatent);
            }
            else if (link_type!=null && !link_type.equals("") && link_type.equals("2")){
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Check this app to view last seen time of any WhatsApp user. Also get alert when user comes online. " + "https://play.google.com/store/apps/details?id=com.gartaza.wonline";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Tracker");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }

            else if (link_type!=null && !link_type.equals("") && link_type.equals("3")){
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app",Toast.LENGTH_LONG).show();
                }
            }
            else if (link_type!=null && !link_type.equals("") && link_type.equals("4")){
                if (link_url_type!= null && !link_url_type.equals("") && link_url_type.equals("1")){
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("Screen_value","Home");
                    startActivity(intent);
                }
                else if (link_url_type!= null && !link_url_type.equals("") && link_url_type.equals("2")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link_url+"?cid="+customer_Id+"&t1="+token_1)));
                }
            }
        }

        else if (v==homeMessagecardView2 || v==home_message2){
            SharedPreferences reportDetails = PreferenceManager.getDefaultSharedPreferences(this);
            String link_type = reportDetails.getString("Home_msg_link_type2", null);
            String link_url = reportDetails.getString("Home_msg_link_url2", null);
            String link_url_type = reportDetails.getString("Home_msg_link_url_type2", null);
            if (link_type!=null && !link_type.equals("") && link_type.equals("1")){
                Intent mysubscription_inatent = new Intent(this, MySubscription.class);
                startActivity(mysubscription_inatent);
            }
            else if (link_type!=null && !link_type.equals("") && link_type.equals("2")){
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Check this app to view last seen time of any WhatsApp user. Also get alert when user comes online. " + "https://play.google.com/store/apps/details?id=com.gartaza.wonline";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Tracker");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }

            else if (link_type!=null && !link_type.equals("") && link_type.equals("3"))
            {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app",Toast.LENGTH_LONG).show();
                }
            }
            else if (link_type!=null && !link_type.equals("") && link_type.equals("4"))
            {
                if (link_url_type!= null && !link_url_type.equals("") && link_url_type.equals("1")){
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("Screen_value","Home");
                    startActivity(intent);
                }
                else if (link_url_type!= null && !link_url_type.equals("") && link_url_type.equals("2"))
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link_url+"?cid="+customer_Id+"&t1="+token_1)));

                }
            }
        }
    }

    /**
     * Non-cancellable dialog showing a server message. Its OK button does not dismiss the dialog.
     * Code "3" deletes both tables and opens login, code "4" opens the store page, and any other
     * code leaves only the dialog. getjsondata passes only "4".
     */
    public void exprie_token_DialogBox(String message, final String err_status) {


        final AlertDialog.Builder dialogbuiulder = new AlertDialog.Builder(MainNavigationDrawer.this);
        LayoutInflater dialog_inflator = LayoutInflater.from(MainNavigationDrawer.this);
        View dialogView = dialog_inflator.inflate(R.layout.expire_token, null);
        dialogbuiulder.setView(dialogView);
        final AlertDialog alert_rate = dialogbuiulder.create();

        TextView error_text_message = dialogView.findViewById(R.id.error_text_message);
        TextView ok_textview = dialogView.findViewById(R.id.ok_textview);
        error_text_message.setText(message);

        ok_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(err_status.equals("3")){
                   database.Delete_EnteryTable();
                   database.Delete_customerTable();
                   Intent resume_inatent = new Intent(MainNavigationDrawer.this, Enter_email_loginActivity.class);
                   startActivity(resume_inatent);
               }else if(err_status.equals("4")){
                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gartaza.wonline")));
               }

            }
        });
        alert_rate.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        alert_rate.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        alert_rate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert_rate.setCanceledOnTouchOutside(false);
        alert_rate.show();

    }

    /**
     * Link type "0" with a message shows the text and hides the link. Otherwise a message plus
     * link text shows both, and anything else hides the card. Example: message "Hi" with type "0"
     * shows just "Hi"; message "Hi", link text "Upgrade" and type "1" shows a link that onClick
     * sends to the subscription screen.
     */
    public void check_serviceStaus(){
        SharedPreferences reportDetails = PreferenceManager.getDefaultSharedPreferences(this);
        String home_msg = reportDetails.getString("Home_msg", null);
        String home_msg_link = reportDetails.getString("Home_msg_link", null);
        String home_msg_link_type = reportDetails.getString("Home_msg_link_type", null);
        if (home_msg_link_type!=null && !home_msg_link_type.equals("") && home_msg_link_type.equals("0") && home_msg!= null && !home_msg.equals("")){
            home_message.setText(home_msg);
            link.setVisibility(View.GONE);
            homeMessagecardView.setVisibility(View.VISIBLE);
        }
        else if (home_msg!= null && !home_msg.equals("") && home_msg_link != null && !home_msg_link.equals(""))
        {
            home_message.setText(home_msg);
            link.setText(home_msg_link);
            link.setVisibility(View.VISIBLE);
            homeMessagecardView.setVisibility(View.VISIBLE);
        }
        else {
            homeMessagecardView.setVisibility(View.GONE);
        }

    }
    /**
     * Uses the same rules as check_serviceStaus on the "2" keys, but only the message text is set,
     * because the whole card acts as the link and the link text is never displayed.
     */
    public void check_serviceStaus2(){
        SharedPreferences reportDetails = PreferenceManager.getDefaultSharedPreferences(this);
        String home_msg2 = reportDetails.getString("Home_msg2", null);
        String home_msg_link2 = reportDetails.getString("Home_msg_link2", null);
        String home_msg_link_type2 = reportDetails.getString("Home_msg_link_type2", null);
        if (home_msg_link_type2!=null && !home_msg_link_type2.equals("") && home_msg_link_type2.equals("0") && home_msg2!= null && !home_msg2.equals("")){
            home_message2.setText(home_msg2);
            homeMessagecardView2.setVisibility(View.VISIBLE);
        }
        else if (home_msg2!= null && !home_msg2.equals("") && home_msg_link2!= null && !home_msg_link2.equals("")){
            home_message2.setText(home_msg2);
            homeMessagecardView2.setVisibility(View.VISIBLE);
        }
        else {
            homeMessagecardView2.setVisibility(View.GONE);
        }

    }

    // Called when the application is in background
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() throws PackageManager.NameNotFoundException {
        Log.d("MyApp", "App in background");


        long millis = new Date().getTime();
        System.out.println("Time in Milliseconds: " + millis);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        editor.putLong("StopTime", millis);
        editor.commit();
        long time = millis - preferences.getLong("Sync_time", 0);
        if (time <= (1 * 1000))
        {
            editor = preferences.edit();
            editor.putLong("Sync_time", millis);
            editor.commit();
        } else {
            getjsondata();
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        Log.d("MyApp", "App in foreground");

        long millis = new Date().getTime();
        System.out.println("Time in Milliseconds: " + millis);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        editor.putLong("Startime", millis);
        editor.commit();

    }
    /**
     * Applies the locale saved in the Locale_Preference file; an empty or missing value returns
     * without any change. setDefault is static, so the JVM default locale changes too. The fresh
     * Configuration carries only the locale before it is pushed onto the base context's resources.
     */
    public void loadLocale(){
        preferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        String language = preferences.getString(Locale_KeyValue, "");
        if (language.equalsIgnoreCase(""))
            return;
        Locale locale = new Locale(language);
        locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Does exactly the same work as loadLocale.
     */
    public void changeLocale(){
        preferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        String language = preferences.getString(Locale_KeyValue, "");
        if (language.equalsIgnoreCase(""))
            return;
        Locale locale = new Locale(language);
        locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Unlike the two methods above, this has no empty check, so a missing saved value builds a
     * Locale from the empty string. On API 17 and above the locale goes into a configuration
     * context; on older versions the resources are updated in place.
     */
    private void updateResources(Context context) {
        preferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        String language = preferences.getString(Locale_KeyValue, "");

            Locale locale = new Locale(language);
            locale.setDefault(locale);

            Resources resources = context.getResources();

            android.content.res.Configuration configuration = new android.content.res.Configuration(resources.getConfiguration());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
                context = context.createConfigurationContext(configuration);
            } else {
                configuration.locale = locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }

    }

/**
 * Registers a high-importance channel with light enabled, vibration off and a custom sound from
 * the raw resource plain_small_ring_tone, addressed through an android.resource URI. Channels
 * exist only from Android O, so older versions skip this. Re-creating channel "101" on later
 * launches keeps the sound and vibration the system already stored; only the name and description
 * can be updated this way.
 */
public void createNotificationChannel(){
    final Uri defaultSoundUri = Uri.parse("android.resource://" + getApplication().getPackageName() + "/" + R.raw.plain_small_ring_tone);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,CHANNEL_NAME , NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.setDescription("This is a notification channel");

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                .build();
        notificationChannel.enableLights(true);
        long[] pattern = {0};
        notificationChannel.setVibrationPattern(pattern);
        notificationChannel.enableVibration(false);
        notificationChannel.setSound(defaultSoundUri,audioAttributes);


        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(notificationChannel);
    }
}
}
