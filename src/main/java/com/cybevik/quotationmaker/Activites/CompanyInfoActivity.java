package com.cybevik.quotationmaker.Activites;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.cybevik.quotationmaker.PrefernceHeleper;
import com.cybevik.quotationmaker.R;

import java.util.HashMap;

/**
 * Edits the company texts the forms show in their header (name, short address) and footer
 * (contact, email, full address), and whether each part is shown. Save stores them all in
 * PrefernceHeleper and closes; the forms read them again when they resume.
 */
public class CompanyInfoActivity extends AppCompatActivity {

    EditText editCompanyName, editShortAddress, editContact, editEmail, editFullAddress;
    SwitchCompat switchShowHeader, switchShowFooter;
    Button btnSave;

    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return  super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        try {
            getSupportActionBar().setTitle("Company Info");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        iniT();
        getDefaults();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveInfo();
            }
        });
    }

    void iniT() {
        editCompanyName = findViewById(R.id.editCompanyName);
        editShortAddress = findViewById(R.id.editCompanyShortAddress);
        editContact = findViewById(R.id.editCompanyContact);
        editEmail = findViewById(R.id.editCompanyEmail);
        editFullAddress = findViewById(R.id.editCompanyFullAddress);
        switchShowHeader = findViewById(R.id.switchShowHeaderInfo);
        switchShowFooter = findViewById(R.id.switchShowFooterInfo);
        btnSave = findViewById(R.id.btnSaveCompanyInfo);
    }

    /**
     * Fills the fields with what is saved, under the same map keys the forms read.
     */
    void getDefaults() {
        HashMap<String, String> headerMap = PrefernceHeleper.getCompanyHeaderInfo(this);
        HashMap<String, String> footerMap = PrefernceHeleper.getCompanyFooterInfo(this);
        editCompanyName.setText(headerMap.get("company_name"));
        editShortAddress.setText(headerMap.get("company_short_address"));
        editContact.setText(footerMap.get("contact"));
        editEmail.setText(footerMap.get("email"));
        editFullAddress.setText(footerMap.get("full_address"));
        switchShowHeader.setChecked(PrefernceHeleper.getShowCompnyHeaderInfo(this));
        switchShowFooter.setChecked(PrefernceHeleper.getShowCompnyFooterInfo(this));
    }

    void saveInfo() {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("company_name", editCompanyName.getText().toString());
        headerMap.put("company_short_address", editShortAddress.getText().toString());
        PrefernceHeleper.saveCompanyHeaderInfo(this, headerMap);

        HashMap<String, String> footerMap = new HashMap<>();
        footerMap.put("contact", editContact.getText().toString());
        footerMap.put("email", editEmail.getText().toString());
        footerMap.put("full_address", editFullAddress.getText().toString());
        PrefernceHeleper.saveCompanyFooterInfo(this, footerMap);

        PrefernceHeleper.saveShowCompanyHeaderInfo(this, switchShowHeader.isChecked());
        PrefernceHeleper.saveShowCompanyFooterInfo(this, switchShowFooter.isChecked());
        finish();
    }
}
