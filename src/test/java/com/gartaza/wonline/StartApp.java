package com.gartaza.wonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (left out of the plain test run): opens the launcher activity under
 * Robolectric against the server GlobalUrl points at, and prints what the screen shows. With
 * -Demail=... it also asks for that address's OTP and prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + GlobalUrl.base_url);
        Enter_email_loginActivity login = Robolectric.buildActivity(Enter_email_loginActivity.class).setup().get();
        print(login);
        String email = System.getProperty("email");
        if (email != null) {
            ((EditText) login.findViewById(R.id.input_email)).setText(email);
            login.findViewById(R.id.send_otp_btn).performClick();
            AppTestBase.wait_for(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next == null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                print(AppTestBase.open(next));
            }
        }
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " (" + text.getHint() + ")";
            System.out.println("[" + view.getClass().getSimpleName() + "]" + hint + " " + text.getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
