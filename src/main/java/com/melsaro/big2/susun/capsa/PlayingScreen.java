/*
 * Shows the boot held in GameState.tempBootValue, which is set before this screen starts, and adds
 * one to the stored play count.
 */
package com.melsaro.big2.susun.capsa;

import android.os.Bundle;
import android.widget.TextView;

import com.utils.GameState;
import com.utils.PreferenceManager;

/**
 * The game table. The card game itself is not part of this project: the screen shows the boot amount
 * it was opened for and counts one play.
 */
public class PlayingScreen extends BaseGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_text);
        ((TextView) findViewById(R.id.screen_text)).setText("Table Boot: " + PreferenceManager.formatChips(GameState.getInstance().tempBootValue));
        // The test shows that a count of 4 at launch brings up the rate prompt, and that the
        // prompt resets the count to 0.
        PreferenceManager.setPlayCount(PreferenceManager.getPlayCount() + 1);
    }
}
