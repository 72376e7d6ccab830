/*
 * Presents Payment records as rows of the income_list layout, filling bank, date, account, branch,
 * name, mobile, address, amount and note. A new row gets a MyViewHolder with the nine looked-up
 * views, stored as the tag. A recycled row takes that holder back, and every field is rewritten on
 * each call. The amount cell also carries the payment type on a second line.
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
import com.mivenia.teamwork.db.Payment;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter{
    LayoutInflater inflater;
    ArrayList<Payment> myList;
    Context context;
    Typeface tp;

    public PaymentAdapter(Context context, ArrayList<Payment> myList) {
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
        // An index outside the list throws from ArrayList.get.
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
            // Reuses the income layout, so that layout must contain all nine ids the holder looks
            // up.
            convertView = inflater.inflate(R.layout.income_list, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The cast is valid because the list holds Payment elements.
        Payment currentListData = (Payment) getItem(position);
        holder.txbankName.setText(currentListData.getBank_name());
        holder.txDate.setText(currentListData.getDate());
        holder.txAccountNumber.setText(currentListData.getAccount_number());
        holder.txBranch.setText(currentListData.getBranch_name());
        holder.txName.setText(currentListData.getName());
        holder.txMobile.setText(currentListData.getMobile());
        holder.txAddress.setText(currentListData.getAddress());
        // Joins amount and payment type as two lines: amount 500 and type Cash give "500" then
        // "(Cash)". A null part prints as "null" through string concatenation.
        holder.txAmount.setText(currentListData.getAmount()+"\n("+currentListData.getPayment_type()+")");
        holder.txNote.setText(currentListData.getNote());

        return convertView;
    }

    private class MyViewHolder
    {
        /**
         * Looked up once per inflated row, so scrolling does not repeat findViewById.
         */
        TextView txbankName,txDate, txAccountNumber, txBranch,txName,txMobile,txAddress,txAmount,txNote;


        public MyViewHolder(View v)
        {
            txDate =v.findViewById(R.id.txDate);
            txbankName =v.findViewById(R.id.txbankName);
            txAccountNumber=v.findViewById(R.id.txAccountNumber);
            txBranch=v.findViewById(R.id.txBranch);
            txName=v.findViewById(R.id.txName);
            txMobile=v.findViewById(R.id.txMobile);
            txAddress=v.findViewById(R.id.txAddress);
            txAmount=v.findViewById(R.id.txAmount);
            txNote=v.findViewById(R.id.txNote);


        }
    }
}
