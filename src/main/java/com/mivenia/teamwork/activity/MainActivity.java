/*
 * Routes each app start from the saved "Account" preferences. Without the register flag it opens
 * log in; with it, user_type picks the admin or user home. It then finishes, so this screen never
 * stays on the back stack.
 */
package com.mivenia.teamwork.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mivenia.teamwork.R;

/**
 * The start: the home of the logged-in role, or the log-in screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("Account", MODE_PRIVATE);
        Intent intent = new Intent(this, LogInActivity.class);
        // A successful log in sets register; a missing flag reads as false, so a fresh install
        // goes to log in.
        if (preferences.getBoolean("register", false)) {
            if (preferences.getString("user_type", "").equals("admin")) {
                intent = new Intent(this, HomeActivity.class);
            } else {
                intent = new Intent(this, UserHomeActivity.class);
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }
}
