/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, and MyWebViewClient keeps
 * link clicks inside that same view. The on-screen back button and the system back key both just
 * finish the activity. loadLocale applies a saved language code the same way OtpActivity does.
 */
package com.gartaza.wonline;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.wonline.ui.BaseActivity;

import java.util.Locale;

public class PrivacyPolicy extends BaseActivity implements View.OnClickListener {

    WebView mywebview;
    Button back_btn;
    private FirebaseAnalytics mFirebaseAnalytics;

    //===for change languages======
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        mywebview = findViewById(R.id.webView_PrivacyPolicy);
        mywebview.getSettings().setJavaScriptEnabled(true);
        mywebview.setWebViewClient(new MyWebViewClient());
        back_btn = findViewById(R.id.policy_btn_Back);
        back_btn.setOnClickListener(this);

        // The fixed policy page is loaded once in onCreate; later navigation goes through
        // MyWebViewClient.
        mywebview.loadUrl("https://app-site.example/pp-wtracker.htm");
    }

    @Override
    public void onClick(View v) {
        if(v == back_btn){
            finish();
        }
    }
    /**
     * Finishes straight away, so the back key never steps back through the WebView's page history.
     */
    @Override
    public void onBackPressed() {
        // ------for finishing current activity---
        finish();
    }

    /**
     * An empty saved code returns early; any other code becomes the default locale and the base
     * context's resource configuration.
     */
    public void loadLocale(){
        preferences = getSharedPreferences(Locale_Preference,MODE_PRIVATE); //get the referance of current sared preference file
        editor = preferences.edit();
        String currentLanguage = preferences.getString(Locale_KeyValue,"");
        if(currentLanguage.equalsIgnoreCase(""))
            return;

        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Loading the URL into the same view and returning true keeps link clicks inside this WebView
     * instead of handing them to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
