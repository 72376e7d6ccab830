package com.mivenia.teamwork.activity;

import com.mivenia.teamwork.db.Payment;

import java.util.ArrayList;

/**
 * The payments whose transaction code is among the account transactions' codes.
 */
public class PaymentMatchActivity extends PaymentListActivity {

    @Override
    protected ArrayList<Payment> getPayments() {
        return dataAdapter.getPaymentMatchList(true);
    }
}
