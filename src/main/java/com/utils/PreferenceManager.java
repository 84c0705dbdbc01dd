/*
 * Every value is one key of a single private preferences file, read through static methods. Each
 * key has a default that describes a new player: 10,000 chips, level 1, the first table's boot,
 * the name Guest, and sound, vibration and notifications on. Setters open a fresh editor and
 * apply, so the next getter sees the new value at once while the disk write happens in the
 * background. The static fields are shared by every screen, the notification receiver and the
 * tests. Any getter or setter called before init fails on the null preferences field.
 */
package com.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.melsaro.big2.susun.capsa.R;

/**
 * The player's stored state, over the app's SharedPreferences. init must run before the first read.
 */
public class PreferenceManager {

    /** What a new player starts with: enough for the default table. */
    static final long startChips = 10000;

    /**
     * Kept only to tell whether init has already run for this application.
     */
    private static Context appContext;
    private static SharedPreferences preferences;

    /**
     * Opens the preferences of this application. The first call for an application also decides
     * GameState.isFirstLaunch, which is true only until the app has been launched once.
     */
    public static void init(Context context) {
        // Normalising to the application context makes every activity and the receiver compare
        // equal, so only the first call for each application does any work.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == appContext) {
            return;
        }
        appContext = applicationContext;
        preferences = applicationContext.getSharedPreferences("big2_prefs", Context.MODE_PRIVATE);
        // Reading before writing matters: if the false were stored first, isFirstLaunch would read
        // false even on the very first run.
        GameState.getInstance().isFirstLaunch = preferences.getBoolean("firstLaunch", true);
        preferences.edit().putBoolean("firstLaunch", false).apply();
    }

    /**
     * A new editor per call keeps each setter's write to its own key.
     */
    private static SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public static long getChips() {
        // An empty file reports startChips. A stored value is returned unchanged, even a negative
        // one.
        return preferences.getLong("chips", startChips);
    }

    public static void setChips(long chips) {
        edit().putLong("chips", chips).apply();
    }

    public static int getBootAmount() {
        // With the shown tables, the default is 100, the boot of the first table.
        return preferences.getInt("bootAmount", GameState.getInstance().tableBootAmounts[0][0]);
    }

    public static void setBootAmount(int bootAmount) {
        edit().putInt("bootAmount", bootAmount).apply();
    }

    public static int getPendingBonus() {
        return preferences.getInt("pendingBonus", 0);
    }

    public static void setPendingBonus(int chips) {
        edit().putInt("pendingBonus", chips).apply();
    }

    public static boolean isBonusCollected() {
        return preferences.getBoolean("bonusCollected", false);
    }

    public static void setBonusCollected(boolean collected) {
        edit().putBoolean("bonusCollected", collected).apply();
    }

    /**
     * DailyBonus writes this day together with the pending amount and an uncollected flag when it
     * opens, and Collect clears the pending amount and sets the flag. Together these let a launch
     * tell an unclaimed bonus from a claimed one.
     */
    public static int getLastBonusDay() {
        return preferences.getInt("lastBonusDay", 0);
    }

    public static void setLastBonusDay(int day) {
        edit().putInt("lastBonusDay", day).apply();
    }

    public static int getLastOpenDay() {
        return preferences.getInt("lastOpenDay", 0);
    }

    public static void setLastOpenDay(int day) {
        edit().putInt("lastOpenDay", day).apply();
    }

    /**
     * 0 means no saved date. The dashboard test shows that a saved year later than the current one
     * counts as already claimed.
     */
    public static int getSavedDayOfYear() {
        return preferences.getInt("savedDayOfYear", 0);
    }

    public static void setSavedDayOfYear(int dayOfYear) {
        edit().putInt("savedDayOfYear", dayOfYear).apply();
    }

    public static int getSavedYear() {
        return preferences.getInt("savedYear", 0);
    }

    public static void setSavedYear(int year) {
        edit().putInt("savedYear", year).apply();
    }

    public static int getUserLevel() {
        return preferences.getInt("level", 1);
    }

    public static int getWins() {
        return preferences.getInt("wins", 0);
    }

    public static int getLosses() {
        return preferences.getInt("losses", 0);
    }

    public static int getRank() {
        return preferences.getInt("rank", 0);
    }

    public static String getUserName() {
        return preferences.getString("userName", "Guest");
    }

    public static void setUserName(String userName) {
        edit().putString("userName", userName).apply();
    }

    public static void setUserId(String userId) {
        edit().putString("userId", userId).apply();
    }

    public static String getUserId() {
        return preferences.getString("userId", "");
    }

    public static String getProfileImagePath() {
        return preferences.getString("profileImagePath", "");
    }

    /**
     * Always returns the same drawable; nothing stored affects it.
     */
    public static int getAvatarResource() {
        return R.drawable.avatar;
    }

    public static boolean isLinked() {
        return preferences.getBoolean("linked", false);
    }

    public static boolean isSynced() {
        return preferences.getBoolean("synced", false);
    }

    /** The rate prompt has been shown once its count is above 0. */
    public static boolean isRateShown() {
        return getRatePromptCount() > 0;
    }

    public static boolean isRated() {
        return preferences.getBoolean("rated", false);
    }

    public static void setRated() {
        edit().putBoolean("rated", true).apply();
    }

    /**
     * Kept as a long, and isRateShown only checks whether it is above 0.
     */
    public static long getRatePromptCount() {
        return preferences.getLong("ratePromptCount", 0);
    }

    public static void setRatePromptCount(long count) {
        edit().putLong("ratePromptCount", count).apply();
    }

    public static int getPlayCount() {
        return preferences.getInt("playCount", 0);
    }

    public static void setPlayCount(int count) {
        edit().putInt("playCount", count).apply();
    }

    public static void setTooltipEnabled(boolean enabled) {
        edit().putBoolean("tooltipEnabled", enabled).apply();
    }

    public static boolean isSound() {
        return preferences.getBoolean("sound", true);
    }

    public static void setSound(boolean on) {
        edit().putBoolean("sound", on).apply();
    }

    public static boolean isVibration() {
        return preferences.getBoolean("vibration", true);
    }

    public static void setVibration(boolean on) {
        edit().putBoolean("vibration", on).apply();
    }

    public static boolean isNotification() {
        return preferences.getBoolean("notification", true);
    }

    public static void setNotification(boolean on) {
        edit().putBoolean("notification", on).apply();
    }

    public static void setRemoveAdsPurchased() {
        edit().putBoolean("removeAdsPurchased", true).apply();
    }

    /** Removes the ads once the remove-ads purchase is recorded. */
    public static void applyRemoveAds() {
        // Writes whatever the purchase flag holds, so with no purchase recorded it stores false.
        edit().putBoolean("adsRemoved", preferences.getBoolean("removeAdsPurchased", false)).apply();
    }

    public static boolean isAdsRemoved() {
        return preferences.getBoolean("adsRemoved", false);
    }

    /**
     * Stored in the file rather than in memory, so it keeps its last value across process restarts
     * until it is set again.
     */
    public static boolean isAppRunning() {
        return preferences.getBoolean("appRunning", false);
    }

    public static void setAppRunning(boolean running) {
        edit().putBoolean("appRunning", running).apply();
    }

    /** For example, 1234567 becomes "1,234,567". */
    public static String formatChips(long chips) {
        // The grouping separator comes from the default locale.
        return String.format("%,d", chips);
    }

    /** Names longer than 12 characters are cut to 10 and end in "..". */
    public static String formatName(String name) {
        // Null becomes empty and spaces are trimmed before measuring. A 20-character name gives
        // its first 10 characters plus "..", 12 in all, while a 12-character name stays whole.
        String trimmed = name == null ? "" : name.trim();
        return trimmed.length() > 12 ? trimmed.substring(0, 10) + ".." : trimmed;
    }

    public static void showDialog(Dialog dialog) {
        // The isShowing checks keep show and dismiss from running twice, and a null dialog is
        // ignored.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
