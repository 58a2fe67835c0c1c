/*
 * Walks the sign-in screens against the test server. The email screen asks for an OTP and opens
 * OtpActivity, which checks the code and, on success, stores the session and opens SyncActivity.
 * Tests cover empty and malformed addresses, a customer already signed in, a wrong code, a short
 * or blank code, a verified reply that carries no tokens, and resending, whose new otp_id the next
 * verify must use.
 */
package com.gartaza.wonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Ask for an OTP, verify it, resend it. */
public class SignInTest extends AppTestBase {

    /** Types the address on the launcher and returns the OtpActivity intent it opens. */
    Intent ask_otp(String email) throws Exception {
        Enter_email_loginActivity login = open(Enter_email_loginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        login.findViewById(R.id.send_otp_btn).performClick();
        // Waits for either a started screen or a toast, so a refused address returns null instead
        // of timing out.
        wait_for(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    static void verify(OtpActivity otp, String code) {
        ((EditText) otp.findViewById(R.id.otp_edittext)).setText(code);
        otp.findViewById(R.id.VerifySend).performClick();
    }

    @Test
    public void launcher_asks_for_an_otp() throws Exception {
        Enter_email_loginActivity login = open(Enter_email_loginActivity.class);
        login.findViewById(R.id.send_otp_btn).performClick();
        // An empty field sets an error on it and starts nothing.
        assertEquals("Please fill your Email", ((EditText) login.findViewById(R.id.input_email)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        Intent otp = ask_otp("ann@example.com");
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        // The address travels in the Mobile_num extra, next to the merchant and OTP ids.
        assertEquals("ann@example.com", otp.getStringExtra("Mobile_num"));
        assertNotNull(otp.getStringExtra("Merchant_Id"));
        assertNotNull(otp.getStringExtra("Otp_id"));

        // ann@example is refused with a toast and opens nothing.
        assertNull(ask_otp("ann@example"));
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signed_in_customer_goes_straight_to_sync() {
        // A stored Customer_id skips the email screen and goes straight to SyncActivity.
        prefs.edit().putString("Customer_id", "1").commit();
        Enter_email_loginActivity login = open(Enter_email_loginActivity.class);
        assertEquals(SyncActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void verify_refuses_a_wrong_code_then_stores_the_session() throws Exception {
        OtpActivity otp = open(ask_otp("bob@example.com"));
        EditText field = otp.findViewById(R.id.otp_edittext);
        String code = server.otp_sent_to("bob@example.com");

        // One more than the real code, wrapped and padded to four digits, always differs from it;
        // for example, 9999 becomes 0000.
        verify(otp, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        wait_for(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code clears the field.
        assertEquals("", field.getText().toString());

        verify(otp, code);
        wait_for(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(SyncActivity.class.getName(), next(otp).getComponent().getClassName());
        // On a fresh server the customer is 1. token1 is 32 characters, is stored again under
        // token_1, and differs from token2.
        assertEquals("1", prefs.getString("Customer_id", null));
        assertEquals(32, prefs.getString("token1", "").length());
        assertEquals(prefs.getString("token1", null), prefs.getString("token_1", null));
        assertNotEquals(prefs.getString("token1", null), prefs.getString("token2", null));
        assertEquals("2", prefs.getString("Profiles", null));
        assertEquals("bob@example.com", prefs.getString("Email", null));
        // No log line may contain the first token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(prefs.getString("token1", null)));
        }
    }

    @Test
    public void a_verified_reply_without_tokens_still_opens_the_sync() throws Exception {
        // The reply server answers every request with status 1 and only a customer_id, so verify
        // succeeds without tokens and still stores the id.
        reply_with("{\"record\":{\"status\":\"1\",\"data_detail\":[{\"customer_id\":\"7\"}]}}");
        OtpActivity otp = open(new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class)
                .putExtra("Mobile_num", "kit@example.com").putExtra("Merchant_Id", "1").putExtra("Otp_id", "1"));
        verify(otp, "1234");
        wait_for(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(SyncActivity.class.getName(), next(otp).getComponent().getClassName());
        assertEquals("7", prefs.getString("Customer_id", null));
    }

    @Test
    public void validate_otp_takes_exactly_four_characters() throws Exception {
        OtpActivity otp = open(ask_otp("cy@example.com"));
        EditText field = otp.findViewById(R.id.otp_edittext);

        // Four spaces count as no code and leave the field as typed, while three characters count
        // as a wrong code and clear it; neither opens a screen.
        verify(otp, "    ");
        assertEquals(" Please fill OTP ", ShadowToast.getTextOfLatestToast());
        assertEquals("    ", field.getText().toString());

        verify(otp, "123");
        assertEquals(" Please fill correct OTP ", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void resend_gives_the_otp_id_the_next_verify_uses() throws Exception {
        OtpActivity otp = open(ask_otp("dee@example.com"));
        String first_id = otp.otp_id;
        // Resend changes otp_id, and verifying the latest code then succeeds, so verify sends the
        // new id.
        otp.findViewById(R.id.Resend_button).performClick();
        wait_for(() -> "OTP sent again".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(first_id, otp.otp_id);

        verify(otp, server.otp_sent_to("dee@example.com"));
        wait_for(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(SyncActivity.class.getName(), next(otp).getComponent().getClassName());
    }
}
