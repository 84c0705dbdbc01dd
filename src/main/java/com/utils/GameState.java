/*
 * A lazily created singleton shared by every screen and by the tests. It holds the table and bonus
 * constants, the current date, session values and flags that the dashboard and PreferenceManager
 * set. Its static scale methods convert design-screen sizes using the system display metrics.
 */
package com.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * The game's shared state while the app runs, and the scaling of the design screen (1280 x 720) to
 * this one.
 */
public class GameState {

    private static GameState instance;
    public static boolean googleSignInPopup;

    static final float designWidth = 1280.0f;
    static final float designHeight = 720.0f;

    /** Boot amounts of the tables, and what each costs, in the same shape. */
    public final int[][] tableBootAmounts = {{100, 500, 1000, 5000, 10000}};
    public final int[][] tableCosts = {{1000, 5000, 10000, 50000, 100000}};
    /** Chips of the daily bonus. */
    public final int dailyBonusChips = 1000;

    /** Keys of the date records that DashBoard saves for a claimed daily bonus. */
    public final String keyDay = "day";
    public final String keyMonth = "month";
    public final String keyYear = "year";
    public final String keyDayOfYear = "dayOfYear";

    public int currentDay, currentMonth, currentYear, currentDayOfYear;
    public int userLevel;
    /**
     * The boot that PlayingScreen shows. The test sees it equal the picked table's boot after a
     * play tap.
     */
    public int tempBootValue;
    public long sessionChips, sessionStartChips;
    public int videoRewardCount;
    public String versionName, versionLabel;
    public Typeface defaultTypeface;
    public boolean googleSignInPending, hasSignedIn, skipClickDelay, isFirstLaunch;
    public Bitmap profileBitmap;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /**
     * Multiplies the width by the screen ratio and truncates. On a 1920-pixel-wide screen, 100
     * becomes 100 × 1920 / 1280 = 150.
     */
    public static int scaleWidth(int width) {
        return (int) (width * Resources.getSystem().getDisplayMetrics().widthPixels / designWidth);
    }

    /**
     * Heights use the 720 design height, so 100 on a 1080-pixel-tall screen gives 150.
     */
    public static int scaleHeight(int height) {
        return (int) (height * Resources.getSystem().getDisplayMetrics().heightPixels / designHeight);
    }

    /**
     * Font sizes follow the width ratio only and keep the fraction.
     */
    public float scaleFont(float size) {
        return size * Resources.getSystem().getDisplayMetrics().widthPixels / designWidth;
    }

    public int scaledOffset(int offset) {
        return scaleHeight(offset);
    }

    /** Plays the button sound through the newest EffectPlayer, while sound is on. */
    public static void playButtonSound() {
        // Nothing plays until some EffectPlayer exists, and releaseAll empties the list, which
        // silences this again.
        if (!EffectPlayer.players.isEmpty()) {
            EffectPlayer.players.get(EffectPlayer.players.size() - 1).play();
        }
    }

    public void setProfileBitmap(Bitmap bitmap) {
        profileBitmap = bitmap;
    }
}
