/*
 * Shows the user's income, expense and payment totals, summed from locally stored party
 * transactions, and links to the other screens. When no transactions are stored and the "sync"
 * preference is still "0", it downloads bank records and then payment records from a web service
 * into the local database. Control runs onCreate, then BankData in the background, then
 * BankDataThreadhandler, then PaymentData, then PaymentDataThreadhandler. The database opened in
 * onCreate stays open across both downloads and is closed by whichever handler ends the chain.
 * Answering Yes to the quit prompt empties every local table and resets "sync" to "0", so the next
 * launch downloads again.
 */
package com.mivenia.teamwork.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.db.DataAdapter;
import com.mivenia.teamwork.db.Transection;
import com.mivenia.teamwork.service.ApiCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several String fields below are scratch space shared between onCreate and the background
 * download tasks.
 */
public class UserHomeActivity extends AppCompatActivity {
    private TextView user_name, user_email, txLogout, txIncome,txExpenses, txPayment;
    private Button btnBank, btnIncome, btnExpenses, btnParty, btnTransection, btnReport;
    private LinearLayout reviewButtons;
    private OkHttpClient client;
    private Context context;
    private NetworkCheck networkCheck;
    /**
     * These hold the fields of the record being parsed and are overwritten on each loop pass, so
     * after a download they keep only the last record's values. user_id is first read from
     * preferences and then replaced by downloaded values.
     */
    private String id, bank_id, bank_name, ac_name, ac_number,address,user_id, branch_name, current_balance, sync, date,
            party_id, name, p_type, note, amount,code,phone,mobile,email,username,
            payment_type, transaction_code,passport,nid,account_status;
    private ArrayList<Transection> transections;
    private DataAdapter dataAdapter;
    /**
     * SUCCESS and FAILURE travel as Message.what from the background tasks to the two handlers.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    ProgressDialog progressDialog;
    NavigationView navigationView;
    /**
     * The totals start at 0.0 and are summed only in onCreate, so they reflect the rows present
     * when this screen was created.
     */
    double income = 0.0,expenses = 0.0,payment = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        networkCheck = new NetworkCheck();
        // The client is shared by both downloads, and each one may wait up to 90 seconds to
        // connect, read or write.
        client = new OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();
        context = UserHomeActivity.this;
        dataAdapter = new DataAdapter(context);
        transections = new ArrayList<Transection>();
        reviewButtons = findViewById(R.id.ss);
        btnBank = findViewById(R.id.btnBank);
        btnIncome = findViewById(R.id.btnIncome);
        btnExpenses = findViewById(R.id.btnExpenses);
        btnParty = findViewById(R.id.btnParty);
        btnTransection = findViewById(R.id.btnTransection);
        btnReport = findViewById(R.id.btnReport);
        txLogout = findViewById(R.id.txLogout);
        txExpenses = findViewById(R.id.txExpenses);
        txIncome = findViewById(R.id.txIncome);
        txPayment = findViewById(R.id.txPayment);
        // The adapter is opened only for this read and closed right away, and the download path
        // reopens it later.
        dataAdapter.open();
        transections = dataAdapter.getPartyTransaction();
        dataAdapter.close();
        // A missing key reads as "0", so a fresh install counts as never synced.
        SharedPreferences preferences = getSharedPreferences("Account",
                MODE_PRIVATE);
        sync =  preferences.getString("sync", "0");
        user_id =  preferences.getString("user_id", "0");

