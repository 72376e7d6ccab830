package com.mivenia.teamwork.activity;

/**
 * The payment list opened from UserHomeActivity ("path" "user").
 */
public class UserPaymentListActivity extends PaymentListActivity {
}
