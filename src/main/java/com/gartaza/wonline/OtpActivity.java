/*
 * Drives the one-time-password step of sign-in. The launching intent supplies a mobile number,
 * merchant id and OTP id; the user types a four-character code, and a Retrofit call verifies it
 * against the server. On status 1, the reply's customer details and two tokens are written to the
 * default shared preferences, which PurchaseAdapter reads, and SyncActivity is started with the
 * tokens and customer id. A resend request stores the fresh OTP id from the server, so later
 * verify calls send that id instead of the one from the intent. Both network calls show a
 * non-cancelable progress dialog that their callbacks dismiss.
 */
package com.gartaza.wonline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.List;
import java.util.Locale;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class OtpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mobile_num and merchant_Id come from the launching intent; customer_id is filled from the
     * verify reply and passed on to SyncActivity.
     */
    String mobile_num,customer_id,merchant_Id;
    /**
     * OTP id sent with every verify call; it starts as the intent extra and is replaced when a
     * resend reply carries a non-empty id.
     */
    String otp_id;
    TextView text_number;
    private FirebaseAnalytics mFirebaseAnalytics;
    EditText otp_edittext;
    Button Btn_verify,otp_back_btn,resend_otp;
    /**
     * Detail list of the latest reply; the verify and resend callbacks both overwrite it.
     */
    List<DataDetail> data_detail_verify;
    /**
     * Values parsed from the verify reply; when the detail list has several entries, each loop
     * pass overwrites them, so the last entry wins.
     */
    String status_otp,customer_status,plan_expiry,token_1,token_2,message_otp;
    String profiles,get_email,service_status,service_message,status_resendOtp_verify,message_resendOtp_verify;
    TokenGetter get_token;

    /**
     * The same fields are reused by loadLocale for the locale file and by the verify callback for
     * the default preferences, so which file they point at depends on which ran last.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    //===for change languages======
    private static final String Locale_Preference = "Locale Preference";
    /**
     * Private preference file and key holding the saved language code that loadLocale reads.
     */
    private static final String Locale_KeyValue = "Saved Locale";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // ===== get Firebase instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        text_number = findViewById(R.id.text_mobile_number);
        Btn_verify = findViewById(R.id.VerifySend);
        resend_otp = findViewById(R.id.Resend_button);
        otp_back_btn = findViewById(R.id.verify_otp_btn_Back);
        otp_back_btn.setOnClickListener(this);

        otp_edittext = findViewById(R.id.otp_edittext);
        // Focuses the code field and sets the window to resize when the soft keyboard opens,
        // instead of being covered by it.
        otp_edittext.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Intent intent = getIntent();

        // getExtras returns null when the intent carries no extras; the resulting exception is
        // caught here and leaves the three fields null.
        try {
            mobile_num = intent.getExtras().getString("Mobile_num");
            merchant_Id = intent.getExtras().getString("Merchant_Id");
            otp_id = intent.getExtras().getString("Otp_id");
        } catch (Exception e){
            Log.e("Entery_Type ","is null");
            Log.e("Customer_Id ","is null");
            e.printStackTrace();
        }

        // If the number extra was missing, string concatenation prints mobile_num as the text null
        // after the prompt.
        text_number.setText(getResources().getString(R.string.enter_otp)+mobile_num);

        // Verify runs validateOtp first and makes the network call only when the code passes.
        Btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            getResendOtpFromJson();
            }
        });

            }

    /**
     * Reads the saved language code and applies it as both the JVM default locale and the base
     * context's resource configuration.
     */
    public void loadLocale(){
        preferences = getSharedPreferences(Locale_Preference,MODE_PRIVATE); //get the referance of current sared preference file
        editor = preferences.edit();
        String currentLanguage = preferences.getString(Locale_KeyValue,"");
        // An empty or absent value leaves the current locale untouched.
        if(currentLanguage.equalsIgnoreCase(""))
            return;

        // A stored code such as "fr" becomes new Locale("fr"), and resources are then looked up
        // for that language.
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
    }

    private void submitForm() {

        // Validation shows its own toast on failure, so the method just stops here.
        if(!validateOtp()){
            return;
        }
        getOtpMsgFromJson();

    }
    /**
     * A blank or whitespace-only entry is rejected with a fill-in message. Otherwise the untrimmed
     * text must be exactly four characters: "1234" passes, while "123" shows an error and clears
     * the field.
     */
    private boolean validateOtp() {
        if(otp_edittext.getText().toString().trim().isEmpty()){
            Toast.makeText(this,  " Please fill OTP ", Toast.LENGTH_LONG).show();
            return false;
        }else if(otp_edittext.getText().length() != 0){
            if(otp_edittext.getText().length() == 4){
                return true;
            } else {
                Toast.makeText(this,  " Please fill correct OTP ", Toast.LENGTH_LONG).show();
                otp_edittext.getText().clear();
                return false;
            }
        }
        return true;
    }


    /** getOtpMsgFromJson() method for sending Otp and receive response **/
    private void getOtpMsgFromJson() {
        // The untrimmed text is sent as typed, which validateOtp has already held to four
        // characters.
        String string_otp = otp_edittext.getText().toString();
        // Non-cancelable dialog (last argument false); it stays up until the callback below
        // dismisses it.
        final ProgressDialog loading = ProgressDialog.show(OtpActivity.this, "Fetching Data", "Please wait...", false, false);

        // A new Retrofit instance is built on each call; the Gson converter maps the JSON reply
        // onto RetrofitAdapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalUrl.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ListAPI service = retrofit.create(ListAPI.class);
        // Sends the fixed action name, the typed code, the merchant id and the current otp_id,
        // which a resend may have replaced.
        Call<RetrofitAdapter> call = service.Send_Otp("verify_otp",string_otp,merchant_Id,otp_id);
        call.enqueue(new Callback<RetrofitAdapter>() {
            @Override
            public void onResponse(Response<RetrofitAdapter> response,
                                   Retrofit retrofit) {
                if(response!=null){
                    Log.e("Success", "" + response.code());
                }else{
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }

                Log.d("LOG", "RESPONSE ===" + response.raw().toString());
                Log.e("TAG ", "success");
                Log.e("Success", "" + response.code());
                Log.e("Success", "" + response.code());
                Log.e("TAG ", "success");
                Log.e("Success", "" + response.code());
                // body() is null for an error status or an empty body, and in that case only the
                // dialog is dismissed below.
                RetrofitAdapter data = response.body();

                if (data != null) {
                    // data result in sucess
                    status_otp = data.getRecord().getStatus();
                    // The status must be non-null, non-empty and not the literal text "null"
                    // before it is compared.
                    if(status_otp != null && !status_otp.equals("") && !status_otp.isEmpty() && !status_otp.equals("null")){
                        Log.e("status_otp ", status_otp);
                        // Status 1 means the code was accepted: details are stored and the next
                        // screen opens.
                        if(status_otp.equals("1")){
                            data_detail_verify = data.getRecord().getData_detail();
                            message_otp = data.getRecord().getMessage();

                            if(data_detail_verify != null && data_detail_verify.size() != 0){
                                // Each pass overwrites the same fields and rewrites the same
                                // preference keys, so after the loop they hold the last entry's
                                // values.
                                for(int i=0;i<data_detail_verify.size();i++){
                                    get_token = data_detail_verify.get(i).getToken();
                                    customer_id = data_detail_verify.get(i).get_customer_id();
                                    customer_status = data_detail_verify.get(i).get_customer_status();
                                    profiles = data_detail_verify.get(i).get_profiles();
                                    plan_expiry = data_detail_verify.get(i).get_plan_expiry();
                                    service_status = data_detail_verify.get(i).get_service_status();
                                    service_message = data_detail_verify.get(i).get_service_message();
                                    get_email = data_detail_verify.get(i).get_email();
                                    token_1 = get_token != null ? get_token.getToken_1() : null;
                                    token_2 = get_token != null ? get_token.getToken_2() : null;
                                    Log.e("token_1 ", token_1 != null ? "received" : "null");
                                    Log.e("token_2 ", token_2 != null ? "received" : "null");

                                    // Default shared preferences are the store PurchaseAdapter
                                    // later reads Customer_id and token1 from.
                                    preferences = PreferenceManager.getDefaultSharedPreferences(OtpActivity.this);
                                    editor = preferences.edit();
                                    editor.putString("Customer_id",customer_id);
                                    editor.putString("Customer_status",customer_status);
                                    editor.putString("Plan_expiry",plan_expiry);
                                    editor.putString("Profiles",profiles);
                                    editor.putString("Service_status",service_status);
                                    editor.putString("Service_message",service_message);
                                    editor.putString("token_1",token_1);
                                    editor.putString("token_2",token_2);
                                    // Tokens are written under both the underscored and the plain
                                    // key names; PurchaseAdapter reads the plain token1 key.
                                    editor.putString("token1",token_1);
                                    editor.putString("token2",token_2);
                                    editor.putString("Email",get_email);
                                    // commit writes synchronously, so the values are stored before
                                    // SyncActivity is started below.
                                    editor.commit();

                                }
                            }

                        if(message_otp != null && !message_otp.equals("")){
                            Log.e("message_otp ", message_otp);
                        }
                        // Runs on any status 1 reply, even when the detail list is null or empty;
                        // the extras then carry whatever the fields already hold, which is null on
                        // a first attempt.
                        Intent intent = new Intent(OtpActivity.this, SyncActivity.class);
                        intent.putExtra("token_1",token_1);
                        intent.putExtra("token_2",token_2);
                        intent.putExtra("customer_id",customer_id);
                        startActivity(intent);

                        } else if(status_otp.equals("2")){
                            message_otp = data.getRecord().getMessage();
                            if(message_otp != null && !message_otp.equals("")){
                                Log.e("message_otp ", message_otp);
                                Toast.makeText(OtpActivity.this,""+message_otp,Toast.LENGTH_SHORT).show();
                                otp_edittext.getText().clear();
                            }
                        }
                    }
                }
                // The dialog is dismissed after every handled reply, whatever its status.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                String msg = "";
                // Exception types are tested from most to least specific. ConnectException is a
                // subclass of SocketException, so it has to be checked before that branch to get
                // its own message.
                if (t instanceof SocketTimeoutException) {
                    msg = "Internet Connection is too slow.";
                } else if (t instanceof UnknownHostException) {
                    msg = "UnknownHostException.";
                } else if (t instanceof ConnectException) {
                    msg = "No Internet Connection";
                } else if (t instanceof SocketException) {
                    msg = "Internet Connection is too slow...Please try again.";
                } else if (t instanceof JsonSyntaxException) {
                    msg = "Server side issue...";
                } else {
                    msg = "Either Internet or Server issue...";
                }
                Log.e("t is------  ", "" + t);
                if (!msg.isEmpty()) {
                    Toast.makeText(OtpActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    /** End getOtpMsgFromJson() method for sending Otp and receive response **/


    /** getResendOtpFromJson() method for resending Otp and receive response **/
    private void getResendOtpFromJson() {
         // The number is read again from the intent extras rather than from the field; a null
         // number skips the request and shows an error toast.
         mobile_num = getIntent().getExtras().getString("Mobile_num");
          if(mobile_num != null) {
              final ProgressDialog loading = ProgressDialog.show(OtpActivity.this, "Fetching Data", "Please wait...", false, false);
              Retrofit retrofit = new Retrofit.Builder()
                      .baseUrl(GlobalUrl.base_url)
                      .addConverterFactory(GsonConverterFactory.create())
                      .build();
              ListAPI service = retrofit.create(ListAPI.class);
              // The resend request sends only the fixed action name and the mobile number.
              Call<RetrofitAdapter> call = service.Resend_otp("resend_otp", mobile_num);
              call.enqueue(new Callback<RetrofitAdapter>() {
                  @Override
                  public void onResponse(Response<RetrofitAdapter> response,
                                         Retrofit retrofit) {
                      Log.e("TAG resendOTP", "success");
                      Log.e("Success", new Gson().toJson(response.body()));
                      RetrofitAdapter data = response.body();

                      if (data != null) {
                          // data result in sucess
                          status_resendOtp_verify = data.getRecord().getStatus();
                          if (status_resendOtp_verify != null && !status_resendOtp_verify.equals("") && !status_resendOtp_verify.isEmpty() && !status_resendOtp_verify.equals("null")) {
                              Log.e("status_resendOtp_verify", status_resendOtp_verify);
                              if (status_resendOtp_verify.equals("1")) {
                                  data_detail_verify = data.getRecord().getData_detail();
                                  message_resendOtp_verify = data.getRecord().getMessage();

                                  // The last entry with a non-empty OTP id wins, and that id is
                                  // used by the next verify call.
                                  for (int i = 0; i < data_detail_verify.size(); i++) {
                                      String get_otpId = data_detail_verify.get(i).get_otp_id();
                                      if (get_otpId != null && !get_otpId.equals("")) {
                                          otp_id = get_otpId;
                                      }
                                  }

                                  if (message_resendOtp_verify != null && !message_resendOtp_verify.equals("")) {
                                      Log.e("message_resendOtp_veri", message_resendOtp_verify);
                                      Toast.makeText(OtpActivity.this, "" + message_resendOtp_verify, Toast.LENGTH_SHORT).show();
                                      // The old code is cleared only when the server also sent a
                                      // message.
                                      otp_edittext.setText("");
                                  }
                              } else if (status_resendOtp_verify.equals("2")) {
                                  message_resendOtp_verify = data.getRecord().getMessage();
                                  if(message_resendOtp_verify != null && !message_resendOtp_verify.equals("")){
                                      Log.e("message_resendOtp_veri", message_resendOtp_verify);
                                      Toast.makeText(OtpActivity.this,""+message_resendOtp_verify,Toast.LENGTH_SHORT).show();
                                  }
                              }
                          }
                      }
                      if (loading != null && loading.isShowing()) {
                          loading.dismiss();
                      }
                  }

                  @Override
                  public void onFailure(Throwable t) {
                      if (loading != null && loading.isShowing()) {
                          loading.dismiss();
                      }
                      String msg = "";
                      if (t instanceof SocketTimeoutException) {
                          msg = "Internet Connection is too slow.";
                      } else if (t instanceof UnknownHostException) {
                          msg = "UnknownHostException.";
                      } else if (t instanceof ConnectException) {
                          msg = "No Internet Connection";
                      } else if (t instanceof SocketException) {
                          msg = "Internet Connection is too slow...Please try again.";
                      } else if (t instanceof JsonSyntaxException) {
                          msg = "Server side issue...";
                      } else {
                          msg = "Either Internet or Server issue...";
                      }
                      Log.e("t is------  ", "" + t);
                      if (!msg.isEmpty()) {
                          Toast.makeText(OtpActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                      }
                  }
              });
          }else {
              Toast.makeText(this,"Error in Mobile number",Toast.LENGTH_SHORT).show();
          }
    }
    /** End getResendOtpFromJson() method for resending Otp and receive response **/

    @Override
    public void onBackPressed() {
        // The system back key asks for confirmation; No just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        // super.onBackPressed finishes this activity, and quit then brings the
                        // home screen forward.
                        OtpActivity.super.onBackPressed();
                        quit();
                    }
                }).create().show();
    }
    /**
     * Starts the home-screen intent with new-task and clear-top flags; it does not finish this
     * activity itself.
     */
    public void quit(){

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    @Override
    public void onClick(View v) {
        // The on-screen back button finishes right away, without the confirmation used for the
        // system back key.
        if( v == otp_back_btn){
            // ------for finishing current activity---
            finish();
        }
    }
}
