/*
 * Feeds a list widget with one row per BankAccount, showing bank name, account name, account
 * number, branch and current balance. getView inflates bank_list only when no recycled row is
 * passed in. It keeps the looked-up text views in a MyViewHolder stored as the row's tag. Every
 * field is refilled on each call, so a reused row never keeps the old item's text. The adapter
 * reads the caller's list directly, so count and rows follow that list.
 */
package com.mivenia.teamwork.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.db.BankAccount;

import java.util.ArrayList;

public class BankAdapter extends BaseAdapter{
    LayoutInflater inflater;
    ArrayList<BankAccount> myList;
    Context context;
    Typeface tp;

    public BankAdapter(Context context, ArrayList<BankAccount> myList) {
        this.myList = myList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The font is loaded once here rather than once per row.
        tp = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a slot in the list, not a particular account.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if(convertView==null)
        {
            convertView = inflater.inflate(R.layout.bank_list, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            // A reused row was tagged with its holder when first inflated, so the cast recovers
            // the same five views without another lookup.
            holder = (MyViewHolder) convertView.getTag();
        }
        BankAccount currentListData = (BankAccount) getItem(position);
        holder.txbankName.setText(currentListData.getBank_name());
        holder.txAccountName.setText(currentListData.getAc_name());
        holder.txAccountNumber.setText(currentListData.getAc_number());
        holder.txBranch.setText(currentListData.getBranch_name());
        holder.txAmount.setText(currentListData.getCurrent_balance());

        return convertView;
    }

    private class MyViewHolder
    {
        TextView txbankName,txAccountName, txAccountNumber, txBranch,txAmount;


        public MyViewHolder(View v)
        {
            txbankName =v.findViewById(R.id.txbankName);
            txAccountName=v.findViewById(R.id.txAccountName);
            txAccountNumber=v.findViewById(R.id.txAccountNumber);
            txBranch=v.findViewById(R.id.txBranch);
            txAmount=v.findViewById(R.id.txAmount);


        }
    }
}
