/*
 * Static getters and setters over the private SharedPreferences file "PREFERENCES", holding
 * layout, text-size, theme, sorting, file and user settings. The file handle is assigned only in
 * the private constructor, so getInstance must run with a Context before any other method.
 * Otherwise prefs is null and every call throws a NullPointerException. Setters use apply, and
 * getters return fixed defaults for absent keys.
 */
package com.brinotro.bloknot.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    /**
     * Static and assigned only by the constructor; every getter and setter reads it.
     */
    private static SharedPreferences prefs;
    /**
     * Created on the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static AppSettings instance;

    private AppSettings(Context context){
        prefs = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    }

    //Settings

    public static void setActionAfterStart(int action){
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // read straight after this sees the new value.
        prefs.edit().putInt("APP_ACTION_AFTER_START", action).apply();
    }

    public static void setColorExperience(boolean value){
        prefs.edit().putBoolean("COLOR_EXPERIENS", value).apply();
    }

    public static void setSizeContent(int size){
        prefs.edit().putInt("APP_SIZE_CONTENT", size).apply();
    }

    public static void setSaveToFile(boolean value){
        prefs.edit().putBoolean("APP_SAVE_TO_FILE", value).apply();
    }

    public static void setFileHistory(boolean fileHistory){
        prefs.edit().putBoolean("FILE_HISTORY", fileHistory).apply();
    }

    public static void setShowDetailNote(int showDetailNote){
        prefs.edit().putInt("SHOW_DETAIL_NOTE", showDetailNote).apply();
    }

    public static void setEditRubricsShow(boolean showRubrics){
        prefs.edit().putBoolean("EDIT_RUBRICS_SHOW", showRubrics).apply();
    }

    public static void setCustomColor(int value) {
        prefs.edit().putInt("CUSTOM_COLOR", value).apply();
    }

    public static void setFirstStart(boolean value){
        // This key alone carries the "bloknot." prefix. Its getter defaults to true, so the app
        // counts as on its first start until this is called with false.
        prefs.edit().putBoolean("bloknot.APP_FIRST_START", value).apply();
    }

    public static void setLayoutIsGrid(boolean value){
        prefs.edit().putBoolean("APP_LAYOUT_IS_GRID", value).apply();
    }

    public static void setSizeLineNote(int value){
        prefs.edit().putInt("APP_SIZE_LINE_NOTE", value).apply();
    }

    public static void setSortNotes(int value){
        prefs.edit().putInt("APP_SORT_NOTES", value).apply();
    }

    public static void setTheme(int value){
        prefs.edit().putInt("APP_THEME", value).apply();
    }

    public static void setSizeTitle(int value){
        prefs.edit().putInt("APP_SIZE_TITLE", value).apply();
    }

    public static void setUserEmail(String mail){
        prefs.edit().putString("user_email", mail).apply();
    }

    public static void setUserHash(String hash){
        prefs.edit().putString("user_hash", hash).apply();
    }

    /**
     * The Context is used only on the first call, to open the file.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public static int getActionAfterStart(){
        return prefs.getInt("APP_ACTION_AFTER_START", 0);
    }

    public static boolean getColorExperience(){
        return prefs.getBoolean("COLOR_EXPERIENS", false);
    }

    public static int getSizeContent(){
        // The sizes default to 18 for content, 22 for titles and 3 lines per note.
        return prefs.getInt("APP_SIZE_CONTENT", 18);
    }

    public static boolean getSaveToFile(){
        // The save-to-file, file-history and edit-rubrics options default to true when unset.
        return prefs.getBoolean("APP_SAVE_TO_FILE", true);
    }

    public static boolean getFileHistory(){
        return prefs.getBoolean("FILE_HISTORY", true);
    }

    public static int getShowDetailNote(){
        return prefs.getInt("SHOW_DETAIL_NOTE", 0);
    }

    public static boolean getEditRubricsShow(){
        return prefs.getBoolean("EDIT_RUBRICS_SHOW", true);
    }

    public static int getCustomColor() {
        return prefs.getInt("CUSTOM_COLOR", 0);
    }

    public static boolean getFirstStart(){
        return prefs.getBoolean("bloknot.APP_FIRST_START", true);
    }

    public static boolean getLayoutIsGrid(){
        return prefs.getBoolean("APP_LAYOUT_IS_GRID", false);
    }

    /**
     * This class has no setter for this key, so without a write elsewhere through
     * SharedPreferences it reads the default false.
     */
    public static boolean getShowLockTitle(){
        return prefs.getBoolean("SHOW_LOCK_TITLE", false);
    }

    public static int getSizeLineNote(){
        return prefs.getInt("APP_SIZE_LINE_NOTE", 3);
    }

    public static int getSortNotes(){
        return prefs.getInt("APP_SORT_NOTES", 0);
    }

    /**
     * Read-only in this class and defaults to 0, like getShowLockTitle.
     */
    public static int getStrategyLock(){
        return prefs.getInt("APP_STRATEGY_LOCK", 0);
    }

    public static int getTheme(){
        return prefs.getInt("APP_THEME", 0);
    }

    public static int getSizeTitle(){
        return prefs.getInt("APP_SIZE_TITLE", 22);
    }

    public static String getUserEmail(){
        // The email, hash and lock password all come back as an empty string when unset, never
        // null.
        return prefs.getString("user_email", "");
    }

    public static String getUserHash(){
        return prefs.getString("user_hash", "");
    }

    public static String getLockPassword(){ return prefs.getString("LOCK_PASSWORD", "");}
}
