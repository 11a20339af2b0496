/*
 * Keeps an editable text field in the regular Cairo font: each constructor calls the parent and
 * then init, and both setTypeface overrides discard the typeface they are given and load the
 * regular font from assets instead. So later calls from code or styles cannot change the face,
 * only the style argument.
 */
package com.cybevik.quotationmaker.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEdittext extends AppCompatEditText {

    public CustomEdittext(Context context) {
        super(context);
        init();
    }

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
       Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cairo-Regular.ttf");
        setTypeface(tf);
    }

    /**
     * Only the style argument passes through to the parent; the given typeface is ignored.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
       Typeface tf1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cairo-Regular.ttf");
        super.setTypeface(tf1,style);

    }

    @Override
    public void setTypeface(Typeface tf) {
        Typeface tf1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cairo-Regular.ttf");
        super.setTypeface(tf1);
    }
}
