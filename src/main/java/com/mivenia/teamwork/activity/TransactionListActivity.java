/*
 * Lists each party that has transactions. A tap reads that party's transactions and shows them in
 * a dialog over the list. The store is opened again for each tap and closed before the dialog is
 * built, so the list screen itself holds no open connection.
 */
package com.mivenia.teamwork.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivenia.teamwork.adapter.TransactionAdapter;
import com.mivenia.teamwork.adapter.TransactionPartyAdapter;
import com.mivenia.teamwork.db.Transection;

import java.util.ArrayList;

/**
 * The parties that have transactions; a tap shows that party's transactions.
 */
public class TransactionListActivity extends BackToHomeActivity {
    /**
     * Kept for the listener, which maps a tapped position to the party's id for the query and to
     * its name for the dialog title.
     */
    private ArrayList<Transection> parties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataAdapter.open();
        parties = dataAdapter.getTransactionList();
        dataAdapter.close();
        showList(new TransactionPartyAdapter(context, parties)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dataAdapter.open();
                ArrayList<Transection> transections = dataAdapter.getSinglePartyTransaction(parties.get(position).getParty_id());
                dataAdapter.close();
                // A list built in code becomes the dialog's body and reuses the row adapter of the
                // report screen.
                ListView lsList = new ListView(context);
                lsList.setAdapter(new TransactionAdapter(context, transections));
                new AlertDialog.Builder(context)
                        .setTitle(parties.get(position).getName())
                        .setView(lsList)
                        .setNegativeButton("Close", null)
                        .show();
            }
        });
    }
}
