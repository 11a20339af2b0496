/*
 * Shows saved quotation records in a RecyclerView list, one card per record with a shortened
 * company name, subject and date. Tapping a card opens a popup menu. Its edit item starts
 * EditQuotationActivity with the record passed as the "quot_item" extra, and any other item asks
 * for confirmation before deleting. A confirmed delete removes the record from the Paper book
 * "quotations" by its record ID, removes it from the list the adapter was built with, and then
 * redraws all rows. The adapter keeps a reference to the caller's list rather than a copy, so
 * removals change that list too.
 */
package com.cybevik.quotationmaker.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Activites.EditQuotationActivity;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.cybevik.quotationmaker.R;

import io.paperdb.Paper;

import java.util.List;

public class HistyQuotationAdapter extends RecyclerView.Adapter<HistyQuotationAdapter.MyViewHOlder> {

    Context context;
    /**
     * Backing list for the rows: getItemCount reads its size, and the delete path removes entries
     * from it directly.
     */
    List<RecordItemQuotations> list;

    public HistyQuotationAdapter(Context context, List<RecordItemQuotations> list) {
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public MyViewHOlder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_history,parent,false);
        return new MyViewHOlder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHOlder holder, int position) {
        // The item is final so the click, menu and dialog listeners below can capture it.
        final RecordItemQuotations item=list.get(position);
        String company="";
        String subject="";
        // getCompany and getSubject must not be null, since length() is called on them. Company
        // names longer than 30 characters keep their first 30 and gain "...", so a 35-character
        // name shows as 33 characters.
        if (item.getCompany().length()>30){
            company=item.getCompany().substring(0,30)+"...";
        }else {
            company=item.getCompany();
        }
        // Subjects longer than 40 characters are cut to 40 with no ellipsis added.
        if (item.getSubject().length()>40){
            subject=item.getSubject().substring(0,40);
        }else {
            subject=item.getSubject();
        }

        holder.txtCompany.setText(company);
        holder.txtSubject.setText(subject);
        // An empty subject shows the no-title string resource instead. The check reads the full
        // subject, not the shortened one.
        if (item.getSubject().equals("")){
            holder.txtSubject.setText(context.getResources().getString(R.string.no_title_avialble));
        }
        holder.txtDate.setText(item.getDate());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is anchored to the tapped card.
                PopupMenu popupMenu=new PopupMenu(context,view);
                popupMenu.inflate(R.menu.menu_history);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Every menu item other than btn_edit falls through to the delete branch.
                        if (menuItem.getItemId()==R.id.btn_edit){
                            Intent intent=new Intent(context, EditQuotationActivity.class);
                            // Passing the record as an extra requires RecordItemQuotations to be
                            // Serializable or Parcelable.
                            intent.putExtra("quot_item",item);
                            context.startActivity(intent);
                        }else {
                            new AlertDialog.Builder(context)
                                    .setTitle("Delete Quotaion")
                                    .setMessage("Are you sure you want to delete this entry?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            // The stored record is deleted first, then the
                                            // in-memory entry.
                                            Paper.book("quotations").delete(item.getRecordID());
                                            Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                                            list.remove(position);
                                            // notifyDataSetChanged rebinds every row, so rows
                                            // below the removed one are bound again with their new
                                            // positions.
                                            notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert) .show();

                        }


                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the four views of row_layout_history, looked up once per holder so binding does not
     * search the layout again.
     */
    public class MyViewHOlder extends RecyclerView.ViewHolder{
        TextView txtCompany;
        TextView txtSubject;
        TextView txtDate;
        CardView parentLayout;
        public MyViewHOlder(@NonNull View itemView) {
            super(itemView);
            txtCompany=itemView.findViewById(R.id.txtCompany);
            txtSubject=itemView.findViewById(R.id.txtSubject);
            txtDate=itemView.findViewById(R.id.textDate);
            parentLayout=itemView.findViewById(R.id.parentLayoutrow);

        }
    }
}
