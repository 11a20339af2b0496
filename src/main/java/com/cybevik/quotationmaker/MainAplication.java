/*
 * Sets up Paper storage and the Audience Network ads SDK once, when the application process
 * starts.
 */
package com.cybevik.quotationmaker;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import io.paperdb.Paper;

public class MainAplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(getApplicationContext());
        AudienceNetworkAds.initialize(this);
    }
}
