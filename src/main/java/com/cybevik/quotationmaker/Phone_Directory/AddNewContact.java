/*
 * Collects a new contact's name, number, designation and address, either typed or prefilled from a
 * phone number picked from the system contacts, and saves it through DbHelper. The OK icon runs
 * ifNotEmpty first and only then addContact. The screen closes only when the database insert
 * reports success. Banner and interstitial ads are shown through AddMainController.
 */
package com.cybevik.quotationmaker.Phone_Directory;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.R;

public class AddNewContact extends AppCompatActivity {

    EditText editName, editNo, editDesgin, editAddress;
    ImageView btnOk;
    CardView btnImport;
    DbHelper dbHelper;
    ImageView imImport;
    LinearLayout addLayout;
    AddMainController addMainController;

    /**
     * The home (up) arrow closes this screen and returns to the contact list, which reloads its
     * data on resume.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return  super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_contact);
        dbHelper=new DbHelper(this);
        // getSupportActionBar can return null when the theme has no action bar; the try block lets
        // the screen still open in that case.
        try {
            getSupportActionBar().setTitle("Add Contact");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views must be found before listeners are set, because setListeneres uses btnImport and
        // btnOk.
        iniT();
        setListeneres();

        addLayout=findViewById(R.id.addLayout);
        // Created in onCreate, before any click can reach addContact, which uses it to show the
        // interstitial ad.
        addMainController=new AddMainController(this);
        addMainController.showBannerAdd(addLayout);

    }

    void iniT(){

        editName=findViewById(R.id.editContNameAddContact);
        editNo=findViewById(R.id.editContNoAddContact);
        editDesgin=findViewById(R.id.editDesignAddContact);
        editAddress=findViewById(R.id.editAddressAddContact);
        imImport=findViewById(R.id.img_import);
        btnOk=findViewById(R.id.btnOKAddContact);
        btnImport=findViewById(R.id.btnImportAddContact);
        btnOk.setColorFilter(getResources().getColor(R.color.colorPrimary));


    }

    void setListeneres(){

        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importContact();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ifNotEmpty()){
                    addContact();
                }

            }
        });
    }

    void addContact(){
        Contact contact=new Contact();
        contact.setContactName(editName.getText().toString());
        contact.setContactNO(editNo.getText().toString());
        contact.setContactDesgn(editDesgin.getText().toString());
        contact.setContactAddress(editAddress.getText().toString());

        DbHelper dbHelper=new DbHelper(this);
        // If the insert fails, nothing is shown and the form stays filled, so the user can tap OK
        // again.
        if (dbHelper.addContact(contact)){
            addMainController.showIntertecialAdd();
            Toast.makeText(this, "Contact added successfully", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Request code sent with the picker and checked in onActivityResult to recognise the picker's
     * reply.
     */
    public final int PICK_CONTACT = 2015;
    void importContact(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_CONTACT){
            if (resultCode == RESULT_OK){
                Uri contactUri = data.getData();
                // A null projection returns every column; only the number and the display name are
                // used.
                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);

                cursor.moveToFirst();

                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int columnName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                String displayName = cursor.getString(columnName);
                String number = cursor.getString(column);
                cursor.close();

                editName.setText(displayName);
                editNo.setText(number);
                // Clears any errors left by an earlier failed validation, since both fields now
                // hold values.
                editName.setError(null);
                editNo.setError(null);

            }
        }
    }


    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. A name needs at least 3 characters and a number at least 6. For example, "Al" fails
     * the name check, and "12345" fails the number check with the short-length message.
     * Designation and address may stay empty.
     */
    boolean ifNotEmpty(){

        if (editName.getText().toString().equals("")){
            editName.setError(getResources().getString(R.string.patientNameRequired));
            return false;
        }else if (editName.getText().toString().length()<3){
            editName.setError(getResources().getString(R.string.patientNameLenthShort));
            return false;
        }

        if (editNo.getText().toString().equals("")){
            editNo.setError(getResources().getString(R.string.patientNameRequired));
            return false;
        }else if (editNo.getText().toString().length()<6){
            editNo.setError(getResources().getString(R.string.patientNameLenthShort));
            return false;
        }

        return true;
    }
}
