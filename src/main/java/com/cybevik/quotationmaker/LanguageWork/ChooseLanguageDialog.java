/*
 * A title-less dialog stretched to the screen width shows an English row and an Arabic row.
 * onCreate wires both rows to this class, and onClick closes the dialog before passing a fixed
 * code to the listener taken in the constructor. The listener is read only on a tap, so it must be
 * set before any row is pressed.
 */
package com.cybevik.quotationmaker.LanguageWork;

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
 * Lists the languages the app offers and hands the picked code to the listener, then closes.
 */
public class ChooseLanguageDialog extends Dialog implements View.OnClickListener {
    /**
     * Set once by the constructor; a null listener would fail on the first tap.
     */
    LanguageSelecListener listener;

    public ChooseLanguageDialog(Context context, LanguageSelecListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_language);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps everything else the window already had, so only
        // width, height and gravity are overridden.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);

        TextView txtEnglish = findViewById(R.id.txtEnglish);
        TextView txtArabic = findViewById(R.id.txtArabic);
        txtEnglish.setOnClickListener(this);
        txtArabic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Closed first, as the listener usually reopens the screen.
        dismiss();
        // Each row maps to one fixed code, matched by view id; tapping the Arabic row sends "ar".
        if (view.getId() == R.id.txtEnglish) {
            listener.selectedLanguage("en");
        } else if (view.getId() == R.id.txtArabic) {
            listener.selectedLanguage("ar");
        }
    }
}
