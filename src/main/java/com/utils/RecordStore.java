/*
 * Each save reads the whole array, appends one map and writes the whole array back. Each load
 * parses the whole array into a fresh list.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Saved records, each a map of strings, kept as a JSON array in the app's SharedPreferences.
 */
public class RecordStore {

    private final SharedPreferences preferences;

    public RecordStore(Context context) {
        preferences = context.getSharedPreferences("records", Context.MODE_PRIVATE);
    }

    public ArrayList<HashMap<String, String>> loadRecords() {
        ArrayList<HashMap<String, String>> records = new ArrayList<>();
        try {
            // A missing key reads as an empty array, so a new install loads an empty list.
            JSONArray array = new JSONArray(preferences.getString("records", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> record = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString turns non-string values into their text, so a number comes back as
                    // a string.
                    record.put(key, object.getString(key));
                }
                records.add(record);
            }
        } catch (JSONException e) {
            // On malformed data, the records read before the bad entry are kept and returned.
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Reading, appending and writing all run under this instance's lock, so two saves through it
     * cannot drop each other's record.
     */
    public synchronized void saveRecord(HashMap<String, String> record) {
        try {
            JSONArray array = new JSONArray(preferences.getString("records", "[]"));
            array.put(new JSONObject(record));
            // commit writes to disk before it returns, unlike the apply that PreferenceManager
            // uses.
            preferences.edit().putString("records", array.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
