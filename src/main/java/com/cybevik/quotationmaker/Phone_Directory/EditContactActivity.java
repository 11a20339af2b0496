/*
 * Edits one stored contact. The fields are prefilled from the extras AdapterContacts puts on the
 * intent, and the name and number can be overwritten from a phone number picked in the system
 * contacts. The result is saved through DbHelper.updateContact under the same contact_id. Saving
 * runs ifNotEmpty first and closes the screen only when the update reports success. The screen
 * uses the same view ids as the add-contact screen.
 */
package com.cybevik.quotationmaker.Phone_Directory;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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

public class EditContactActivity extends AppCompatActivity {

    EditText editName, editNo, editDesgin, editAddress;
    ImageView btnOk;
    ImageView imImport;
    CardView btnImport;
    LinearLayout addLayout;
    AddMainController addMainController;
    /**
     * Database id of the contact being edited. It is set in updatelayout and copied into the
     * Contact passed to updateContact.
     */
    String contactId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact);
        getSupportActionBar().setTitle("Edit Contact");


        // iniT must run before updatelayout, which writes into the EditTexts that iniT finds.
        iniT();
        setListeneres();
        updatelayout();

        addLayout=findViewById(R.id.addLayout);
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
                    editContact();
                }

            }
        });
    }

    /**
     * The extra keys must match the ones AdapterContacts puts on the intent; a missing extra gives
     * null, which setText shows as empty text.
     */
    void updatelayout(){
        Intent intent=getIntent();

        editName.setText(intent.getStringExtra("name"));
        editNo.setText(intent.getStringExtra("no"));
        editDesgin.setText(intent.getStringExtra("desgn"));
        editAddress.setText(intent.getStringExtra("addr"));
        contactId=intent.getStringExtra("contact_id");

    }

    void editContact(){
        Contact contact=new Contact();
        contact.setContactName(editName.getText().toString());
        contact.setContactNO(editNo.getText().toString());
        contact.setContactDesgn(editDesgin.getText().toString());
        contact.setContactAddress(editAddress.getText().toString());
        // Carries the id received from the list, so the update targets the same contact that was
        // tapped.
        contact.setContactID(contactId);

        DbHelper dbHelper=new DbHelper(this);
        // If the update fails, no message is shown and the screen stays open with the edited
        // values.
        if (dbHelper.updateContact(contact)){
            Toast.makeText(this, "Contact Updated Successfully", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Request code sent with the picker and matched in onActivityResult to recognise its reply.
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
                // The picked URI points at one phone-number row. The cursor's first row supplies
                // the number and display name, which overwrite the name and number fields;
                // designation and address keep their current values.
                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);

                cursor.moveToFirst();

                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int columnName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                String displayName = cursor.getString(columnName);
                String number = cursor.getString(column);
                cursor.close();

                editName.setText(displayName);
                editNo.setText(number);

            }
        }
    }

    /**
     * Same rules as the add screen: checking stops at the first failure, a name needs 3 or more
     * characters and a number 6 or more. For example, "Jo" or "98765" is rejected with the
     * short-length message on that field.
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
