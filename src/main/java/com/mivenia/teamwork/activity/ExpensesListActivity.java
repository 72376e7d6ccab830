/*
 * Reads every expenses row from the local store, closing it before display, and shows them in the
 * shared list screen; back and up return home.
 */
package com.mivenia.teamwork.activity;

import android.os.Bundle;

import com.mivenia.teamwork.adapter.ExpensesAdapter;
import com.mivenia.teamwork.db.Expenses;

import java.util.ArrayList;

public class ExpensesListActivity extends BackToHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataAdapter.open();
        ArrayList<Expenses> expenses = dataAdapter.getExpensesList();
        dataAdapter.close();
        showList(new ExpensesAdapter(context, expenses));
    }
}
