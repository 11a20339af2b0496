/*
 * Lists the contacts stored by DbHelper in a RecyclerView through AdapterContacts, or shows an
 * empty-state card when there are none. A floating action button with one labelled item opens
 * AddNewContact. On every resume the list is reloaded from the database and a new adapter is
 * built, so contacts added or edited in the other screens appear on return.
 */
package com.cybevik.quotationmaker.Phone_Directory;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.R;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

public class ContactsAcitivity extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    List<Contact> contactList = new ArrayList<>();
    RecyclerView recyclerView;
    AdapterContacts adapterContacts;
    DbHelper dbHelper;
    CardView noContactLayout;
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    RapidFloatingActionContentLabelList rfaContent;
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
        setContentView(R.layout.activity_contacts_acitivity);
        dbHelper = new DbHelper(this);
        // This list is replaced when upDateRecycle runs from onPostResume, which is also where the
        // adapter is first built.
        contactList = dbHelper.getAllContacts();
        try {
            getSupportActionBar().setTitle("Contacts");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // inIt must run before setFloatingButton and setListeners, because both use rfaContent,
        // rfaLayout and rfaBtn, which inIt creates or finds.
        inIt();
        setFloatingButton();
        setListeners();

        addLayout=findViewById(R.id.addLayout);
        AddMainController addMainController=new AddMainController(this);
        addMainController.showBannerAdd(addLayout);

    }

    void inIt() {

        recyclerView = findViewById(R.id.recyle_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rfaContent = new RapidFloatingActionContentLabelList(this);

        rfaLayout = findViewById(R.id.activity_main_rfal);
        rfaBtn = findViewById(R.id.activity_main_rfab);

        noContactLayout = findViewById(R.id.noContactLayout_Contacts);


    }

    void setListeners() {
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);

    }

    /**
     * Runs after every resume, including the first one, so the adapter is built here rather than
     * in onCreate.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        upDateRecycle();
    }

    void setFloatingButton() {

        List<RFACLabelItem> items = new ArrayList<>();

        // The single item sits at position 0, which is the position both click callbacks below
        // check.
        items.add(new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(R.string.add_contact))
                .setResId(R.drawable.rfab__drawable_rfab_default)
                .setIconNormalColor(getResources().getColor(R.color.colorPrimaryDark))
                .setIconPressedColor(0xffbf360c)
                .setLabelColor(0xff000000)
                .setWrapper(0)
        );
        rfaContent
                .setItems(items)
                .setIconShadowRadius(5)
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(5)
        ;

        // Ties the layout, button and label list together; the menu is driven by this helper once
        // build runs.
        rfabHelper = new RapidFloatingActionHelper(
                this,
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {

        // A label tap opens the add screen and folds the menu. An icon tap, below, opens the
        // screen without calling collapseContent.
        if (position==0){
            startActivity(new Intent(this,AddNewContact.class));
            rfaLayout.collapseContent();
        }

    }
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {

        if (position==0){
            startActivity(new Intent(this,AddNewContact.class));
        }

    }

    /**
     * Builds a new adapter from a fresh database read instead of notifying the old one, so the
     * list always matches what DbHelper currently returns.
     */
    void upDateRecycle() {

        contactList = dbHelper.getAllContacts();
        adapterContacts = new AdapterContacts(ContactsAcitivity.this, contactList);
        recyclerView.setAdapter(adapterContacts);

        // Zero contacts hides the list and shows the noContactLayout card; one or more contacts
        // does the reverse.
        if (contactList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noContactLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noContactLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
