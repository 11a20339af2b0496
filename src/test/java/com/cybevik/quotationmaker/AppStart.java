package com.cybevik.quotationmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cybevik.quotationmaker.Activites.DesignSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would and writes a PNG of each screen it reaches to target/screens/.
 * Not a test that `mvn test` picks up: run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h760dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.providers();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = TestApp.start(launch);
        screen(splash, "1-splash");

        // The splash timer runs for 3 s, then opens the design selector.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity selector = TestApp.startNext(splash);
        if (!(selector instanceof DesignSelectorActivity)) {
            throw new AssertionError("the splash opened " + selector);
        }
        screen(selector, "2-design-selector");

        selector.findViewById(R.id.btnQuotation).performClick();
        Activity form = TestApp.startNext(selector);
        screen(form, "3-quotation-form");
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
