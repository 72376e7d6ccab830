/*
 * Reads phone and password, checks for a network, then GETs the log-in endpoint on a background
 * AsyncTask with 90-second timeouts. The task keeps the returned user JSON in a field and posts
 * SUCCESS or FAILURE to a main-thread Handler. The handler closes the progress dialog and either
 * saves the user into the "Account" preferences and opens the home for the user's role, or shows
 * an error dialog. The user field has to be written before SUCCESS is posted, because the handler
 * reads it when that message arrives.
 */
package com.mivenia.teamwork.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.service.ApiCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with phone and password, checked by the server, and opens the home of the user's role.
 */
public class LogInActivity extends AppCompatActivity {
    private Context context;
    private EditText txPhone, txPassword;
    /**
     * Asked on each tap, so a connection that comes up after the screen opens is noticed.
     */
    private NetworkCheck networkCheck;
    /**
     * Built once in onCreate and reused by every attempt; the long timeouts let a slow server
     * answer before the call throws.
     */
    private OkHttpClient client;
    /**
     * Created afresh for each attempt and closed only by the handler, so each outcome the task
     * handles sends one message, and that message is what closes the dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The handler tells only these apart; any code other than SUCCESS takes the failure branch.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    /**
     * Written on the background thread just before SUCCESS is posted and read only when the
     * handler gets that message.
     */
    private JSONObject user;

    /**
     * Created while the activity is built on the main thread, so its messages run there and may
     * touch views and start activities.
     */
    Handler logInThreadhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            progressDialog.dismiss();
            if (message.what == SUCCESS) {
                // Later screens read the session from here: MainActivity uses register and
                // user_type, BankListActivity uses user_id, and MyProfileActivity uses the name,
                // phone and email.
                SharedPreferences.Editor editor = getSharedPreferences("Account", MODE_PRIVATE).edit();
                // optString returns an empty string for a missing key instead of throwing, so a
                // user object with some fields missing still logs in.
                editor.putString("user_id", user.optString("id"));
                editor.putString("username", user.optString("username"));
                editor.putString("phone", user.optString("phone"));
                editor.putString("email", user.optString("email"));
                editor.putString("user_type", user.optString("user_type"));
                editor.putBoolean("register", true);
                // commit writes synchronously, so the session is stored before the next screen
                // starts.
                editor.commit();
                // Only the exact type "admin" goes to HomeActivity; any other value, including an
                // empty one, goes to UserHomeActivity, the same rule MainActivity uses.
                Intent intent = new Intent(context, user.optString("user_type").equals("admin") ? HomeActivity.class : UserHomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Takes the log-in screen off the back stack once a home is open.
                finish();
            } else {
                showMessage("Log in failed. Please check your phone and password.");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = LogInActivity.this;
        networkCheck = new NetworkCheck();
        client = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();
        txPhone = findViewById(R.id.txPhone);
        txPassword = findViewById(R.id.txPassword);

        findViewById(R.id.btnLogIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input of only spaces counts as empty.
                String phone = txPhone.getText().toString().trim();
                String password = txPassword.getText().toString().trim();
                if (phone.isEmpty() || password.isEmpty()) {
                    showMessage("Please fill up all field.");
                } else if (networkCheck.isConnect(context)) {
                    progressDialog = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Log In...");
                    progressDialog.show();
                    // The dialog is not cancelable, so it stays up while the task runs until the
                    // handler dismisses it.
                    progressDialog.setCancelable(false);
                    // Uri.encode escapes both values, so characters such as & or + in a password
                    // keep the query string intact.
                    logIn("https://api.example/accountapi/syncappservice/login.php?phone=" + Uri.encode(phone) + "&password=" + Uri.encode(password));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Connect to INTERNET and log in");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system wireless settings; the user taps log in again after
                            // connecting.
                            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * A one-button dialog titled with the app name, used for the empty-field and failed log-in
     * messages.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void logIn(String url) {
        // doInBackground runs off the main thread and returns nothing; results reach the UI only
        // through the handler.
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                try {
                    // ApiCall.GET blocks until the body arrives or the call fails; a body that is
                    // not a JSON object throws JSONException here.
                    JSONObject jsonObject = new JSONObject(ApiCall.GET(client, params[0]));
                    // getString turns a number into its text, so both 1 and "1" match; a missing
                    // key throws JSONException, which counts as failure.
                    if (jsonObject.getString("success").equals("1")) {
                        // getJSONObject throws when user is absent or not an object, which sends
                        // the flow to the JSONException branch.
                        user = jsonObject.getJSONObject("user");
                        logInThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
                        logInThreadhandler.sendEmptyMessage(FAILURE);
                    }
                } catch (IOException e) {
                    logInThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    logInThreadhandler.sendEmptyMessage(FAILURE);
                }
                return null;
            }
        }.execute(url);
    }
}
