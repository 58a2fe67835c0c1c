/*
 * Signs a customer in by email. On launch it goes straight to SyncActivity when a customer id is
 * stored. Otherwise a tap on the send button checks that the field is not blank, shows a blocking
 * progress dialog and posts action "login" with the trimmed address through ListAPI.Send_email.
 * Status "1" in the reply's record opens OtpActivity with the address and the merchant and OTP
 * ids; status "2" shows the server's message; a missing body or a failed request ends in a toast.
 */
package com.gartaza.wonline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Sign-in screen and the app's launcher: asks the server to mail an OTP to the address typed, then
 * opens OtpActivity. A customer who is already signed in goes straight to SyncActivity.
 */
public class Enter_email_loginActivity extends BaseActivity {
    EditText email_editText;
    Button send_otp_btn;
    /**
     * Set from the login reply; merchant_Id and otp_id end up holding the values of the last
     * data_detail entry.
     */
    String email, getStatus, get_message, merchant_Id, otp_id;
    List<DataDetail> data_detail_login;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The check runs before setContentView, so a signed-in customer never sees this layout;
        // finish() drops this screen from the back stack and return skips the view setup below.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getString("Customer_id", null) != null) {
            startActivity(new Intent(this, SyncActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_enter_email_login);
        email_editText = findViewById(R.id.input_email);
        send_otp_btn = findViewById(R.id.send_otp_btn);
        send_otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateEmail()) {
                    getLoginJson();
                }
            }
        });
    }

    /**
     * Only emptiness is checked here; the server refuses a malformed address with its message.
     */
    private boolean validateEmail() {
        // Trimming first makes an entry of only spaces count as empty, so "   " gets the error and
        // the focus.
        if (email_editText.getText().toString().trim().isEmpty()) {
            email_editText.setError("Please fill your Email");
            email_editText.requestFocus();
            return false;
        }
        return true;
    }

    private void getLoginJson() {
        email = email_editText.getText().toString().trim();
        // The last flag makes the dialog not cancelable, so the user cannot close it; each
        // callback below dismisses it instead.
        final ProgressDialog loading = ProgressDialog.show(this, "Fetching Data", "Please wait...", false, false);

        // A new client is built on each tap and reads GlobalUrl.base_url at that moment, so a
        // changed base URL applies to the next send.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalUrl.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ListAPI api = retrofit.create(ListAPI.class);
        Call<RetrofitAdapter> call = api.Send_email("login", email);

        // enqueue sends the request in the background, and exactly one of onResponse and onFailure
        // runs for this call.
        call.enqueue(new Callback<RetrofitAdapter>() {
            @Override
            public void onResponse(Response<RetrofitAdapter> response, Retrofit retrofit) {
                // Logs the body as JSON, which prints null when the reply has no converted body.
                Log.e("Success", new Gson().toJson(response.body()));
                RetrofitAdapter data = response.body();

                if (data != null) {
                    getStatus = data.getRecord().getStatus();
                    // A status that is null, empty or the text "null" leaves the screen unchanged
                    // with no toast, and so does any status other than "1" or "2".
                    if (getStatus != null && !getStatus.equals("") && !getStatus.equals("null")) {
                        get_message = data.getRecord().getMessage();
                        if (getStatus.equals("1")) {
                            data_detail_login = data.getRecord().getData_detail();
                            if (data_detail_login != null) {
                                // Each pass overwrites both ids, so with two entries the second
                                // entry's ids are sent.
                                for (int i = 0; i < data_detail_login.size(); i++) {
                                    merchant_Id = data_detail_login.get(i).get_merchant_id();
                                    otp_id = data_detail_login.get(i).get_otp_id();
                                }
                            }
                            Intent intent = new Intent(Enter_email_loginActivity.this, OtpActivity.class);
                            intent.putExtra("Mobile_num", email);
                            intent.putExtra("Merchant_Id", merchant_Id);
                            intent.putExtra("Otp_id", otp_id);
                            startActivity(intent);
                        } else if (getStatus.equals("2")) {
                            // The server's message is shown only when it is non-empty.
                            if (get_message != null && !get_message.equals("")) {
                                Toast.makeText(Enter_email_loginActivity.this, "" + get_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(Enter_email_loginActivity.this, "Server issue!!!", Toast.LENGTH_LONG).show();
                }
                // Runs after every branch above, including the null-body toast, so the dialog
                // closes on each reply.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                String msg;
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
                Toast.makeText(Enter_email_loginActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
