/*
 * Lists notifications with a title, a description and an important label, and uses the database as
 * the unread marker. A row whose ID is still stored is drawn bold in the colour resource. Tapping
 * the description opens the details screen with the item, switches the text to normal and deletes
 * the ID. Later binds then draw that row with the colours the layout started with, which each
 * holder captures as readColors before any binding changes them.
 */
package com.cybevik.quotationmaker.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Models.NotificationItem;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.notifications.NotificationDetails;

import java.util.ArrayList;

public class AdapterNotifications extends RecyclerView.Adapter<AdapterNotifications.MyViewHolder> {

    ArrayList<NotificationItem> notificationList;
    Context context;
    DbHelper dbHelper;


    public AdapterNotifications(Context context, ArrayList<NotificationItem> recordList) {
        this.notificationList = recordList;
        this.context = context;
        dbHelper = new DbHelper(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final NotificationItem notificationItem = notificationList.get(position);

        holder.textViewTitle.setText(notificationItem.getNotificationTitle());
        holder.textViewDescription.setText(notificationItem.getNotificationDescription());

        // The null check comes first, so items without a type show no label; the comparison is
        // case-sensitive.
        if (notificationItem.getType()!=null && notificationItem.getType().equals("important")){
            holder.textViewImportant.setVisibility(View.VISIBLE);
        } else {
            // Hidden again, so a recycled holder drops the label of an earlier item.
            holder.textViewImportant.setVisibility(View.GONE);
        }

        holder.textViewDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotificationDetails.class);
                // The whole item is passed as an extra, so NotificationItem must be Serializable
                // or Parcelable for this call to compile.
                intent.putExtra("notification", notificationItem);
                context.startActivity(intent);
                // Unbolding here updates the visible row at once, since nothing rebinds the list
                // after the click.
                holder.textViewDescription.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

                // Deleting the ID is what marks the item read: the next bind finds it missing and
                // takes the normal branch.
                dbHelper.deleteNotification(notificationItem.getNotificationID());
            }
        });


        // A read item gets the layout's own colours and a normal description, so a recycled row
        // does not stay bold.
        if (dbHelper.isNotificationExist(notificationItem.getNotificationID())) {
            holder.textViewTitle.setTextColor(context.getResources().getColor(R.color.colorText));
            holder.textViewDescription.setTextColor(context.getResources().getColor(R.color.colorText));
            holder.textViewDescription.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            holder.textViewTitle.setTextColor(holder.readColors);
            holder.textViewDescription.setTextColor(holder.readColors);
            holder.textViewDescription.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle, textViewDescription,textViewImportant;
        /**
         * The description's colours as inflated, taken in the constructor before any bind sets a
         * colour, so they restore a row's default look.
         */
        ColorStateList readColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.notificationTitle);
            textViewDescription = itemView.findViewById(R.id.notificationDescription);
            textViewImportant = itemView.findViewById(R.id.txtImportant);
            readColors = textViewDescription.getTextColors();

        }
    }
}
