/*
 * Drives ContactsAcitivity along the route a user takes: DesignSelectorActivity, then the
 * Quotation button, then the Contacts item in MainActivity's drawer. TestApp starts each activity
 * that an earlier screen asked for. Results are checked both on screen and in DbHelper.
 * PhoneContacts answers a contact pick with one fixed row. back() replays the pause and resume
 * that ContactsAcitivity gets when a screen above it finishes, so rows saved there show up in its
 * list.
 */
package com.cybevik.quotationmaker.Phone_Directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Activites.DesignSelectorActivity;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Dialogs.DeleteContactDialog;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.google.android.material.navigation.NavigationView;
import com.ramotion.foldingcell.FoldingCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The phone directory as the quotation form's drawer opens it: list, add, import, edit,
 * delete, call and SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsAcitivityTest {

    /** The phone's contacts app, as far as a pick needs it: every phone row is the same person. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true marks the provider as ready when Robolectric registers it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection and order are all ignored. Any query returns this one row
            // with DISPLAY_NAME and NUMBER columns, so the picked id does not matter.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Sara Ahmed", "0321 7654321"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type of a single phone row, matching the item URI the pick result carries.
            return Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives null, and delete and update report zero rows,
            // because importing only reads.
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

    private Context ctx;

    @Before
    public void setUp() {
        // Providers are created before any activity starts, as they would be in a new app process.
        TestApp.providers();
        ctx = RuntimeEnvironment.getApplication();
        // Static fields keep their values across tests that share a Robolectric sandbox, so both
        // are reset before each test.
        MainActivity.contextFrom = "";
        AdapterContacts.contactDeleted = false;
    }

    /** Selector → Quotation → drawer Contacts; a controller, so the list can be resumed later. */
    private ActivityController<ContactsAcitivity> openContacts() {
        // The selector's Quotation button starts MainActivity; startNext turns that request into
        // the running form.
        DesignSelectorActivity selector = TestApp.start(new Intent(ctx, DesignSelectorActivity.class));
        selector.findViewById(R.id.btnQuotation).performClick();
        MainActivity main = TestApp.startNext(selector);
        // Selects the drawer's nav_camera item directly; that item is what starts the contacts
        // screen.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_camera));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built as a controller rather than through TestApp.start, so back() can pause and resume
        // this same instance. Idling afterwards runs the work its setup posted.
        ActivityController<ContactsAcitivity> contacts =
                Robolectric.buildActivity(ContactsAcitivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return contacts;
    }

    /** What the user returns to when the screen on top closes. */
    private static void back(ActivityController<?> screen) {
        // The list shows rows that other screens wrote only after this pause and resume cycle.
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes straight to DbHelper before the screen opens, so the list loads the contact on its
     * first setup.
     */
    private static void seed(Context ctx, String name, String no) {
        Contact contact = new Contact();
        contact.setContactName(name);
        contact.setContactNO(no);
        new DbHelper(ctx).addContact(contact);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyle_contacts);
    }

    private static View row(Activity a) {
        // The RecyclerView's first laid-out child, which is the only contact's FoldingCell when
        // one contact is seeded.
        return list(a).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The floating button, then its only item: the add screen. */
    private static AddNewContact openAdd(ContactsAcitivity contacts) {
        // The floating button expands a menu, and its Add item is found under rfal by its label
        // text rather than by a view id.
        contacts.findViewById(R.id.activity_main_rfab).performClick();
        clickText(contacts.findViewById(R.id.activity_main_rfal), contacts.getString(R.string.add_contact));
        return TestApp.startNext(contacts);
    }

    /**
     * Searches depth first and clicks the first TextView whose text is an exact match. It returns
     * performClick's result, which is false when that view has no click listener, and returns
     * false when no view matches.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the folded row; it opens to at least twice its height and shows edit and delete. */
    private static View unfold(Activity a) {
        // The folded face is child 1 and the content is child 0. For example, a folded face 80 px
        // tall requires the open face to be at least 160 px.
        FoldingCell cell = (FoldingCell) row(a);
        int folded = cell.getChildAt(1).getHeight();
        cell.performClick();
        // Idles for three seconds of looper time so the unfold animation finishes before the state
        // and height are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(cell.isUnfolded());
        View open = cell.getChildAt(0);
        assertEquals(View.VISIBLE, open.getVisibility());
        assertTrue("open face " + open.getHeight() + " vs folded " + folded, open.getHeight() >= 2 * folded);
        // Returns the whole cell, so callers can find the edit and delete buttons in its open
        // face.
        return cell;
    }

    @Test
    public void emptyListThenAdd() {
        ActivityController<ContactsAcitivity> controller = openContacts();
        ContactsAcitivity contacts = controller.get();
        // With no contacts, the empty-state layout is shown and the RecyclerView is GONE.
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.noContactLayout_Contacts).getVisibility());
        assertEquals(View.GONE, list(contacts).getVisibility());

        AddNewContact add = openAdd(contacts);
        ((EditText) add.findViewById(R.id.editContNameAddContact)).setText("Ali Khan");
        ((EditText) add.findViewById(R.id.editContNoAddContact)).setText("0300123456");
        add.findViewById(R.id.btnOKAddContact).performClick();
        // A valid name and number save the contact and close the add screen.
        assertTrue(add.isFinishing());

        // Back on the list, the saved contact replaces the empty state.
        back(controller);
        assertEquals(View.GONE, contacts.findViewById(R.id.noContactLayout_Contacts).getVisibility());
        assertEquals(1, list(contacts).getAdapter().getItemCount());
        assertEquals("Ali Khan", text(row(contacts), R.id.cont_name_row_contacts));
    }

    /** Name needs 3+ characters, number 6+; the first failing field shows why, nothing is stored. */
    @Test
    public void addRules() {
        AddNewContact add = openAdd(openContacts().get());
        EditText name = add.findViewById(R.id.editContNameAddContact);
        EditText no = add.findViewById(R.id.editContNoAddContact);
        View ok = add.findViewById(R.id.btnOKAddContact);

        // Both fields are empty, so only the name error is checked: the name is validated first.
        ok.performClick();
        assertEquals(add.getString(R.string.patientNameRequired), name.getError().toString());
        // "Al" has 2 characters, one fewer than the minimum of 3.
        name.setText("Al");
        no.setText("0300123456");
        ok.performClick();
        assertEquals(add.getString(R.string.patientNameLenthShort), name.getError().toString());
        name.setText("Ali Khan");
        // "12345" has 5 digits, one short of 6. The number error reuses the patientNameLenthShort
        // string.
        no.setText("12345");
        ok.performClick();
        assertEquals(add.getString(R.string.patientNameLenthShort), no.getError().toString());

        // After three rejected attempts the screen is still open and the table is empty.
        assertFalse(add.isFinishing());
        assertTrue(new DbHelper(ctx).getAllContacts().isEmpty());
    }

    @Test
    public void importFromPhoneContacts() {
        // Registers PhoneContacts under the contacts authority, so the query for the picked row
        // reaches it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        AddNewContact add = openAdd(openContacts().get());
        EditText name = add.findViewById(R.id.editContNameAddContact);
        // Triggers the name error first, so the later assertNull can show that filling the field
        // cleared it.
        add.findViewById(R.id.btnOKAddContact).performClick();
        assertTrue(name.getError() != null);

        add.findViewById(R.id.btnImportAddContact).performClick();
        // The import button starts a pick for a result over Phone.CONTENT_URI.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());
        // Delivers the pick's result to the add screen as Android would; id 7 is appended only to
        // form a valid row URI.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 7)));

        assertEquals("Sara Ahmed", name.getText().toString());
        assertEquals("0321 7654321", ((EditText) add.findViewById(R.id.editContNoAddContact)).getText().toString());
        assertNull("the picked values clear the error", name.getError());
    }

    @Test
    public void editInPlace() {
        seed(ctx, "Ali Khan", "0300123456");
        ActivityController<ContactsAcitivity> controller = openContacts();
        ContactsAcitivity contacts = controller.get();
        View cell = unfold(contacts);
        // The open face shows the number that the folded row does not show.
        assertEquals("0300123456", text(cell, R.id.contact_no_row_contactsFold));

        // The edit screen opens with the stored values filled in.
        cell.findViewById(R.id.editContact_row).performClick();
        EditContactActivity edit = TestApp.startNext(contacts);
        EditText name = edit.findViewById(R.id.editContNameAddContact);
        assertEquals("Ali Khan", name.getText().toString());
        name.setText("Ali Raza");
        ((EditText) edit.findViewById(R.id.editDesignAddContact)).setText("Buyer");
        edit.findViewById(R.id.btnOKAddContact).performClick();
        assertTrue(edit.isFinishing());

        back(controller);
        List<Contact> saved = new DbHelper(ctx).getAllContacts();
        // Saving from the edit screen changes the existing row instead of inserting a second one.
        assertEquals("updated, not added", 1, saved.size());
        assertEquals("Buyer", saved.get(0).getContactDesgn());
        assertEquals("Ali Raza", text(row(contacts), R.id.cont_name_row_contacts));
    }

    @Test
    public void deleteAsksFirst() {
        seed(ctx, "Ali Khan", "0300123456");
        ContactsAcitivity contacts = openContacts().get();
        View delete = unfold(contacts).findViewById(R.id.deletContact_row);

        // Deleting asks first in a DeleteContactDialog; answering No keeps the row.
        delete.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteContactDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_dlt_contat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No keeps it", 1, list(contacts).getAdapter().getItemCount());

        // The same delete view is clicked again, because the cell stays unfolded after No; OK then
        // removes the contact from the adapter and from the database.
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_dlt_contat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list(contacts).getAdapter().getItemCount());
        assertTrue(new DbHelper(ctx).getAllContacts().isEmpty());
    }

    /** Call asks for CALL_PHONE and dials only once it is granted; the message icon opens an SMS. */
    @Test
    public void callAndMessage() {
        seed(ctx, "Ali Khan", "0300123456");
        ContactsAcitivity contacts = openContacts().get();
        ShadowActivity shadow = shadowOf(contacts);

        // Without the CALL_PHONE permission, tapping call only requests it.
        row(contacts).findViewById(R.id.imag_call_row_contacts).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Any activity started here may be the permission prompt, but it must not be a call.
        Intent prompt = shadow.getNextStartedActivity();
        assertTrue("no call before the grant", prompt == null || !Intent.ACTION_CALL.equals(prompt.getAction()));

        // The permission is granted at application level, so the next tap dials directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(contacts).findViewById(R.id.imag_call_row_contacts).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI is "tel:" followed by the stored number, with nothing else added.
        assertEquals(Uri.parse("tel:0300123456"), call.getData());

        row(contacts).findViewById(R.id.icon_message).performClick();
        Intent sms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        // The SMS opens as ACTION_VIEW on an smsto URI; trim allows whitespace around the number.
        assertEquals("0300123456", sms.getData().getSchemeSpecificPart().trim());
    }
}
