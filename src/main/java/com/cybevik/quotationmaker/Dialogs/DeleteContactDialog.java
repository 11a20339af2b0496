/*
 * Confirms deletion of one contact by its ID. Yes calls DbHelper.deleteContact, shows a centered
 * toast for the result and dismisses the dialog; No just dismisses. Every path writes the outcome
 * into the static AdapterContacts.contactDeleted flag before dismissing, rather than returning it
 * to the caller.
 */
package com.cybevik.quotationmaker.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Phone_Directory.AdapterContacts;
import com.cybevik.quotationmaker.R;

public class DeleteContactDialog extends Dialog implements View.OnClickListener {
    public TextView yes, no;
    DbHelper dbHelper;
    Context context;
   String contactId;

    public DeleteContactDialog(Context context,String contactId) {
        super(context);
        // Each dialog creates its own DbHelper from the given context.
        this.dbHelper=new DbHelper(context);
        this.context=context;
        this.contactId = contactId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delet_contact);
        yes = findViewById(R.id.btn_ok_dlt_contat);
        no = findViewById(R.id.btn_no_dlt_contat);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Starts from the current window attributes and changes only the size and gravity. The
        // dialog then spans the screen width, is as tall as its content, and sits centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        final int id =  view.getId();
        if(id== R.id.btn_ok_dlt_contat){
        boolean isDeleted=  dbHelper.deleteContact(contactId);
            if (isDeleted) {
                Toast toast = Toast.makeText(context, "Successfuly Deleted", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
               // The flag is set to true only after the delete reports success.
               AdapterContacts.contactDeleted=true;
               dismiss();
            }
            else {
                Toast.makeText(context, "Oops! Some Problem occured", Toast.LENGTH_SHORT).show();
                Toast toast = Toast.makeText(context, "Oops! Some Problem occured", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // A failed delete leaves the flag false, the same as pressing No.
                AdapterContacts.contactDeleted=false;
                dismiss();
            }
        }
        else if(id== R.id.btn_no_dlt_contat){
            AdapterContacts.contactDeleted=false;
            dismiss();
        }
    }

}
