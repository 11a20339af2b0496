// Stand-in for RapidFloatingActionButton's RFACLabelItem (com.wangjie.rapidfloatingactionbutton), which no registry serves.
// One labelled item of the button's list, set up by chained setters.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

/**
 * The label, icon and colours of one item, plus a value of the caller's own (the wrapper).
 */
public class RFACLabelItem<T> {
    private String label;
    private int resId;
    private int iconNormalColor = 0xFF757575;
    private int iconPressedColor = 0xFF424242;
    private int labelColor = 0xFF000000;
    private int labelSizeSp = 14;
    private T wrapper;

    public RFACLabelItem<T> setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Drawable shown in the round icon. */
    public RFACLabelItem<T> setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public RFACLabelItem<T> setIconNormalColor(int iconNormalColor) {
        this.iconNormalColor = iconNormalColor;
        return this;
    }

    public RFACLabelItem<T> setIconPressedColor(int iconPressedColor) {
        this.iconPressedColor = iconPressedColor;
        return this;
    }

    public RFACLabelItem<T> setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public RFACLabelItem<T> setLabelSizeSp(int labelSizeSp) {
        this.labelSizeSp = labelSizeSp;
        return this;
    }

    public RFACLabelItem<T> setWrapper(T wrapper) {
        this.wrapper = wrapper;
        return this;
    }

    String getLabel() {
        return label;
    }

    int getResId() {
        return resId;
    }

    int getIconNormalColor() {
        return iconNormalColor;
    }

    int getIconPressedColor() {
        return iconPressedColor;
    }

    int getLabelColor() {
        return labelColor;
    }

    int getLabelSizeSp() {
        return labelSizeSp;
    }
}
