/*
 * Feeds a list widget with one row per Expenses record, showing bank, date, account number,
 * branch, payment type, amount and note. Rows come from expenses_list and are recycled. A new row
 * gets a MyViewHolder with its seven views, stored as the tag, and a reused row takes that holder
 * back. getView then overwrites every field. Count and items are read straight from the list
 * passed in, so that list must not be null.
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
import com.mivenia.teamwork.db.Expenses;

import java.util.ArrayList;

public class ExpensesAdapter extends BaseAdapter{
    LayoutInflater inflater;
    ArrayList<Expenses> myList;
    Context context;
    Typeface tp;

    public ExpensesAdapter(Context context, ArrayList<Expenses> myList) {
        this.myList = myList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        tp = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to size minus one throws IndexOutOfBoundsException from the list.
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if(convertView==null)
        {
            // Passing parent with attachToRoot false applies the row's layout params while leaving
            // the list widget to add the row itself.
            convertView = inflater.inflate(R.layout.expenses_list, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The cast holds because getItem returns elements of an Expenses list.
        Expenses currentListData = (Expenses) getItem(position);
        holder.txbankName.setText(currentListData.getBank_name());
        holder.txDate.setText(currentListData.getDate());
        holder.txAccountNumber.setText(currentListData.getAccount_number());
        holder.txBranch.setText(currentListData.getBranch_name());
        holder.txPaymentType.setText(currentListData.getPayment_type());
        holder.txAmount.setText(currentListData.getAmount());
        holder.txNote.setText(currentListData.getNote());
        return convertView;
    }

    private class MyViewHolder
    {
        TextView txbankName,txDate,txAccountNumber, txBranch,txPaymentType,txAmount,txNote;


        public MyViewHolder(View v)
        {
            txDate =v.findViewById(R.id.txDate);
            txbankName=v.findViewById(R.id.txbankName);
            txAccountNumber=v.findViewById(R.id.txAccountNumber);
            txBranch=v.findViewById(R.id.txBranch);
            txPaymentType=v.findViewById(R.id.txName);
            txAmount=v.findViewById(R.id.txAmount);
            txNote=v.findViewById(R.id.txNote);


        }
    }
}
