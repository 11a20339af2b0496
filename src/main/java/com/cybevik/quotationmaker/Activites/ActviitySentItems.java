package com.cybevik.quotationmaker.Activites;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.cybevik.quotationmaker.Adapters.GelleryAdapter;
import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.Dialogs.DialogDeleteImage;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.R;

import java.io.File;

/**
 * Lists the files that sharing wrote to the sent-items folder. A tap opens the file in a viewer, a
 * long press asks to delete it.
 */
public class ActviitySentItems extends AppCompatActivity {

    /**
     * Set by DialogDeleteImage before it dismisses; the list is read again when it is true.
     */
    public static boolean imageDeleted = false;

    GridView gridView;
    TextView txtNoItems;
    GelleryAdapter gelleryAdapter;
    File[] files = new File[0];
    LinearLayout addLayout;

    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return  super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actviity_sent_items);
        try {
            getSupportActionBar().setTitle("Sent Items");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        inIt();
        setListeners();
        upDateGrid();

        addLayout=findViewById(R.id.addLayout);
        AddMainController addMainController=new AddMainController(this);
        addMainController.showBannerAdd(addLayout);
    }

    void inIt() {
        gridView = findViewById(R.id.grid_sent_items);
        txtNoItems = findViewById(R.id.txt_no_sent_items);
    }

    void setListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                openFile(files[position]);
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                Dialog dialog = new DialogDeleteImage(ActviitySentItems.this, files[position]);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (imageDeleted) {
                            upDateGrid();
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Reads the folder again; an empty or missing folder hides the grid and shows the empty text.
     */
    void upDateGrid() {
        File folder = new File(new GeneralHelper(this).getSentItemsDirectoryName());
        files = folder.listFiles();
        // listFiles returns null when the folder does not exist yet.
        if (files == null) {
            files = new File[0];
        }
        gelleryAdapter = new GelleryAdapter(this, files);
        gridView.setAdapter(gelleryAdapter);

        if (files.length == 0) {
            gridView.setVisibility(View.GONE);
            txtNoItems.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            txtNoItems.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the file to a viewer through the FileProvider, with read permission on its content URI
     * and the MIME type of its extension.
     */
    void openFile(File file) {
        Uri uri = FileProvider.getUriForFile(this, "com.cybevik.quotationmaker.fileprovider", file);
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
