/*
 * Shows one announcement in full from the NotificationItem passed in the launching intent under
 * the key notification. onCreate binds the title, description and container views in inIt before
 * updateLayout reads the item, since applyContents writes into those views. applyContents fills
 * the title and description, then appends to the container the main image, numbered points, links,
 * a divider line and one inflated block per child item, each child repeating much the same
 * pattern. The stored unread count is only read and logged here.
 */
package com.cybevik.quotationmaker.notifications;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Models.NotificationItem;
import com.cybevik.quotationmaker.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class NotificationDetails extends AppCompatActivity {
    /**
     * Set from the intent in updateLayout; applyContents assumes it is non-null.
     */
    NotificationItem mainItem;
    TextView txtTitle, txtDescription;
    LinearLayout childContentsLayout;

    DbHelper dbHelper;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        setContentView(R.layout.activity_notification_details);

        try {
            // The try guards against a theme without an action bar, where getSupportActionBar
            // returns null.
            getSupportActionBar().setTitle("Announcement");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){e.printStackTrace();}
        inIt();
        updateLayout();
        // Created after the layout is built; it is used only for the logged unread count below.
        dbHelper=new DbHelper(this);

        int count = dbHelper.getNotificationUnreadCount();
        Log.d("count before",String.valueOf(count));
    }

    void inIt() {
        txtTitle = findViewById(R.id.txtTitle);
        txtDescription = findViewById(R.id.txtDesription);
        childContentsLayout = findViewById(R.id.childContents);
    }

    void updateLayout() {
        // Deserialized from the extra, so the caller must put the item under the key notification
        // as a Serializable.
        mainItem= (NotificationItem) getIntent().getSerializableExtra("notification");
        applyContents();
    }

    /**
     * Builds everything by appending to childContentsLayout, so the order of the appends is the
     * order on screen and calling it twice would add the content twice.
     */
    void applyContents()
    {txtTitle.setText(mainItem.getNotificationTitle());
        if (mainItem.getNotificationDescription()!=null)
        {
            // Replaces each stored backslash followed by n with a real line break, so text saved
            // as one line with that pair shows as two lines.
            txtDescription.setText(mainItem.getNotificationDescription().replace("\\n","\n"));
        }
        // A null or empty URL adds no image view; otherwise Picasso shows the placeholder while
        // loading and the failure drawable if the load fails.
        if (mainItem.getImageUrl()!=null && !mainItem.getImageUrl().equals(""))
        {
            // Created without layout params, so the container's default parameters apply when it
            // is added.
            final ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Picasso.get().
                    load(mainItem.getImageUrl())
                    .placeholder(R.drawable.image_animation)
                    .error(R.drawable.image_load_failed)
                    .into(imageView);
            childContentsLayout.addView(imageView);
        }

        if (mainItem.getPointsArray()!=null && mainItem.getPointsArray().length>0)
        {

           String[] pointsList = mainItem.getPointsArray();
            for (int i = 0; i < pointsList.length; i++) {
                String text = pointsList[i];
                // Inflated with a null root, so the root's layout attributes from the XML are not
                // applied; the child views are found by tag, so the layout must tag them txtPoint
                // and pointIndex.
                LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_point_notification_details, null);
                TextView txtPoint = view.findViewWithTag("txtPoint");
                TextView txtPointNO = view.findViewWithTag("pointIndex");
                // Numbers start at 1: the third point shows 3.
                txtPointNO.setText(String.valueOf(i+1));
                txtPoint.setText(text);
                childContentsLayout.addView(view);
            }
        }
        if (mainItem.getLinks()!=null && mainItem.getLinks().size()>0)
        {

           ArrayList<Map<String,String>> links = mainItem.getLinks();
            for (int i = 0; i < links.size(); i++) {
                final Map<String,String> map = links.get(i);
                LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.links_notification_details, null);
                TextView txtPoint = view.findViewWithTag("txtPoint");
                TextView txtUrl = view.findViewWithTag("txtUrl");
                // setPaintFlags replaces all paint flags with the underline flag alone rather than
                // adding it to the existing ones.
                txtUrl.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                // Title and url are each optional; a link without url shows no address and gets no
                // click handler.
                if (map.containsKey("title"))
                {txtPoint.setText(map.get("title"));}
                if (map.containsKey("url"))
                {
                    txtUrl.setText(map.get("url"));
                    // map is final so the anonymous listener can read the url when tapped; the
                    // catch also covers a device with no app able to open it, where startActivity
                    // throws.
                    txtUrl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {


                                Uri uri = Uri.parse(map.get("url")); // a url without 'http://' throws when opened
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

                childContentsLayout.addView(view);




            }
        }
        // A 2-pixel divider with 40-pixel side margins and 10-pixel vertical margins; it is added
        // even when the item has no children.
        View view = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2
        );
        layoutParams.setMargins(40,10,40,10);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.colorTextBorder));
        childContentsLayout.addView(view);

        // Each child gets its own inflated block; its title and description are set only when
        // non-null, keeping the layout's own text otherwise.
        if (mainItem.getChildContents()!=null)
        {
            final ArrayList<NotificationItem> childContents = mainItem.getChildContents();
            if (childContents.size()>0) {

                for (int i=0;i<childContents.size();i++){
                    final NotificationItem item = childContents.get(i);
                    // Inflated with a null root like the other rows; childParent inside it
                    // receives the title, points and image.
                    LinearLayout childView = (LinearLayout) getLayoutInflater().inflate(R.layout.notification_details_item,null);
                    // Points and the image go into childParent, while links are added to the outer
                    // childView, so links render outside that inner block.
                    LinearLayout parent = childView.findViewById(R.id.childParent);
                    TextView txttitle = parent.findViewById(R.id.txtTitle);
                    TextView txtDes = parent.findViewById(R.id.txtDesription);
                    if (item.getNotificationTitle()!=null)
                    {
                        txttitle.setText(item.getNotificationTitle());
                    }
                    if (item.getNotificationDescription()!=null)
                    {
                        txtDes.setText(item.getNotificationDescription().replace("\\n","\n"));
                    }
                    // Child points go inside childParent, numbered from 1 again for each child.
                    if (item.getPointsArray()!=null && item.getPointsArray().length>0)
                    {

                       String[] pointsList = item.getPointsArray();

                        for (int a = 0; a < pointsList.length; a++) {
                            String text = pointsList[a];
                            LinearLayout pointView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_point_notification_details, null);
                            TextView txtPoint = pointView.findViewWithTag("txtPoint");
                            TextView txtPointNO = pointView.findViewWithTag("pointIndex");
                            txtPointNO.setText(String.valueOf(a+1));
                            txtPoint.setText(text);
                            parent.addView(pointView);
                        }
                    }

                    // Within a child the image follows the points, the reverse of the main item's
                    // order.
                    if (item.getImageUrl()!=null && !item.getImageUrl().equals(""))
                    {
                        final ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        Picasso.get().
                                load(item.getImageUrl())
                                .placeholder(R.drawable.image_animation)
                                .error(R.drawable.image_load_failed)
                                .into(imageView);
                        parent.addView(imageView);
                    }

                    if (item.getLinks()!=null && item.getLinks().size()>0)
                    {

                        final ArrayList<Map<String,String>> links = item.getLinks();
                        for (int j = 0; j < links.size(); j++) {
                            // linkObject is final per iteration so each listener opens its own
                            // link's url.
                            final Map<String,String> linkObject = links.get(j);
                            LinearLayout linkView = (LinearLayout) getLayoutInflater().inflate(R.layout.links_notification_details, null);
                            TextView txtPoint = linkView.findViewWithTag("txtPoint");
                            TextView txtUrl = linkView.findViewWithTag("txtUrl");
                            txtUrl.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            if (linkObject.containsKey("title"))
                            {txtPoint.setText(linkObject.get("title"));}
                            if (linkObject.containsKey("url"))
                            {
                                txtUrl.setText(linkObject.get("url"));
                                txtUrl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            Uri uri = Uri.parse(linkObject.get("url")); // a url without 'http://' throws when opened
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            childView.addView(linkView);




                        }
                    }
                    // Each child block is appended after the divider, in list order.
                    childContentsLayout.addView(childView);
                }
            }
        }

    }



}
