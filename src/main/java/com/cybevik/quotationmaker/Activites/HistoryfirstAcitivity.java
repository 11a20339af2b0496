package com.cybevik.quotationmaker.Activites;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cybevik.quotationmaker.Adapters.AdapterHistoryFrgments;
import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Lists the saved quotations and receipts on two tabs. The receipt screens set contextFrom to
 * "reciept" before they open or return here; it selects the receipts tab once and is cleared.
 */
public class HistoryfirstAcitivity extends AppCompatActivity {

    public static String contextFrom = "";
    ViewPager viewPager;
    TabLayout tabLayout;
    AdapterHistoryFrgments adapterHistoryFrgments;
    LinearLayout addLayout;
    AddMainController addMainController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyfirst_acitivity);
        getSupportActionBar().setTitle(getResources().getString(R.string.history));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        adapterHistoryFrgments = new AdapterHistoryFrgments(getSupportFragmentManager());
        viewPager.setAdapter(adapterHistoryFrgments);
        tabLayout.setupWithViewPager(viewPager);
        addMainController = new AddMainController(this);
        addLayout = findViewById(R.id.addLayout);
        addMainController.showBannerAdd(addLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a receipt saved from the edit screen also lands on its tab.
        if (contextFrom.equals("reciept")) {
            viewPager.setCurrentItem(1);
            contextFrom = "";
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
