/*
 * create registers each player in a static list, play makes a tone generator when it is first
 * needed, and releaseAll frees every generator and empties the list.
 */
package com.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.ArrayList;

/**
 * Plays the button sound, a short tone of the platform's ToneGenerator, while sound is on.
 */
public class EffectPlayer {

    static final ArrayList<EffectPlayer> players = new ArrayList<>();
    private ToneGenerator toneGenerator;

    public static EffectPlayer create(Context context) {
        EffectPlayer player = new EffectPlayer();
        players.add(player);
        return player;
    }

    public void play() {
        if (!PreferenceManager.isSound()) {
            return;
        }
        if (toneGenerator == null) {
            // Uses the music stream at volume 60 of 100, and is made only on the first play while
            // sound is on.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 60);
    }

    /**
     * After this, playButtonSound stays silent until create runs again.
     */
    public static void releaseAll() {
        for (EffectPlayer player : players) {
            if (player.toneGenerator != null) {
                player.toneGenerator.release();
            }
        }
        players.clear();
    }
}
