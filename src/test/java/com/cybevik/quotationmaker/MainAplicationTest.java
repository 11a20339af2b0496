/*
 * Checks under Robolectric that the manifest sets MainAplication with AppTheme as the application
 * and ActivitySplach as the launcher, and that the splash starts without finishing. After
 * TestApp.providers has created the Firebase and Picasso providers, it starts the quotation form,
 * MainActivity. The form is declared with AppTheme.NoActionBar but resolves the same colorPrimary,
 * and its support action bar is backed by R.id.toolbar.
 */
package com.cybevik.quotationmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cybevik.quotationmaker.Activites.ActivitySplach;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from its merged manifest: its Application, the launcher and the quotation form,
 * all with the app theme.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAplicationTest {

    @Test
    public void applicationLauncherAndFormStartWithTheAppTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("application class", app instanceof MainAplication);
        // The theme read here is the one the manifest declares on the application element.
        assertEquals("application theme", R.style.AppTheme, app.getApplicationInfo().theme);

        PackageManager pm = app.getPackageManager();
        // The launch intent resolves the MAIN/LAUNCHER activity of this package; it is null when
        // the manifest declares none.
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        assertEquals(ActivitySplach.class.getName(), launch.getComponent().getClassName());
        AppCompatActivity splash = TestApp.start(launch);
        assertFalse(splash.isFinishing());
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), colorPrimary(splash));

        TestApp.providers();
        MainActivity form = TestApp.start(new Intent(app, MainActivity.class));
        // PackageManager reports the theme declared on the activity's manifest entry, not the
        // theme the running activity later applies.
        assertEquals("form theme", R.style.AppTheme_NoActionBar,
                pm.getActivityInfo(form.getComponentName(), 0).theme);
        // Both themes give the same colorPrimary, so the NoActionBar variant keeps the app's
        // primary colour.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), colorPrimary(form));
        // The action bar is the form's own Toolbar: its title shows there.
        ActionBar actionBar = form.getSupportActionBar();
        // A NoActionBar theme provides no window action bar, so a non-null bar here can only come
        // from a Toolbar the activity installed.
        assertNotNull("no action bar", actionBar);
        actionBar.setTitle("Quotation");
        assertEquals("Quotation", ((Toolbar) form.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * resolveAttribute with resolveRefs true follows colour references down to the final value, so
     * value.data is an ARGB int comparable with ContextCompat.getColor. The assertion fails if the
     * theme does not define colorPrimary.
     */
    private static int colorPrimary(AppCompatActivity activity) {
        TypedValue value = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true));
        return value.data;
    }
}
