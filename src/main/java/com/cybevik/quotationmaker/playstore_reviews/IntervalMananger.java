/*
 * Counts calls in a private preferences file and reports when the stored count has passed 25; each
 * check writes the count back one higher, or restarts it at one.
 */
package com.cybevik.quotationmaker.playstore_reviews;

import android.content.Context;
import android.content.SharedPreferences;

public class IntervalMananger {
    Context context;

    public IntervalMananger(Context context) {
        this.context = context;
    }



    public static  boolean isIntervalCorrect(Context context){


        int  _intervalValue=getIntervalValue(context);
        // Starting from zero, reads of 0 through 26 span 27 calls, so the 27th call returns true
        // and stores 1; after that, every 26th call returns true.
        if(_intervalValue>25){
            // reset
            saveIntervalValue(context,0);

            return true;
        }else {
            saveIntervalValue(context,_intervalValue);
            return false;
        }


    }


    static  String intervalKey="";

    static  int getIntervalValue(Context context){

        return context.getSharedPreferences("my_preference", Context.MODE_PRIVATE).getInt(intervalKey,0);
    }


    static void saveIntervalValue(Context context,int _intervalValue){
        SharedPreferences mPrefs = context.getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=mPrefs.edit();
        // Stores one more than the argument, so passing 0 records 1.
        editor.putInt(intervalKey,_intervalValue+1);
        editor.apply();
        editor.commit();

    }


}
