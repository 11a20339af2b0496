/*
 * Decides when to show a banner ad and an interstitial ad, using counters kept through
 * PrefernceHeleper. Ads appear only while the device's automatic time setting is on and fewer than
 * two ad clicks are recorded. The constructor starts loading the interstitial and reads the stored
 * click count. It resets that count to 0 once more than 12 hours have passed since the last click,
 * again only with automatic time on. showIntertecialAdd shows the loaded interstitial on every
 * third call and keeps its call count in preferences. saveAddClick is called from both the banner
 * and the interstitial listeners; it stores the click time and raises the stored count.
 */
package com.cybevik.quotationmaker.Add_Controllers;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cybevik.quotationmaker.PrefernceHeleper;
import com.cybevik.quotationmaker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Date;

import org.joda.time.Period;

public class AddMainController {
    /**
     * Stored number of ad clicks; the value 2 turns ads off until the 12-hour reset.
     */
    int addClicked;
    Context context;
    LinearLayout addLayout;
    AdView mAdViewF;
    /**
     * Whole hours since the last saved ad click, set by updateAddStatus.
     */
    int clickHoursDiff = 0;
    /**
     * Set after the first interstitial load failure has been retried and never cleared, so this
     * controller retries a failed load at most once.
     */
    boolean intertecialRetried;
    private InterstitialAd mInterstitialAdF;
    public AddMainController(Context context) {
        this.context = context;
        // Loading starts at construction so the ad can be ready by the first showIntertecialAdd
        // call.
        prepareIntertecial();
        addClicked = PrefernceHeleper.getNoOfAddClicked(context);
        // This has to run before the check below, because clickHoursDiff is 0 until it does.
        updateAddStatus();
        // Example: with a stored count of 2 and the last click 13 hours ago, the count becomes 0
        // and ads show again; at exactly 12 hours they stay off.
        if (clickHoursDiff > 12 && addClicked == 2) {
            if (isTimeAutomatic(context)) {
                PrefernceHeleper.saveNumberOfAddClicked(context, 0);
                addClicked = 0;
            }
        }
    }

    public void showBannerAdd(LinearLayout addLayout) {
        this.addLayout = addLayout;
        // With automatic time off, or with two clicks recorded, the container is hidden and no
        // banner is built.
        if (isTimeAutomatic(context)) {
            if (addClicked != 2) {
                // The banner is added to the layout before it loads.
                mAdViewF = new AdView(context, context.getResources().getString(R.string.admob_banner_id), AdSize.BANNER_HEIGHT_50);
                this.addLayout.addView(mAdViewF);
                mAdViewF.loadAd();
                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                     // On a load failure both the banner and its container are hidden, so no empty
                     // space remains.
                     mAdViewF.setVisibility(View.GONE);
                     AddMainController.this.addLayout.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                       // Any banner click refreshes the hour gap, records the click and hides the
                       // container, not only the second click.
                       updateAddStatus();
                       saveAddClick();
                       AddMainController.this.addLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                // This load carries the listener, so it drives the hide-on-error and click
                // handling above.
                mAdViewF.loadAd(mAdViewF.buildLoadAdConfig().withAdListener(adListener).build());

            } else {
                addLayout.setVisibility(View.GONE);
            }
        } else {
            addLayout.setVisibility(View.GONE);
        }

    }

    public void showIntertecialAdd() {
        if (isTimeAutomatic(context)) {
            if (addClicked != 2) {
                // Number of calls since the interstitial was last shown; the ad is shown when this
                // reaches 2, so a stored 0 leads to a show on the third call.
                int noOfClick = PrefernceHeleper.getNoOfClick(context);
                if (noOfClick == 2) {
                    // If the ad is not loaded or has been invalidated, the counter still resets to
                    // 0 and that turn passes without an ad.
                    if (mInterstitialAdF != null && mInterstitialAdF.isAdLoaded() && !mInterstitialAdF.isAdInvalidated()) {
                        mInterstitialAdF.show();
                    }
                    noOfClick =0;
                }else{
                    noOfClick++;
                }
                PrefernceHeleper.saveNumberOfClick(context,noOfClick);
                }
            }
        }

    /**
     * Builds the interstitial only once; after that, the listener reloads it.
     */
    void prepareIntertecial() {
        if (mInterstitialAdF == null) {
            mInterstitialAdF = new InterstitialAd(context, context.getResources().getString(R.string.admob_intertial_id));
            mInterstitialAdF.loadAd(mInterstitialAdF.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        }
    }
    /**
     * Reloads the interstitial after it is dismissed or clicked, so another ad is ready for the
     * next show; after a failure it tries once more only, so a load that keeps failing stops.
     */
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Log.e("add", "Interstitial ad displayed.");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.e("add", "Interstitial ad dismissed.");
            // loading next instertial for next open
            mInterstitialAdF.loadAd(
                    mInterstitialAdF.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e("add", "Interstitial ad failed to load: " + adError.getErrorMessage());
            // loading next instertial for next open, once
            if (!intertecialRetried) {
                intertecialRetried = true;
                mInterstitialAdF.loadAd(
                        mInterstitialAdF.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d("add", "Interstitial ad is loaded and ready to be displayed!");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d("add", "Interstitial ad clicked!");
            // loading next instertial for next open
            mInterstitialAdF.loadAd(
                    mInterstitialAdF.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());

            // An interstitial click counts toward the two-click limit in the same way as a banner
            // click.
            saveAddClick();

        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.d("add", "Interstitial ad impression logged!");
        }
    };
    void saveAddClick() {
        // Stores the current time in milliseconds; new Date(...).getTime() returns the same value
        // that System.currentTimeMillis() gave it.
        PrefernceHeleper.saveClickDate(context, new Date(System.currentTimeMillis()).getTime());
        // The count is read again from preferences before incrementing, so the stored value is the
        // base.
        addClicked = PrefernceHeleper.getNoOfAddClicked(context);
        addClicked++;
        PrefernceHeleper.saveNumberOfAddClicked(context, addClicked);
        updateAddStatus();
        // At the second click, the banner this controller shows is hidden.
        if (addClicked == 2) {
            if (mAdViewF != null) {
                mAdViewF.setVisibility(View.GONE);
            }
            if (addLayout != null) {
                addLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * A Period built from milliseconds fills no days field, so getHours is the whole gap in hours:
     * 1 day and 3 hours gives 27. The "> 12" check depends on this value.
     */
    void updateAddStatus() {
        Date lastClickdate = new Date(PrefernceHeleper.getClickDate(context));
        long currentTime = new Date(System.currentTimeMillis()).getTime();
        long timeDiff = currentTime - lastClickdate.getTime();
        Period p = new Period(timeDiff);
        clickHoursDiff = p.getHours();
    }

    /**
     * Reads Settings.Global.AUTO_TIME; a missing setting defaults to 0 and counts as off.
     */
    public static boolean isTimeAutomatic(Context c) {
        return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }
}
