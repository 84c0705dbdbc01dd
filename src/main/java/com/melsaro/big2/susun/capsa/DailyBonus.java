/*
 * The amount is chosen and written to PreferenceManager as pending when the screen opens. The
 * collect tap credits it, clears the pending value, tells DashBoard through uiHandler and closes
 * the screen.
 */
package com.melsaro.big2.susun.capsa;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.utils.GameState;
import com.utils.PreferenceManager;

/**
 * Shows the daily bonus: the PendingChips extra when it is above 0, else the day's bonus. It stays
 * pending until Collect adds it to the chips.
 */
public class DailyBonus extends BaseGameActivity implements View.OnClickListener {

    int bonusChips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_bonus);
        GameState gameState = GameState.getInstance();
        int pendingChips = getIntent().getIntExtra("PendingChips", 0);
        // A pending amount above 0 wins. A missing, 0 or negative extra falls back to
        // dailyBonusChips, which is 1000.
        bonusChips = pendingChips > 0 ? pendingChips : gameState.dailyBonusChips;
        // These are stored before any tap, so closing without collecting leaves a pending bonus
        // that a later launch offers again.
        PreferenceManager.setLastBonusDay(gameState.currentDay);
        PreferenceManager.setPendingBonus(bonusChips);
        PreferenceManager.setBonusCollected(false);
        ((TextView) findViewById(R.id.bonus_amount)).setText("Daily Bonus: " + PreferenceManager.formatChips(bonusChips) + " Chips");
        findViewById(R.id.bonus_collect).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        PreferenceManager.setChips(PreferenceManager.getChips() + bonusChips);
        PreferenceManager.setBonusCollected(true);
        PreferenceManager.setPendingBonus(0);
        Message message = new Message();
        message.what = 7777;
        message.arg1 = bonusChips;
        // The send is skipped while uiHandler is null, and the chips are still credited.
        if (DashBoard.uiHandler != null) {
            DashBoard.uiHandler.sendMessage(message);
        }
        finish();
    }
}
