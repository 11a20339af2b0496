/*
 * Runs MyFirebaseMessengingService under Robolectric with the process importance faked, so the
 * service sees the app as being either in the background or in front. In the background, a data
 * message becomes a posted notification and an unread DbHelper row, and nothing is started. In
 * front, nothing is posted or stored, and NotificationDetails is started directly with the parsed
 * NotificationItem in the "notification" extra. message() builds a full payload in which only the
 * points string varies. A last test calls onNewToken and checks that no subscription is recorded.
 */
package com.cybevik.quotationmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.cybevik.quotationmaker.Models.NotificationItem;
import com.cybevik.quotationmaker.notifications.NotificationDetails;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Push messages in the background and in front, a new token, and the parsing of the data
 * message's points, links and childs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessengingServiceTest {

    /**
     * A JSON array of link objects; the tests read the first item's "url" back through
     * getLinks().get(0).
     */
    private static final String LINKS = "[{\"title\":\"Video\",\"url\":\"https://example.org/v\"}]";
    /**
     * After Java unescaping, the child's points value is the JSON string "[\"Cairo font\"]", which
     * decodes to the text ["Cairo font"]; the parsed child is expected to hold {"Cairo font"}. Its
     * links value "not json" is expected to leave only the child's links null.
     */
    private static final String CHILDS = "[{\"title\":\"Also new\",\"des\":\"Arabic\","
            + "\"points\":\"[\\\"Cairo font\\\"]\",\"links\":\"not json\"}]";

    private Application app;
    /**
     * setupService runs the service's onCreate, so each test gets a fresh, created instance.
     */
    private MyFirebaseMessengingService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Firebase is cleared and re-initialised before the service is built, so no FirebaseApp
        // instance is carried over from an earlier test.
        TestApp.providers();
        service = Robolectric.setupService(MyFirebaseMessengingService.class);
    }

    /**
     * Replaces the process list with a single entry for this pid. The tests below show that the
     * service posts or opens according to this importance: FOREGROUND counts as in front, and
     * CACHED as in the background.
     */
    private void appInFront(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    private static RemoteMessage message(String points) {
        // id, title and short_des feed the notification and the stored row; long_title is what the
        // opened details show.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("id", "7").addData("title", "Sale").addData("short_des", "This week only")
                .addData("long_title", "Big sale").addData("long_des", "All week long")
                .addData("type", "important").addData("points", points)
                .addData("links", LINKS).addData("childs", CHILDS).build();
    }

    @Test
    public void inBackgroundPostsNotificationAndStoresUnreadRow() {
        appInFront(false);
        service.onMessageReceived(message("[\"Quotations\",\"Receipts\"]"));

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Exactly one notification is posted, so a message is not posted twice.
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Sale", posted.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_TEXT is stored as a CharSequence, so it is compared as a String.
        assertEquals("This week only", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        DbHelper db = new DbHelper(app);
        assertEquals(1, db.getNotificationUnreadCount());
        // The stored row keeps the data message's "id" value, "7", as its id.
        assertEquals("7", db.getAllNotifications().get(0).getId());
        assertNull("nothing opens", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void twoNotificationsInBackgroundOpenTheirOwnMessage() {
        appInFront(false);
        service.onMessageReceived(message("[]"));
        // This message carries only id, title and long_title, so it also exercises the parsing
        // when points, links and childs are absent.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("id", "8").addData("title", "News").addData("long_title", "Arabic forms").build());

        List<String> opens = new ArrayList<>();
        for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // A content PendingIntent can carry a back stack of intents; the last one is the
            // activity on top, which holds the "notification" extra.
            Intent[] stack = shadowOf(posted.contentIntent).getSavedIntents();
            // getNotificationTitle returns long_title ("Big sale"), not title ("Sale"), as the
            // later details screen also shows.
            opens.add(((NotificationItem) stack[stack.length - 1].getSerializableExtra("notification")).getNotificationTitle());
        }
        // containsAll ignores posting order. Finding both titles shows that each notification's
        // PendingIntent kept its own extras rather than sharing one.
        assertTrue(opens.toString(), opens.containsAll(Arrays.asList("Big sale", "Arabic forms")));
    }

    @Test
    public void inFrontOpensDetailsAndBadPointsLeaveLinksAndChildsIntact() {
        appInFront(true);
        service.onMessageReceived(message("[\"Quotations\",\"Receipts\"]"));

        // In front, no notification is posted and no unread row is written.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals("nothing stored", 0, new DbHelper(app).getNotificationUnreadCount());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetails.class.getName(), opened.getComponent().getClassName());
        // Starting an activity from a service, which is not an Activity context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NotificationItem item = (NotificationItem) opened.getSerializableExtra("notification");
        // The points JSON ["Quotations","Receipts"] becomes a two-element String array.
        assertArrayEquals(new String[]{"Quotations", "Receipts"}, item.getPointsArray());
        NotificationDetails details = TestApp.start(opened);
        assertEquals("Big sale", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());

        // A points value that is not JSON costs the points only; a child's bad links its links only.
        service.onMessageReceived(message("not json"));
        item = (NotificationItem) shadowOf(app).getNextStartedActivity().getSerializableExtra("notification");
        // Unparseable points give null, not an empty array.
        assertNull(item.getPointsArray());
        assertEquals("https://example.org/v", item.getLinks().get(0).get("url"));
        NotificationItem child = item.getChildContents().get(0);
        assertEquals("Also new", child.getNotificationTitle());
        assertArrayEquals(new String[]{"Cairo font"}, child.getPointsArray());
        assertNull(child.getLinks());
    }

    @Test
    public void newTokenAsksForTheTopicAndRecordsNothingUntilItAnswers() {
        // Under Robolectric subscribeToTopic never completes (no Play services answers the token
        // request), so neither outcome is recorded and no subscription document is written.
        service.onNewToken("token-18");
        // Runs any callbacks the token handling posted to the main looper before the results are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(PrefernceHeleper.getAnnouncementsSubscriptionStatus(app));
        // Scans every topic_subscriptions document for one whose "token" field equals the new
        // token.
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection("topic_subscriptions").get().getResult()) {
            assertFalse("token-18".equals(document.getData().get("token")));
        }
    }
}
