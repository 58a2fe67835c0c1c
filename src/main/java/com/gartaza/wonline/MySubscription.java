/*
 * Loads the customer's subscription record over Retrofit, shows how many numbers are tracked and a
 * colored expiry line, and lists the plans with prices from Google Play billing. onCreate wires
 * the views and calls getjsondata. Its callback saves the plan expiry and profile count to the
 * default shared preferences and turns the epoch-seconds expiry into display text. When the
 * response carried plans, billing_function connects a BillingClient, queries in-app SKU details
 * for the plan product ids, fills map with SKU-to-price pairs and then builds the RecyclerView.
 * The header text, the back button and the system back key each open the navigation drawer
 * activity with extra "sync" set to "1".
 */
package com.gartaza.wonline;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class MySubscription extends BaseActivity implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Plans from the last data_detail entry handled in getjsondata; it starts as an empty list, so
     * billing is skipped until a response supplies plans, and both billing_function and the
     * adapters read it.
     */
    private List<plans> plans_data = new ArrayList<>();
    private PurchaseAdapter purchaseAdapter;
    /**
     * Maps a SKU, parsed as an Integer, to its localized price string from SkuDetails; it is
     * filled in the billing callback and handed to PurchaseAdapter.
     */
    Map<Integer, String> map = new HashMap<>();
    private RecyclerView purchase_recyclerView;
    TextView exprid_date,no_of_profiles,hader_text;
    Button back_btn;
    SharedPreferences preferences;
    WebView mywebview;
    List<DataDetail> data_detail_get_customer_data;
    /**
     * get_Plan_expiry holds the raw expiry in epoch seconds as sent by the server, while
     * getPlan_expiry holds the same moment formatted as "yyyy-MM-dd hh:mm:ss aa".
     */
    String token_1,token_2,customer_Id,get_Plan_expiry,getProfiles,getStatus,get_message,getPlan_expiry;
    RelativeLayout webview_layout;
    String prchase_amount;
    SharedPreferences.Editor editor;
    /**
     * File name and key that loadLocale reads the saved language from.
     */
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";
    /**
     * Rebuilt on every billing_function call, so each call works with a new client instance.
     */
    private BillingClient billingClient;
    private FirebaseAnalytics mFirebaseAnalytics;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", null);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        no_of_profiles=findViewById(R.id.profile_traking);
        exprid_date=findViewById(R.id.expiring_date);

        purchase_recyclerView=findViewById(R.id.purchase_recycler_view);
        mywebview=findViewById(R.id.webView);
        // JavaScript is enabled and MyWebViewClient keeps link navigation inside this WebView; its
        // container is hidden right after.
        mywebview.getSettings().setJavaScriptEnabled(true);
        mywebview.setWebViewClient(new MyWebViewClient());
        hader_text=findViewById(R.id.subscription_text);
        back_btn=findViewById(R.id.subscription_btn_Back);
        hader_text.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        webview_layout=findViewById(R.id.webview_layout);
        webview_layout.setVisibility(View.GONE);
        // Runs on every onCreate, so recreating the activity fetches the subscription again.
        getjsondata();
    }
    /**
     * Reads the stored tokens and customer id, calls the "mysubscription" endpoint asynchronously
     * and updates the views from the callback; the progress dialog stays up until onResponse or
     * onFailure dismisses it.
     */
    public void getjsondata() {

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);

        // These values come from the default shared preferences and are null if never saved; they
        // are sent to the service unchanged.
        token_1 = sharedPref.getString("token1", null);
        token_2 = sharedPref.getString("token2", null);
        customer_Id = sharedPref.getString("Customer_id", null);
        // Not cancelable by the user, so both callbacks below must dismiss it.
        final ProgressDialog loading = ProgressDialog.show(this, "Fetching Data", "Please wait...", false, false);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.gartaza.wonline.GlobalUrl.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ListAPI service = retrofit.create(ListAPI.class);
        Call<RetrofitAdapter> call = service.get_SubscriptionDetails("mysubscription", customer_Id,token_1, token_2);
        call.enqueue(new Callback<RetrofitAdapter>() {

            @Override
            public void onResponse(Response<RetrofitAdapter> response, Retrofit retrofit) {
                Log.e("TAG ", "success");
                // The body is serialized back to JSON only for the log line.
                String Success = new Gson().toJson(response.body());
                Log.e("Success", Success);
                RetrofitAdapter listAdapter = response.body();
                if(listAdapter!=null){
                    getStatus=listAdapter.getRecord().getStatus();
                    // A null, empty or literal "null" status skips all status handling, but the
                    // plans check further down still runs.
                    if(!(getStatus==null || getStatus.equals("") || getStatus.isEmpty() || getStatus.equals("null")))
                    {

                        // Status "1" carries subscription data plus an optional message, status
                        // "2" only a message; any other status is just logged.
                        Log.e("status_Add_customer ", getStatus);

//                        1 when data there
                        if ((getStatus.equals("1"))) {
                            data_detail_get_customer_data=listAdapter.getRecord().getData_detail();
                            get_message=listAdapter.getRecord().getMessage();

                            if ((data_detail_get_customer_data==null || data_detail_get_customer_data.size()==0))  {
                                Toast.makeText(MySubscription.this, "error in the code", Toast.LENGTH_LONG).show();

                            } else {

                                // Each entry overwrites plans_data, the expiry, the profile count
                                // and the saved preferences, so with two entries the second one's
                                // values are what remain; commit writes synchronously.
                                for (int i=0;i<data_detail_get_customer_data.size();i++)
                                {
                                    plans_data=data_detail_get_customer_data.get(i).get_plans();
                                    get_Plan_expiry=data_detail_get_customer_data.get(i).get_plan_expiry();
                                    getProfiles=data_detail_get_customer_data.get(i).get_profiles();
                                    Log.e("Plan_expiry ",""+get_Plan_expiry);
                                    Log.e("Profiles ",""+getProfiles);

                                    preferences = PreferenceManager.getDefaultSharedPreferences(MySubscription.this);
                                    editor = preferences.edit();
                                    editor.putString("Plan_expiry",get_Plan_expiry);
                                    editor.putString("Profiles",getProfiles);
                                    editor.commit();
                                }
//                                Converting the timestamp (seconds) to the date
                                Date date = new Date(Long.parseLong(get_Plan_expiry)*1000);

                                // formats the date
                                System.out.println(date);
                                // The expiry in seconds was multiplied by 1000 to get
                                // milliseconds; formatting uses the device time zone, a 12-hour
                                // clock with an AM/PM marker and English, so the parsers below
                                // read the text back in the same form.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", new Locale("en"));
                                 try{
                                     getPlan_expiry = sdf.format(date);
                                     System.out.println(getPlan_expiry);

                                 }catch(Exception ex){
                                     System.out.println(ex);
                                 }
                                // The profile count is shown as the server sent it, e.g. "3
                                // Number(s) Tracking".
                                no_of_profiles.setText(getProfiles+" Number(s) Tracking");

                              // An expiry of "0" shows the formatted epoch start with "Expiring
                              // on" and the default text color, skipping the comparison below.
                              if (get_Plan_expiry.equals("0")){
                                  exprid_date.setText("Expiring on "+getPlan_expiry);
                              }else {

                                  //                                for getting the current date and time

                                  SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", new Locale("en"));
                                  // sdf3 reads only the leading "yyyy-MM-dd" of a longer string,
                                  // because DateFormat.parse ignores trailing text, so it yields
                                  // midnight of that day and lets days be compared apart from
                                  // times.
                                  SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                                  SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", new Locale("en"));

                                  Calendar c = Calendar.getInstance();
                                  // The current time is formatted and then parsed again so both
                                  // sides pass through the same formats and carry only whole
                                  // seconds.
                                  String dateString = sdf2.format(c.getTime());
                                  Date current_date2 = null;
                                  Date expire_date = null, current_date22 = null, expire_date22 = null;
                                  try {
                                      current_date2 = sdf3.parse(dateString);
                                      expire_date = sdf3.parse(getPlan_expiry);
                                      current_date22=sdf2.parse(dateString);
                                      expire_date22=sdf2.parse(getPlan_expiry);
                                  } catch (ParseException e) {
                                      e.printStackTrace();
                                  }

                                  // compare the days first, then the times when both fall on the same day
                                  if (expire_date.before(current_date2)) {
                                      // The expiry day lies before today, so the line reads
                                      // "Expired on" in red.
                                      String getdate = getFormattedDate(getPlan_expiry);
                                      exprid_date.setText("Expired  on " + getdate);
                                      exprid_date.setTextColor(getResources().getColor(R.color.red));
                                  } else if (expire_date.equals(current_date2)) {

                                      // Both fall on the same day, so the full timestamps decide:
                                      // an expiry earlier today is red "Expired", a later one
                                      // green "Expiring".
                                      if (expire_date22.before(current_date22)){
                                          String getdate = getFormattedDate(getPlan_expiry);
                                          exprid_date.setText("Expired  on " + getdate);
                                          exprid_date.setTextColor(getResources().getColor(R.color.red));
                                      }else {
                                          String getdate = getFormattedDate(getPlan_expiry);
                                          exprid_date.setText("Expiring on " + getdate);
                                          exprid_date.setTextColor(getResources().getColor(R.color.green));
                                      }

                                  }  else {

                                      // The expiry day is after today, so it shows in green as
                                      // upcoming.
                                      String getdate = getFormattedDate(getPlan_expiry);
                                      exprid_date.setText("Expiring on " + getdate);
                                      exprid_date.setTextColor(getResources().getColor(R.color.green));
                                  }
                              }






                            }
                            // Any server message for status "1" is toasted after the views are
                            // updated.
                            if (!(get_message==null || get_message.equals(""))) {
                                Log.e("message",get_message);
                                Toast.makeText(MySubscription.this, ""+get_message, Toast.LENGTH_LONG).show();
                            }

                            //                        error tracking
                        } else if ((getStatus.equals("2"))) {
                            // Status "2" only toasts the server's message, if one is present.
                            get_message=listAdapter.getRecord().getMessage();
                            if (!(get_message==null || get_message.equals(""))) {
                                Log.e("message ",get_message);
                                Toast.makeText(MySubscription.this, ""+get_message, Toast.LENGTH_LONG).show();
                            }
                        }



                    }
                    // Billing starts only when plans are present; if status was not "1",
                    // plans_data keeps its earlier value.
                    if ((plans_data!=null && plans_data.size()!=0))  {
                        billing_function();
                    }


                }else {
                    // A null body, e.g. when the response could not be converted, only shows a
                    // toast.
                    Toast.makeText(MySubscription.this, "Server issue!!!", Toast.LENGTH_LONG).show();
                }

                // Dismissed after all handling so the dialog covers the whole update.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

            }
            @Override
            public void onFailure(Throwable t) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                String msg="";
                // ConnectException extends SocketException, so it is checked first; otherwise a
                // refused connection would show the slow-connection text.
                if (t instanceof SocketTimeoutException) {
                    msg="Internet Connection is too slow. please try again";
                } else if(t instanceof UnknownHostException){
                    msg="UnknownHostException.";
                }else if(t instanceof ConnectException){
                    msg="No Internet Connection.";
                }else if(t instanceof SocketException){
                    msg="Internet Connection is too slow...Please try again.";
                }else if (t instanceof JsonSyntaxException) {
                    msg="Server side issue...";
                }
                else{
                    msg="Either Internet or Server issue...";
                }
                Log.e("t is------  ",""+t);
                // Every branch above sets a non-empty text, so a toast follows each failure.
                if (!msg.isEmpty()) {

                    Toast.makeText(MySubscription.this, ""+msg, Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    @Override
    public void onClick(View v) {

        // Views are compared by reference; either the header text or the back button leads back to
        // the drawer.
        if (v == hader_text || v==back_btn) {

            Intent intent = new Intent(this, MainNavigationDrawer.class);
            // The "sync" extra tells MainNavigationDrawer to sync; this activity is not finished
            // here.
            intent.putExtra("sync", "1");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the system back key does not close this activity and instead
        // starts the drawer with the same extra as the buttons.
        Intent intent = new Intent(this, MainNavigationDrawer.class);
        intent.putExtra("sync", "1");
        startActivity(intent);
    }
    /**
     * Loads every requested URL in the same WebView and returns true, so links do not open an
     * outside browser.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Override and show your webpage without the default browser
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Parses a "yyyy-MM-dd hh:mm:ss aa" string and returns "Today at", "Tomorrow at" or "MMMM dd,
     * yyyy at" followed by the time; e.g. an expiry later today at 21:05 gives "Today at
     * 09:05:PM".
     */
    public String getFormattedDate(String input) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa",new Locale("en"));
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd",new Locale("en"));
        Date date = null;
        try {
            date = sdf.parse(input);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date-only text is compared with tomorrow's date-only text below to detect the next
        // day.
        String mydate=format2.format(date);
        /*get current date time with Calendar()*/
        Calendar cal = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Adding one day of the year rolls the month and year forward as needed, so the last day
        // of a month or year still finds tomorrow correctly.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        long millis = calendar.getTime().getTime();
        String tomarrow_date=format2.format(millis);

        Calendar now1 = Calendar.getInstance();
        now1.setTime(date);
        // Day, month and year are compared field by field in the default calendar to detect today.
        if(now1.get(Calendar.DATE) == cal.get(Calendar.DATE) && now1.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && now1.get(Calendar.YEAR) == cal.get(Calendar.YEAR)){

            return "Today at "+ DateFormat.format("hh:mm:aa",now1);

        }else if(mydate.equals(tomarrow_date)){


            return "Tomorrow at "+ DateFormat.format("hh:mm:aa",now1);

        }

        else if (now1.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {


            // Dates later this year and dates in other years get the same "MMMM dd, yyyy at
            // hh:mm:aa" text.
            return DateFormat.format("MMMM dd, yyyy", now1).toString() + " at "+ DateFormat.format("hh:mm:aa",now1);

        }

        else{

            return DateFormat.format("MMMM dd, yyyy", now1).toString() + " at "+ DateFormat.format("hh:mm:aa",now1);
        }

    }

    /**
     * Builds the adapter from plans_data and map, sets a vertical layout, a divider decoration and
     * the default animator, then getDataList replaces the adapter with a fresh one over the same
     * data.
     */
    private void initViews() {
        purchaseAdapter = new PurchaseAdapter(getApplication(), plans_data,map);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        purchase_recyclerView.setLayoutManager(linearLayoutManager);
        purchase_recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 70));
        purchase_recyclerView.setItemAnimator(new DefaultItemAnimator());
        purchase_recyclerView.setAdapter(purchaseAdapter);
        getDataList();
    }
    /* Adding data to recyclerview*/

    public void getDataList() {
        // A new adapter is made on each call, so it always reflects the current plans_data list
        // and the current prices in map.
        purchaseAdapter = new PurchaseAdapter(getApplication(), plans_data,map);
        purchase_recyclerView.setAdapter(purchaseAdapter);
        purchaseAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a billing client with pending purchases enabled and this activity as purchase
     * listener; when the client is not ready a new one is built and connected, otherwise SKU
     * details are queried directly.
     */
    public void billing_function() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();
        if (!billingClient.isReady()) {
            billingClient = BillingClient
                    .newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only an OK setup goes on to the SKU query; any other response code shows its
                    // debug message.
                    int responsecode = billingResult.getResponseCode();

                    if (responsecode == BillingClient.BillingResponseCode.OK) {
                        // One SKU per plan, taken from each plan's product id and queried as type
                        // "inapp".
                        List<String> skuList = new ArrayList<>();
                        for (int i = 0; i < plans_data.size(); i++) {
                            skuList.add(plans_data.get(i).get_product_id());
                        }
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType("inapp");
                        billingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        // Process the result.
                                        String Success = String.valueOf(skuDetailsList);
                                        Log.e("Billing ", "success");
                                        Log.e("Success", Success);
                                        if (!(skuDetailsList == null || skuDetailsList.size() == 0)) {
                                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                                // The SKU string goes through Integer.valueOf, so it
                                                // must be numeric or a NumberFormatException is
                                                // thrown; a repeated SKU replaces the earlier price.
                                                map.put(Integer.valueOf(skuDetailsList.get(i).getSku()),skuDetailsList.get(i).getPrice());

                                            }
                                        }
                                        // The list is built even when no SKU details came back;
                                        // plans then appear with whatever prices map already
                                        // holds.
                                        initViews();
                                    }
                                });
                    } else {
                        Toast.makeText(MySubscription.this
                                , "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                // A lost connection is not handled, and no reconnect is attempted.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } else {
            // With a ready client only the first returned price is stored in prchase_amount; the
            // list is not built in this branch.
            List<String> skuList = new ArrayList<>();
            for (int i = 0; i < plans_data.size(); i++) {
                skuList.add(plans_data.get(i).get_product_id());
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType("inapp");
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            prchase_amount = skuDetailsList.get(0).getPrice();
                        }
                    });

        }

    }
    /**
     * Purchase updates are received but not acted on.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   @Nullable List<Purchase> list) {

    }


    /**
     * Reads the language saved under "Saved Locale"; a missing key returns the default "" and
     * leaves the locale as it is, otherwise the default locale and the base context's resources
     * switch to it.
     */
    public void loadLocale(){
        preferences=getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor=preferences.edit();
        String language=preferences.getString(Locale_KeyValue,"");
        if (language.equalsIgnoreCase(""))
            return;
        Locale locale=new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration=new Configuration();
        configuration.locale=locale;
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
    }
    public  void load_update_lang(Context context, String language) {
        // Besides updating the given context's resources, this also changes the JVM-wide default
        // Locale; the configuration is copied from the current one so that all other settings stay
        // unchanged.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // API 17 and above set the locale through setLocale, older versions through the field;
        // both update the resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

}
