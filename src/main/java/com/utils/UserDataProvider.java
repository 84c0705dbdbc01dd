/*
 * Reads a user's whole file into a new map on each call; nothing is cached or written.
 */
package com.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The saved parameters of each user, one SharedPreferences file a user key.
 */
public class UserDataProvider {

    private final Context context;

    public UserDataProvider(Context context) {
        this.context = context;
    }

    public HashMap<String, String> fetchUserParams(String userKey) {
        HashMap<String, String> params = new HashMap<>();
        // A key with no file gives an empty map. Every value goes through String.valueOf, so true
        // becomes "true" and 5 becomes "5".
        for (Map.Entry<String, ?> entry : context.getSharedPreferences("user_" + userKey, Context.MODE_PRIVATE).getAll().entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }
}
