/*
 * Robolectric tests of adding a tracked number, built on AppTestBase's helpers. Most tests sign in
 * first, open the screen under test, act through its views and then check the started activity, a
 * field error, the latest dialog or the latest toast. The second test waits on the server's
 * replies and finally points GlobalUrl.base_url at a closed port. The third registers the Contacts
 * provider below, so the screen's contact query reads one fixed row.
 */
package com.gartaza.wonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add a number, and fill the add form from a contact. */
public class AddNumberTest extends AppTestBase {

    /** The phone's contacts, holding one entry. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true tells the framework the provider loaded and can take queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection and the single row is number then name, so
            // the row lines up only when the screen asks for the number column first and the name
            // second.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"+91 98765-43210", "Hana"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Types both fields and presses submit, so each call runs the screen's checks and, when they
     * pass, its request.
     */
    static void fill(AddCustomerActivity add, String name, String mobile) {
        ((EditText) add.findViewById(R.id.input_name)).setText(name);
        ((EditText) add.findViewById(R.id.input_mobile)).setText(mobile);
        add.findViewById(R.id.submit).performClick();
    }

    @Test
    public void add_button_stops_at_the_plan_profiles() {
        sign_in("ned@example.com");
        Database database = new Database(Robolectric.buildActivity(Activity.class).get());
        // One stored number leaves room under the limit of 2 that the dialog text below states, so
        // the button still opens the form.
        database.insertData("15550001111", "A", "", "0", "1", "0", "", "r", "1");
        MainNavigationDrawer main = open(MainNavigationDrawer.class);

        main.findViewById(R.id.Add_Customer).performClick();
        assertEquals(AddCustomerActivity.class.getName(), next(main).getComponent().getClassName());

        // A second stored number reaches that limit: no screen starts, and the dialog explains why
        // instead.
        database.insertData("15550002222", "B", "", "0", "1", "0", "", "r", "1");
        main.findViewById(R.id.Add_Customer).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("You can only track 2 numbers with current plan. Please upgrade your plan to track more numbers.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_sure_textview).performClick();
        assertEquals(MySubscription.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void add_number_refuses_an_empty_name_then_stores_and_lists_it() throws Exception {
        sign_in("ola@example.com");
        AddCustomerActivity add = open(AddCustomerActivity.class);
        // The stored number is this code followed by the typed digits without the space, for
        // example the code plus "9876543210".
        String code = add.ccp.getSelectedCountryCode();

        // A name of only spaces fails like an empty one, and no dialog appears, so the form
        // stopped before the request.
        fill(add, "  ", "98765 43210");
        assertEquals("Please fill your Name", ((EditText) add.findViewById(R.id.input_name)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        fill(add, "Ivy", "98765 43210");
        wait_for(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(MainNavigationDrawer.class.getName(), next(add).getComponent().getClassName());
        db_getter_setter stored = new Database(add).get_customer_data().get(0);
        assertEquals(code + "9876543210", stored.get_mobile());
        assertEquals("Ivy", stored.get_name());

        // Same number again: the screen stays, and only the already-tracked toast appears.
        fill(add, "Ivy again", "98765 43210");
        wait_for(() -> "This number is already tracked".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(add).getNextStartedActivity());

        // Nothing listens on port 1 of the local host, so the connection is refused and the
        // screen's failure toast reports no connection.
        GlobalUrl.base_url = "http://127.0.0.1:1/";
        fill(add, "Ivy again", "98765 43210");
        wait_for(() -> "No Internet Connection.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contact_pick_asks_permission_opens_the_picker_and_fills_the_form() {
        sign_in("pam@example.com");
        // Registers the provider under the contacts authority, so queries on Phone.CONTENT_URI
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddCustomerActivity add = open(AddCustomerActivity.class);

        add.findViewById(R.id.contacts_btn).performClick();
        // The first press only asks for READ_CONTACTS; the picker opens after the grant below.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);

        add.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = next(add);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, picker.getType());

        // The returned Uri leads to the provider's row, whose "+91 98765-43210" lands in the field
        // as "9876543210".
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
        assertEquals("Hana", ((EditText) add.findViewById(R.id.input_name)).getText().toString());
        assertEquals("9876543210", ((EditText) add.findViewById(R.id.input_mobile)).getText().toString());
    }

    @Test
    public void show_selected_number_cleans_the_number() {
        AddCustomerActivity add = open(AddCustomerActivity.class);
        EditText mobile = add.findViewById(R.id.input_mobile);
        // Each pair is raw input and expected field text. Spaces and dashes go, a leading 0 or a
        // "(0)" is dropped, "+91" is cut wherever it appears and an empty "()" vanishes. A lone
        // "(" stays, and so does a 0 after "+91 ", so "+91 0 98" gives "098".
        String[][] cases = {
                {"(0)12 34", "1234"},
                {"0-44-555", "44555"},
                {"(12-34", "(1234"},
                {"+91 0 98", "098"},
                {"12+9134", "1234"},
                {"- ()", ""},
        };
        for (String[] c : cases) {
            add.showSelectedNumber("N", c[0]);
            assertEquals(c[0], c[1], mobile.getText().toString());
        }
    }
}
