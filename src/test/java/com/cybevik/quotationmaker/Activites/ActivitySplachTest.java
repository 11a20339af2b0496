/*
 * Drives the launcher flow under Robolectric with virtual time. The launch intent starts the
 * splash, and the main looper is advanced in two steps to check that nothing opens before three
 * seconds. Tapping Receipt on the selector then has to store "recept" as the default screen and
 * hand over to the receipt form. A second test checks only that the editing screen inflates a
 * LinearLayout as its root. Each test relies on TestApp.providers() from setUp, and on
 * TestApp.start/startNext building the activity that the previous one recorded.
 */
package com.cybevik.quotationmaker.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start (splash, design selector, receipt form) and the test editing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplachTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.providers();
    }

    @Test
    public void launcherShowsSelectorAfterThreeSecondsAndReceiptOpensReceiptForm() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = TestApp.start(launch);
        assertTrue(splash instanceof ActivitySplach);

        // Time is advanced 2 s and then 1 s, so the first check proves no start is recorded early;
        // the start appears only once the clock reaches 3 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull("nothing opens before 3 s", shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity selector = TestApp.startNext(splash);
        assertTrue(selector instanceof DesignSelectorActivity);
        // The splash is expected to finish as it hands over, so Back from the selector does not
        // return to it.
        assertTrue("back from the selector leaves the app", splash.isFinishing());

        selector.findViewById(R.id.btnReceipt).performClick();
        // The click stores the choice before the next activity is read, so the default is checked
        // first.
        assertEquals("recept", Config.getDefaultActivity(app));
        assertTrue(selector.isFinishing());
        assertTrue(TestApp.startNext(selector) instanceof ReceptActivity);
    }

    @Test
    public void testEditingScreenOpensWithItsLayout() {
        Activity screen = TestApp.start(new Intent(app, TestEditingActivity.class));
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Child 0 of android.R.id.content is the root view that setContentView inflated.
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
