/*
 * Shows a message with OK and Cancel buttons, reports the choice to the given listener as true or
 * false, and then dismisses. Unlike the delete dialogs, the result goes through a callback rather
 * than a static flag. Closing the dialog with Back dismisses it without calling the listener.
 */
package com.cybevik.quotationmaker.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cybevik.quotationmaker.R;

public class DialogAutoValidation extends Dialog {
    DialogAutoValidListener listener;
    String message;

    public DialogAutoValidation(Context context, String message, DialogAutoValidListener listener) {
        super(context);
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_validation);

        // Full screen width, height fitted to the content, centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        TextView textView = findViewById(R.id.txtMessage);
        // The message is read here, in onCreate, so it comes only from the constructor.
        textView.setText(message);
        TextView yesButton = findViewById(R.id.btnOk);
        TextView noButton = findViewById(R.id.btnCancel);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called with no null check, so it must be non-null; it runs
                // before dismiss.
                listener.listen(true);
                dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.listen(false);
                dismiss();
            }
        });
    }
}
