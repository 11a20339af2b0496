/*
 * Shows an editable text field in the bold Cairo font: each of the three constructors hands its
 * arguments to AppCompatEditText and then calls init, which loads the font file from the app's
 * assets and applies it to the field.
 */
package com.cybevik.quotationmaker.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomBoldEdittext extends AppCompatEditText {

    public CustomBoldEdittext(Context context) {
        super(context);
        init();
    }

    public CustomBoldEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBoldEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
       Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cairo-Bold.ttf");
        setTypeface(tf);
    }

}
