package com.gartaza.wonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.StoreStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My subscription, and buying a plan. */
public class SubscriptionTest extends AppTestBase {

    /** Opens My Subscription and waits for its plans. */
    RecyclerView plans(MySubscription screen) throws Exception {
        RecyclerView plans = screen.findViewById(R.id.purchase_recycler_view);
        wait_for(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 4);
        return plans;
    }

    @Test
    public void subscription_shows_plans_profiles_and_expiry() throws Exception {
        sign_in("sam@example.com");
        MySubscription screen = open(MySubscription.class);
        RecyclerView plans = plans(screen);
        assertEquals("2", text(row(plans, 0), R.id.number_traking));
        assertEquals("$1.99", text(row(plans, 0), R.id.plan_amount));
        assertEquals("1 Month", text(row(plans, 0), R.id.tracking_month));
        assertEquals("2 Number(s) Tracking", text(screen, R.id.profile_traking));
        TextView expiry = screen.findViewById(R.id.expiring_date);
        assertTrue(expiry.getText().toString(), expiry.getText().toString().startsWith("Expiring on "));
        assertEquals(screen.getColor(R.color.green), expiry.getCurrentTextColor());
    }

    @Test
    public void expiry_text_and_colour_follow_the_plan_end() throws Exception {
        server.free_days = 1;
        sign_in("tia@example.com");
        MySubscription screen = open(MySubscription.class);
        plans(screen);
        assertTrue(text(screen, R.id.expiring_date).startsWith("Expiring on Tomorrow at "));

        server.free_days = -400;
        sign_in("uma@example.com");
        screen = open(MySubscription.class);
        plans(screen);
        TextView expiry = screen.findViewById(R.id.expiring_date);
        assertTrue(expiry.getText().toString(), expiry.getText().toString().matches("Expired  on \\w+ \\d\\d, \\d{4} at \\d\\d:\\d\\d:[AP]M"));
        assertEquals(screen.getColor(R.color.red), expiry.getCurrentTextColor());
    }

    @Test
    public void buy_goes_to_the_web_or_the_store_and_a_paid_purchase_reaches_the_server() throws Exception {
        StoreStandIn.add_product("11", "$9.99");
        sign_in("val@example.com");
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView plans = plans(open(MySubscription.class));
        row(plans, 0).findViewById(R.id.buy_now_plan).performClick();
        assertEquals("Unable to load data. Please try again later.", ShadowToast.getTextOfLatestToast());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1", web.getStringExtra("product_id"));
        row(plans, 1).findViewById(R.id.buy_now_plan).performClick();
        assertEquals("https://app-site.example/pwplans/plans.php?cid=" + prefs.getString("Customer_id", null)
                + "&t1=" + prefs.getString("token1", null) + "&pid=2", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("$9.99", text(row(plans, 2), R.id.plan_amount));
        row(plans, 2).findViewById(R.id.buy_now_plan).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("11", store.getStringExtra("purchase_id"));
        row(plans, 3).findViewById(R.id.buy_now_plan).performClick();
        Intent unknown = shadowOf(app).getNextStartedActivity();

        parchase_Activity buy = open(unknown);
        wait_for(buy::isFinishing);
        assertEquals("This plan is not available in the store.", ShadowToast.getTextOfLatestToast());
        buy = open(store);
        wait_for(buy::isFinishing);
        assertEquals("Purchase not completed.", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("PurchaseToken", null));

        StoreStandIn.pay_next_purchase();
        parchase_Activity paid = open(store);
        wait_for(() -> shadowOf(paid).peekNextStartedActivity() != null);
        assertEquals("11", prefs.getString("product_id", null));
        assertEquals(36, prefs.getString("PurchaseToken", "").length());
        Intent main = next(paid);
        assertEquals("1", main.getStringExtra("sync"));

        open(main);
        wait_for(() -> "0".equals(prefs.getString("PurchaseToken", null)));
        assertEquals("10", prefs.getString("Profiles", null));
    }
}
