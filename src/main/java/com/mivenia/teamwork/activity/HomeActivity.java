/*
 * Shows a dashboard of income, expense and payment totals summed from locally stored transactions,
 * and links to the screens that manage banks, income, expenses, parties and payments. When the
 * local transaction table is empty and the stored "sync" flag is "0", onCreate starts a chained
 * download: BankData, ExpensesData, IncomeData, PartyData, PaymentData and TransactionData each
 * run one background GET, insert the parsed rows through the shared DataAdapter, and post SUCCESS
 * or FAILURE to a main-thread Handler. Each handler starts the next download on success, or clears
 * the tables filled so far on failure. The last success sets "sync" to "1". Confirming the
 * back-key quit dialog wipes all six tables and resets "sync" to "0", so the next launch downloads
 * again.
 */
package com.mivenia.teamwork.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.db.DataAdapter;
import com.mivenia.teamwork.db.Transection;
import com.mivenia.teamwork.service.ApiCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the navigation drawer's item listener; the drawer menu and header are looked up
 * again in hideItem, showItem and onResume rather than cached from the layout once.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Holds this activity, so listeners and background tasks can use it as the Context for
     * intents, dialogs, toasts and the DataAdapter.
     */
    private Context context;

    /**
     * Dashboard buttons that each open a list or report screen; all but btnReport also finish this
     * activity.
     */
    private Button btnBank, btnIncome, btnExpenses, btnParty, btnTransection, btnReport;
    /**
     * Review buttons bound to the layout ids btn1, btn2 and btn3; they sit inside reviewButtons,
     * so they are reachable only when that container is visible.
     */
    private Button btnTransactionList, btnPaymentMatch, btnPaymentMissMatch;

    /**
     * Consulted once in onCreate to decide between starting the download chain and showing the
     * no-connection dialog.
     */
    private NetworkCheck networkCheck;

    /**
     * One adapter instance shared by the UI thread and every sync task; the chain opens it once
     * before BankData and relies on it staying open until a terminal handler closes it.
     */
    private DataAdapter dataAdapter;

    /**
     * Scratch fields overwritten for each parsed row by the sync tasks, then passed straight to an
     * Insert_*1 call; no row's values survive the next iteration. user_id is also set from
     * preferences in onCreate before any download.
     */
    private String id, bank_name, ac_name, ac_number, branch_name, current_balance, user_id;

    /**
     * p_type and amount are reused in onCreate while summing totals, and again by the transaction
     * parser; both uses write before they read.
     */
    private String party_id, amount, code, date, transaction_code, payment_type, bank_id, p_type;

    /**
     * Written only by PartyData for each party row.
     */
    private String name, nid, passport, address, email, mobile, account_status;

    /**
     * Filled from the "note" key by the expenses, income, payment and transaction parsers.
     */
    private String note;

    /**
     * Shared by every sync task; built once in onCreate, before any task can run.
     */
    private OkHttpClient client;

    /**
     * Created only when the download chain starts; the handlers dismiss it, so it must exist
     * before any sync message arrives.
     */
    ProgressDialog progressDialog;

    /**
     * Values carried in Message.what from the background tasks to the sync handlers; any value
     * other than SUCCESS is treated as failure.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;

    /**
     * Loaded from the local transaction table in onCreate; its size decides between showing totals
     * and starting a first download.
     */
    private ArrayList<Transection> transections;

    NavigationView navigationView;

    /**
     * Container for the three review buttons, shown or hidden according to the stored user_id.
     */
    private LinearLayout reviewButtons;

    /**
     * Running sums per p_type, built up in onCreate's loop; they start at 0.00 and are never
     * reset, since onCreate runs once per instance.
     */
    double income = 0.00;
    double expenses = 0.00;
    double payment = 0.00;

    /**
     * Read from preferences in onResume and shown in the drawer header.
     */
    private String username = "", phone = "";

    private TextView user_name, user_email;

    /**
     * "0" means local data has not been fully downloaded (or was wiped on quit); "1" is written
     * only after the transaction download succeeds.
     */
    private String sync = "";


    private TextView txIncome, txExpenses, txPayment;


    /**
     * Builds the UI, computes totals from local data, chooses between showing totals and starting
     * the first sync, and wires every button and the drawer. The drawer header text views are
     * bound last, before onResume fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setTitle(R.string.app_name);

        networkCheck = new NetworkCheck();

        // A 90-second connect, read and write timeout applies to every sync request made with this
        // client.
        client = new OkHttpClient.Builder()

                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();

        context = HomeActivity.this;
        dataAdapter = new DataAdapter(context);
        transections = new ArrayList<Transection>();


        // The layout id "ss" is the container that holds the three review buttons.
        reviewButtons = findViewById(R.id.ss);

        /**
         * Main Button Assign with XML Button
         */
        btnBank = findViewById(R.id.btnBank);
        btnIncome = findViewById(R.id.btnIncome);
        btnExpenses = findViewById(R.id.btnExpenses);
        btnParty = findViewById(R.id.btnParty);
        btnTransection = findViewById(R.id.btnTransection);
        btnReport = findViewById(R.id.btnReport);

        btnTransactionList = findViewById(R.id.btn1);
        btnPaymentMatch = findViewById(R.id.btn2);
        btnPaymentMissMatch = findViewById(R.id.btn3);


        txExpenses = findViewById(R.id.txExpenses);
        txIncome = findViewById(R.id.txIncome);
        txPayment = findViewById(R.id.txPayment);

        // The adapter is opened only for this read and closed right away; the sync path reopens it
        // separately.
        dataAdapter.open();
        transections = dataAdapter.getPartyTransaction();
        dataAdapter.close();


        // The "Account" preferences file is shared with logout, the quit dialog and the final sync
        // handler, which all write to it.
        SharedPreferences preferences = getSharedPreferences("Account", MODE_PRIVATE);
        sync = preferences.getString("sync", "0");
        user_id = preferences.getString("user_id", "0");

        // Only user 18 gets the transaction menu item and the review buttons
        if (user_id.equals("18")) {
            showItem();
            reviewButtons.setVisibility(View.VISIBLE);
        } else {
            hideItem();
            reviewButtons.setVisibility(View.GONE);
        }


        // For rows with p_type "1" amount "100.5", "2" amount "40" and "1" amount "20", the loop
        // gives income 120.5, expenses 40.0 and payment 0.0. A non-numeric amount makes
        // Double.parseDouble throw NumberFormatException here.
        if (transections.size() > 0) {

            for (Transection transection : transections) {

                amount = transection.getAmount();
                p_type = transection.getP_type();

                // Rows whose p_type is not "1", "2" or "3" are skipped and add to no total.
                if (p_type.equals("1")) {
                    income = income + Double.parseDouble(amount);
                } else if (p_type.equals("2")) {
                    expenses = expenses + Double.parseDouble(amount);
                } else if (p_type.equals("3")) {
                    payment = payment + Double.parseDouble(amount);
                }

            }

            // Concatenating a double with "" prints its Java string form, so a total of 40 shows
            // as "40.0" while the empty-table branch shows "0".
            txIncome.setText("" + income);
            txExpenses.setText("" + expenses);
            txPayment.setText("" + payment);
        } else {
            txIncome.setText("0");
            txExpenses.setText("0");
            txPayment.setText("0");

            // A download starts only if the last full sync did not complete. With "sync" at "1"
            // and an empty table, nothing is fetched.
            if (sync.equals("0")) {
                if (networkCheck.isConnect(context)) {

                    progressDialog = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("data downloading..");
                    progressDialog.show();
                    // Non-cancelable, so the user cannot dismiss it with back; only the sync
                    // handlers close it.
                    progressDialog.setCancelable(false);


                    // Left open on purpose: every sync task inserts through it, and it is closed
                    // only by TransactionDataThreadhandler on success or by a failure runnable.
                    dataAdapter.open();

                    // First link of the chain. Each later download is started only by the previous
                    // handler's SUCCESS branch, so the tables always fill in the order bank,
                    // expenses, income, party, payment, transaction.
                    BankData("https://ledger-sync.example/accountapi/syncappservice/getbank.php");

                } else {
                    // Offered only when offline on first sync. Neither button retries the
                    // download; the user must reopen this screen after connecting.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Connect to INTERNET and add bank account");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system wireless settings screen; this activity stays
                            // underneath.
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            context.startActivity(intent);

                        }
                    });
                    builder.show();
                }
            }
        }

        // Each review button opens its screen and finishes this activity, so returning needs those
        // screens to start HomeActivity again.
        btnTransactionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransactionListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });

        btnPaymentMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaymentMatchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });

        btnPaymentMissMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaymentMissMatchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });


        // The "admin" value in the "path" extra is read by the bank list screen; btnTransection
        // passes the same extra to the payment list.
        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BankListActivity.class);
                intent.putExtra("path", "admin");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });

        btnIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IncomeListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnExpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpensesListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PartyListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnTransection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaymentListActivity.class);
                intent.putExtra("path", "admin");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        // Unlike the other buttons, this one does not call finish(), so back from the report
        // screen returns here.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });


        // Connects the toolbar's hamburger icon to the drawer; syncState sets the icon to match
        // the drawer's current open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Header views are found through the navigation view's first header, since they are not
        // part of the activity's own layout.
        View hView = navigationView.getHeaderView(0);
        user_name = hView.findViewById(R.id.txName);
        user_email = hView.findViewById(R.id.txEmail);
    }

    @Override
    public void onBackPressed() {
        // Closes an open drawer first; only with the drawer closed does back go to the default
        // handling.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the drawer's transaction item; used for every user_id other than the one checked in
     * onCreate.
     */
    private void hideItem() {

        navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_transaction).setVisible(false);
    }

    /**
     * Shows the drawer's transaction item; looks the navigation view up again because onCreate
     * calls it before navigationView is assigned there.
     */
    private void showItem() {


        navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_transaction).setVisible(true);


    }


    /**
     * Every screen entry except feedback finishes this activity after starting its target. The
     * drawer is closed and true returned for any item, so the tapped item is marked as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_profile) {

            Intent i = new Intent(context, MyProfileActivity.class);
            // The boolean "last" extra is passed to each drawer destination except feedback and
            // logout; what it controls lies in the receiving screens.
            i.putExtra("last", true);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();

        } else if (id == R.id.nav_transaction) {

            Intent i = new Intent(context, TransactionListActivity.class);
            i.putExtra("last", true);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();

        } else if (id == R.id.nav_message) {

            Intent i = new Intent(context, MessageActivity.class);
            i.putExtra("last", true);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();

        } else if (id == R.id.nav_feedback) {

            // The feedback mail intent is built only if the package named here is installed;
            // otherwise a toast is shown and nothing is launched.
            if (appInstalledOrNot("com.google.android.gm")) {
                Intent feedbackEmail = new Intent(Intent.ACTION_SEND);
                feedbackEmail.setType("text/html");
                final PackageManager pm = getPackageManager();
                // Lists every activity that can handle a text/html ACTION_SEND, then keeps the
                // first whose package matches, so the intent can be pinned to that component.
                final List<ResolveInfo> matches = pm.queryIntentActivities(feedbackEmail, 0);
                String gmailClass = null;
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                        gmailClass = info.activityInfo.name;

                        if (gmailClass != null && !gmailClass.isEmpty()) {
                            //found
                            break;
                        }
                    }
                }

                // An explicit class name sends the mail intent straight to that component with no
                // chooser; the recipient comes from the complain_email string resource.
                feedbackEmail.setClassName("com.google.android.gm", gmailClass);
                feedbackEmail.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{getResources().getString(R.string.complain_email)});
                feedbackEmail.putExtra(Intent.EXTRA_SUBJECT, "Feedback to Account Management");
                this.startActivity(feedbackEmail);

                overridePendingTransition(R.anim.right_in, R.anim.right_out);

                SharedPreferences preferences = getSharedPreferences("Account", MODE_PRIVATE);

                preferences.getString("email", "");

                preferences.getString("phone", "");

            } else {
                Toast.makeText(context, "Gmail is not installed om your android", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_about) {

            Intent i = new Intent(context, AboutActivity.class);
            i.putExtra("last", true);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();

        } else if (id == R.id.nav_logout) {

            // Logout only sets "register" to false; "sync", the user fields and the local tables
            // are left as they are.
            Intent intent = new Intent(context, LogInActivity.class);
            SharedPreferences.Editor editor = getSharedPreferences("Account", MODE_PRIVATE).edit();
            editor.putBoolean("register", false);
            // commit() writes synchronously, so the flag is saved before the login screen starts.
            editor.commit();
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns true when the package manager knows the package; NameNotFoundException is the only
     * not-installed signal and maps to false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Refreshes the drawer header on every resume, so changes saved by other screens show when
     * returning. The stored phone number goes into the text view named user_email.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("Account", MODE_PRIVATE);
        username = preferences.getString("username", "");
        phone = preferences.getString("phone", "");

        user_name.setText(username);
        user_email.setText(phone);
    }


    /**
     * Intercepts the back key and asks for confirmation instead of leaving directly; returning
     * true consumes the key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new android.support.v7.app.AlertDialog.Builder(HomeActivity.this, R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.app_name)
                    .setMessage("Are You Sure You Want To Quit?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Confirming quit opens the adapter and empties all six local
                                    // tables, then closes it, so no downloaded data remains after
                                    // leaving this way.
                                    dataAdapter.open();
                                    dataAdapter.delete_Bank();
                                    dataAdapter.delete_Expenses();
                                    dataAdapter.delete_Income();
                                    dataAdapter.delete_Party();
                                    dataAdapter.delete_Payment();
                                    dataAdapter.delete_Transection();
                                    dataAdapter.close();

                                    // Resetting "sync" to "0" together with the empty tables makes
                                    // the next onCreate start a full download.
                                    SharedPreferences.Editor preferences = getSharedPreferences("Account", MODE_PRIVATE).edit();
                                    preferences.putString("sync", "0");
                                    preferences.commit();

                                    finish();
                                }
                            }
                    )
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }
                    )
                    .show();
            // The event is reported as handled whichever dialog button is later chosen.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /*
    *Bank Data Sync Handler
    * */
    Handler BankDataThreadhandler = new Handler() {

        // The no-argument Handler binds to the looper of the thread that built it; these fields
        // are created during construction on the main thread, so handleMessage runs on the UI
        // thread and may touch the dialog.
        @Override
        public void handleMessage(Message msg) {

            // A successful bank download starts the expenses download with the adapter still open.
            if (msg.what == HomeActivity.SUCCESS) {
                ExpensesData("https://ledger-sync.example/accountapi/syncappservice/getexpenses.php");
            } else {
                // On failure the dialog closes at once, and the cleanup runs 2000 ms later through
                // a new main-thread Handler. Only the bank table is cleared, since no later table
                // was filled yet.
                progressDialog.dismiss();
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        dataAdapter.delete_Bank();
                        dataAdapter.close();

                    }
                };
                // The cleanup runnable also closes the adapter, ending the chain; nothing retries
                // it.
                handler.postDelayed(r, 2000);
            }

        }

    };

    /*
    *Expenses Data Sync Handler
    * */
    Handler ExpensesDataThreadhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Second link: after expenses succeed, the income download starts.
            if (msg.what == HomeActivity.SUCCESS) {
                IncomeData("https://ledger-sync.example/accountapi/syncappservice/getincome.php");
            } else {
                // Clears bank and expenses, the two tables filled so far, after the same 2000 ms
                // delay, then closes the adapter.
                progressDialog.dismiss();
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        dataAdapter.delete_Bank();
                        dataAdapter.delete_Expenses();
                        dataAdapter.close();
                        progressDialog.dismiss();
                    }
                };
                handler.postDelayed(r, 2000);
            }
        }

    };

    /*
    *Income Data Sync Handler
    * */
    Handler IncomeThreadhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Third link: after income succeeds, the party download starts.
            if (msg.what == HomeActivity.SUCCESS) {
                PartyData("https://ledger-sync.example/accountapi/syncappservice/getparty.php");
            } else {
                // Clears bank, expenses and income after 2000 ms, so a failed income step leaves
                // no partial earlier data.
                progressDialog.dismiss();
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        dataAdapter.delete_Bank();
                        dataAdapter.delete_Expenses();
                        dataAdapter.delete_Income();
                        dataAdapter.close();
                        progressDialog.dismiss();
                    }
                };
                handler.postDelayed(r, 2000);
            }
        }

    };

    /*
    *Party Data Sync Handler
    * */
    Handler PartyThreadhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Fourth link: after parties succeed, the payment download starts.
            if (msg.what == HomeActivity.SUCCESS) {
                PaymentData("https://ledger-sync.example/accountapi/syncappservice/getpayment.php");
            } else {
                // Clears the four tables filled up to this step, party included, then closes the
                // adapter.
                progressDialog.dismiss();
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {

                        progressDialog.dismiss();
                        dataAdapter.delete_Bank();
                        dataAdapter.delete_Expenses();
                        dataAdapter.delete_Income();
                        dataAdapter.delete_Party();
                        dataAdapter.close();
                    }
                };
                handler.postDelayed(r, 2000);
            }
        }

    };

    /*
    *Payment Data Sync Handler
    * */
    Handler PaymentDataThreadhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            // Fifth link: after payments succeed, the transaction download, the last step, starts.
            if (msg.what == HomeActivity.SUCCESS) {
                TransactionData("https://ledger-sync.example/accountapi/syncappservice/gettransaction.php");
            } else {
                        // Clears bank, expenses, income, party and payment after 2000 ms, then
                        // closes the adapter.
                        progressDialog.dismiss();
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {

                                progressDialog.dismiss();
                                dataAdapter.delete_Bank();
                                dataAdapter.delete_Expenses();
                                dataAdapter.delete_Income();
                                dataAdapter.delete_Party();
                                dataAdapter.delete_Payment();
                                dataAdapter.close();
                            }
                        };
                        handler.postDelayed(r, 2000);
            }
        }

    };

    /*
    *Transcetion Data Sync Handler
    * */
    Handler TransactionDataThreadhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // End of the chain: only here does a full sync count as done.
            if (msg.what == HomeActivity.SUCCESS) {
                progressDialog.dismiss();
                // Closes the adapter that has stayed open since onCreate started the chain.
                dataAdapter.close();

                SharedPreferences preferences = getSharedPreferences("Account", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = preferences.edit();
                // Writing "1" keeps later onCreate calls from downloading again, even if the
                // transaction table is empty.
                editor.putString("sync", "1");
                editor.commit();
            } else {
                // A failed last step clears all six tables after 2000 ms, leaving "sync" at "0" so
                // the next launch starts over.
                progressDialog.dismiss();
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        dataAdapter.delete_Bank();
                        dataAdapter.delete_Expenses();
                        dataAdapter.delete_Income();
                        dataAdapter.delete_Party();
                        dataAdapter.delete_Payment();
                        dataAdapter.delete_Transection();
                        dataAdapter.close();
                        progressDialog.dismiss();
                    }
                };
                handler.postDelayed(r, 2000);
            }
        }

    };


    /**
     * Fetches the bank list on an AsyncTask thread and inserts each row. The outcome goes only to
     * BankDataThreadhandler; there is no onPostExecute.
     */
    private void BankData(final String URL) {

        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {


                try {
                    // Blocking GET through the shared client, allowed here because doInBackground
                    // runs off the main thread; an IOException goes to FAILURE.
                    String response = ApiCall.GET(client, params[0]);

                    Log.i("object", " object" + response);

                    JSONObject jsonObjectData = new JSONObject(response);

                    Log.i(" object", " object" + jsonObjectData);

                    // Only the string "1" counts as success; any other value, or a missing key
                    // (JSONException), sends FAILURE.
                    String success = jsonObjectData.getString("success");

                    if (success.equals("1")) {

                        // The result is discarded, but the call throws JSONException when "bank"
                        // is absent, which sends FAILURE.
                        jsonObjectData.getString("bank");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("bank");

                        int jsonarraysize = jsonArray.length();
                        // An empty array inserts nothing but still ends in SUCCESS, so the chain
                        // goes on.
                        if (jsonarraysize > 0) {
                            Log.d("SIZE", jsonarraysize + "");

                            for (int i = 0; i < jsonarraysize; i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                Log.i(" object", " object" + jsonObjectData);
                                id = object.getString("id");
                                bank_name = object.getString("bank_name");
                                ac_name = object.getString("ac_name");
                                ac_number = object.getString("ac_number");
                                branch_name = object.getString("branch_name");
                                current_balance = object.getString("current_balance");
                                // Overwrites the user_id field read from preferences in onCreate;
                                // the field then holds the last parsed row's value.
                                user_id = object.getString("user_id");
                                // The server's "d_date" key supplies the date column for every
                                // entity type.
                                date = object.getString("d_date");

                                /**
                                 * insert data to new db
                                 *
                                 */
                                dataAdapter.Insert_Bank1(id, bank_name, ac_name, ac_number, branch_name, current_balance, user_id, date);

                            }

                        }

                        // Sent only after every row has been inserted, so the next step never
                        // starts while this one is still writing.
                        BankDataThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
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


                // The return value is unused; results reach the UI thread only through the handler
                // message.
                return null;
            }
        }.execute(URL);
    }


    /**
     * Same pattern as BankData for the expenses list. The server's "account_number" key is stored
     * through the ac_number field.
     */
    private void ExpensesData(final String URL) {

        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {


                try {
                    String response = ApiCall.GET(client, params[0]);

                    Log.i("object", " object" + response);

                    JSONObject jsonObjectData = new JSONObject(response);

                    Log.i(" object", " object" + jsonObjectData);

                    String success = jsonObjectData.getString("success");

                    if (success.equals("1")) {

                        // Throws JSONException when "expenses" is absent, which turns into a
                        // FAILURE message.
                        jsonObjectData.getString("expenses");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("expenses");

                        int jsonarraysize = jsonArray.length();
                        if (jsonarraysize > 0) {
                            Log.d("SIZE", jsonarraysize + "");

                            for (int i = 0; i < jsonarraysize; i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                Log.i(" object", " object" + jsonObjectData);
                                id = object.getString("id");
                                bank_name = object.getString("bank_name");
                                ac_number = object.getString("account_number");
                                branch_name = object.getString("branch_name");
                                amount = object.getString("amount");
                                payment_type = object.getString("payment_type");
                                note = object.getString("note");
                                user_id = object.getString("user_id");
                                date = object.getString("d_date");
                                transaction_code = object.getString("transaction_code");

                                /**
                                 * insert data to new db
                                 *
                                 */
                                dataAdapter.Insert_Expenses1(id, bank_name, ac_number, branch_name, amount, payment_type, note, user_id, date, transaction_code);

                            }

                        }

                        // SUCCESS hands control to ExpensesDataThreadhandler, which starts the
                        // income download.
                        ExpensesDataThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
                        ExpensesDataThreadhandler.sendEmptyMessage(FAILURE);
                    }

                    Log.d("Response", response);

                } catch (IOException e) {
                    ExpensesDataThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ExpensesDataThreadhandler.sendEmptyMessage(FAILURE);
                }


                return null;
            }
        }.execute(URL);
    }


    /**
     * Downloads income rows, which unlike expenses carry a party_id and no payment_type.
     */
    private void IncomeData(final String URL) {

        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {


                try {
                    String response = ApiCall.GET(client, params[0]);

                    Log.i("object", " object" + response);

                    JSONObject jsonObjectData = new JSONObject(response);

                    Log.i(" object", " object" + jsonObjectData);

                    String success = jsonObjectData.getString("success");

                    if (success.equals("1")) {

                        // Throws JSONException when "income" is absent, which turns into a FAILURE
                        // message.
                        jsonObjectData.getString("income");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("income");

                        int jsonarraysize = jsonArray.length();
                        if (jsonarraysize > 0) {
                            Log.d("SIZE", jsonarraysize + "");

                            for (int i = 0; i < jsonarraysize; i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                Log.i(" object", " object" + jsonObjectData);
                                id = object.getString("id");
                                bank_name = object.getString("bank_name");
                                ac_number = object.getString("account_number");
                                branch_name = object.getString("branch_name");
                                party_id = object.getString("party_id");
                                amount = object.getString("amount");
                                note = object.getString("note");
                                user_id = object.getString("user_id");
                                date = object.getString("d_date");
                                transaction_code = object.getString("transaction_code");

                                /**
                                 * insert data to new db
                                 *
                                 */
                                dataAdapter.Insert_Income1(id, bank_name, ac_number, branch_name, party_id, amount, note, user_id, date, transaction_code);

                            }

                        }

                        // SUCCESS moves the chain on to the party download.
                        IncomeThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
                        IncomeThreadhandler.sendEmptyMessage(FAILURE);
                    }

                    Log.d("Response", response);

                } catch (IOException e) {
                    IncomeThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    IncomeThreadhandler.sendEmptyMessage(FAILURE);
                }


                return null;
            }
        }.execute(URL);
    }


    /**
     * Downloads party records. Each keeps its own code, national ID, passport and account status
     * fields.
     */
    private void PartyData(final String URL) {

        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {


                try {
                    String response = ApiCall.GET(client, params[0]);

                    Log.i("object", " object" + response);

                    JSONObject jsonObjectData = new JSONObject(response);

                    Log.i(" object", " object" + jsonObjectData);

                    String success = jsonObjectData.getString("success");

                    if (success.equals("1")) {

                        // Throws JSONException when "party" is absent, which turns into a FAILURE
                        // message.
                        jsonObjectData.getString("party");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("party");

                        int jsonarraysize = jsonArray.length();
                        if (jsonarraysize > 0) {
                            Log.d("SIZE", jsonarraysize + "");

                            for (int i = 0; i < jsonarraysize; i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                Log.i(" object", " object" + jsonObjectData);
                                id = object.getString("id");
                                name = object.getString("name");
                                address = object.getString("address");
                                mobile = object.getString("mobile");
                                email = object.getString("email");
                                code = object.getString("code");
                                date = object.getString("d_date");
                                user_id = object.getString("user_id");
                                nid = object.getString("nid");
                                passport = object.getString("passport");
                                account_status = object.getString("account_status");

                                /**
                                 * insert data to new db
                                 *
                                 */
                                dataAdapter.Insert_Party1(id, name, address, mobile, email, code, date,user_id, nid, passport,"", account_status);

                            }

                        }

                        // SUCCESS moves the chain on to the payment download.
                        PartyThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
                        PartyThreadhandler.sendEmptyMessage(FAILURE);
                    }

                    Log.d("Response", response);

                } catch (IOException e) {
                    PartyThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    PartyThreadhandler.sendEmptyMessage(FAILURE);
                }


                return null;
            }
        }.execute(URL);
    }


    /**
     * Downloads payments, which carry both party_id and payment_type together with the bank
     * fields.
     */
    private void PaymentData(final String URL) {

        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {


                try {
                    String response = ApiCall.GET(client, params[0]);

                    Log.i("object", " object" + response);

                    JSONObject jsonObjectData = new JSONObject(response);

                    Log.i(" object", " object" + jsonObjectData);

                    String success = jsonObjectData.getString("success");

                    if (success.equals("1")) {

                        // Throws JSONException when "payment" is absent, which turns into a
                        // FAILURE message.
                        jsonObjectData.getString("payment");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("payment");

                        int jsonarraysize = jsonArray.length();
                        if (jsonarraysize > 0) {
                            Log.d("SIZE", jsonarraysize + "");

                            for (int i = 0; i < jsonarraysize; i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                Log.i(" object", " object" + jsonObjectData);
                                id = object.getString("id");
                                bank_name = object.getString("bank_name");
                                ac_number = object.getString("account_number");
                                branch_name = object.getString("branch_name");
                                party_id = object.getString("party_id");
                                amount = object.getString("amount");
                                payment_type = object.getString("payment_type");
                                note = object.getString("note");
                                user_id = object.getString("user_id");
                                date = object.getString("d_date");
                                transaction_code = object.getString("transaction_code");

                                /**
                                 * insert data to new db
                                 *
                                 */
                                dataAdapter.Insert_Payment1(id, bank_name, ac_number, branch_name, party_id, amount, payment_type, note, user_id, date, transaction_code);

                            }

                        }

                        // SUCCESS moves the chain on to the last step, the transaction download.
                        PaymentDataThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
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
        }.execute(URL);
    }


    /**
     * Downloads transaction rows; these feed the totals onCreate computes from the local
     * transaction table.
     */
    private void TransactionData(final String URL) {

        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {


                try {
                    String response = ApiCall.GET(client, params[0]);

                    Log.i("object", " object" + response);

                    JSONObject jsonObjectData = new JSONObject(response);

                    Log.i(" object", " object" + jsonObjectData);

                    String success = jsonObjectData.getString("success");

                    if (success.equals("1")) {

                        // Throws JSONException when "transaction" is absent, which turns into a
                        // FAILURE message.
                        jsonObjectData.getString("transaction");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("transaction");

                        int jsonarraysize = jsonArray.length();
                        if (jsonarraysize > 0) {
                            Log.d("SIZE", jsonarraysize + "");

                            for (int i = 0; i < jsonarraysize; i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                Log.i(" object", " object" + jsonObjectData);
                                id = object.getString("id");
                                // The server's "account_id" is stored through bank_id, and
                                // "t_type" through payment_type.
                                bank_id = object.getString("account_id");
                                payment_type = object.getString("t_type");
                                amount = object.getString("amount");
                                note = object.getString("note");
                                party_id = object.getString("party_id");
                                // p_type is kept as a string; onCreate later groups amounts by the
                                // values "1", "2" and "3".
                                p_type = object.getString("p_type");
                                date = object.getString("d_date");
                                user_id = object.getString("user_id");
                                transaction_code = object.getString("transaction_code");

                                /**
                                 * insert data to new db
                                 *
                                 */
                                dataAdapter.Insert_Transection1(id, bank_id, payment_type, amount, note, party_id, p_type, date, user_id, transaction_code);

                            }

                        }

                        // Only this SUCCESS leads to "sync" being set to "1" by its handler.
                        TransactionDataThreadhandler.sendEmptyMessage(SUCCESS);
                    } else {
                        TransactionDataThreadhandler.sendEmptyMessage(FAILURE);
                    }

                    Log.d("Response", response);

                } catch (IOException e) {
                    TransactionDataThreadhandler.sendEmptyMessage(FAILURE);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    TransactionDataThreadhandler.sendEmptyMessage(FAILURE);
                }


                return null;
            }
        }.execute(URL);
    }
}
