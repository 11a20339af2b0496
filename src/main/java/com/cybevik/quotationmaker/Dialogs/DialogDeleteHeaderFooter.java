/*
 * Confirms deletion of a header or footer image record by its ID, showing the caller's message.
 * Yes calls DbHelper.deletImage and stores its result in the static
 * AdapterHeaderFooterList.itemDeleted flag; Cancel stores false. Both paths dismiss, and neither
 * shows a toast.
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

import com.cybevik.quotationmaker.Adapters.AdapterHeaderFooterList;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.R;

public class DialogDeleteHeaderFooter extends Dialog implements View.OnClickListener {
    public TextView yes, no;
    public TextView txtMessage;
    String message="";
    String itemID;
    Context context;

    public DialogDeleteHeaderFooter(Context context, String message,String itemID) {
        super(context);
        this.context=context;
        this.message=message;
        this.itemID=itemID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is removed before content is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_header_footer);
        yes = findViewById(R.id.btn_ok_dlt_headFoot);
        no = findViewById(R.id.btn_cancl_headFoot);
        txtMessage=findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Makes the dialog full width and as tall as its content, centered on screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_ok_dlt_headFoot) {
           // A new DbHelper is created for each confirmed delete.
           boolean isDeleteuccessfuly=new DbHelper(context).deletImage(itemID);
           // The flag mirrors the delete result: it is true only when deletImage reports success.
           if (isDeleteuccessfuly){
               AdapterHeaderFooterList.itemDeleted=true;
               dismiss();
           }
           else {
               AdapterHeaderFooterList.itemDeleted=false;
               dismiss();
           }

        } else if (id == R.id.btn_cancl_headFoot) {
            AdapterHeaderFooterList.itemDeleted=false;
            dismiss();
        }
    }
}
