/*
 * A screen that collects a name and phone number and sends them, with the selected country code
 * and stored credentials, to the server's "add_number" action. The number can be typed or picked
 * from the device contacts. The contacts button first requests READ_CONTACTS; when granted, the
 * phone picker opens, and its result is queried, cleaned up and copied into the two fields. Submit
 * checks that the name is not empty, then getAddCustomerJson posts the data with Retrofit. On
 * status "1" each returned detail row is written to default SharedPreferences and to the local
 * Database before MainNavigationDrawer opens; on status "2" the server message is shown as a
 * toast.
 */
package com.gartaza.wonline;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hbb20.CountryCodePicker;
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

public class AddCustomerActivity extends BaseActivity implements View.OnClickListener{

    TextInputLayout Name_input_layout;
    AppCompatEditText name_editText;
    EditText edit_text_Mobile;
    Button submit_Btn, back_iconButton;
    String get_mobile, get_number_pic,get_name, get_is_online, get_tracking_status, get_is_alert,get_last_online,get_rand_update,get_message,get_status;
    String home_msg;
    /**
     * ccp_value and ccp_cntry_name start from the picker's default country in onCreate and are
     * refreshed by the country-change listener, so the request always sends the country currently
     * shown.
     */
    String name,token_1,token_2,customer_Id,mobile, ccp_value,ccp_cntry_name, getStatus;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    CountryCodePicker ccp;
    /**
     * Holds the detail rows from the last status "1" response; replaced on every successful call.
     */
    List<DataDetail> data_detail_data_addCust;
    String input,input_name ;
    Context ctx;
    TextView text_alert_msg;
    /**
     * Shared by makeRequest and onRequestPermissionsResult so the result can be matched to the
     * READ_CONTACTS request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    Database database;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Name of the private preferences file that loadLocale reads the saved language from.
     */
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        ctx = this;

        database = new Database(this);

        Name_input_layout = findViewById(R.id.input_layout_name);
        name_editText = findViewById(R.id.input_name);

        ccp = findViewById(R.id.ccp);
        // Captured once here because the listener below fires only on a later change, not for the
        // initial selection.
        ccp_value = ccp.getSelectedCountryCode();
        ccp_cntry_name = ccp.getSelectedCountryName();

        text_alert_msg = findViewById(R.id.text_alert_msg);
        text_alert_msg.setVisibility(View.GONE);