        // Logout clears "register" with commit(), which writes synchronously, before the login
        // screen starts, and finishes this screen so Back cannot return to it.
        txLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogInActivity.class);
                SharedPreferences pref = getSharedPreferences("Account",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("register",false);
                editor.commit();
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        // Each amount goes into a bucket by p_type: "1" is income, "2" is expenses, "3" is
        // payment, and any other code is skipped. For example, ("100","1"), ("50.5","2") and
        // ("20","1") give income 120.0, expenses 50.5 and payment 0.0.
        if(transections.size()>0){
            for(Transection transection : transections){
                amount = transection.getAmount();
                p_type = transection.getP_type();
                if(p_type.equals("1")){
                    income = income + Double.parseDouble(amount);
                }
                else if (p_type.equals("2")){
                    expenses = expenses + Double.parseDouble(amount);
                }
                else if (p_type.equals("3")){
                    payment = payment + Double.parseDouble(amount);
                }
            }
            // Concatenating a double with "" prints its Java form, so the totals show as "120.0"
            // while the empty branch shows "0".
            txIncome.setText(income+"");
            txExpenses.setText(expenses+"");
            txPayment.setText(payment+"");
        }
        else {
            txIncome.setText("0");
            txExpenses.setText("0");
            txPayment.setText("0");
            // A download is tried only when no transactions are stored and no earlier download was
            // finished.
            if (sync.equals("0")){
                // The downloads start only when NetworkCheck reports a connection. Otherwise
                // nothing is retried until onCreate runs again.
                if (networkCheck.isConnect(context)){
                    progressDialog = new ProgressDialog(context,
                            R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("data downloading..");
                    progressDialog.show();
                    // Because the dialog can't be cancelled, the user waits until a handler
                    // dismisses it at the end of the chain.
                    progressDialog.setCancelable(false);
                    // The database stays open for the inserts made by both background tasks.
                    // PaymentDataThreadhandler closes it on success, and either handler closes it
                    // on failure.
                    dataAdapter.open();
                    BankData("https://accounts.example/accountapi/syncappservice/getbank.php");
                }
                else {
                    // Offline, the dialog only offers the wireless settings screen. The download
                    // is not retried when the user comes back.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Connect to INTERNET and add bank account");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    });
                    builder.show();
                }
            }
        }

        // Each navigation button starts another screen and finishes this one, so coming back
        // recreates this activity and recomputes the totals. Income, Expenses, Party and Report
        // all open MainActivity.
        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BankListActivity.class);
                // The "path" extra value "user" is passed to the bank and payment list screens.
                intent.putExtra("path", "user");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnExpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnTransection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserPaymentListActivity.class);
                intent.putExtra("path","user");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // An open navigation drawer is closed first, and only a closed drawer lets the default
        // back handling run.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is caught here. Returning true consumes it, so the default back handling
        // does not run for this key and the quit prompt is shown instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new android.support.v7.app.AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.app_name)
                    .setMessage("Are You Sure You Want To Quit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Yes empties all six local tables and sets "sync" back to "0" before
                            // finishing, so the next launch finds no transactions and downloads
                            // again.
                            dataAdapter.open();
                            dataAdapter.delete_Bank();
                            dataAdapter.delete_Expenses();
                            dataAdapter.delete_Income();
                            dataAdapter.delete_Party();
                            dataAdapter.delete_Payment();
                            dataAdapter.delete_Transection();
                            dataAdapter.close();
                            SharedPreferences pref = getSharedPreferences("Account",
                                    MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("sync", "0");
                            editor.commit();
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Fetches the bank list with a GET on a background AsyncTask thread and inserts each record.
     * The outcome goes to BankDataThreadhandler as SUCCESS or FAILURE, never as a direct UI call.
     */
    private void BankData(String url) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... urls) {
                try {
                    // ApiCall.GET uses the shared client, and an IOException from it is reported
                    // as FAILURE below.
                    String response = ApiCall.GET(client, urls[0]);
                    Log.i("object", " object" + response);
                    JSONObject object = new JSONObject(response);
                    Log.i(" object", " object" + object);
                    // A reply succeeds only when "success" is the string "1". A missing "success"
                    // key throws JSONException and is also reported as FAILURE.
                    if (object.getString("success").equals("1")) {
                        object.getString("bank");
                        JSONArray jsonArray = object.getJSONArray("bank");
                        int size = jsonArray.length();
                        // An empty "bank" array stores nothing and still goes on to the payment step.
                        if (size > 0) {
                            Log.d("SIZE", "" + size);

                            // Each array element is read into the shared fields and then written
                            // through Insert_Bank1 right away, so records are stored one by one
                            // before the whole reply is finished. A later JSONException leaves the
                            // earlier rows in place until the failure handler deletes them.
                            for (int index = 0; index < size; index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                Log.i(" object", " object" + object);
                                id = jsonObject.getString("id");
                                bank_name = jsonObject.getString("bank_name");
                                ac_name = jsonObject.getString("ac_name");
                                ac_number = jsonObject.getString("ac_number");
                                branch_name = jsonObject.getString("branch_name");
                                current_balance = jsonObject.getString("current_balance");
                                user_id = jsonObject.getString("user_id");
                                // The reply key "d_date" is stored as the record's date.
                                date = jsonObject.getString("d_date");
                                dataAdapter.Insert_Bank1(id,bank_name, ac_name, ac_number, branch_name, current_balance, user_id, date);
                            }
                        }
                        // The handler was created on the main thread when this activity was built,
                        // so its handleMessage runs there and can touch the dialog.
                        BankDataThreadhandler.sendEmptyMessage(SUCCESS);
                    }
                    else {
                        BankDataThreadhandler.sendEmptyMessage(FAILURE);
                    }
                    Log.d("Response", response);
                } catch (IOException e) {
                    BankDataThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    BankDataThreadhandler.sendEmptyMessage(FAILURE);
                }
                return null;
            }
        }.execute(url);
    }
    /**
     * On SUCCESS the bank step hands off to the payment download, which keeps the dialog showing
     * and the database open. On FAILURE it hides the dialog, then after 2000 ms deletes the bank
     * rows inserted so far and closes the adapter. Payments are not fetched, and "sync" stays "0".
     */
    Handler BankDataThreadhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                PaymentData("https://accounts.example/accountapi/syncappservice/getpayment.php");
            } else{
                progressDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        dataAdapter.delete_Bank();
                        dataAdapter.close();

                    }}, 2000);
            }
        }
    };

    /**
     * Uses the same steps as BankData for the payment list, with its outcome going to
     * PaymentDataThreadhandler. It runs only after the bank step has reported SUCCESS.
     */
    private void PaymentData(String url) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... urls) {
                try {
                    String response = ApiCall.GET(client, urls[0]);
                    Log.i("object", " object" + response);
                    JSONObject object = new JSONObject(response);
                    Log.i(" object", " object" + object);
                    // The same "success" equals "1" check is applied to the payment reply.
                    if (object.getString("success").equals("1")) {
                        object.getString("payment");
                        JSONArray jsonArray = object.getJSONArray("payment");
                        int size = jsonArray.length();
                        // As with banks, an empty "payment" array still dismisses the dialog.
                        if (size > 0) {
                            Log.d("SIZE", "" + size);

                            // Each payment record is inserted as soon as it is parsed, as in the
                            // bank loop.
                            for (int index = 0; index < size; index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                Log.i(" object", " object" + object);
                                id = jsonObject.getString("id");
                                bank_name = jsonObject.getString("bank_name");
                                // The reply key "account_number" goes into ac_number, where the
                                // bank reply used "ac_number".
                                ac_number = jsonObject.getString("account_number");
                                branch_name = jsonObject.getString("branch_name");
                                party_id = jsonObject.getString("party_id");
                                amount = jsonObject.getString("amount");
                                payment_type = jsonObject.getString("payment_type");
                                note = jsonObject.getString("note");
                                user_id = jsonObject.getString("user_id");
                                date = jsonObject.getString("d_date");
                                transaction_code = jsonObject.getString("transaction_code");
                                // transaction_code is passed as the last argument, after the date.
                                dataAdapter.Insert_Payment1(id,bank_name, ac_number, branch_name, party_id, amount, payment_type, note, user_id, date,transaction_code);
                            }
                        }
                        // SUCCESS here ends the download chain.
                        PaymentDataThreadhandler.sendEmptyMessage(SUCCESS);
                    }
                    else {
                        PaymentDataThreadhandler.sendEmptyMessage(FAILURE);
                    }
                    Log.d("Response", response);
                } catch (IOException e) {
                    PaymentDataThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    PaymentDataThreadhandler.sendEmptyMessage(FAILURE);
                }
                return null;
            }
        }.execute(url);
    }
    /**
     * On SUCCESS it hides the dialog, closes the database and records "sync" as "1". On FAILURE it
     * hides the dialog, then after 2000 ms deletes both the bank and payment rows from this
     * attempt and closes the adapter. That leaves the tables empty, so the next launch tries the
     * whole download again.
     */
    Handler PaymentDataThreadhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                progressDialog.dismiss();
                dataAdapter.close();
                // The flag is written once the download has finished, so a failed one is tried
                // again on the next launch. Only the quit dialog sets it back to "0".
                SharedPreferences.Editor editor = getSharedPreferences("Account", MODE_PRIVATE).edit();
                editor.putString("sync","1");
                editor.commit();
            } else{
                progressDialog.dismiss();
                // The 2000 ms delay runs the cleanup on the main thread after the dialog has been
                // hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Both tables are cleared so a failed payment step does not leave banks
                        // stored without their payments.
                        dataAdapter.delete_Bank();
                        dataAdapter.delete_Payment();
                        dataAdapter.close();

                    }}, 2000);
            }
        }
    };
}
