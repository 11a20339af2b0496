package com.cybevik.quotationmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What Android does around the app that Robolectric leaves to the test: it creates the manifest's
 * content providers, and it starts the activity another one asked for.
 */
public final class TestApp {

    private TestApp() {
    }

    /**
     * Creates FirebaseInitProvider and PicassoProvider, as Android does before the first activity.
     * Like a new process, it also forgets the folder roots FileProvider cached for an earlier test
     * (each test has its own folders).
     */
    public static void providers() {
        FirebaseApp.clearInstancesForTest();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Starts (create, start, resume, visible) the activity the intent names and runs its posted work. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that {@code from} asked Android to start last. */
    public static <T extends Activity> T startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(next);
    }

    /** The text a TextView (or EditText) shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into a field as the user would and runs what its watchers posted. */
    public static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
        ShadowLooper.idleMainLooper();
    }
}
