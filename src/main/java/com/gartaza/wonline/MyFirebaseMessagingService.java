/*
 * Handles Firebase Cloud Messaging events for the app. A new token is saved to the default
 * SharedPreferences. A message that arrives while the app is in the foreground starts a Retrofit
 * sync request to the backend, throttled by a stored "Sync_time"; the message content itself is
 * never read. The request sends stored customer, purchase, time zone and language values, and a
 * reply with status "1" is copied into preferences and the Database before the broadcast
 * "Wonline.SOME_ACTION" is sent. Two helpers create a high-importance notification channel and
 * post notifications to it with a rotating id.
 */
package com.gartaza.wonline;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set on every onMessageReceived call and read only there to decide whether a sync may run.
     */
    boolean isInBackground;
    /**
     * Kept as a field because the asynchronous Retrofit callback in getjsondata fills it and then
     * passes the whole list to Database.SyncData_insert.
     */
    List<DataDetail> data_detail_get_customer_data;
    private List<service> service_data=new ArrayList<service>();
    /**
     * These values are reassigned on each pass of the loop in onResponse, so after the loop they
     * hold the first service of the last detail entry, which is what gets written to preferences.
     */
    String get_plan_expiry,get_service_status,get_service_mesg,get_profiles,get_refno,get_mobile_msg,get_home_msg,get_home_msg_link,get_home_msg_link_type,get_home_msg_link_url,get_home_msg_link_url_type, get_home_msg2, get_home_msg_link2, get_home_msg_link_type2,get_home_msg_link_url2,get_home_msg_link_url_type2;
    /**
     * Reassigned from the default preferences before each use, so the editor always belongs to the
     * same shared file.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Database database;
    /**
     * Shared by createNotificationChannel and createNotification; on Android 8.0 and later a
     * notification is only shown if a channel with this id has been registered.
     */
    private String CHANNEL_ID="101";
    /**
     * Starts at 1 and is advanced before each post in createNotification, cycling through the
     * values 2 to 11 and then 1.
     */
    private int NOTIFICATION_ID =1;
    private String CHANNEL_NAME="New Notifications";
    /**
     * Preference key for the user's chosen language; getjsondata falls back to ENGLISH when it is
     * not set.
     */
    private static final String LANGUAGE_KEY = "language_key";
    static final String ENGLISH = "en";
    /**
     * Called when a new FCM registration token is generated; stores it in the default preferences.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "Refreshed token: " + token);
        Log.e("Refreshed token ", token);
        sendRegistrationToServer(token);

        // Saved under "Firebase_token", which getjsondata reads back and sends with each sync
        // request.
        preferences = PreferenceManager.getDefaultSharedPreferences(MyFirebaseMessagingService.this);
        editor = preferences.edit();
        editor.putString("Firebase_token", token);
        editor.commit();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // getMyMemoryState fills the supplied object with this process's state, including its
        // importance.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        // Any importance other than IMPORTANCE_FOREGROUND counts as background, so
        // visible-but-not-foreground states also skip the sync.
        isInBackground= myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        if (!isInBackground) {
            // Get the current date and time
            Date currentDate = new Date();
            // get the milliseconds from the date
            long currentTime = currentDate.getTime();
            System.out.println("Time in Milliseconds: " + currentTime);
            preferences = PreferenceManager.getDefaultSharedPreferences(MyFirebaseMessagingService.this);
            // Defaults to 0, so with no stored time the difference is the full epoch time and the
            // first message always syncs.
            long PreviousTime = preferences.getLong("Sync_time",0);
            long ExpTime=currentTime-PreviousTime;
            // Example: a stored time of 5000 and a current time of 5400 give 400, so no request is
            // made and 5400 is stored instead. A gap over one second starts the request, and that
            // branch leaves "Sync_time" unchanged.
            if (ExpTime > 1000) {
                getjsondata();
            } else {
                editor = preferences.edit();
                editor.putLong("Sync_time", currentTime);
                editor.commit();
            }

        }
    }

    public void getjsondata() {

        // Every value read here was stored elsewhere in the app; missing strings arrive as null
        // and missing times as 0 in the request.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        final String token1 = sp.getString("token1", null);
        final String token2 = sp.getString("token2", null);
        final String cust_id = sp.getString("Customer_id", null);
        final String valueFirebase_token = sp.getString("Firebase_token", null);
        String valuePurchaseToken = sp.getString("PurchaseToken", null);
        final String valueOrderId = sp.getString("OrderId", null);
        final String ProductId = sp.getString("product_id", null);
        long StopTime = sp.getLong("StopTime", 0);
        long Startime = sp.getLong("Startime", 0);

        TimeZone tz = TimeZone.getDefault();
        System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID());
        // Sent as one string: the zone's short standard-time name, then " Timezon id :: ", then
        // the zone ID.
        final String  TimeZoneid= tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID();
        database=new Database(MyFirebaseMessagingService.this);
        // A fresh Database is created for this status read; onResponse creates another before
        // inserting.
        String SyncData = database.syn_status();
        final String language = PreferenceManager.getDefaultSharedPreferences(this).getString(LANGUAGE_KEY, ENGLISH);
        // The device's system locale language is sent alongside the in-app language so the server
        // receives both.
        String systemdeafult = Resources.getSystem().getConfiguration().locale.getLanguage();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(GlobalUrl.base_url).addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        ListAPI api = retrofit.create(ListAPI.class);
        // The "syncdata" action name, the literal "0" and the null argument are passed as fixed
        // values on every sync.
        Call<RetrofitAdapter> call = api.get_customer_Details("syncdata", cust_id, token1, token2, valueFirebase_token, "0", SyncData, null, valuePurchaseToken, valueOrderId, ProductId, TimeZoneid, StopTime, Startime, language,systemdeafult);
        // enqueue returns at once; the reply is handled later in onResponse or onFailure, which is
        // why the results are stored in fields.
        call.enqueue(new Callback<RetrofitAdapter>() {
            @Override
            public void onResponse(Response<RetrofitAdapter> response, Retrofit retrofit) {
                Log.e("TAG ", "success");
                Log.e("Success", new Gson().toJson(response.body()));
                RetrofitAdapter resource = response.body();
                // A null body, such as on an HTTP error whose body could not be parsed, ends the
                // handling with nothing stored.
                if (null != resource) {
                    String status = resource.getRecord().getStatus();
                    // Null, empty and the literal text "null" are all treated as no status; only
                    // "1" leads on to storing data, and any other value is just logged.
                    if (null != status && !status.equals("") && !status.isEmpty() && !status.equals("null")) {
                        Log.e("status_Add_customer ", status);
                        if (status.equals("1")) {
                            data_detail_get_customer_data = resource.getRecord().getData_detail();
                            // An empty or absent detail list leaves preferences, the database and
                            // listeners untouched.
                            if (data_detail_get_customer_data != null && data_detail_get_customer_data.size() != 0) {

                                database = new Database(MyFirebaseMessagingService.this);

                                for(int i=0;i<data_detail_get_customer_data.size();i++)
                                {
                                    // Each detail must carry at least one service, since get(0) on
                                    // an empty list throws IndexOutOfBoundsException.
                                    service_data=data_detail_get_customer_data.get(i).get_service();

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

                                // get_profiles and get_refno are read in the loop but not included
                                // in the values written below.
                                preferences = PreferenceManager.getDefaultSharedPreferences(MyFirebaseMessagingService.this);

                                editor = preferences.edit();
                                // Marks that a successful sync has been stored; written in the
                                // same commit as the service values so both appear together.
                                editor.putString("Syncing_value", "1");

                                editor.putString("Service_status", get_service_status);
                                editor.putString("Service_message", get_service_mesg);
                                editor.putString("Plan_expiry", get_plan_expiry);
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
                                // commit writes synchronously, so the values are on disk before
                                // the database insert and the broadcast.
                                editor.commit();

                                // Receives the complete detail list, not only the entry whose
                                // values went into preferences.
                                database.SyncData_insert(data_detail_get_customer_data);

                            // Sent only after both preferences and the database hold the new data,
                            // so a receiver that reloads on it sees the updated values.
                            Intent intent = new Intent("Wonline.SOME_ACTION");
                                sendBroadcast(intent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Every failure ends in the same log entry below; nothing is retried and
                // "Sync_time" is not updated here.
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SocketException) {

                } else if (t instanceof JsonSyntaxException) {
                }

                Log.e("t is------  ", "" + t);
            }
        });


    }



    public void createNotificationChannel() {
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // sound is played from the app's own resources.
        Uri sound = Uri
                .parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + getApplication().getPackageName() + "/" + R.raw.notification2);
        // Notification channels exist only from Android 8.0 (API 26); on older versions this
        // method does nothing and sound and priority come from the builder in createNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mNotificationChannel
                    = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.setDescription("This is a notification channel");
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mNotificationChannel.enableLights(true);
            // A vibration pattern lists alternating off and on durations; a single zero holds only
            // an initial delay with no on-time.
            long[] pattern = {0};
            mNotificationChannel.setVibrationPattern(pattern);
            mNotificationChannel.enableVibration(true);
            // A channel's sound and vibration settings take effect only when the channel is first
            // created; later calls with the same id keep the earlier settings.
            mNotificationChannel.setSound(sound,audioAttributes);
            // Register the channel with the system
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mNotificationChannel);
        }
    }


    public void createNotification(String body)
    {
        Uri sound = Uri
                .parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + getApplication().getPackageName() + "/" + R.raw.notification2);
        // Tapping the notification opens MainNavigationDrawer.
        Intent toLaunch = new Intent(this, MainNavigationDrawer.class);
        // Request code 0 and flags 0 are used for every call, so all notifications share one
        // matching PendingIntent.
        PendingIntent intentBack = PendingIntent.getActivity(
                this, 0, toLaunch, 0);

        // The text is used as the title and no content text is set; on Android 8.0 and later the
        // channel's importance and sound take the place of the priority and sound set here.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(body)
                .setSound(sound)
                .setPriority(Notification.PRIORITY_LOW)
                .setAutoCancel(true)
                .setContentIntent(intentBack);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Example: at 10 the id becomes 11 and that notification is posted; on the next call 11 is
        // over 10, so the id resets to 1.
        if(NOTIFICATION_ID <=10)
            NOTIFICATION_ID=NOTIFICATION_ID+1;
        else
            NOTIFICATION_ID =1;
        // Posting with an id that is still shown replaces that notification, so at most eleven
        // from this service are visible at once.
        notificationManager.notify(NOTIFICATION_ID, notification.build());
    }

    // The token is only stored locally; nothing is sent to a server.
    private void sendRegistrationToServer(String token) {
    }


}
