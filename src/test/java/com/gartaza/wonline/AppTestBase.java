package com.gartaza.wonline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.StoreStandIn;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs each test against its own API server stand-in on a free port of 127.0.0.1, with GlobalUrl
 * pointed at it, in UTC so that days don't depend on the machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ApiServer server;
    HttpServer replying;
    SharedPreferences prefs;
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void start_server() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = new ApiServer(0);
        GlobalUrl.base_url = "http://127.0.0.1:" + server.port() + "/";
        StoreStandIn.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop_server() {
        server.stop();
        if (replying != null) {
            replying.stop(0);
        }
        TimeZone.setDefault(zone);
    }

    /** One request to the server, as field name and value pairs; the reply parsed as the app does. */
    Record post(String... fields) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return new Gson().fromJson(server.handle(form), RetrofitAdapter.class).getRecord();
    }

    /** Signs in through the server and keeps the session under the keys OtpActivity stores. */
    DataDetail sign_in(String email) {
        DataDetail login = post("action", "login", "email", email).getData_detail().get(0);
        DataDetail verified = post("action", "verify_otp", "otp", server.otp_sent_to(email),
                "merchant_id", login.get_merchant_id(), "otp_id", login.get_otp_id()).getData_detail().get(0);
        prefs.edit().putString("Customer_id", verified.get_customer_id())
                .putString("token1", verified.getToken().getToken_1())
                .putString("token2", verified.getToken().getToken_2())
                .putString("Profiles", verified.get_profiles())
                .putString("Email", verified.get_email()).commit();
        return verified;
    }

    /** Points the app at a server of its own that gives every request this reply. */
    void reply_with(String json) throws IOException {
        replying = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        replying.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        replying.start();
        GlobalUrl.base_url = "http://127.0.0.1:" + replying.getAddress().getPort() + "/";
    }

    /** Adds a number for the signed-in customer on the server. */
    void add_number(String mobile, String name) {
        post("action", "add_number", "country_code", "", "mobile", mobile, "name", name,
                "customer_id", prefs.getString("Customer_id", null),
                "token_1", prefs.getString("token1", null), "token_2", prefs.getString("token2", null));
    }

    /** Records an online session on the server, as the tracker would. */
    void seen(String mobile, long seen_time, int duration) {
        post("action", "seen", "mobile", mobile, "seen_time", "" + seen_time, "duration", "" + duration);
    }

    /** Today at that hour, in epoch seconds. */
    static long today_at(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static String day(int days_from_today) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days_from_today);
        return new SimpleDateFormat("dd-MMM-yyyy", new Locale("en")).format(c.getTime());
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, failing when it started none. */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** The list's row at that position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds: Retrofit delivers its replies there. */
    static void wait_for(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
