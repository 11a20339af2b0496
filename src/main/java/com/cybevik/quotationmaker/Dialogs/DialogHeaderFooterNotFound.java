/*
 * Shows a single message with one OK button that only dismisses the dialog; it returns no result.
 * The message comes from the constructor and is placed in the view during onCreate.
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

import com.cybevik.quotationmaker.R;

public class DialogHeaderFooterNotFound extends Dialog implements View.OnClickListener {
    public TextView yes;
    public TextView txtMessage;
    /**
     * Read once, in onCreate, so changing it after the dialog is first shown does not update the
     * text.
     */
    public String dialogMessage = "";

    public DialogHeaderFooterNotFound(Context context, String dialogMessage) {
        super(context);
        this.dialogMessage = dialogMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_header_footer_not_found);
        yes = findViewById(R.id.btn_ok);
        txtMessage = findViewById(R.id.txtMessage);
        yes.setOnClickListener(this);
        // Full width, height fitted to the content, centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        txtMessage.setText(dialogMessage);
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Only the OK button is registered with this listener, so every click here dismisses the
        // dialog.
        dismiss();
    }
}
