/*
 * Reads every transaction with its bank account from the local store and lists it; back closes
 * only this screen.
 */
package com.mivenia.teamwork.activity;

import android.os.Bundle;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.adapter.TransactionAdapter;
import com.mivenia.teamwork.db.Transection;

import java.util.ArrayList;

/**
 * Every transaction. HomeActivity stays open under this screen, so going back just closes it.
 */
public class ReportActivity extends BackToHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataAdapter.open();
        ArrayList<Transection> transections = dataAdapter.getPartyTransaction();
        dataAdapter.close();
        showList(new TransactionAdapter(context, transections));
    }

    /**
     * Replaces the base class's restart of the home screen with a plain finish, so the screen
     * below is reused rather than recreated.
     */
    @Override
    protected void goBack() {
        finish();
        // The left-slide animation is set right after finish and becomes the transition for this
        // close.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