        edit_text_Mobile = findViewById(R.id.input_mobile);
        submit_Btn = findViewById(R.id.submit);
        back_iconButton = findViewById(R.id.AddCustomer_btn_Back);
        back_iconButton.setOnClickListener(this);

        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                ccp_value = ccp.getSelectedCountryCode();
                ccp_cntry_name = ccp.getSelectedCountryName();
            }

        });

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // An optional notice stored under "Mobile_msg"; the alert view stays hidden unless it is
        // present and non-empty.
        home_msg = settings.getString("Mobile_msg", null);

        if (home_msg != null) {
            if (!home_msg.equals("")) {
                text_alert_msg.setVisibility(View.VISIBLE);
                text_alert_msg.setText(home_msg);
            }
        }

        findViewById(R.id.contacts_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks for the permission here; the contact picker is opened from
                // onRequestPermissionsResult once the permission is granted.
                makeRequest();
            }
        });

        submit_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                submitForm();
            }
        });
    }

    /**
     * Applies the language saved under "Saved Locale" by setting the JVM default locale and
     * updating the base context's resource configuration. An empty or missing value returns early
     * and keeps the current locale.
     */
    public void loadLocale() {
        preferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        String language = preferences.getString(Locale_KeyValue, "");
        if (language.equalsIgnoreCase("")) {
            return;
        }

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Only the name is checked; the mobile field is sent as typed, even when empty.
     */
    private void submitForm() {
        if (!validateNname()) {
            return;
        }

        getAddCustomerJson();
    }

    /**
     * The error is set on the edit text rather than on the layout; on success the layout's error
     * is cleared and its error space disabled again.
     */
    private boolean validateNname() {
        String text = name_editText.getText().toString().trim();
        Name_input_layout.setErrorEnabled(true);

        if (text.isEmpty()) {
            name_editText.setError("Please fill your Name");
            requestFocus(Name_input_layout);
            return false;
        } else {

            Name_input_layout.setError(null);
            Name_input_layout.setErrorEnabled(false);

            return true;
        }
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void getAddCustomerJson() {

        // Read again at send time, so values typed after a contact was picked are the ones sent.
        mobile = edit_text_Mobile.getText().toString();
        name = name_editText.getText().toString();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The tokens and customer id come from default preferences and are passed as they are; a
        // missing key gives null.
        token_1 = settings.getString("token1", null);
        token_2 = settings.getString("token2", null);
        customer_Id = settings.getString("Customer_id", null);

        // Non-cancelable, so the user cannot interact until one of the callbacks dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Fetching Data", "Please wait...", false, false);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalUrl.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ListAPI api = retrofit.create(ListAPI.class);

        // The fixed "add_number" action string comes first, followed by the country code, number,
        // name, customer id and both tokens in this order.
        Call<RetrofitAdapter> call = api.Add_customer("add_number",ccp_value,mobile,name,customer_Id,token_1,token_2);

        call.enqueue(new Callback<RetrofitAdapter>() {
            @Override
            public void onResponse(Response<RetrofitAdapter> response, Retrofit retrofit) {

                Log.e("TAG ", "success");

                Gson gson = new Gson();
                Log.e("Success", gson.toJson(response.body()));

                final RetrofitAdapter responseData = response.body();

                if (responseData != null) {
                    // Any value other than "1" or "2", including null, empty or the literal
                    // "null", falls through to the dialog dismissal with no message shown.
                    getStatus = responseData.getRecord().getStatus();

                    if (getStatus != null) {
                        if (!getStatus.equals("") && !getStatus.isEmpty() && !getStatus.equals("null")) {

                            Log.e("status_Add_customer ", getStatus);

                            if (getStatus.equals("1")) {

                                data_detail_data_addCust = responseData.getRecord().getData_detail();
                                get_message = responseData.getRecord().getMessage();

                                // Only a non-empty list leads to MainNavigationDrawer; an empty or
                                // null list leaves the user on this screen.
                                if (data_detail_data_addCust != null) {
                                    if (data_detail_data_addCust.size() != 0) {
                                        for (int i = 0; i < data_detail_data_addCust.size(); i++) {
                                            get_mobile = data_detail_data_addCust.get(i).get_mobile();
                                            get_name = data_detail_data_addCust.get(i).get_name();
                                            get_number_pic = data_detail_data_addCust.get(i).get_numberPic();
                                            get_is_alert = data_detail_data_addCust.get(i).get_is_alert();
                                            get_tracking_status = data_detail_data_addCust.get(i).get_tracking_status();
                                            get_is_online = data_detail_data_addCust.get(i).get_is_online();
                                            get_last_online = data_detail_data_addCust.get(i).get_last_online();
                                            get_rand_update = data_detail_data_addCust.get(i).get_rand_update();
                                            get_status = data_detail_data_addCust.get(i).get_status();

                                            Log.e("mobile ",""+get_mobile);
                                            Log.e("name ",""+get_name);
                                            Log.e("number_pic ",""+get_number_pic);
                                            Log.e("is_alert ",""+get_is_alert);
                                            Log.e("tracking_status ",""+get_tracking_status);
                                            Log.e("is_online ",""+get_is_online);
                                            Log.e("last_online ",""+get_last_online);
                                            Log.e("rand_update ",""+get_rand_update);

                                            // The same preference keys are rewritten on every
                                            // pass, so after the loop they hold the values of the
                                            // last row only. Every row, however, is also inserted
                                            // into the database.
                                            preferences = PreferenceManager.getDefaultSharedPreferences(AddCustomerActivity.this);
                                            editor = preferences.edit();
                                            editor.putString("Mobile", get_mobile);
                                            editor.putString("Name", get_name);
                                            editor.putString("Number_pic", get_number_pic);
                                            editor.putString("Is_alert", get_is_alert);
                                            editor.putString("Tracking_status", get_tracking_status);
                                            editor.putString("Is_online", get_is_online);
                                            editor.putString("Last_online", get_last_online);
                                            editor.putString("Rand_update", get_rand_update);
                                            // commit writes synchronously on the main thread, so
                                            // the values are already stored when the next activity
                                            // starts.
                                            editor.commit();

                                            database.insertData(get_mobile,get_name,get_number_pic,get_is_alert,get_tracking_status,get_is_online,get_last_online,get_rand_update,get_status);

                                        }

                                        Intent i = new Intent(AddCustomerActivity.this, MainNavigationDrawer.class);
                                        startActivity(i);

                                    }
                                }
                                // For status "1" the message is only logged, never shown to the
                                // user.
                                if (get_message != null) {
                                    if (!get_message.equals("")) {
                                        Log.e("message", get_message);
                                    }
                                }

                            } else if (getStatus.equals("2")) {
                                get_message = responseData.getRecord().getMessage();

                                if (get_message != null) {
                                    if (!get_message.equals("")) {

                                        Log.e("message ", get_message);

                                        // Status "2" keeps the user on this screen and shows the
                                        // server's message, if it is non-empty, as a long toast.
                                        Toast.makeText(AddCustomerActivity.this,""+get_message,Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after every branch of the response handling, so the dialog closes whatever
                // the status was.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t) {

                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

                // The order of the checks matters: ConnectException is a subclass of
                // SocketException, so testing SocketException first would give "No Internet
                // Connection" cases the "too slow" text instead. Any other throwable gets the
                // generic message.
                String message = t instanceof SocketTimeoutException ? "Internet Connection is too slow." :
                        t instanceof UnknownHostException ? "UnknownHostException." :
                                t instanceof ConnectException ? "No Internet Connection." :
                                        t instanceof SocketException ? "Internet Connection is too slow...Please try again." :
                                                t instanceof JsonSyntaxException ? "Server side issue..." : "Either Internet or Server issue...";

                Log.e("t is------  ", "" + t);

                // Every branch above yields a non-empty string, so this toast is always shown.
                if (!message.isEmpty()) {
                    Toast.makeText(AddCustomerActivity.this,""+message,Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    //---------------------------------------------- show Rationale
    public void showRationale(final String message) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.permission_custom_dialog);
        TextView permission_message = dialog.findViewById(R.id.permission_mesage);
        TextView go_to_setting = dialog.findViewById(R.id.go_to_setting);
        if (message != null) {
            permission_message.setText(message);
        }
        go_to_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name points the settings screen at
                // this app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Requests the READ_CONTACTS permission.
     */
    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays, so i walks both together.
        if (requestCode == PERMISSION_REQUEST_CODE) {

            int i = 0;

            for (final String perms : permissions) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    // A denial with no rationale to show means the system will no longer prompt,
                    // so "never_ask" is stored as "1" for code that reads that flag.
                    if (!shouldShowRequestPermissionRationale(perms)) {

                        // user denied with "never ask again"
                        SharedPreferences settings_never_ask = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = settings_never_ask.edit();
                        editor.putString("never_ask", "1");
                        editor.commit();
                    } else if (Manifest.permission.READ_CONTACTS.equals(perms)) {

                    }

                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    // A grant resets "never_ask" to "0" and goes straight on to picking a contact.
                    SharedPreferences settings_never_ask = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = settings_never_ask.edit();
                    editor.putString("never_ask", "0");
                    editor.commit();

                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // Restricting the type to phone entries makes the returned URI a phone data
                    // row, which is what lets onActivityResult read Phone.NUMBER and
                    // Phone.DISPLAY_NAME from it.
                    contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(contactPickerIntent, 0);
                }
                i++;
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Neither the request code nor the result code is checked; any result that carries a data
        // URI is treated as a picked contact.
        super.onActivityResult(reqCode, resultCode, data);

        if (data != null) {
            Uri selectedContact = data.getData();
            if (selectedContact != null) {
                Cursor c = null;
                try {
                    // Only the first row is read; column 0 is the number and column 1 the display
                    // name, in the order given in the projection.
                    c = ctx.getContentResolver().query(selectedContact, new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}, null, null, null);

                    if (c != null && c.moveToFirst()) {
                        String number = c.getString(0);
                        String name = c.getString(1);
                        showSelectedNumber(name, number);
                    }
                } finally {
                    // The cursor is closed in finally so it is released even if reading the row
                    // throws.
                    if (null != c) {
                        c.close();
                    }
                }
            }
        }
    }

    /**
     * Strips formatting from the picked number before filling the fields. Example: "0 (98)
     * 765-432" becomes "0(98)765-432" once spaces are removed, "0(98)765432" once dashes are
     * removed, "098765432" once the parentheses are removed, and "98765432" once the leading zero
     * is dropped.
     */
    public void showSelectedNumber(String name, String number) {

        input = number.replaceAll(" ", "");
        input = input.trim();

        input_name = name;

        if (input != null) {
            if (input.contains("-")) {
                input = input.replace("-", "");
            }
        }

        if (input != null) {
            // Parentheses are removed only when both are present, so a number with a single "("
            // keeps it.
            if (input.contains("(") && input.contains(")")) {
                input = input.replace("(", "");
                input = input.replace(")", "");
            }
        }

        // Only one leading zero is dropped; "00..." keeps its second zero.
        if (input.startsWith("0")) {
            input = input.substring(1);
        }

        // Every occurrence of "+91" is removed, not only a leading one, and no other country
        // prefix is stripped.
        if (input.contains("+91")) {
            input = input.replace("+91", "");
        }

        name_editText.setText(input_name);
        edit_text_Mobile.setText(input);
        // Moves each cursor to the end of its text so further typing appends rather than inserts
        // at the start.
        name_editText.setSelection(name_editText.getText().length());
        edit_text_Mobile.setSelection(edit_text_Mobile.getText().length());
    }

    @Override
    public void onClick(View view) {

        // The back button is the only view registered with this listener.
        if (view.equals(back_iconButton)) {
            Intent i = new Intent(AddCustomerActivity.this, MainNavigationDrawer.class);
            // "sync" = "1" is passed to MainNavigationDrawer in both back paths; the
            // successful-add path above starts it without this extra.
            i.putExtra("sync", "1");
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key does not finish this activity;
        // it starts MainNavigationDrawer the same way the on-screen back button does.
        Intent i = new Intent(AddCustomerActivity.this, MainNavigationDrawer.class);
        i.putExtra("sync", "1");
        startActivity(i);
    }
}
