/*
 * Static helpers read and write the app's settings in one private SharedPreferences file, which
 * every getter and setter reaches through getMyPreference. Each setter stores one value with
 * apply(): the in-memory copy changes at once and the disk write finishes in the background. Each
 * getter passes a default that applies until its setter has run, so first launch needs no setup:
 * header and footer images are shown, the default activity is "quotation", first-open is true, and
 * text values are empty.
 */
package com.cybevik.quotationmaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class Config {

    /**
     * Name of the preferences file; renaming it starts from an empty file and loses every stored
     * value.
     */
    public static final String myPreference = "myPreference";

    public static final String showMyImageOnHeader = "show_image_on_header";
    public static final String first_open = "first_open";
    public static final String showMyImageOnFooter = "show_image_on_footer";
    public static final String defaultHeaderIDPref = "defaultHeaderID";
    public static final String defaultFooterIDPref = "defaultFooterID";
    /**
     * These counters live only in static fields, not in preferences, so they return to these
     * starting values whenever the process starts again.
     */
    public static int addClickValue = 0;

    public static int addShowingValue = 1;
    public static int advalue = 1;

    /**
     * The stored key is the string value, not the constant name, so changing the string hides
     * values already saved under it.
     */
    public final static String recievedBy = "reciedBy";
    public final static String taxValue = "taxValue";

    public final static String dateFormate = "dd/MM/yyyy";

    /**
     * True on API level 21 (Lollipop) and later.
     */
    public static boolean lollypop() {
        int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static String getRecievedBy(Context context) {
        return getMyPreference(context).getString(recievedBy, "");
    }

    public static void setRecievedBy(Context context, String lbl) {
        getMyPreference(context).edit().putString(recievedBy, lbl).apply();
    }

    public static String getTaxValue(Context context) {
        return getMyPreference(context).getString(taxValue, "");
    }

    public static void setTaxValue(Context context, String lbl) {
        getMyPreference(context).edit().putString(taxValue, lbl).apply();
    }

    /**
     * Context.MODE_PRIVATE limits the file to this app; every getter and setter here goes through
     * this method.
     */
    public static SharedPreferences getMyPreference(Context context) {
        return context.getSharedPreferences(myPreference, Context.MODE_PRIVATE);
    }

    public static String getDefaultHeaderID(Context context) {
        return getMyPreference(context).getString(defaultHeaderIDPref, "");
    }

    public static void setDefaultHeaderID(Context context, String ID) {
        getMyPreference(context).edit().putString(defaultHeaderIDPref, ID).apply();
    }
    /**
     * Defaults to true, so the header image shows until setShowMyImageOnHeader(false) is called.
     */
    public static boolean getShowImageOnHeader(Context context) {
        return getMyPreference(context).getBoolean(showMyImageOnHeader, true);
    }

    public static void setShowMyImageOnHeader(Context context, boolean show) {

        getMyPreference(context).edit().putBoolean(showMyImageOnHeader, show).apply();

    }
    public static boolean getShowImageOnFooter(Context context) {
        return getMyPreference(context).getBoolean(showMyImageOnFooter, true);
    }

    public static void setShowMyImageOnFooter(Context context, boolean show) {

        getMyPreference(context).edit().putBoolean(showMyImageOnFooter, show).apply();

    }
    /**
     * This key is written inline rather than as a constant; setDefaultActivity must use the same
     * string.
     */
    public static String getDefaultActivity(Context context) {
        return getMyPreference(context).getString("def_activity", "quotation");
    }

    public static void setDefaultActivity(Context context, String def) {
        getMyPreference(context).edit().putString("def_activity", def).apply();
    }
    public static String getDefaultFooterID(Context context) {
        return getMyPreference(context).getString(defaultFooterIDPref, "");
    }

    /**
     * Stays true until saveFirstOpen stores false, after which it returns false on every later
     * launch.
     */
    public static boolean isFirstOpen(Context context) {
        return getMyPreference(context).getBoolean(first_open, true);
    }
    public static void saveFirstOpen(Context context) {
        getMyPreference(context).edit().putBoolean(first_open,false).apply();
    }
    public static void setDefaultFooterID(Context context, String ID) {
        getMyPreference(context).edit().putString(defaultFooterIDPref, ID).apply();
    }
}
