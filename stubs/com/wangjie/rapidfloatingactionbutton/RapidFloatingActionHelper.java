// Stand-in for RapidFloatingActionButton's RapidFloatingActionHelper (com.wangjie.rapidfloatingactionbutton), which no registry serves.
// Joins the layout, the button and the labelled items: tapping the button shows or hides the items.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.view.View;

import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

/**
 * build() puts the content into the layout and makes the button toggle it.
 */
public class RapidFloatingActionHelper {
    private final RapidFloatingActionLayout layout;
    private final RapidFloatingActionButton button;
    private final RapidFloatingActionContentLabelList content;

    public RapidFloatingActionHelper(Context context, RapidFloatingActionLayout layout,
                                     RapidFloatingActionButton button, RapidFloatingActionContentLabelList content) {
        this.layout = layout;
        this.button = button;
        this.content = content;
    }

    public RapidFloatingActionHelper build() {
        layout.setContent(content, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleContent();
            }
        });
        return this;
    }

    public void toggleContent() {
        if (layout.isContentExpanded()) {
            layout.collapseContent();
        } else {
            layout.expandContent();
        }
    }
}
