/*
 * Static helpers read and write app settings in one private SharedPreferences file named
 * my_preference. Each setting has a save method that opens the file, puts one entry and writes it.
 * A matching get method returns the stored value, or a fixed default when nothing has been saved.
 * Company header and footer details are stored as separate string entries and passed in and out as
 * maps. Callers such as the messaging service use these methods directly with any Context.
 */
package com.cybevik.quotationmaker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefernceHeleper {

    /**
     * The file name and the key strings are what is persisted, not the field names; for example
     * deaultIndex saves under defaultIndex. Changing any string makes values saved earlier
     * unreachable.
     */
    private static String preferenceName = "my_preference";
    private static String defaultLanunge = "default_lang";
    private static String anouncementSubscription = "announcemnets_subscrition";
    private static String clickDate = "click_date";
    private static String noOfClick = "no_of_click";
    private static String noOfAddClick = "no_of_add_click";
    private static String showHeaderInfo = "show_header_info";
    private static String showFooterInfo = "show_footer_info";
    private static String deaultIndex = "defaultIndex";
    private static String deaultUniteIndex = "deaultUniteIndex";
    private static String autioValadation = "auto_valid";



    /**
     * getDefaultCurruncyIndex returns 0 until this has been called.
     */
    public static void saveDefaultCurruncyIndex(Context context, int index){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(deaultIndex,index);
        // apply queues the write in the background and commit then writes synchronously, so the
        // value is on disk before the method returns; every save method here follows this pattern.
        editor.apply();
        editor.commit();
    }

    public static int getDefaultCurruncyIndex(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(deaultIndex,0);
    }




    public static void saveDefaultUniteIndex(Context context, int index){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(deaultUniteIndex,index);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns 0 until saveDefaultUniteIndex has stored a value.
     */
    public static int getDefaultUniteIndex(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(deaultUniteIndex,0);
    }



    public static void saveDefaultLanguage(Context context, String defaultLanguage){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString(defaultLanunge,defaultLanguage);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns an empty string, not null, until saveDefaultLanguage has run.
     */
    public static String getDefaultLanunge(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(defaultLanunge,"");
    }



    public static void saveAutoValdation(Context context, boolean autoValidation){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean(autioValadation,autoValidation);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns false until saveAutoValdation has stored a value.
     */
    public static boolean getAutoValidation(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(autioValadation,false);
    }


    /**
     * MyFirebaseMessengingService calls this after each topic subscription attempt, passing true
     * on success and false on failure.
     */
    public static void saveAnnouncementSubscriptionStatus(Context context, boolean subscribed){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean(anouncementSubscription,subscribed);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns false both when a subscription failed and when none was ever attempted, so the two
     * cases cannot be told apart here.
     */
    public static boolean getAnnouncementsSubscriptionStatus(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(anouncementSubscription,false);
    }



    /**
     * The long is stored and returned unchanged; getClickDate gives 0 when nothing has been saved.
     */
    public static void saveClickDate(Context context, long date){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putLong(clickDate,date);
        editor.apply();
        editor.commit();
    }

    public static long getClickDate(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(clickDate,0);
    }


    /**
     * The int parameter has the same name as the key field, so the key is written as
     * PrefernceHeleper.noOfClick to reach the static String.
     */
    public static void saveNumberOfClick(Context context, int noOfClick){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(PrefernceHeleper.noOfClick,noOfClick);
        editor.apply();
        editor.commit();
    }



    /**
     * Defaults to 2, not 0, when no count has been saved.
     */
    public static int getNoOfClick(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(PrefernceHeleper.noOfClick,2);
    }


    public static void saveNumberOfAddClicked(Context context, int noOfAddClick){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(PrefernceHeleper.noOfAddClick,noOfAddClick);
        editor.apply();
        editor.commit();
    }



    /**
     * Defaults to 0 when no count has been saved.
     */
    public static int getNoOfAddClicked(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(PrefernceHeleper.noOfAddClick,0);
    }


    /*
    save whether the company header info is shown
     */

    public static void saveShowCompanyHeaderInfo(Context context, boolean show){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean(showHeaderInfo,show);
        editor.apply();
        editor.commit();
    }

    /**
     * Defaults to true, so the header counts as shown until saveShowCompanyHeaderInfo stores
     * false.
     */
    public static boolean getShowCompnyHeaderInfo(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(showHeaderInfo,true);
    }



    public static void saveShowCompanyFooterInfo(Context context, boolean show){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean(showFooterInfo,show);
        editor.apply();
        editor.commit();
    }

    /**
     * Defaults to true, like the header flag, until saveShowCompanyFooterInfo stores false.
     */
    public static boolean getShowCompnyFooterInfo(Context context)
    {
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(showFooterInfo,true);
    }

    /**
     * Only company_name and company_short_address are copied; other map keys are ignored. A
     * missing key yields null, and putString with null removes that entry, so getCompanyHeaderInfo
     * then returns an empty string for it.
     */
    public static void saveCompanyHeaderInfo(Context context,Map<String,String> info){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString("company_name",info.get("company_name"));
        editor.putString("company_short_address",info.get("company_short_address"));
        editor.apply();
        editor.commit();
    }


    /**
     * Returns a new map that always holds both keys, with an empty string for anything not stored;
     * editing it changes nothing until it is saved again.
     */
    public static HashMap<String,String> getCompanyHeaderInfo(Context context){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        HashMap<String,String> map = new HashMap<>();
        map.put("company_name",sharedPreferences.getString("company_name",""));
        map.put("company_short_address",sharedPreferences.getString("company_short_address",""));
        return map;
    }



    /**
     * Copies contact, email and full_address only; as with the header, a key missing from the map
     * removes its stored value.
     */
    public static void saveCompanyFooterInfo(Context context,Map<String,String> info){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString("contact",info.get("contact"));
        editor.putString("email",info.get("email"));
        editor.putString("full_address",info.get("full_address"));
        editor.apply();
        editor.commit();
    }


    /**
     * Returns all three keys, each an empty string when not stored, in a new map detached from the
     * preferences file.
     */
    public static HashMap<String,String> getCompanyFooterInfo(Context context){
        SharedPreferences sharedPreferences  =  context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        HashMap<String,String> map = new HashMap<>();
        map.put("contact",sharedPreferences.getString("contact",""));
        map.put("email",sharedPreferences.getString("email",""));
        map.put("full_address",sharedPreferences.getString("full_address",""));
        return map;
    }
}
