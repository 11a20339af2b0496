package com.cybevik.quotationmaker.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.R;

/**
 * Shown after the splash: the user picks the quotation or the receipt form. The choice is stored
 * as the default activity, which the forms read when they resume.
 */
public class DesignSelectorActivity extends AppCompatActivity implements View.OnClickListener {

    TextView btnQuotation, btnReceipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_selector);

        btnQuotation = findViewById(R.id.btnQuotation);
        btnReceipt = findViewById(R.id.btnReceipt);
        btnQuotation.setOnClickListener(this);
        btnReceipt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // MainActivity moves on to ReceptActivity unless the default is "quotation".
        if (v.getId() == R.id.btnQuotation) {
            Config.setDefaultActivity(this, "quotation");
            startActivity(new Intent(this, MainActivity.class));
        } else if (v.getId() == R.id.btnReceipt) {
            Config.setDefaultActivity(this, "recept");
            startActivity(new Intent(this, ReceptActivity.class));
        }
        finish();
    }
}
