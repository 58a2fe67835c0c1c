package com.gartaza.wonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

/** The drawer's web pages and the home message's web link. */
public class WebPagesTest extends AppTestBase {

    static String loaded(android.app.Activity page, int web_view) {
        return shadowOf((WebView) page.findViewById(web_view)).getLastLoadedUrl();
    }

    @Test
    public void drawer_pages_load_and_back_returns() throws Exception {
        sign_in("wes@example.com");
        String session = "cid=" + prefs.getString("Customer_id", null) + "&t1=" + prefs.getString("token1", null);
        MainNavigationDrawer main = open(MainNavigationDrawer.class);
        NavigationView drawer = main.findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.faq, 0);
        WebActivity faq = open(next(main));
        assertEquals("FAQ", text(faq, R.id.hader_text));
        assertEquals("https://portal.example/pwplans/faq.php", loaded(faq, R.id.webView_main));
        faq.findViewById(R.id.hader_btn_Back).performClick();
        Intent back = next(faq);
        assertEquals(MainNavigationDrawer.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("sync"));

        drawer.getMenu().performIdentifierAction(R.id.cotact_us, 0);
        assertEquals("https://portal.example/pwplans/contact.php?" + session, loaded(open(next(main)), R.id.webView_main));

        drawer.getMenu().performIdentifierAction(R.id.Privacy_Policy, 0);
        PrivacyPolicy policy = open(next(main));
        assertEquals("https://app-site.example/pp-wtracker.htm", loaded(policy, R.id.webView_PrivacyPolicy));
        policy.findViewById(R.id.policy_btn_Back).performClick();
        assertTrue(policy.isFinishing());

        prefs.edit().putString("Home_msg_link_url", "https://offers.example/p?x=1").commit();
        Intent home_link = new Intent(main, WebActivity.class).putExtra("Screen_value", "Home");
        assertEquals("https://offers.example/p?x=1&" + session, loaded(open(home_link), R.id.webView_main));
    }
}
