/*
 * Binds a list of Contact objects to folding rows. Each row shows the name when folded, and the
 * number, designation and address when unfolded, with actions wired per row. Taps on the number or
 * either call icon go through the CALL_PHONE permission check before dialing, and the message icon
 * opens an SMS composer. The edit icon hands the contact's fields to EditContactActivity as
 * extras, and the delete icon opens DeleteContactDialog. When that dialog closes, the static
 * contactDeleted flag decides whether the row is dropped from the in-memory list; the list is not
 * reloaded from the database here.
 */
package com.cybevik.quotationmaker.Phone_Directory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Dialogs.DeleteContactDialog;
import com.cybevik.quotationmaker.R;
import com.ramotion.foldingcell.FoldingCell;

import java.util.List;

public class AdapterContacts extends RecyclerView.Adapter<AdapterContacts.MyViewHolder> {

    Context context;
    List<Contact> contactList;
    /**
     * Shared across all adapter instances and read only in the delete dialog's dismiss listener.
     * Its value at dismiss time decides whether the bound row is removed from contactList.
     */
    public static boolean contactDeleted=false;
    /**
     * The context must be an Activity: it starts activities, builds the dialog and is cast to
     * Activity when requesting the call permission.
     */
    public AdapterContacts(Context context, List<Contact> contactList) {
        this.context=context;
        this.contactList=contactList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the row itself. The row layout
        // must contain every id looked up in MyViewHolder.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recylce_contacts,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Final so the click listeners created below can capture this row's contact.
        final Contact contact=contactList.get(position);


        holder.txtContName.setText(contact.getContactName());
        holder.txtContNameFold.setText(contact.getContactName());
        holder.txtContNoFold.setText(contact.getContactNO());
        holder.txtDesign.setText(contact.getContactDesgn());
        holder.txtAddress.setText(contact.getContactAddress());
        // Holders are reused across positions, so each bind folds the cell again. Otherwise a row
        // scrolled into view could appear unfolded from the contact it showed before.
        holder.fc.fold(true);

        holder.btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeSms(contact.getContactNO());
            }
        });
        holder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePhoneCall(contact.getContactNO());
            }
        });

        // The number text, the folded-row call icon and the unfolded call icon all lead to the
        // same permission-checked call.
        holder.txtContNoFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePhoneCall(contact.getContactNO());
            }
        });

        holder.btnCallFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePhoneCall(contact.getContactNO());
            }
        });

        holder.editCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extra keys must match the ones EditContactActivity reads in updatelayout.
                // contact_id is what ties that screen's save back to this stored contact.
                Intent intent=new Intent(context,EditContactActivity.class);
                intent.putExtra("name",contact.getContactName());
                intent.putExtra("no",contact.getContactNO());
                intent.putExtra("desgn",contact.getContactDesgn());
                intent.putExtra("addr",contact.getContactAddress());
                intent.putExtra("contact_id",contact.getContactID());
                context.startActivity(intent);
            }
        });

        holder.dltCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog =new DeleteContactDialog(context,contact.getContactID());
                dialog.show();
                // Attaching the listener after show() still works, because it fires when the
                // dialog is dismissed, not when it is displayed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (contactDeleted){
                            // Uses the position captured when this row was bound, then redraws the
                            // whole list.
                            contactList.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtContName;
        ImageView btnMessage;
        ImageView dltCont, editCont;
        ImageView btnCall;

        TextView txtContNameFold, txtContNoFold, txtDesign, txtAddress;
        ImageView btnCallFold;
        FoldingCell fc;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtContName = itemView.findViewById(R.id.cont_name_row_contacts);
            btnMessage = itemView.findViewById(R.id.icon_message);

            txtContNameFold = itemView.findViewById(R.id.cont_name_row_contactsFold);
            txtContNoFold = itemView.findViewById(R.id.contact_no_row_contactsFold);
            txtDesign = itemView.findViewById(R.id.design_row_contactFold);
            txtAddress = itemView.findViewById(R.id.addrss_row_contact_fold);

            btnCall = itemView.findViewById(R.id.imag_call_row_contacts);
            editCont = itemView.findViewById(R.id.editContact_row);
            dltCont = itemView.findViewById(R.id.deletContact_row);
            btnCallFold = itemView.findViewById(R.id.iconCall_rowContactFold);

            fc = itemView.findViewById(R.id.folding_cell);

            // Set once per holder in the constructor, so it survives rebinding. Tapping the cell
            // switches it between folded and unfolded.
            fc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fc.toggle(false);
                }
            });

            editCont.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        }
    }


    private void makePhoneCall(String contactNo) {

        requestCallPhonePerm(contactNo);
    }

    private void makeSms(String contactNo) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto: " + contactNo));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // setType clears the smsto data, so the number goes in the address extra that the
            // messaging app reads from a typed intent.
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", contactNo);
        }
        context.startActivity(sendIntent);
    }

    private void requestCallPhonePerm(String contactNo) {
        int PERMISSION_ALL = 123;
        String[] PERMISSIONS = {android.Manifest.permission.CALL_PHONE};
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is not granted, this tap only shows the system permission prompt
            // and no call starts. Dialing happens on a later tap, once CALL_PHONE has been
            // granted.
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, PERMISSION_ALL);

        } else {

            // ACTION_CALL dials immediately without a confirmation screen, which is why the
            // CALL_PHONE grant is checked first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNo));
            context.startActivity(intent);
        }
    }

}
