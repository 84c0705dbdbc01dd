/*
 * Each switch starts from its stored value and writes back on every change. The dashboard and the
 * reminder receiver read the same keys, so a change takes effect without a restart.
 */
package com.melsaro.big2.susun.capsa;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.utils.PreferenceManager;

/**
 * Switches for sound, vibration and notifications, stored in PreferenceManager.
 */
public class Setting extends BaseGameActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        bind(R.id.switch_sound, PreferenceManager.isSound());
        bind(R.id.switch_vibration, PreferenceManager.isVibration());
        bind(R.id.switch_notification, PreferenceManager.isNotification());
    }

    private void bind(int id, boolean on) {
        // The switch is checked before the listener is attached, so showing the stored value does
        // not write it back.
        Switch settingSwitch = (Switch) findViewById(id);
        settingSwitch.setChecked(on);
        settingSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean on) {
        if (button.getId() == R.id.switch_sound) {
            PreferenceManager.setSound(on);
        } else if (button.getId() == R.id.switch_vibration) {
            PreferenceManager.setVibration(on);
        } else {
            PreferenceManager.setNotification(on);
        }
    }
}
