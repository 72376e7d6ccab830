/*
 * Reads the income entries from the local store, closes it, and shows them in the shared list
 * screen with the add button turned on.
 */
package com.mivenia.teamwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.adapter.IncomeAdapter;
import com.mivenia.teamwork.db.Income;

import java.util.ArrayList;

/**
 * The income entries; the add button opens IncomeActivity, which returns here.
 */
public class IncomeListActivity extends BackToHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataAdapter.open();
        ArrayList<Income> incomes = dataAdapter.getIncomeList();
        dataAdapter.close();
        showList(new IncomeAdapter(context, incomes));
        // The shared list layout's add button is made visible here; the other list screens in this
        // document leave it as the layout sets it.
        View fab = findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, IncomeActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // This list finishes when the add screen opens, so it is not left under that
                // screen on the back stack.
                finish();
            }
        });
    }
}
