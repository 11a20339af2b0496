/*
 * Shows saved receipts as history rows with a shortened bill-to name, the contact and the date.
 * Tapping a row opens a popup menu. The edit entry starts the receipt editor with the whole item
 * as an extra. Any other entry asks for confirmation, then deletes the record from the "reciepts"
 * Paper book by its record ID and drops it from the in-memory list.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Activites.EditRecieptActivity;
import com.cybevik.quotationmaker.Models.RecordItemReciept;
import com.cybevik.quotationmaker.R;

import io.paperdb.Paper;

import java.util.List;

public class HistryRecieptAdapter  extends  RecyclerView.Adapter<HistryRecieptAdapter.MyViewHOlder>{

    Context context;
    List<RecordItemReciept> list ;

    public HistryRecieptAdapter(Context context,List<RecordItemReciept> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public HistryRecieptAdapter.MyViewHOlder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_history, parent, false);
        return new MyViewHOlder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHOlder holder, final int position) {

        final RecordItemReciept item = list.get(position);

        // Bill-to names over 30 characters keep their first 30 plus "...", so a 35-character name
        // shows as 33 characters; contacts over 40 are cut to 40 with no ellipsis.
        String company = item.getBillTo().length() > 30 ? item.getBillTo().substring(0, 30) + "..." : item.getBillTo();
        String subject = item.getContact().length() > 40 ? item.getContact().substring(0, 40) : item.getContact();
        holder.txtCompany.setText(company);
        holder.txtSubject.setText(subject);

        // Checked after the shortened text is set, so an empty bill-to name is replaced by the
        // placeholder string resource.
        if (item.getBillTo().equals("")) {
            holder.txtCompany.setText(context.getResources().getString(R.string.no_title_avialble));
        }

        holder.txtDate.setText(item.getDate());



        // A new popup is built on each tap, bound to this row's item and its bind-time position.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(context, v);
                //inflating menu from xml resource
                popup.inflate(R.menu.menu_history);
                popup.show();
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Any menu entry other than btn_edit leads to the delete confirmation.
                        if (menuItem.getItemId()==R.id.btn_edit){
                            Intent intent = new Intent(context, EditRecieptActivity.class);
                            // RecordItemReciept travels as an extra, so it must be Serializable or
                            // Parcelable for this to compile; the editor reads it under the key
                            // reciept_item.
                            intent.putExtra("reciept_item", item);
                            context.startActivity(intent);
                        }else {

                            new AlertDialog.Builder(context)
                                    .setTitle("Delete Reciept")
                                    .setMessage("Are you sure you want to delete this entry?")

                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {


                                            // The stored record is keyed by its record ID, so the
                                            // delete removes the entry this row was built from.
                                            Paper.book("reciepts").delete(item.getRecordID());

                                            Toast.makeText(context,"Deleted Successfully",Toast.LENGTH_SHORT).show();
                                            // The position is the one captured at bind;
                                            // notifyDataSetChanged rebinds every row, so later
                                            // rows pick up their new positions.
                                            list.remove(position);
                                            notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        }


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



    public class MyViewHOlder extends RecyclerView.ViewHolder {

        /**
         * Company shows the bill-to name, subject shows the contact, and date shows the stored
         * date string.
         */
        TextView txtCompany,txtSubject, txtDate;
        CardView parentLayout;
        public MyViewHOlder(View itemView) {
            super(itemView);
            txtCompany = itemView.findViewById(R.id.txtCompany);
            txtSubject = itemView.findViewById(R.id.txtSubject);

            txtDate = itemView.findViewById(R.id.textDate);
            parentLayout = itemView.findViewById(R.id.parentLayoutrow);

        }
    }
}
