/*
 * The field is static and mutable, so any screen can read or replace it.
 */
package com.utils;

import android.graphics.Typeface;

/**
 * The game's typeface: no font file is named, so it is the system's default.
 */
public class AppFonts {

    public static Typeface typeface = Typeface.DEFAULT;
}
