/*
 * Asks whether the header or footer image should be saved too, and reports the answer through the
 * static imageShouldbeSaved flags of four activities. contextFrom picks which activity's flag Yes
 * sets: "quotation", "reciept", "edit_quotation" or "edit_reciept". imageType "header" selects the
 * header wording, and every other value selects the footer wording.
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

import com.cybevik.quotationmaker.Activites.EditQuotationActivity;
import com.cybevik.quotationmaker.Activites.EditRecieptActivity;
import com.cybevik.quotationmaker.Activites.ReceptActivity;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.R;

public class DialogSaveAlso extends Dialog implements View.OnClickListener {
    Context mCtx;
    TextView yes, no, txtSavealso;
    String contextFrom = "";
    String imageType = "";

    public DialogSaveAlso(Context mCtx, String contextFrom, String imageType) {
        super(mCtx);
        this.mCtx = mCtx;
        this.contextFrom = contextFrom;
        this.imageType = imageType;
        // Each question starts unanswered, so closing it with back saves nothing either.
        ReceptActivity.imageShouldbeSaved = false;
        MainActivity.imageShouldbeSaved = false;
        EditQuotationActivity.imageShouldbeSaved = false;
        EditRecieptActivity.imageShouldbeSaved = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; this must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_save_also);
        yes = findViewById(R.id.btn_ok_save);
        no = findViewById(R.id.btn_cancl_save);
        txtSavealso = findViewById(R.id.txtSaveAlso);
        // Example: an imageType of "logo" shows the footer question.
        if (imageType.equals("header")) {
            txtSavealso.setText("Would you like to save header image also?");
        } else {
            txtSavealso.setText("Would you like to save footer image also?");
        }

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Full screen width, height fitted to the content, centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The two if-chains are separate, but the four strings all differ, so a Yes sets at most
        // one flag. If contextFrom matches none of them, Yes sets no flag and the dialog stays
        // open.
        if (id == R.id.btn_ok_save) {
            if (contextFrom.equals("quotation")) {
                MainActivity.imageShouldbeSaved = true;
                dismiss();
            } else if (contextFrom.equals("reciept")) {
                ReceptActivity.imageShouldbeSaved = true;
                dismiss();
            }
            if (contextFrom.equals("edit_quotation")) {
                EditQuotationActivity.imageShouldbeSaved = true;
                dismiss();
            } else if (contextFrom.equals("edit_reciept")) {
                EditRecieptActivity.imageShouldbeSaved = true;
                dismiss();
            }

        } else if (id == R.id.btn_cancl_save) {
            // Cancelling clears the flags of all four forms.
            ReceptActivity.imageShouldbeSaved = false;
            MainActivity.imageShouldbeSaved = false;
            EditQuotationActivity.imageShouldbeSaved = false;
            EditRecieptActivity.imageShouldbeSaved = false;
            dismiss();
        }
    }
}
