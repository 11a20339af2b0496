/*
 * Binds saved header or footer images to a list, one row per ImageItem, and resolves each file
 * under the helper's header or footer directory. A row shows a badge when its file name equals the
 * one the database returns for the default ID kept in Config, and a placeholder when the file is
 * missing. Tapping an image opens a popup menu whose actions call back into the hosting screen,
 * store a new default ID in Config, or open a delete dialog. That dialog reports its outcome
 * through the static itemDeleted flag, which is checked on dismiss before the row is dropped.
 */
package com.cybevik.quotationmaker.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Activites.ReceptActivity;
import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.CustomClick;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Dialogs.DialogDeleteHeaderFooter;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.R;

import java.io.File;
import java.util.List;

/**
 * Lists header or footer images, marks the current default, and offers select, set-default and
 * delete through a popup menu.
 */
public class AdapterHeaderFooterList extends RecyclerView.Adapter<AdapterHeaderFooterList.MyViewHolder> {

    Context context;
    List<ImageItem> itemList;
    GeneralHelper generalHelper;
    /**
     * Either "header" or "footer"; it picks the Config keys, toast texts and dialog wording for
     * menu actions. Any other value is handled as footer when deleting and in
     * checkForShowImageDefault, and is ignored by the set-default action.
     */
    String selctedITemType = "";

    DbHelper dbHelper;
    /**
     * Outcome of the last delete dialog; this adapter only reads it, in the dismiss listener, to
     * decide whether to drop the row. Being static, it is shared by every instance.
     */
    public static boolean itemDeleted = false;

    public AdapterHeaderFooterList(Context context, List<ImageItem> itemList, String itemType) {
        this.context = context;
        this.itemList = itemList;
        generalHelper = new GeneralHelper(context);
        selctedITemType = itemType;
        dbHelper = new DbHelper(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headfoot_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Binding branches on the item's own type, not on selctedITemType, to choose the directory
        // and the default ID.
        final ImageItem imageItem = itemList.get(position);

        String imagePath;
        if (imageItem.getImageType().equals("header")) {
            // For example, a header named a.png resolves to the header directory plus "/a.png";
            // the same path is later handed to the select callback.
            imagePath = generalHelper.getHeadertDirectoryName() + "/" + imageItem.getImageName();

            //for default
            String id = Config.getDefaultHeaderID(context);
            // The default is stored as an ID, so the database maps it to a file name that is
            // compared with this row's name.
            String filename = dbHelper.getdefaultImage(id);
            // Set both ways, as a recycled holder keeps the badge from an earlier item.
            if (imageItem.getImageName().equals(filename)) {
                holder.layoutDefualt.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDefualt.setVisibility(View.GONE);
            }
        } else {
            imagePath = generalHelper.getFooterDirectoryName() + "/" + imageItem.getImageName();

            String id = Config.getDefaultFooterID(context);
            String filename = dbHelper.getdefaultImage(id);
            if (imageItem.getImageName().equals(filename)) {
                holder.layoutDefualt.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDefualt.setVisibility(View.GONE);
            }
        }


        // A missing file clears the image so a recycled holder does not keep another row's
        // picture, and shows the no-image layout instead.
        if (new File(imagePath).exists()) {
            holder.imageView.setImageURI(Uri.fromFile(new File(imagePath)));
            holder.layoutNoImage.setVisibility(View.GONE);
        } else {
            holder.imageView.setImageDrawable(null);
            holder.layoutNoImage.setVisibility(View.VISIBLE);
        }

        final String finalImagePath = imagePath;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and sent as a string; the delete branch
                // parses it back to an int to remove the row.
                showPopUp(v, imageItem.getImageID(), finalImagePath, String.valueOf(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;
        LinearLayout layoutDefualt, layoutNoImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageItem);

            layoutDefualt = itemView.findViewById(R.id.layoutDefault);

            layoutNoImage = itemView.findViewById(R.id.layoutNoImage);
        }
    }

    //show pop up menu for the selected image
    void showPopUp(View v, final String itemID, final String imagePath, final String position) {
        // Builds a new popup each time an image is tapped; the item ID, path and position come
        // from the bind and stay fixed for this menu.
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_item_selection, popup.getMenu());
        //registering popup with OnMenuItemClickListener

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.select:
                        // Only hosts that implement CustomClick receive the chosen path and ID;
                        // from any other context this entry does nothing.
                        if (context instanceof CustomClick) ((CustomClick) context).clicked(imagePath, itemID);
                        break;
                    case R.id.mark_default:

                        if (selctedITemType.equals("header")) {
                            // Only the stored ID changes here; onBindViewHolder reads Config on
                            // every bind to place the badge.
                            Config.setDefaultHeaderID(context, itemID);
                            Toast.makeText(context, "set successfully as default header image", Toast.LENGTH_SHORT).show();

                            // After the new default is stored, the user is asked to turn on
                            // showing the image if Config has it off.
                            checkForShowImageDefault(selctedITemType);
                        } else if (selctedITemType.equals("footer")) {
                            Config.setDefaultFooterID(context, itemID);
                            checkForShowImageDefault(selctedITemType);
                            Toast.makeText(context, "set successfully as default footer image", Toast.LENGTH_SHORT).show();
                        }
                        // The forms show the new default when they resume.
                        MainActivity.contextFrom = ReceptActivity.contextFrom = "adapter";

                        break;

                    case R.id.deleteImage:

                        String message;
                        if (selctedITemType.equals("header")) {
                            message = "Are you sure to delte the header image?";
                        } else {
                            message = "Are you sure to delte the footer image?";
                        }

                        // The dialog is given only the message and item ID; whether anything was
                        // deleted comes back through the static itemDeleted flag.
                        DialogDeleteHeaderFooter dialog = new DialogDeleteHeaderFooter(context, message, itemID);
                        final int exactPosition = Integer.valueOf(position);

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The dismiss listener runs whichever way the dialog closes, so
                                // the row is removed only when the flag is true.
                                if (itemDeleted) {
                                    itemList.remove(exactPosition);
                                    notifyDataSetChanged();
                                }


                            }
                        });

                        dialog.show();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }


    /**
     * Runs after a new default is set; it prompts only when showing the image on that side is
     * still off, so an enabled setting asks nothing. The branch follows the adapter's item type.
     */
    void checkForShowImageDefault(String type) {
        if (selctedITemType.equals("header")) {
            if (!Config.getShowImageOnHeader(context)) {

                showChoice("Show On Header!", "Do you want your default image to show on header?", true);
            }
        } else {
            if (!Config.getShowImageOnFooter(context)) {
                showChoice("Show On Footer", "Do you want your default image to show on footer?", false);
            }
        }
    }


    /**
     * Shows a two-button prompt; fromHeader picks whether Okay turns on the header setting or the
     * footer setting.
     */
    void showChoice(String title, String message, final boolean fromHeader) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps cannot close it and one of the two
        // buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_header_footer_image_not_exist);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = dialog.findViewById(R.id.txt_file_path);
        txtTitle.setText(title);

        TextView txtMessage = dialog.findViewById(R.id.message);
        txtMessage.setText(message);

        Button cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the setting off, so the next default marked on this side asks
                // again.
                dialog.dismiss();
            }
        });

        Button okay = dialog.findViewById(R.id.btn_okay);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromHeader) {
                    Config.setShowMyImageOnHeader(context, true);
                } else {
                    Config.setShowMyImageOnFooter(context, true);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
