/*
 * Shows one bank account's transactions from the local database: onCreate reads the account fields
 * from the launching intent, loads that account's rows through DataAdapter, lists them and totals
 * credits and debits on top of the passed-in balance. The fab1 button turns the same loaded list
 * into a plain-text report and hands it to the system share chooser. The back key and the toolbar
 * up button both return to BankListActivity with the incoming "path" extra passed on, then finish
 * this screen.
 */
package com.mivenia.teamwork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.adapter.TransactionAdapter;
import com.mivenia.teamwork.db.DataAdapter;
import com.mivenia.teamwork.db.Transection;

import java.util.ArrayList;

public class BankListDetails extends AppCompatActivity {
    private TextView txBankName,txAccount,txBalance;
    /**
     * Filled from intent extras in onCreate; bank_name and ac_number are later overwritten by the
     * share loop in the fab1 listener.
     */
    String bank_name,ac_name,ac_number,branch_name,path,current_balance;
    private Context context;
    private DataAdapter dataAdapter;
    private ListView lsList;
    FloatingActionButton fab,fab1,fab2;
    private ArrayList<Transection> transections;
    private TransactionAdapter transactionAdapter;
    private String p_type,party_id,amount,note;
    String t_type,label;
    /**
     * Running totals kept as fields, so they start at zero for each activity instance and onCreate
     * adds each loaded row once.
     */
    double sum=0.0,debit=0.0,credit=0.0,result=0.0;
    String report="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Transaction Details");
        Intent intent=getIntent();
        bank_name=intent.getStringExtra("bank_name");
        ac_name=intent.getStringExtra("ac_name");
        ac_number=intent.getStringExtra("ac_number");
        branch_name=intent.getStringExtra("branch_name");
        current_balance=intent.getStringExtra("current_balance");
        path=intent.getStringExtra("path");
        context=BankListDetails.this;
        dataAdapter=new DataAdapter(context);
        transections=new ArrayList<Transection>();
        lsList=findViewById(R.id.lsList);
        fab=findViewById(R.id.fab);
        fab1=findViewById(R.id.fab1);
        fab2=findViewById(R.id.fab2);
        txBankName=findViewById(R.id.txName1);
        txAccount=findViewById(R.id.txName2);
        txBalance=findViewById(R.id.txName3);
        txBankName.setText(bank_name);
        txAccount.setText(ac_name+"\n"+ac_number);
        // The database is opened only around the single query, and the returned list replaces the
        // empty list created above.
        dataAdapter.open();
        transections=dataAdapter.getAccountTransaction(ac_number);
        dataAdapter.close();
        // With no rows the list is hidden and txBalance keeps its layout text.
        if(transections.size()>0){
            transactionAdapter = new TransactionAdapter(context, transections);
            lsList.setAdapter(transactionAdapter);
            lsList.setVisibility(View.VISIBLE);
            for(Transection tran:transections){
                amount=tran.getAmount();
                p_type=tran.getP_type();
                // Only p_type "1" adds to credit; every other value, including an empty string,
                // adds to debit. A null p_type or a non-numeric amount throws.
                if(p_type.equals("1"))
                {credit +=Double.parseDouble(amount);}
                else{debit+=Double.parseDouble(amount);}
                // Recomputed on every pass, so only the value after the last row is shown.
                // Example: rows credit 500 and debit 200 with current_balance "1000" give
                // (500-200)+1000 = 1300.0. current_balance must parse as an int, or this throws.
                result=(credit-debit)+Integer.parseInt(current_balance);
            }
            txBalance.setText("Balance : "+result+" Taka"+"\nCredit : "+credit+" Taka"+"\nDebit : "+debit+" Taka");
        }
        else {lsList.setVisibility(View.GONE);}

        // Reuses the list loaded in onCreate, so rows added elsewhere while this screen is open do
        // not appear in the report.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transections.isEmpty()) {
                    return;
                }
                // build the whole report, then share it once
                report = "";
                for(Transection tran:transections)
                {
                    // Writing into the fields means the footer of shareBody shows the last row's
                    // bank name and account number, while ac_name still comes from the intent.
                    bank_name=tran.getBank_name();
                    ac_number =tran.getAc_number();
                    p_type=tran.getP_type();if(p_type.equals("1")){label="Credit";}else{label="Debit";}
                    t_type=tran.getT_type();
                    amount=tran.getAmount();
                    note=tran.getNote();
                    // Each row becomes, for example,
                    // "-->BankX(123)---Credit---Deposit---500---note,". Any p_type other than "1"
                    // is labelled Debit, matching the totals in onCreate.
                    report += "-->" + bank_name + "(" + ac_number + ")---" + label + "---" + t_type + "---" + amount + "---" + note + ",\n\n";
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody ="Transaction Information : \n"+report+"\n"+bank_name+"\n"+ac_name+"\n"+ac_number;
                share.putExtra(Intent.EXTRA_SUBJECT, "Transaction Report");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the receiving app each time instead of using a
                // saved default.
                startActivity(Intent.createChooser(share, "Shearing Transaction Report"));
            }
        });

    }
    /**
     * For the back key with path "admin" or "user", this opens BankListActivity with CLEAR_TOP so
     * that earlier instance is reused, then finishes. Any other path falls through to the default
     * back handling only. A null path throws here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (path.equals("admin")) {
                Intent intent = new Intent(context, BankListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("path",path);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
            }
            else if(path.equals("user"))
            {Intent intent = new Intent(context, BankListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("path",path);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();}
        }
        // Reached in every case, including after finish() above, so the default back handling also
        // runs.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                // The two branches do the same thing, so for any other path value the up button
                // does nothing except return false.
                if (path.equals("admin")) {
                    Intent intent = new Intent(context, BankListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("path",path);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();
                }
                else if(path.equals("user"))
                {Intent intent = new Intent(context, BankListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("path",path);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();}
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
