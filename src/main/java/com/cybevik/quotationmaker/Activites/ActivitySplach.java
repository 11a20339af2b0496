package com.cybevik.quotationmaker.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.R;

public class ActivitySplach extends AppCompatActivity {

    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach);
        // Runs for 3000 ms. The ticks every 1000 ms are ignored, and only onFinish does any work.
        countDownTimer=new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Opens DesignSelectorActivity once the timer ends, and leaves the splash so back
                // from there leaves the app.
                Intent  intent=new Intent(ActivitySplach.this,DesignSelectorActivity.class);
                startActivity(intent);
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // A splash left or rotated before the timer ends opens nothing from the old instance.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
