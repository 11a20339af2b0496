/*
 * Shows text in the Cairo fonts: the constructors apply the regular face through init, and the
 * two-argument setTypeface override picks the bold or the regular asset from the style it
 * receives.
 */
package com.cybevik.quotationmaker.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    @Override
    public void setTypeface(Typeface tf, int style) {


        // Only an exact Typeface.BOLD picks the bold file; BOLD_ITALIC or ITALIC get the regular
        // one. The face goes to the one-argument setter, so the style value itself is not applied.
        if (style == Typeface.BOLD) {
            Typeface tf1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cairo-Bold.ttf");

            super.setTypeface(tf1);
        } else {
            Typeface tf1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cairo-Regular.ttf");

            super.setTypeface(tf1);
        }

    }

    /**
     * Calls the one-argument setter, which this class does not override, so the regular face is
     * set directly.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cairo-Regular.ttf");
        setTypeface(tf);
    }


}
