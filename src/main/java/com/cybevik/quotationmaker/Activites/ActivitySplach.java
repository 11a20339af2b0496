package com.cybevik.quotationmaker.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.R;

public class ActivitySplach extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach);
        // Runs for 3000 ms. The ticks every 1000 ms are ignored, and only onFinish does any work.
        CountDownTimer countDownTimer=new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Opens DesignSelectorActivity once the timer ends.
                Intent  intent=new Intent(ActivitySplach.this,DesignSelectorActivity.class);
                startActivity(intent);
            }
        };
        countDownTimer.start();
    }
}
