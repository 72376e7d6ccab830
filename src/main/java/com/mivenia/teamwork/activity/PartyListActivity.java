/*
 * Reads every party from the local store, closes it before display, and lists them in the shared
 * list screen, with back leading home.
 */
package com.mivenia.teamwork.activity;

import android.os.Bundle;

import com.mivenia.teamwork.adapter.PartyAdapter;
import com.mivenia.teamwork.db.Party;

import java.util.ArrayList;

public class PartyListActivity extends BackToHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataAdapter.open();
        ArrayList<Party> parties = dataAdapter.getPartyList();
        dataAdapter.close();
        showList(new PartyAdapter(context, parties));
    }
}
