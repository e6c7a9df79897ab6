/*
 * Stores user and sender details in one private SharedPreferences file and reads them back with
 * fixed defaults. Every write goes through an editor and apply(), which updates the in-memory
 * values at once and saves to disk in the background, so no write reports failure. Both sender
 * methods batch many keys into one editor, so their values appear together. Both write the shared
 * sender number, mobile, name, limit and charge keys, and whichever runs last wins for those.
 */
package com.cyretra.kracrechargeb2c1.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyretra.kracrechargeb2c1.interfaceinb.PreferencesHelper;

public class AppPreferencesHelper implements PreferencesHelper {

    /**
     * These keys are public so callers can pass them to getStrValue, getInt or getStringper.
     */
    public static final String PREFS_LOCATION_Enable_KEY = "KRAC Direct_LOCATION_Enable_KEY";
    public static final String PREFS_NEFT_Status_KEY = "KRAC Direct_NEFT_Status_KEY";
    public static final String PREFS_IMPS_Status_KEY = "KRAC Direct_IMPS_Status_KEY";
    public static final String PREFS_Verify_Charge_KEY = "KRAC Direct_Verify_Charge_KEY";
    public static final String PREFS_Sender_Limit_KEY = "KRAC Direct_Sender_Limit_KEY";
    public static final String PREFS_Sender_Name_KEY = "KRAC Direct_Sender_Name_KEY";
    public static final String PREFS_Sender_Mob_No_KEY = "KRAC Direct_Sender_Mob_No_KEY";
    public static final String PREFS_Sender_No_KEY = "KRAC Direct_Sender_No_KEY";
    public static final String PREFS_Sender_No_LOG = "KRAC Direct_Sender_No_LOG";
    public static final String PREFS_Rvs = "KRAC Direct_Sender_Rvs";
    public static final String PREFS_Used = "KRAC Direct_Sender_Used";
    public static final String PREFS_Curr = "KRAC Direct_Sender_Curr";
    public static final String PREFS_Remaing = "KRAC Direct_Sender_Remaing";
    public static final String PREF_KEY_CURRENT_LOG= "PREF_KEY_CURRENT_LOG";
    public static final String PREF_KEY_CURRENT_REF_NO= "PREF_KEY_CURRENT_REF_NO";
    public static final String PREF_KEY_CURRENT_REF_NOPos= "PREF_KEY_CURRENT_REF_NOpos";
    /**
     * This key is private, so the user ID is reachable only through getCurrentUserId and
     * setCurrentUserId.
     */
    private static final String PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID";
    public static final String PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME";
    public static final String PREF_KEY_CURRENT_USER_PASSWORD = "PREF_KEY_CURRENT_USER_PASSWORD";
    public static final String PREF_KEY_CURRENT_USER_PROFILE_PIC_URL = "PREF_KEY_CURRENT_USER_PROFILE_PIC_URL";
    public static final String PREF_KEY_ACCESS_TOKEN= "PREF_KEY_ACCESS_TOKEN";
    /**
     * Changing this file name starts a new empty file, and values saved under the old name are no
     * longer read.
     */
    public static final String PREF_NAME = "PREF_NAME_RECHARGEWALE";

    private final SharedPreferences mPrefs;

    public AppPreferencesHelper(Context context) {
        // MODE_PRIVATE limits the file to this app.
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Long getCurrentUserId() {
        // -1 is the "no user" sentinel: an absent key and a stored -1 both return null, so a real
        // ID of -1 cannot round-trip.
        long userId = mPrefs.getLong(PREF_KEY_CURRENT_USER_ID, -1L);
        return userId == -1L ? null : userId;
    }

    @Override
    public void setCurrentUserId(Long userId) {
        // Null is written as -1 rather than removing the key, and getCurrentUserId maps it back to
        // null.
        long id = userId == null ? -1L : userId;
        mPrefs.edit().putLong(PREF_KEY_CURRENT_USER_ID, id).apply();
    }

    @Override
    public int getCurrentUserLoggedInMode() {
        return 0;
    }

    @Override
    public void setCurrentUserLoggedInMode() {

    }

    @Override
    public String getCurrentUserName() {
        // Unlike getStrValue, a missing name gives null, not an empty string.
        return mPrefs.getString(PREF_KEY_CURRENT_USER_NAME, null);
    }
    @Override
    public String getStrValue(String key) {
        // A missing key gives an empty string; a key holding a non-string value makes getString
        // throw ClassCastException.
        return mPrefs.getString(key, "");
    }

    @Override
    public void setStrValue(String key, String value) {
        // Passing a null value removes the key, as Editor.putString defines.
        mPrefs.edit().putString(key, value).apply();
    }
    public void setInt(String key,int value) {
        mPrefs.edit().putInt(key,value).apply();
    }

    /**
     * The second argument is the default returned for an absent key, not a value to store.
     */
    public int getInt(String key,int value) {
        return mPrefs.getInt(key, value);
    }

    public void setSenderDetail(int senderNo,String senderMobileNo,String senderName,
                                String senderLimit,String verifyCharge,int IMPSStatus,
                                int NEFTStatus,int locationRequired
                                ){
        // One editor and one apply() publish all eight sender fields together; the IMPS, NEFT and
        // location flags are ints, while the limit and charge stay as strings.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PREFS_Sender_No_KEY,senderNo);
        editor.putString(PREFS_Sender_Mob_No_KEY,senderMobileNo);
        editor.putString(PREFS_Sender_Name_KEY,senderName);
        editor.putString(PREFS_Sender_Limit_KEY,senderLimit);
        editor.putString(PREFS_Verify_Charge_KEY,verifyCharge);
        editor.putInt(PREFS_IMPS_Status_KEY,IMPSStatus);
        editor.putInt(PREFS_NEFT_Status_KEY,NEFTStatus);
        editor.putInt(PREFS_LOCATION_Enable_KEY,locationRequired);
        editor.apply();
    }

    public void setMTSenderDetail(String senderNoLog, int senderNo,String senderMobileNo, String senderName,
                                  String senderLimit, String verifyCharge, int remaining, String currency,
                                  String used, int sender_Rvs
    ){
        // Overwrites the sender number, mobile, name, limit and charge keys that setSenderDetail
        // also writes, and adds its own log, remaining, currency, used and Rvs keys; the IMPS,
        // NEFT and location keys are left unchanged.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREFS_Sender_No_LOG,senderNoLog);
        editor.putInt(PREFS_Sender_No_KEY,senderNo);
        editor.putString(PREFS_Sender_Mob_No_KEY,senderMobileNo);
        editor.putString(PREFS_Sender_Name_KEY,senderName);
        editor.putString(PREFS_Sender_Limit_KEY,senderLimit);
        editor.putString(PREFS_Verify_Charge_KEY,verifyCharge);
        editor.putInt(PREFS_Remaing,remaining);
        editor.putString(PREFS_Curr,currency);
        editor.putString(PREFS_Used,used);
        editor.putInt(PREFS_Rvs,sender_Rvs);
        editor.apply();
    }

    public String getToken(){
        // Returns an empty string when no token is stored; within this class only setStrValue can
        // write this key.
        return mPrefs.getString(PREF_KEY_ACCESS_TOKEN,"");
    }

    public String getStringper(String key) {
        // Uses the same lookup and empty-string default as getStrValue.
        return mPrefs.getString(key, "");
    }

}
