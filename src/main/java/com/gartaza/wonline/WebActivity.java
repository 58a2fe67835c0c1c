/*
 * Shows one web page chosen by the "Screen_value" extra: a fixed FAQ page, a contact page, a plans
 * page, or a home message link kept in preferences. The last three append the stored customer id
 * and first token as query parameters. Links stay inside the WebView except telephone, SMS, MMS
 * and mail links, which go to other apps. The back key walks WebView history before closing the
 * screen, while the header button opens the main drawer. loadLocale applies a language saved under
 * its own preference file to the default locale and resources.
 */
package com.gartaza.wonline;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.wonline.ui.BaseActivity;

import java.util.Locale;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    WebView mywebview ;
    Button back_btn;
    TextView hader_text;
    /**
     * Name of the private preference file and key that loadLocale reads the saved language from.
     */
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mywebview = findViewById(R.id.webView_main);
        // Pages rely on JavaScript; without it the portal pages load without their scripts.
        mywebview.getSettings().setJavaScriptEnabled(true);
        // Routes every link through MyWebViewClient so pages stay in this WebView.
        mywebview.setWebViewClient(new MyWebViewClient());

        back_btn = findViewById(R.id.hader_btn_Back);
        hader_text = findViewById(R.id.hader_text);
        back_btn.setOnClickListener(this);

        // A missing or unrecognized value loads nothing and leaves the header unchanged.
        String data_intent = getIntent().getStringExtra("Screen_value");
        if(data_intent!=null) {
            if (data_intent.equals("faq")) {
                hader_text.setText("FAQ");
                mywebview.loadUrl("https://portal.example/pwplans/faq.php");
            } else if (data_intent.equals("cotactus")) {
                hader_text.setText("Contact Us");

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                String token_1 = prefs.getString("token1", null);
                String token_2 = prefs.getString("token2", null);
                String customer_Id = prefs.getString("Customer_id", null);

                // String concatenation writes a missing preference as the text "null" in the
                // query.
                mywebview.loadUrl("https://portal.example/pwplans/contact.php?cid=" + customer_Id + "&t1=" + token_1);
            } else if (data_intent.equals("sub")) {
                hader_text.setText("MY Subscription");

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                String token_1 = prefs.getString("token1", null);
                String token_2 = prefs.getString("token2", null);
                String customer_Id = prefs.getString("Customer_id", null);

                // The product id comes from the launching intent, not from preferences as in the
                // sync request.
                String product_id = getIntent().getStringExtra("product_id");

                mywebview.loadUrl("https://portal.example/pwplans/plans.php?cid=" + customer_Id + "&t1=" + token_1+"&pid="+product_id);
            } else if (data_intent.equals("Home")) {
                hader_text.setText("Subscriptions");

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                String token_1 = prefs.getString("token1", null);
                String token_2 = prefs.getString("token2", null);
                String customer_Id = prefs.getString("Customer_id", null);
                String Home_msg_link_url = prefs.getString("Home_msg_link_url", null);

                // The saved link must already hold a query string, since "&cid=" is appended
                // directly; a missing link makes the URL start with "null".
                mywebview.loadUrl(Home_msg_link_url + "&cid=" + customer_Id + "&t1=" + token_1);
            }
        }
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These schemes cannot be shown in a WebView, so they are handed to whatever app
            // handles them.
            if (url.startsWith("tel:")
                    || url.startsWith("sms:")
                    || url.startsWith("smsto:")
                    || url.startsWith("mailto:")
                    || url.startsWith("mms:")
                    || url.startsWith("mmsto:") ) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no app handles the scheme the exception is only printed and the page stays
                // where it was.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView this method handled the URL in both branches.
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        if(view==back_btn){

            Intent home_intent = new Intent(WebActivity.this, MainNavigationDrawer.class);
            // Passes "sync" as "1" to the drawer screen; this screen is not finished, so it
            // remains on the back stack.
            home_intent.putExtra("sync","1");
            startActivity(home_intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the key-down of Back; other keys and actions go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mywebview.canGoBack()) {
                mywebview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    public void loadLocale() {
        preferences= getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = preferences.edit();

        // An empty or missing value leaves the current locale untouched.
        String language = preferences.getString(Locale_KeyValue, "");

        if (language.equalsIgnoreCase("")) {


        } else {
            // Sets both the JVM default locale and the base context's resource configuration, so
            // later string lookups use the saved language.
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        }

    }
}
