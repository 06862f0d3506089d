/*
 * Static helpers read and write the app's settings in the default SharedPreferences: the
 * disclaimer flag, a started flag, the timer code and the message text. Each setter edits one key
 * and commits synchronously, so the value is stored before the call returns. Each getter supplies
 * a default when its key is missing.
 */
package com.quadatix.phonehackerprank;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceData {
    private static final String PREF_SET_SETTINGS = "settings";
    private static final String PREF_TYPE = "type";
    private static final String PREF_TYPE_Timer = "timer";
    private static final String PREF_TYPE_STARTED = "sugar";
    private static final String PREF_SLIDE_TEXT = "text";

    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setPrank(Context ctx, Boolean type) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(PREF_TYPE, type);
        editor.commit();
    }

    /**
     * Defaults to false, so MainActivity keeps showing the disclaimer until setPrank stores true.
     */
    public static Boolean getPrank(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(PREF_TYPE, false);
    }

    public static void setStarted(Context ctx, Boolean type) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(PREF_TYPE_STARTED, type);
        editor.commit();
    }

    public static Boolean getStarted(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(PREF_TYPE_STARTED, false);
    }

    public static void setTimer(Context ctx, int format) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(PREF_TYPE_Timer, format);
        editor.commit();
    }

    /**
     * Default 1 selects the 15-second delay in MainActivity and its first radio row.
     */
    public static int getTimer(Context ctx) {
        return getSharedPreferences(ctx).getInt(PREF_TYPE_Timer, 1);
    }

    public static void setSlidingText(Context ctx, String text) {
        Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_SLIDE_TEXT, text);
        editor.commit();
    }

    public static String getSlidingText(Context ctx) {
        // Returned when no text is saved; HackingActivity appends "!" to it, so the default shows
        // with a doubled exclamation mark.
        return getSharedPreferences(ctx).getString(PREF_SLIDE_TEXT, "your phone is hacked!");
    }

}
