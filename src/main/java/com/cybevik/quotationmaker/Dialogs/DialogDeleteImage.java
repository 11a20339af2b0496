/*
 * Asks before deleting an image file and removes it with File.delete on Yes. The outcome goes into
 * the static ActviitySentItems.imageDeleted flag: success sets it to true and shows a centered
 * toast, while failure shows a plain toast and sets it to false. The layout reuses the contact
 * dialog's button IDs.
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

import com.cybevik.quotationmaker.Activites.ActviitySentItems;
import com.cybevik.quotationmaker.R;

import java.io.File;

public class DialogDeleteImage extends Dialog implements View.OnClickListener {
    public TextView yes, no;
   Context context;
   File imagefile;

    public DialogDeleteImage(Context context, File imagefile) {
        super(context);
        this.context=context;
        this.imagefile=imagefile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_image);
        yes=findViewById(R.id.btn_ok_dlt_contat);
        no=findViewById(R.id.btn_no_dlt_contat);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Keeps the existing window attributes but makes the dialog full width, as tall as its
        // content, and centered.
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
        if (id == R.id.btn_ok_dlt_contat) {
             // File.delete returns false when the file is missing or cannot be removed, so a file
             // already deleted elsewhere is reported as a failure.
             boolean deleted= imagefile.delete();
             if (deleted){
                 Toast toast = Toast.makeText(context, "Deleted Successfuly", Toast.LENGTH_SHORT);
                 toast.setGravity(Gravity.CENTER, 0, 0);
                 toast.show();
                 ActviitySentItems.imageDeleted=true;
                 dismiss();
             }
             else {
                 Toast.makeText(context, "Ooops Some proble occured while deleting", Toast.LENGTH_SHORT).show();
                 dismiss();
                 ActviitySentItems.imageDeleted=false;
             }
        } else if (id == R.id.btn_no_dlt_contat) {
                // Pressing No leaves the flag false, the same as a failed delete.
                ActviitySentItems.imageDeleted=false;
                dismiss();
        }
    }
}
