/*
 * Flattens GameState's table arrays into list rows and a parallel list of boots, then stores the
 * boot of the tapped row and closes.
 */
package com.melsaro.big2.susun.capsa;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.utils.GameState;
import com.utils.PreferenceManager;

import java.util.ArrayList;

/**
 * Lists the tables with their costs; picking one makes its boot amount the one the dashboard plays at.
 */
public class PlayOnTable extends BaseGameActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled in the same order as the row labels, so a row position indexes its boot directly.
     */
    final ArrayList<Integer> bootAmounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_on_table);
        GameState gameState = GameState.getInstance();
        ArrayList<String> tables = new ArrayList<>();
        for (int j = 0; j < gameState.tableBootAmounts.length; j++) {
            // tableCosts must have the same shape as tableBootAmounts. With the one row of five
            // tables, position 2 is the 1000 boot, which costs 10,000.
            for (int i = 0; i < gameState.tableBootAmounts[j].length; i++) {
                bootAmounts.add(gameState.tableBootAmounts[j][i]);
                tables.add("Boot " + PreferenceManager.formatChips(gameState.tableBootAmounts[j][i])
                        + "    Cost " + PreferenceManager.formatChips(gameState.tableCosts[j][i]));
            }
        }
        ListView tableList = (ListView) findViewById(R.id.table_list);
        tableList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tables));
        tableList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the preference changes here; the dashboard shows the new boot after it resumes.
        PreferenceManager.setBootAmount(bootAmounts.get(position));
        finish();
    }
}
