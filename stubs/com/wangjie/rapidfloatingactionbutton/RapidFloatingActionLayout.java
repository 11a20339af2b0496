// Stand-in for RapidFloatingActionButton's RapidFloatingActionLayout (com.wangjie.rapidfloatingactionbutton), which no registry serves.
// The FrameLayout over which the button's labelled items are shown.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the items' content in a veil that covers the layout; tapping the veil collapses it.
 */
public class RapidFloatingActionLayout extends FrameLayout {
    private FrameLayout veil;
    private View content;
    private View button;

    public RapidFloatingActionLayout(Context context) {
        super(context);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds the hidden veil with the content, under the button when the button is a child here. */
    void setContent(View content, View button) {
        this.content = content;
        this.button = button;
        veil = new FrameLayout(getContext());
        veil.setBackgroundColor(0xCCFFFFFF);
        veil.setVisibility(GONE);
        veil.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseContent();
            }
        });
        veil.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        int index = button.getParent() == this ? indexOfChild(button) : getChildCount();
        addView(veil, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the content just above the button, its end edge in line with the button's. */
    void expandContent() {
        int[] layoutAt = new int[2];
        int[] buttonAt = new int[2];
        getLocationInWindow(layoutAt);
        button.getLocationInWindow(buttonAt);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.bottomMargin = layoutAt[1] + getHeight() - buttonAt[1];
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            params.setMarginEnd(buttonAt[0] - layoutAt[0]);
        } else {
            params.setMarginEnd(layoutAt[0] + getWidth() - buttonAt[0] - button.getWidth());
        }
        content.setLayoutParams(params);
        veil.setVisibility(VISIBLE);
    }

    public void collapseContent() {
        if (veil != null) {
            veil.setVisibility(GONE);
        }
    }

    boolean isContentExpanded() {
        return veil != null && veil.getVisibility() == VISIBLE;
    }
}
