package com.cybevik.quotationmaker.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.R;

/**
 * Opened from the drawer: opens the header and footer lists, and holds the two Config settings
 * that decide whether the forms show the default header and footer images.
 */
public class HeadersFootersActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Button btnHeaders, btnFooters;
    Switch switchShowHeader, switchShowFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headers_footers);
        getSupportActionBar().setTitle("Headers and Footers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        inIT();
    }

    void inIT() {
        btnHeaders = findViewById(R.id.btnHeaders);
        btnFooters = findViewById(R.id.btnFooters);
        switchShowHeader = findViewById(R.id.switchShowHeader);
        switchShowFooter = findViewById(R.id.switchShowFooter);
        btnHeaders.setOnClickListener(this);
        btnFooters.setOnClickListener(this);
        switchShowHeader.setOnCheckedChangeListener(this);
        switchShowFooter.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every return: marking a default in the lists can turn a setting back on.
        switchShowHeader.setChecked(Config.getShowImageOnHeader(this));
        switchShowFooter.setChecked(Config.getShowImageOnFooter(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnHeaders) {
            startActivity(new Intent(this, ActivityHeaders.class));
        } else if (v.getId() == R.id.btnFooters) {
            startActivity(new Intent(this, ActivityFooters.class));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switchShowHeader) {
            Config.setShowMyImageOnHeader(this, isChecked);
        } else if (buttonView.getId() == R.id.switchShowFooter) {
            Config.setShowMyImageOnFooter(this, isChecked);
        }
    }
}
