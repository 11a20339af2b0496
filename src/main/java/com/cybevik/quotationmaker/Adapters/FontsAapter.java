/*
 * Feeds a spinner with font file names and shows each entry in its own typeface, loaded from the
 * assets fonts folder.
 */
package com.cybevik.quotationmaker.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cybevik.quotationmaker.R;

public class FontsAapter extends BaseAdapter implements SpinnerAdapter {

    Context context;
    String[] fontNames;

    public FontsAapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }


    public int getCount() {
        return fontNames.length;
    }


    public Object getItem(int position) {
        return fontNames[position];
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * Inflates a fresh row on every call and ignores the recycled view; BaseAdapter builds the
     * drop-down rows through this method too.
     */
    public View getView(int position, View view, ViewGroup parent) {
        View inflatedView = View.inflate(context, R.layout.layout_drop_down, null);
        TextView textView = inflatedView.findViewById(R.id.dropdown);

        // Each name must be a file under assets/fonts, so "x.ttf" loads assets/fonts/x.ttf; a
        // missing file makes createFromAsset throw.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[position]);
        textView.setTypeface(custom_font);

        return inflatedView;
    }
}
