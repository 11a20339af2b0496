package com.cybevik.quotationmaker.Dialogs.DialogWarning;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cybevik.quotationmaker.R;

/**
 * Shows a warning message with OK and Cancel; the pressed button is reported to the listener and
 * the dialog closes.
 */
public class DialogWarning extends Dialog implements View.OnClickListener {
    public TextView yes, no;
    String message;
    DialogWarningListener listener;

    public DialogWarning(Context context, String message, DialogWarningListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning);
        TextView txtMessage = findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        yes = findViewById(R.id.btnOk);
        no = findViewById(R.id.btnCancel);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            listener.onOkPressed();
        } else {
            listener.onCancelPressed();
        }
        dismiss();
    }
}
