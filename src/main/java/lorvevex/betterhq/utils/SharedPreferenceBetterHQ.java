/*
 * Keeps the SDK's settings in one private SharedPreferences file named by PREFS, with typed
 * getters and setters for seven string values and two boolean flags. Every write goes through
 * edit() and apply(), so later reads in the same process see it at once while the disk write
 * happens in the background. String getters return "" for a missing key and boolean getters return
 * false, so an unset value reads the same as an empty or false one.
 */
package lorvevex.betterhq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values: the app key and device id that init stores, the month last reported,
 * the user's email and name, and the feedback being edited.
 */
public class SharedPreferenceBetterHQ {

    private static final String PREFS = "betterhq";
    private final SharedPreferences preferences;

    public SharedPreferenceBetterHQ(Context context) {
        // The name and mode are fixed, so every instance, whatever Context it was built from,
        // reads and writes the same store.
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply() returns before the disk write finishes, so a process killed right after a set
        // may lose the value.
        preferences.edit().putString(key, value).apply();
    }

    /** Empties every stored value, so the next init starts again as a first run. */
    public void reset() {
        // After this, every getter returns its default: "" for strings and false for the flags.
        preferences.edit().clear().apply();
    }

    public boolean isCalled() {
        return preferences.getBoolean("is_called", false);
    }

    public void setIsCalled(boolean called) {
        preferences.edit().putBoolean("is_called", called).apply();
    }

    public Boolean getIsFirst() {
        // The primitive is boxed into the Boolean return type, so this never returns null.
        return preferences.getBoolean("is_first", false);
    }

    public void setIsFirst(boolean first) {
        preferences.edit().putBoolean("is_first", first).apply();
    }

    public String getApp_ID() {
        return preferences.getString("app_id", "");
    }

    public void setApp_ID(String appID) {
        put("app_id", appID);
    }

    public String getDevice_id() {
        return preferences.getString("device_id", "");
    }

    public void setDevice_id(String deviceID) {
        put("device_id", deviceID);
    }

    public String getCurrentMonth() {
        return preferences.getString("current_month", "");
    }

    public void setCurrentMonth(String month) {
        put("current_month", month);
    }

    public String getEmail_ID() {
        return preferences.getString("email_id", "");
    }

    public void setEmail_ID(String email) {
        put("email_id", email);
    }

    public String getUser_name() {
        return preferences.getString("user_name", "");
    }

    public void setUser_name(String name) {
        put("user_name", name);
    }

    public String getFeedback_id() {
        return preferences.getString("feedback_id", "");
    }

    public void setFeedback_id(String feedbackID) {
        put("feedback_id", feedbackID);
    }
}
