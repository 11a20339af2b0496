/*
 * Turns an array of files into square gallery tiles, showing each file itself as an image or a
 * fixed PDF icon.
 */
package com.cybevik.quotationmaker.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cybevik.quotationmaker.R;

import java.io.File;

public class GelleryAdapter extends BaseAdapter {

    private Context context;
    private File[] files;

    public GelleryAdapter(Context context, File[] files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the File.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new ImageView is made on each call; convertView is not reused.
        ImageView imageView = new ImageView(context);
        File file = files[position];
        // A shared PDF is not a picture: its tile shows a placeholder.
        String fileName = file.getName();
        // The check is on the exact lower-case suffix, so "a.pdf" gets the icon while any other
        // name is decoded as an image from its file URI.
        if (fileName.endsWith(".pdf")) {
            imageView.setImageResource(R.drawable.ic_sent_pdf);
        } else {
            imageView.setImageURI(Uri.fromFile(files[position]));
        }
        // Tiles are 150 by 150 pixels, and CENTER_INSIDE scales the picture down to fit without
        // cropping.
        imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setPadding(3, 3, 3, 3);

        return imageView;
    }
}
