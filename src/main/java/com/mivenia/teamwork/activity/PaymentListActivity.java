/*
 * Lists payments in the shared list screen. Subclasses change the query by overriding getPayments,
 * which onCreate calls between open and close, so each override can read the store.
 */
package com.mivenia.teamwork.activity;

import android.os.Bundle;

import com.mivenia.teamwork.adapter.PaymentAdapter;
import com.mivenia.teamwork.db.Payment;

import java.util.ArrayList;

public class PaymentListActivity extends BackToHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataAdapter.open();
        ArrayList<Payment> payments = getPayments();
        dataAdapter.close();
        showList(new PaymentAdapter(context, payments));
    }

    // The payments that this screen lists, read while the adapter is open.
    protected ArrayList<Payment> getPayments() {
        return dataAdapter.getPaymentList();
    }
}
