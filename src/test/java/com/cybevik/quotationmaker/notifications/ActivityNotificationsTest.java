/*
 * Drives the announcements screen end to end under Robolectric against the in-process Firestore
 * store. setUp writes three announcements to "notifications_general", and each test adds local
 * unread rows through DbHelper. The first test goes from MainActivity's bell to the list and on to
 * one announcement's details. It checks the unread badge, that local rows without a matching
 * document are removed, the list order and the details layout. The second test scrolls a longer
 * list to check rows that are reused, and tearDown empties the extra documents it adds.
 */
package com.cybevik.quotationmaker.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.Models.NotificationItemDb;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The bell opens the announcements of "notifications_general", newest first; one opens
 * with its points, links and child section; stale local rows are pruned.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityNotificationsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.providers();
        // Written as the server's admin writes them: document(id).set(fields).
        CollectionReference collection = FirebaseFirestore.getInstance().collection("notifications_general");
        // Only document 2 gets type "important", so it alone should carry the important label;
        // documents 1 and 3 are plain.
        collection.document("1").set(announcement("1", "Welcome", "general"));
        Map<String, Object> important = announcement("2", "New prices", "important");
        // The value holds a backslash followed by n, not a line break; the details screen is
        // expected to show a real line break there.
        important.put("long_des", "Prices change\\nnext week");
        important.put("points", Arrays.asList("Quotations", "Receipts"));
        Map<String, String> link = new HashMap<>();
        link.put("title", "Video");
        link.put("url", "https://example.org/video");
        important.put("links", Collections.singletonList(link));
        Map<String, Object> child = new HashMap<>();
        child.put("title", "Also new");
        child.put("des", "Arabic forms");
        child.put("points", Collections.singletonList("Cairo font"));
        // The key is spelled "Childs"; its one entry should become the child section with its own
        // title and single point.
        important.put("Childs", Collections.singletonList(child));
        collection.document("2").set(important);
        collection.document("3").set(announcement("3", "Headers", "general"));
    }

    /** The store lives as long as the process: the tips leave the list again as documents without an id. */
    @After
    public void tearDown() {
        tips(false);
    }

    /**
     * Overwrites documents "10" to "29", twenty in all, because set replaces the whole document.
     * With listed true they become general tips, giving 23 rows together with the setUp three;
     * with false they become empty maps.
     */
    private static void tips(boolean listed) {
        CollectionReference collection = FirebaseFirestore.getInstance().collection("notifications_general");
        for (int i = 10; i < 30; i++) {
            collection.document("" + i).set(listed ? announcement("" + i, "Tip " + i, "general") : new HashMap<String, Object>());
        }
    }

    /**
     * Builds the basic fields of one announcement; long_des is the title plus " text", so
     * "Welcome" gives "Welcome text".
     */
    private static Map<String, Object> announcement(String id, String title, String type) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("id", id);
        fields.put("long_title", title);
        fields.put("long_des", title + " text");
        fields.put("type", type);
        return fields;
    }

    /**
     * Adds a local notification row marked unread; the bell badge counts these rows, and the list
     * screen is expected to delete those whose id has no document.
     */
    private static void unread(DbHelper db, String id) {
        NotificationItemDb row = new NotificationItemDb();
        row.setId(id);
        row.setTitle("t" + id);
        row.setBody("b" + id);
        row.setIsRead("false");
        row.setDate("0");
        db.addNotification(row);
    }

    @Test
    public void bellListsAnnouncementsNewestFirstAndOneOpensWithItsDetails() {
        DbHelper db = new DbHelper(app);
        // Row 2 matches a document and row 9 matches none; both count towards the badge "2" before
        // the list opens.
        unread(db, "2");
        unread(db, "9");
        MainActivity form = TestApp.start(new Intent(app, MainActivity.class));
        TextView badge = form.findViewById(R.id.txtNotificationCount);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Tapping the bell should hide the badge at once and start the list screen, which
        // startNext then picks up.
        form.findViewById(R.id.notificaitonLayout).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        Activity list = TestApp.startNext(form);
        assertTrue(list instanceof ActivityNotifications);
        assertFalse("row 9 is not in the collection", db.isNotificationExist("9"));
        assertTrue(db.isNotificationExist("2"));

        RecyclerView recycler = list.findViewById(R.id.recycleNotifications);
        // Newest first means descending id here: document 3, then 2, then 1.
        String[] titles = {"Headers", "New prices", "Welcome"};
        assertEquals(3, recycler.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.notificationTitle)).getText().toString());
            // Only position 1, the important announcement, should show its label.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.txtImportant).getVisibility());
        }
        assertEquals(View.GONE, list.findViewById(R.id.layoutNOItemFound).getVisibility());

        // Tapping the description should open that announcement and delete its local unread row.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notificationDescription).performClick();
        assertFalse("opened counts as read", db.isNotificationExist("2"));
        Activity details = TestApp.startNext(list);
        assertEquals("New prices", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Prices change\nnext week", ((TextView) details.findViewById(R.id.txtDesription)).getText().toString());

        // Points 1 and 2, the link, the divider, then the child section.
        LinearLayout contents = details.findViewById(R.id.childContents);
        assertEquals(5, contents.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Point numbers start at 1, so the second point reads "2" and holds "Receipts".
            assertEquals(String.valueOf(i + 1), ((TextView) contents.getChildAt(i).findViewWithTag("pointIndex")).getText().toString());
        }
        assertEquals("Receipts", ((TextView) contents.getChildAt(1).findViewWithTag("txtPoint")).getText().toString());
        TextView url = contents.getChildAt(2).findViewWithTag("txtUrl");
        assertTrue("underlined", (url.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The shadow records the ACTION_VIEW intent instead of opening a browser, so its action
        // and url can be checked.
        url.performClick();
        Intent browser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/video", browser.getDataString());
        View childSection = contents.getChildAt(4).findViewById(R.id.childParent);
        assertEquals("Also new", ((TextView) childSection.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Cairo font", ((TextView) childSection.findViewWithTag("txtPoint")).getText().toString());
    }

    @Test
    public void scrolledRowsShowOnlyTheirOwnLabelAndUnreadStyle() {
        // Twenty tips give 23 rows, more than fit on screen, so scrolling makes the RecyclerView
        // bind reused rows again.
        tips(true);
        // Document 2 is the only one with a local unread row and also the only important one, so
        // the label and the bold description should both appear on that row alone.
        unread(new DbHelper(app), "2");
        RecyclerView recycler = TestApp.start(new Intent(app, ActivityNotifications.class)).findViewById(R.id.recycleNotifications);
        // Thirty steps of 100 pixels each, with every attached row checked after each step, so a
        // label or bold style left over from an earlier binding fails the test.
        for (int step = 0; step < 30; step++) {
            recycler.scrollBy(0, 100);
            for (int i = 0; i < recycler.getChildCount(); i++) {
                View row = recycler.getChildAt(i);
                boolean important = "New prices".equals(((TextView) row.findViewById(R.id.notificationTitle)).getText().toString());
                assertEquals(important ? View.VISIBLE : View.GONE, row.findViewById(R.id.txtImportant).getVisibility());
                assertEquals(important, ((TextView) row.findViewById(R.id.notificationDescription)).getTypeface().isBold());
            }
        }
    }
}
