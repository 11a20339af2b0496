// Stand-in for RapidFloatingActionButton's RapidFloatingActionContentLabelList (com.wangjie.rapidfloatingactionbutton), which no registry serves.
// The column of labelled items the button shows: each row is a label and a round icon, both tappable.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping an item's label or icon tells the listener its position in setItems' list and the item.
 */
public class RapidFloatingActionContentLabelList extends LinearLayout {

    public interface OnRapidFloatingActionContentLabelListListener {
        void onRFACItemLabelClick(int position, RFACLabelItem item);

        void onRFACItemIconClick(int position, RFACLabelItem item);
    }

    private List<RFACLabelItem> items = new ArrayList<>();
    private int iconShadowRadius;
    private int iconShadowColor = 0xFF000000;
    private OnRapidFloatingActionContentLabelListListener listener;

    public RapidFloatingActionContentLabelList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnRapidFloatingActionContentLabelListListener(OnRapidFloatingActionContentLabelListListener listener) {
        this.listener = listener;
    }

    public RapidFloatingActionContentLabelList setItems(List<RFACLabelItem> items) {
        this.items = items;
        refresh();
        return this;
    }

    /** The icons' elevation in dp, which casts their shadow. */
    public RapidFloatingActionContentLabelList setIconShadowRadius(int iconShadowRadius) {
        this.iconShadowRadius = iconShadowRadius;
        refresh();
        return this;
    }

    /** Shadow colour; Android draws it from API 28 on. */
    public RapidFloatingActionContentLabelList setIconShadowColor(int iconShadowColor) {
        this.iconShadowColor = iconShadowColor;
        refresh();
        return this;
    }

    /** Android's light above the screen already casts the shadow downwards, so the offset is not set apart. */
    public RapidFloatingActionContentLabelList setIconShadowDy(int iconShadowDy) {
        // The argument is ignored in this stub, whereas the library's version uses it as the
        // vertical offset of the icons' shadow.
        return this;
    }

    private void refresh() {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final RFACLabelItem item = items.get(i);

            TextView label = new TextView(getContext());
            label.setText(item.getLabel());
            label.setTextColor(item.getLabelColor());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getLabelSizeSp());
            GradientDrawable labelBackground = new GradientDrawable();
            labelBackground.setColor(0xFFFFFFFF);
            labelBackground.setCornerRadius(4 * dp);
            label.setBackground(labelBackground);
            label.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
            label.setElevation(2 * dp);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRFACItemLabelClick(position, item);
                    }
                }
            });

            ImageView icon = new ImageView(getContext());
            if (item.getResId() != 0) {
                icon.setImageResource(item.getResId());
            }
            StateListDrawable iconBackground = new StateListDrawable();
            iconBackground.addState(new int[]{android.R.attr.state_pressed}, circle(item.getIconPressedColor()));
            iconBackground.addState(new int[]{}, circle(item.getIconNormalColor()));
            icon.setBackground(iconBackground);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
            icon.setElevation(iconShadowRadius * dp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                icon.setOutlineAmbientShadowColor(iconShadowColor);
                icon.setOutlineSpotShadowColor(iconShadowColor);
            }
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRFACItemIconClick(position, item);
                    }
                }
            });

            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(label);
            LayoutParams iconParams = new LayoutParams((int) (44 * dp), (int) (44 * dp));
            iconParams.setMargins((int) (8 * dp), 0, (int) (6 * dp), 0);
            row.addView(icon, iconParams);
            LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rowParams.gravity = Gravity.END;
            rowParams.bottomMargin = (int) (12 * dp);
            addView(row, rowParams);
        }
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }
}
