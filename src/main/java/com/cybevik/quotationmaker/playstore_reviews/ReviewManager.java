/*
 * Gates a review prompt behind the preference counter: every showReviewDialog call advances it,
 * and only a call that crosses the threshold reaches the helper.
 */
package com.cybevik.quotationmaker.playstore_reviews;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cybevik.quotationmaker.GeneralHelper;

public class ReviewManager {
    Context context;

    public ReviewManager(Context context) {
        this.context = context;
    }


    public void showReviewDialog(Activity activity) {
        // The counter reads the stored context, while the helper is built from the passed
        // activity.
        if (IntervalMananger.isIntervalCorrect(context)) {
            Log.d("interval", "reached");
            GeneralHelper generalHelper = new GeneralHelper(activity);
            generalHelper.showChoice("", "");


        } else {
            Log.d("interval", "not reached yet");
        }
    }


}
