/*
 * Shows the name, phone and email that LogInActivity saved in the "Account" preferences. Nothing
 * is fetched, so the values are those of the last log in, and an empty string shows when none is
 * stored.
 */
package com.mivenia.teamwork.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.mivenia.teamwork.R;

public class MyProfileActivity extends BackToHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_my_profile);
        SharedPreferences preferences = getSharedPreferences("Account", MODE_PRIVATE);
        ((TextView) findViewById(R.id.txName)).setText(preferences.getString("username", ""));
        ((TextView) findViewById(R.id.txPhone)).setText(preferences.getString("phone", ""));
        ((TextView) findViewById(R.id.txEmail)).setText(preferences.getString("email", ""));
    }
}
