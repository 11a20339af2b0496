/*
 * Lists the app's announcements: onCreate reads the locally stored notification records, then asks
 * Firestore for the notifications_general collection in descending order of its id field. When the
 * query succeeds, updateLayout turns each document into a NotificationItem with optional points,
 * links and child items, shows the list through AdapterNotifications and records the fetched ids
 * in notificationIDs. deleteGarbadgeNotifications then compares those ids with the stored records
 * and removes any record the server no longer returns, so it relies on both dbNotifications and
 * notificationIDs being filled first.
 */
package com.cybevik.quotationmaker.notifications;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Adapters.AdapterNotifications;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Models.NotificationItem;
import com.cybevik.quotationmaker.Models.NotificationItemDb;
import com.cybevik.quotationmaker.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityNotifications extends AppCompatActivity {
    RecyclerView recyclerViewNotifications;
    ArrayList<NotificationItem> notificationsList;
    CardView layoutNoItem;
    private ProgressBar spinner;
    /**
     * Filled by updateLayout with the fetched ids; it stays null until a query succeeds, and
     * deleteGarbadgeNotifications is only reached after it is filled.
     */
    String[] notificationIDs = null;
    /**
     * Snapshot of the stored records taken in onCreate before the fetch; records deleted later are
     * not removed from this list.
     */
    List<NotificationItemDb> dbNotifications;
    DbHelper dbHelper;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the call still falls through to the parent handler
        // afterwards.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        // getSupportActionBar returns null when the theme has no action bar; the catch keeps the
        // screen from crashing in that case.
        try {
            getSupportActionBar().setTitle("Announcements");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dbHelper=new DbHelper(this);
        // Read before the fetch starts so the comparison in deleteGarbadgeNotifications has the
        // stored set ready when the results arrive.
        dbNotifications = dbHelper.getAllNotifications();

        recyclerViewNotifications = findViewById(R.id.recycleNotifications);
        recyclerViewNotifications.setLayoutManager(new LinearLayoutManager(this));
        layoutNoItem = findViewById(R.id.layoutNOItemFound);
        spinner = findViewById(R.id.progressBar1);


        notificationsList = new ArrayList<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("notifications_general").orderBy("id", Query.Direction.DESCENDING
        )
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {

                        // The spinner is hidden only on success; on failure it keeps spinning and
                        // the no-item card is not shown.
                        if (task.isSuccessful()) {
                            updateLayout(task);
                            spinner.setVisibility(View.GONE);
                        } else {
                            Log.w("Document Error", "Error getting documents.", task.getException());
                        }
                    }
                });


    }


    void updateLayout(Task<QuerySnapshot> task) {
        Log.d("size is", task.getResult().size() + "");
        // Sized to the document count, but i advances only for documents with an id, so missing
        // ids leave null slots at the end: three documents where the second lacks an id give a, c,
        // null.
        notificationIDs= new String[task.getResult().size()];
        int i = -1;
        for (QueryDocumentSnapshot document : task.getResult()) {
            Map<String, Object> data = document.getData();

            if ((String) data.get("id") != null) {
                i++;
              notificationIDs[i]= (String) data.get("id");
            }
            NotificationItem item = new NotificationItem();

            // The id, title and description are copied even when null, while type and image are
            // set only when present.
            item.setNotificationID((String) data.get("id"));

            item.setNotificationTitle((String) data.get("long_title"));
            item.setNotificationDescription((String) data.get("long_des"));

            if ((String) data.get("type") != null) {
                item.setType((String) data.get("type"));
            }

            if ((String) data.get("image") != null) {
                item.setImageUrl((String) data.get("image"));

            }


            ArrayList<String> points = new ArrayList<>();
            ArrayList<Map<String, Object>> childs = new ArrayList<>();
            ArrayList<Map<String, String>> links = new ArrayList<>();
            // The casts check only that the value is an ArrayList; a field of another kind throws,
            // and it and the fields read after it keep their empty defaults.
            try {

                if (data.get("points") != null) {
                    points = (ArrayList<String>) data.get("points");
                }

                if (data.get("Childs") != null) {
                    childs = (ArrayList<Map<String, Object>>) data.get("Childs");
                }
                if (data.get("links") != null) {
                    links = (ArrayList<Map<String, String>>) data.get("links");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // With no points field the empty default gives a zero-length array rather than
                // none.
                String[] pointsArray = new String[points.size()];
                for (int j = 0; j < points.size(); j++) {
                    pointsArray[j] = points.get(j);
                }

                item.setPointsArray(pointsArray);
            } catch (Exception e) {
                e.printStackTrace();
            }



            try {
                item.setLinks(links);
            } catch (Exception e) {
               e.printStackTrace();
            }


            try {


                // Any exception escaping this block, such as a non-text title in a child map,
                // lands in the outer catch and the whole item is left out of the list.
                if (childs.size() > 0) {

                    ArrayList<NotificationItem> childContents = new ArrayList<>();

                    for (int j = 0; j < childs.size(); j++) {
                        NotificationItem childItem = new NotificationItem();
                        Map<String, Object> map = childs.get(j);


                        // These stay null when a child lacks the key; a null childPoints makes the
                        // size call throw into the catch below, so that child gets no points
                        // array, while setLinks receives null.
                        ArrayList<String> childPoints = null;
                        ArrayList<Map<String, String>> childLinks = null;
                        if (map.containsKey("title")) {
                            String title = (String) map.get("title");
                            childItem.setNotificationTitle(title);
                        }

                        if (map.containsKey("des")) {
                            String des = (String) map.get("des");
                            childItem.setNotificationDescription(des);

                        }
                        if (map.containsKey("image")) {
                            String image = (String) map.get("image");
                            childItem.setImageUrl(image);
                        }
                        if (map.containsKey("type")) {
                            String type = (String) map.get("type");
                            childItem.setType(type);
                        }
                        if (map.containsKey("points")) {

                            childPoints = (ArrayList<String>) map.get("points");
                        }
                        if (map.containsKey("links")) {

                            childLinks = (ArrayList<Map<String, String>>) map.get("links");
                        }

                        try {
                            if (childPoints.size() > 0) {

                                String[] point = new String[childPoints.size()];

                                for (int k = 0; k < point.length; k++) {
                                    point[k] = childPoints.get(k);
                                }
                                childItem.setPointsArray(point);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            childItem.setLinks(childLinks);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        childContents.add(childItem);

                    }
                    item.setChildContents(childContents);
                }
                notificationsList.add(item);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        AdapterNotifications notifications = new AdapterNotifications(ActivityNotifications.this, notificationsList);

        recyclerViewNotifications.setAdapter(notifications);

        // The empty card is only made visible here; nothing in this class hides it again.
        if (notificationsList.size() < 1) {
            layoutNoItem.setVisibility(View.VISIBLE);
        }
        // Runs only after a successful query, so notificationIDs reflects the server's current
        // list.
        deleteGarbadgeNotifications();
    }

    // removes stored notifications whose id is no longer in the fetched list
    void deleteGarbadgeNotifications()
    {
        // For each stored record it scans every fetched id; null slots never match because equals
        // returns false for null. Example: stored 5 and 7 with fetched 7 and 9 keeps 7 and deletes
        // 5. If the collection comes back empty, every stored record is deleted.
        for (NotificationItemDb itemDb:dbNotifications)
        {
            boolean isNotificationExist=false;
            for (String notificationID:notificationIDs)
            {
                Log.d("checking",notificationID+" "+itemDb.getId());
                if (itemDb.getId().equals(notificationID))
                {
                    isNotificationExist=true;
                }
            }
            if (isNotificationExist)
            {
                Log.d("notification id","exist "+itemDb.getId());
            }
            else {

                Log.d("notification id","not exist "+itemDb.getId());
                dbHelper.deleteNotification(itemDb.getId());
            }
        }
    }

}
