/*
 * Records an income entry: the user picks a bank account and a party from searchable dialogs
 * filled from the local database, types the amount, note and transaction code, and presses Done.
 * Done checks the form and sends a GET to addincom.php on a background AsyncTask. On success,
 * addIncomeThreadhandler sends a second GET to addtransaction.php, and only if that also succeeds
 * does addTransactionThreadhandler write an income row and a transaction row locally and return to
 * the income list. The selected bank and party live in fields set by the dialog item clicks and
 * read when the URLs are built. A failure at either step dismisses the progress dialog and leaves
 * the form filled in.
 */
package com.mivenia.teamwork.activity;

import android.app.Dialog;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.adapter.PartyAdapter1;
import com.mivenia.teamwork.adapter.SpinerAdapter;
import com.mivenia.teamwork.db.BankAccount;
import com.mivenia.teamwork.db.DataAdapter;
import com.mivenia.teamwork.db.Party;
import com.mivenia.teamwork.service.ApiCall;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used as the Context for dialogs, adapters, intents and
     * the database adapter.
     */
    private Context context;
    /**
     * Shared by both the party and bank dialogs, so close taps and item clicks dismiss whichever
     * dialog was opened last.
     */
    AlertDialog dialog;
    private DataAdapter dataAdapter;
    private PartyAdapter1 partyAdapter;
    private SpinerAdapter spinerAdapter;
    private EditText txSearch;
    private ListView lsBank;
    private Button btnDone;
    private ArrayList<BankAccount> idNames;
    private ArrayList<Party> parties;
    private String searchKey;
    private NetworkCheck networkCheck;
    ProgressDialog progressDialog;
    private OkHttpClient client;
    private Dialog listDialog;
    /**
     * Message codes the background tasks send to the two handlers to report the outcome of each
     * request.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    /**
     * Filled only by a bank-dialog item click and null until then; a null bank_name or ac_number
     * makes Done show the fill-up prompt.
     */
    private String bank_id, bank_name, ac_number, ac_name, branch_name;
    private EditText txParty, txAmount, txNote, txTransactionCode, txBank;
    private ArrayList<BankAccount> banklist;
    /**
     * amount, note and transaction_code are read from the form on each Done press, party_id comes
     * from the party dialog, and date is fixed when Done sends the first request.
     */
    private String amount, user_id, number, code, name, note, party_id, date, transaction_code, current_balance;


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity (the
     * main thread), so these callbacks run on the UI thread even though the background tasks send
     * the messages.
     */
    Handler addIncomeThreadhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == SUCCESS) {
                // The second request reuses the date captured on Done, sends t_type=cash and
                // p_type=1 as fixed values, and leaves bank_id, party_id, user_id and the
                // dd/MM/yyyy date unencoded.
                String url = "https://api.example/accountapi/syncappservice/addtransaction.php" + "?account_id=" + bank_id + "&t_type=cash&amount=" + encode(amount) + "&note=" + encode(note) + "&party_id=" + party_id + "&p_type=1&date=" + date + "&user_id=" + user_id + "&transaction_code=" + encode(transaction_code);
                addTransactionData(url);

            } else {
                // The form is not cleared on failure, so the user can press Done again and repeat
                // both requests from the start.
                progressDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 2000);
            }
        }
    };
    /**
     * Reached only after both server calls, so the local rows are written only when the server has
     * accepted both.
     */
    Handler addTransactionThreadhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == SUCCESS) {
                progressDialog.dismiss();

                // The database is opened and closed around the two inserts; the transaction row's
                // "cash" and "1" match the t_type and p_type in the second URL.
                dataAdapter.open();
                // Uses a fresh getDate() rather than the captured date, and stores bank name,
                // account number and branch instead of bank_id.
                dataAdapter.Insert_Income(bank_name, ac_number, branch_name, party_id, amount, note, user_id, getDate(), transaction_code);
                dataAdapter.Insert_Transection(bank_id, "cash", amount, note, party_id, "1", getDate(), user_id, transaction_code);
                dataAdapter.close();
                Intent in = new Intent(context, IncomeListActivity.class);
                // With CLEAR_TOP, any activities above an existing IncomeListActivity in the task
                // are removed, so the list comes to the front instead of being stacked above this
                // form.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Finishing keeps this form from staying in the back stack after the entry is
                // saved.
                finish();
            } else {
                progressDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 2000);
            }
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Income ");

        // Defaults to "0" here, but the Done handler reads the key again with an empty default, so
        // a missing id fails validation there.
        SharedPreferences preferences = getSharedPreferences("Account", MODE_PRIVATE);
        user_id = preferences.getString("user_id", "0");

        context = IncomeActivity.this;
        networkCheck = new NetworkCheck();
        // One client with 90-second connect, read and write timeouts, shared by both requests.
        client = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();
        parties = new ArrayList<>();
        dataAdapter = new DataAdapter(context);
        banklist = new ArrayList<BankAccount>();

        btnDone = findViewById(R.id.btnDone);
        txBank = findViewById(R.id.tx1);
        txParty = findViewById(R.id.tx5);
        txAmount = findViewById(R.id.tx7);
        txNote = findViewById(R.id.tx9);
        txTransactionCode = findViewById(R.id.tx11);
        // The bank list is filtered by user_id and the party list is not; both are loaded once
        // here, and the dialogs reuse them until a search replaces them.
        dataAdapter.open();
        banklist = dataAdapter.getBank(user_id);
        dataAdapter.close();

        dataAdapter.open();
        parties = dataAdapter.getParty();
        dataAdapter.close();

        // Not focusable, so a tap opens the picker dialog instead of the keyboard, and the text is
        // set only by a selection.
        txParty.setFocusable(false);
        txParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPartyDialog();
            }
        });

        txBank.setFocusable(false);
        txBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankDialog();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                amount = txAmount.getText().toString().trim();
                note = txNote.getText().toString().trim();
                transaction_code = txTransactionCode.getText().toString().trim();
                SharedPreferences preferences = getSharedPreferences("Account", Context.MODE_PRIVATE);
                user_id = preferences.getString("user_id", "");

                // Requires a chosen bank with an account number, a non-empty user id, a non-empty
                // amount and a chosen party; the amount is only checked for being non-empty, and
                // note, transaction code and branch may be empty.
                if (bank_name != null && !bank_name.isEmpty() && ac_number != null && !ac_number.isEmpty()
                        && user_id != null && !user_id.isEmpty() && !amount.isEmpty() && party_id != null) {
                    if (networkCheck.isConnect(context)) {
                        progressDialog = new ProgressDialog(context,
                                R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Add Income...");
                        progressDialog.show();
                        // Not cancelable, so only the handlers can dismiss the dialog while the
                        // requests run.
                        progressDialog.setCancelable(false);
                        // Captured once so both server requests carry the same date string.
                        date = getDate();
                        // Free-text values go through encode, so a note of "rent paid" is sent as
                        // "rent+paid" and an amount of "1,500" as "1%2C500".
                        String url = "https://api.example/accountapi/syncappservice/addincom.php" + "?bank_name=" + encode(bank_name) + "&account_number=" + encode(ac_number) + "&branch_name=" + encode(branch_name) + "&party_id=" + party_id + "&amount=" + encode(amount) + "&note=" + encode(note) + "&user_id=" + user_id + "&date="+date+"&transaction_code="+encode(transaction_code);
                        addIncomeData(url);
                    } else {
                        // Shown when networkCheck reports no connection; the Settings button opens
                        // the wireless settings screen.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("No Internet Connection");
                        builder.setMessage("Please Connect to INTERNET and add expenses");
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


                } else {
                    // Shown when any required field is missing, before any request is made.
                    android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
                    builder1.setTitle(R.string.app_name);
                    builder1.setMessage("Please fill up all field.");
                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.show();
                }


            }
        });
    }

    /**
     * Builds a new dialog on each call and reassigns txSearch, lsBank and dialog; the list starts
     * from the current parties, which may hold the result of an earlier search.
     */
    public void showPartyDialog() {
        LayoutInflater inflater1 = getLayoutInflater();
        View vi1 = inflater1.inflate(R.layout.party_dialog, null);


        ImageView closeImage = vi1.findViewById(R.id.closeDialogImg);
        txSearch = vi1.findViewById(R.id.txName1);
        lsBank = vi1.findViewById(R.id.lsBank);
        partyAdapter = new PartyAdapter1(context, parties);
        lsBank.setAdapter(partyAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("User Information");
        builder.setView(vi1);
        dialog = builder.create();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each non-empty change queries the database and replaces parties; clearing the text
        // leaves the last result on screen.
        txSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = s.toString();
                if (!searchKey.equalsIgnoreCase("")) {
                    dataAdapter.open();
                    parties = dataAdapter.searchParty(searchKey);
                    dataAdapter.close();
                    // An empty result hides the list so an empty list is not shown.
                    if (parties.size() > 0) {
                        lsBank.setVisibility(View.VISIBLE);
                        partyAdapter = new PartyAdapter1(context, parties);
                        lsBank.setAdapter(partyAdapter);
                        // After a search, a pick shows only the party name in txParty, while the
                        // listener set below shows the name followed by the code in brackets.
                        lsBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                name = parties.get(position).getName();
                                number = parties.get(position).getName();
                                code = parties.get(position).getCode();
                                party_id = parties.get(position).getId();
                                txParty.setText(name);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        lsBank.setVisibility(View.GONE);
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Reads from the parties field, which a search replaces together with the adapter, so the
        // clicked position matches the list shown.
        lsBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                name = parties.get(position).getName();
                number = parties.get(position).getName();
                code = parties.get(position).getCode();
                party_id = parties.get(position).getId();
                txParty.setText(name + "( " + code + " )");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Works the same way as showPartyDialog but for bank accounts; searches are filtered by
     * user_id, and a pick sets all five bank fields.
     */
    public void showBankDialog() {
        LayoutInflater inflater1 = getLayoutInflater();
        View vi1 = inflater1.inflate(R.layout.bank_dialog, null);


        ImageView closeImage = vi1.findViewById(R.id.closeDialogImg);
        txSearch = vi1.findViewById(R.id.txName1);
        lsBank = vi1.findViewById(R.id.lsBank);
        spinerAdapter = new SpinerAdapter(context, banklist);
        lsBank.setAdapter(spinerAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Bank Information");
        builder.setView(vi1);
        dialog = builder.create();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each non-empty change replaces banklist with the search result; clearing the search box
        // leaves the last result in place.
        txSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = s.toString();
                if (!searchKey.equalsIgnoreCase("")) {
                    dataAdapter.open();
                    banklist = dataAdapter.searchBank(searchKey, user_id);
                    dataAdapter.close();
                    if (banklist.size() > 0) {
                        lsBank.setVisibility(View.VISIBLE);
                        spinerAdapter = new SpinerAdapter(context, banklist);
                        lsBank.setAdapter(spinerAdapter);

                        lsBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Picking a searched row sets the same five fields as the default
                                // listener, so Done sees the same state whichever list was used.
                                bank_id = banklist.get(position).getId();
                                bank_name = banklist.get(position).getBank_name();
                                ac_number = banklist.get(position).getAc_number();
                                ac_name = banklist.get(position).getAc_name();
                                branch_name = banklist.get(position).getBranch_name();

                                txBank.setText(bank_name + "( " + ac_number + " )");
                                dialog.dismiss();
                            }
                        });
                    } else {
                        lsBank.setVisibility(View.GONE);
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        lsBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                bank_id = banklist.get(position).getId();
                bank_name = banklist.get(position).getBank_name();
                ac_number = banklist.get(position).getAc_number();
                ac_name = banklist.get(position).getAc_name();
                branch_name = banklist.get(position).getBranch_name();
                txBank.setText(bank_name + "( " + ac_number + " )");
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Current device date in the default time zone as dd/MM/yyyy, the format sent to the server
     * and stored locally.
     */
    public static String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(new Date());
    }

    // Percent-encodes a query parameter value
    private static String encode(String value) {
        // A null value is sent as the literal text "null", so an unselected or missing field still
        // produces a parameter.
        if (value == null) {
            return "null";
        }
        try {
            // Spaces become "+" and reserved characters are percent-escaped; UTF-8 must be
            // supported on every Java platform, so the raw-value fallback is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Back returns to the income list with the left-side animation; super is still called
     * afterward, and other keys get default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  {

        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent in = new Intent(context, IncomeListActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar up arrow does the same navigation as the back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            Intent in = new Intent(context, IncomeListActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
            return false; // close this activity
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Sends the first request on a background thread and turns the outcome into a message for
     * addIncomeThreadhandler.
     */
    private void addIncomeData(String url) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                String response = null;
                try {
                    // The response must be a JSON object whose "success" value reads as the string
                    // "1"; any other value, a missing key or invalid JSON sends FAILURE.
                    response = ApiCall.GET(client, params[0]);
                    Log.i("object", " object" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i(" object", " object" + jsonObject);
                    if (jsonObject.getString("success").equals("1")) {
                        addIncomeThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
                        addIncomeThreadhandler.sendEmptyMessage(FAILURE);
                    }


                    // Logged only after parsing succeeded, since an exception skips this line.
                    Log.d("Response", response);
                } catch (IOException e) {
                    // Network errors from ApiCall.GET also report FAILURE, so the progress dialog
                    // is dismissed instead of spinning.
                    addIncomeThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    addIncomeThreadhandler.sendEmptyMessage(FAILURE);
                }
                return null;
            }
        }.execute(url);
    }

    /**
     * Second step of the chain, started only from addIncomeThreadhandler on success; it reports
     * through addTransactionThreadhandler using the same rule for "success".
     */
    private void addTransactionData(String url) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                String response = null;
                try {
                    response = ApiCall.GET(client, params[0]);
                    Log.i("object", " object" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i(" object", " object" + jsonObject);
                    // As in the first step, only "1" counts, and only this SUCCESS triggers the
                    // local inserts and navigation.
                    if (jsonObject.getString("success").equals("1")) {
                        addTransactionThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
                        addTransactionThreadhandler.sendEmptyMessage(FAILURE);
                    }


                    Log.d("Response", response);
                } catch (IOException e) {
                    addTransactionThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    addTransactionThreadhandler.sendEmptyMessage(FAILURE);
                }
                return null;
            }
        }.execute(url);
    }
}
