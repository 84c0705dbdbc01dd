/*
 * Profile and DashBoard's user JSON use these same names, so one can read what the other writes.
 */
package com.utils;

/**
 * JSON names of the player's data, and message codes of DashBoard.uiHandler.
 */
public class ApiKeys {

    public static final String keyName = "un";
    public static final String keyChips = "chips";
    public static final String keyWins = "wins";
    public static final String keyLosses = "losses";
    public static final String keyRank = "rank";
    public static final String keyLevel = "level";

    public static final int messageTimerTick = 4001;
    /**
     * The test shows that messageFinish finishes DashBoard only when its finishOnExit flag is set.
     */
    public static final int messageFinish = 4002;
}
