package com.mivenia.teamwork.activity;

import com.mivenia.teamwork.db.Payment;

import java.util.ArrayList;

/**
 * The payments whose transaction code is not among the account transactions' codes.
 */
public class PaymentMissMatchActivity extends PaymentListActivity {

    @Override
    protected ArrayList<Payment> getPayments() {
        return dataAdapter.getPaymentMatchList(false);
    }
}
