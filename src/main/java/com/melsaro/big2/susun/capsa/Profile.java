/*
 * Builds the profile text either from PreferenceManager or from the JSON string in the intent, and
 * both paths use the same describe formatter.
 */
package com.melsaro.big2.susun.capsa;

import android.os.Bundle;
import android.widget.TextView;

import com.utils.ApiKeys;
import com.utils.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a player: the one in the DATA extra (JSON with the ApiKeys names), else the local player.
 */
public class Profile extends BaseGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_text);
        TextView details = (TextView) findViewById(R.id.screen_text);
        String data = getIntent().getStringExtra("DATA");
        if (data == null) {
            details.setText(describe(PreferenceManager.getUserName(), PreferenceManager.getChips(), PreferenceManager.getWins(),
                    PreferenceManager.getLosses(), PreferenceManager.getUserLevel()));
            return;
        }
        try {
            JSONObject player = new JSONObject(data);
            // Each get call throws JSONException on a missing or wrongly typed key, so all five
            // names must be present.
            details.setText(describe(player.getString(ApiKeys.keyName), player.getLong(ApiKeys.keyChips), player.getInt(ApiKeys.keyWins),
                    player.getInt(ApiKeys.keyLosses), player.getInt(ApiKeys.keyLevel)));
        } catch (JSONException e) {
            // After such a failure the text stays as the layout left it.
            e.printStackTrace();
        }
    }

    static String describe(String name, long chips, int wins, int losses, int level) {
        // Chips are grouped, so 250 stays "250" and 10000 becomes "10,000".
        return "Name: " + name + "\nChips: " + PreferenceManager.formatChips(chips) + "\nWins: " + wins
                + "\nLosses: " + losses + "\nLevel: " + level;
    }
}
