/*
 * Takes typed text and, when it is not blank, hands it as plain text to an ACTION_SEND chooser.
 * The app does not send or save the message itself, and this screen stays open under the chooser.
 */
package com.mivenia.teamwork.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mivenia.teamwork.R;

/**
 * Hands a message to another app to send.
 */
public class MessageActivity extends BackToHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_message);
        final EditText txMessage = findViewById(R.id.txMessage);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = txMessage.getText().toString().trim();
                // Trimmed input of only spaces counts as empty, and a dialog stops the tap before
                // any intent is built.
                if (message.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage("Please fill up all field.");
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, message);
                // The chooser asks the user to pick the sending app each time instead of using a
                // saved default.
                startActivity(Intent.createChooser(share, "Send Message"));
            }
        });
    }
}
