/*
 * Reads the logged-in user's bank accounts from the local store once, in onCreate, and shows them
 * in the shared list screen. A tap copies the chosen account's fields into extras for
 * BankListDetails, forwards the incoming "path" extra unchanged, and finishes this list.
 */
package com.mivenia.teamwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.adapter.BankAdapter;
import com.mivenia.teamwork.db.BankAccount;

import java.util.ArrayList;

/**
 * The logged-in user's bank accounts; a tap opens the account's transactions.
 */
public class BankListActivity extends BackToHomeActivity {
    /**
     * Kept as a field so the click listener can turn a tapped position back into its account; the
     * adapter is built from this same list, so positions line up.
     */
    private ArrayList<BankAccount> bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id saved at log in, or "0" when none is stored; it is passed as is to getBankList.
        String user_id = getSharedPreferences("Account", MODE_PRIVATE).getString("user_id", "0");
        // The store is open only around the read and closed before the list is shown, so the rows
        // are already in memory when the adapter draws them.
        dataAdapter.open();
        bankList = dataAdapter.getBankList(user_id);
        dataAdapter.close();
        showList(new BankAdapter(context, bankList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankAccount bank = bankList.get(position);
                Intent intent = new Intent(context, BankListDetails.class);
                intent.putExtra("bank_name", bank.getBank_name());
                intent.putExtra("ac_name", bank.getAc_name());
                intent.putExtra("ac_number", bank.getAc_number());
                intent.putExtra("branch_name", bank.getBranch_name());
                intent.putExtra("current_balance", bank.getCurrent_balance());
                intent.putExtra("path", getIntent().getStringExtra("path"));
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Finishing keeps this list off the back stack under the details screen.
                finish();
            }
        });
    }
}
