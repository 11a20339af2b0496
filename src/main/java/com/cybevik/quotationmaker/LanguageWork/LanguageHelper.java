package com.cybevik.quotationmaker.LanguageWork;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cybevik.quotationmaker.PrefernceHeleper;

import java.util.Locale;

/**
 * Applies a language to a context's resources and remembers it for the next start.
 */
public class LanguageHelper {

    /**
     * Sets the locale (and with it the layout direction) on the context's resources and as the
     * default, then saves the code. Views inflated afterwards use it, so callers run this before
     * setContentView or reopen the screen.
     */
    public static void setLocale(String code, Context context) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        PrefernceHeleper.saveDefaultLanguage(context, code);
    }
}
