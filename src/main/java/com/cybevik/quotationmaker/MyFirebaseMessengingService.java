/*
 * Handles Firebase Cloud Messaging callbacks. On a new token it subscribes to the announcement
 * topic and records the outcome in preferences. On a data message it builds a NotificationItem
 * tree from the payload: flat keys plus JSON-encoded points, links and child entries.
 * sendNotification then wraps that item in an intent for NotificationDetails. If the app is
 * running it opens that screen at once; otherwise it posts a system notification and stores a
 * summary row through saveNotification.
 */
package com.cybevik.quotationmaker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.cybevik.quotationmaker.Models.NotificationItem;
import com.cybevik.quotationmaker.Models.NotificationItemDb;
import com.cybevik.quotationmaker.notifications.NotificationDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessengingService extends FirebaseMessagingService {

    /**
     * The same id is passed to the NotificationCompat builder and to the NotificationChannel
     * created on API 26 and up, so the two must stay equal for notifications to land in that
     * channel.
     */
    private static final String CHANNEL_ID= "creative_channel";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        //                subscribing to the announcement topic
        FirebaseMessaging.getInstance().
                subscribeToTopic(getResources().getString(R.string.announcement_topic))
                .
                        addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(
                                    @NonNull Task<Void> task) {
                                // A failed subscription is stored as false, so
                                // getAnnouncementsSubscriptionStatus reports it. The token is
                                // passed to GeneralHelper.sendTopicINfo only after the
                                // subscription succeeds.
                                if (!task.isSuccessful()) {
                                    PrefernceHeleper.saveAnnouncementSubscriptionStatus(MyFirebaseMessengingService.this,false);

                                } else {
                                    PrefernceHeleper.saveAnnouncementSubscriptionStatus(MyFirebaseMessengingService.this,true);
                                    GeneralHelper.sendTopicINfo(MyFirebaseMessengingService.this,token);
                                }
                            }
                        });
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Messages with an empty data map are ignored here; only payloads that carry data keys are
        // parsed and shown.
        if(message.getData().size() >0){
            Log.d("remote message",message.toString());

            sendNotification(message);


        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }


    private void sendNotification(RemoteMessage message){

        //      creating the notification bundle.
        NotificationItem notificationItem = new NotificationItem();
        // The details item takes long_title and long_des, while the system notification built
        // later shows title and short_des, so a payload needs both pairs for both views to have
        // text.
        notificationItem.setNotificationTitle(message.getData().get("long_title"));
        notificationItem.setNotificationDescription(message.getData().get("long_des"));
        if(message.getData().get("type")!=null)
            notificationItem.setType(message.getData().get("type"));

        if(message.getData().get("image")!=null)
            notificationItem.setImageUrl(message.getData().get("image"));

        // Absent JSON fields stay as an empty string, which makes new JSONArray throw
        // JSONException; the catch below swallows it, so the item simply gets no points, links or
        // children.
        String pointsJson  ="";
        if(message.getData().get("points")!=null)
             pointsJson =  message.getData().get("points");

        String childJson  ="";
        if(message.getData().get("childs")!=null)
             childJson =  message.getData().get("childs");

        String linksJson  ="";
        if(message.getData().get("links")!=null)
             linksJson=  message.getData().get("links");

        //checking if points has been present or not
        try {
            // Each element is read with getString, which coerces numbers and nested values to
            // their string form; a value that is not an array throws and leaves points unset.
            JSONArray jsonArray = new JSONArray(pointsJson);
            String[] strings = new String[jsonArray.length()];
            for(int i=0; i<strings.length; i++)
            {
                strings[i] = jsonArray.getString(i);
            }

            notificationItem.setPointsArray(strings);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        //checking if links has been present or not
        try {
            // Each link object becomes a map holding only the keys it has, so title or url may be
            // missing from it; an element that is not an object throws and drops the whole links
            // list.
            JSONArray jsonArray = new JSONArray(linksJson);
            Map<String,String> map;
            ArrayList<Map<String,String>> arrayList= new ArrayList<>();

                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                    map = new HashMap<>();
                    if(jsonObject.has("title"))
                        map.put("title",jsonObject.getString("title"));

                    if( jsonObject.has("url"))
                        map.put("url",jsonObject.getString("url"));

                    arrayList.add(map);

                }

            notificationItem.setLinks(arrayList);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        //checking if childs has been present or not
        try {
            // All children share this one try block: if any child entry is not a JSON object, the
            // exception leaves the loop before setChildContents runs, so every child is lost, not
            // only that entry.
            JSONArray jsonArray = new JSONArray(childJson);
             // An empty childs array leaves childContents unset rather than set to an empty list.
             if(jsonArray.length() >0)
             {
                 ArrayList<NotificationItem> notificationItemArrayList = new ArrayList<>();

                 for(int i=0;i<jsonArray.length();i++)
                 {
                     JSONObject jsonObject = jsonArray.getJSONObject(i);
                     NotificationItem childNotification = new NotificationItem();

                     if(jsonObject.has("title"))
                         childNotification.setNotificationTitle(jsonObject.getString("title"));
                     if(jsonObject.has("des"))
                        childNotification.setNotificationDescription(jsonObject.getString("des"));

                     if(jsonObject.has("image"))
                        childNotification.setImageUrl(jsonObject.getString("image"));
                     if(jsonObject.has("type"))
                         childNotification.setType(jsonObject.getString("type"));

                     // Inside a child, points and links are arrays nested in the object, read
                     // first as text and parsed again; for example {"points":["a","b"]} gives the
                     // string ["a","b"], which becomes a two-element array below.
                     String pointsArray  ="";
                     if(jsonObject.has("points"))
                         pointsArray = jsonObject.getString("points");


                     //checking if points has been present or not
                     try {
                         // This inner try is per child, so a malformed points value only leaves
                         // that child's points unset; the links block below follows the same rule.
                         JSONArray jsonArray_Points = new JSONArray(pointsArray);
                         String[] strings = new String[jsonArray_Points.length()];
                         for(int j=0; j<strings.length; j++)
                         {
                            strings[j] = jsonArray_Points.getString(j);
                         }

                         childNotification.setPointsArray(strings);

                     }
                     catch (JSONException e) {
                         e.printStackTrace();
                     }

                     String linksArray = "";
                     if (jsonObject.has("links"))
                     {
                         linksArray = jsonObject.getString("links");
                     }

                     try
                     {
                         JSONArray linksJSONArray = new JSONArray(linksArray);
                         Map<String, String> map;
                         ArrayList<Map<String, String>> arrayList = new ArrayList<>();

                         for (int z = 0; z < linksJSONArray.length(); z++)
                         {
                             JSONObject linksAObject = linksJSONArray.getJSONObject(z);


                             map = new HashMap<>();
                             if (linksAObject.has("title"))
                                 map.put("title", linksAObject.getString("title"));

                             if (linksAObject.has("url"))
                                 map.put("url", linksAObject.getString("url"));

                             arrayList.add(map);

                         }

                         childNotification.setLinks(arrayList);

                     }
                     catch (JSONException e)
                     {
                         e.printStackTrace();
                     }




                     notificationItemArrayList.add(childNotification);

                 }

                 notificationItem.setChildContents(notificationItemArrayList);

             }

        }
        catch (JSONException e) {
            e.toString();
        }
        catch (Exception e)
        {
            // child contents are skipped on any other parsing failure
        }


        // The whole item, children included, travels as the single extra under the key
        // notification.
        Intent mIntent = new Intent(this, NotificationDetails.class);
        mIntent.putExtra("notification", notificationItem
        );


        // addParentStack places the parent activities declared for NotificationDetails beneath it,
        // so Back from a tapped notification returns into the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(NotificationDetails.class);
        stackBuilder.addNextIntent(mIntent);


        // The id is drawn from 0 to 59999; posting with an id that is already showing replaces
        // that notification.
        int notificationId = new Random().nextInt(60000);
        PendingIntent intent= null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // The notification's id is the request code, so each notification keeps its own
            // PendingIntent and opens its own message. FLAG_IMMUTABLE is added only from API 23,
            // where it exists.
            intent =  stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        }else{
            intent =  stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        }


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The system notification shows only title and short_des; the richer fields reach the user
        // through the intent attached with setContentIntent.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentTitle(message.getData().get("title"))

                        .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(),
                                R.mipmap.ic_notification))


                        .setColor(getResources().getColor(R.color.colorAccent))
                        .setContentText(message.getData().get("short_des"))

                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(intent);



        // The channel is created on every message on API 26 and up; creating an existing channel
        // id again does not reset the user's settings for it.
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"CREATIVE QUOTATION CHANNEL",NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // When the app is running, the details screen opens directly and nothing is posted or
        // saved to the database. FLAG_ACTIVITY_NEW_TASK is required because a service has no
        // activity task to start into.
        if(GeneralHelper.isApprunning(this))
        {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);

        }
        else {

            // Only posted notifications reach saveNotification, so messages shown directly above
            // are never stored.
            notificationManager.notify(notificationId, notificationBuilder.build());

            saveNotification(message);
        }




    }



    /**
     * Stores a flat summary of the message through DbHelper.addNotification: the id, the title and
     * short_des keys, the read state as the string "false", and the receive time as epoch
     * milliseconds converted to a string.
     */
    void saveNotification(RemoteMessage message)
    {
        DbHelper dbHelper = new DbHelper(getApplicationContext());
        // This id comes from the payload, not from the random notificationId, and is null when the
        // sender omits it.
        String id = message.getData().get("id");

        NotificationItemDb notificationItem = new NotificationItemDb();
        notificationItem.setId(id);

        notificationItem.setTitle(message.getData().get("title"));
        notificationItem.setBody(message.getData().get("short_des"));


        notificationItem.setIsRead("false");
        notificationItem.setDate(String.valueOf(Calendar.getInstance().getTimeInMillis()));


        dbHelper.addNotification(notificationItem);

    }



}
