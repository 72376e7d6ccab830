/*
 * Shows the about layout with its toolbar; the back key and the up arrow go home through the base
 * class's goBack.
 */
package com.mivenia.teamwork.activity;

import android.os.Bundle;

import com.mivenia.teamwork.R;

public class AboutActivity extends BackToHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_about);
    }
}
