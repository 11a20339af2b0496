// Stand-in for RapidFloatingActionButton's RapidFloatingActionButton (com.wangjie.rapidfloatingactionbutton), which no registry serves.
// A round "+" button in the theme's accent colour; RapidFloatingActionHelper makes it toggle the items.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Usable in XML by its full class name; it needs no attributes of its own.
 */
public class RapidFloatingActionButton extends TextView {

    public RapidFloatingActionButton(Context context) {
        this(context, null);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        TypedValue accent = new TypedValue();
        int color = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : 0xFFF28C28;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
        setText("+");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (56 * dp));
        setMinHeight((int) (56 * dp));
        setElevation(6 * dp);
        setClickable(true);
    }
}
