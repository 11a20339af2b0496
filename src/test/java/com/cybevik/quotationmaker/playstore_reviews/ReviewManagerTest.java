/*
 * Checks the rate prompt that IntervalMananger drives. Results with request code 8888 are fed to
 * MainActivity one by one, and the prompt must appear only on the 27th; its positive button opens
 * the store listing. The second test calls the counter directly to fix when it falls due.
 */
package com.cybevik.quotationmaker.playstore_reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rate prompt after returns from the share chooser, and the IntervalMananger count it rests
 * on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewManagerTest {

    @Test
    public void twentySeventhReturnFromShareShowsRatePromptThatOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.providers();
        Activity form = TestApp.start(new Intent(app, MainActivity.class));

        for (int i = 1; i <= 26; i++) {
            shadowOf(form).callOnActivityResult(8888, Activity.RESULT_OK, null);
        }
        assertNull("no prompt before the 27th return", ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(form).callOnActivityResult(8888, Activity.RESULT_OK, null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_title), shadowOf(prompt).getTitle().toString());
        // Clearing earlier started intents makes getNextStartedActivity return the one the button
        // starts.
        shadowOf(form).clearNextStartedActivities();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cybevik.quotationmaker", store.getDataString());
    }

    @Test
    public void intervalIsDueOnThe27thCallThenEvery26th() {
        Application app = RuntimeEnvironment.getApplication();
        for (int call = 1; call <= 27 + 26; call++) {
            // Due on call 27, then 26 calls later on call 53; every other call, 1 to 26 and 28 to
            // 52, returns false.
            assertEquals("call " + call, call == 27 || call == 53, IntervalMananger.isIntervalCorrect(app));
        }
    }
}
