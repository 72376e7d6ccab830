/*
 * Binds a list of Transection records to rows of the transaction_list layout for a list widget.
 * getCount and getItem read myList directly, so the caller's list is the live backing data.
 * getView reuses a recycled row when one is given, takes its TextViews from the MyViewHolder
 * stored in the view's tag, and fills them from the record at that position.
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
import com.mivenia.teamwork.db.Transection;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<Transection> myList;
    Context context;
    Typeface tp;

    public TransactionAdapter(Context context, ArrayList<Transection> myList) {
        this.myList = myList;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        tp = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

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
        // The id is the position itself, so an id names a row index and not a particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MyViewHolder mViewHolder;
        if (view == null) {
            // inflate the layout
            view = inflater.inflate(R.layout.transaction_list, parent, false);
            mViewHolder = new MyViewHolder(view);
            // well set up the ViewHolder
            view.setTag(mViewHolder);
        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            mViewHolder = (MyViewHolder) view.getTag();
        }
        Transection d = myList.get(position);
        mViewHolder.txbankName.setText(d.getBank_name());
        mViewHolder.txDate.setText(d.getDate());
        mViewHolder.txAccountNumber.setText(d.getAc_number());
        mViewHolder.txBranch.setText(d.getBranch_name());
        mViewHolder.txT_Type.setText(d.getT_type());
        // The P_type code is turned into a label: "1" gives Credit, and "2" and "3" both give
        // Debit. Any other code leaves txP_Type untouched, so a recycled row keeps the label of
        // the record it last showed. A null P_type throws at this equals call.
        if (d.getP_type().equals("1")) {
            mViewHolder.txP_Type.setText("Credit");
        } else if (d.getP_type().equals("2")) {
            mViewHolder.txP_Type.setText("Debit");
        } else if (d.getP_type().equals("3")) {
            mViewHolder.txP_Type.setText("Debit");
        }
        mViewHolder.txAmount.setText(d.getAmount());
        mViewHolder.txNote.setText(d.getNote());
        return view;
    }

    /**
     * Holds the row's eight TextViews, found once when a row is inflated, so that later binds only
     * set text.
     */
    private class MyViewHolder {
        TextView txDate, txbankName, txAccountNumber, txBranch, txAmount, txNote, txT_Type, txP_Type;

        public MyViewHolder(View item) {
            txDate = item.findViewById(R.id.txDate);
            txbankName = item.findViewById(R.id.txbankName);
            txAccountNumber = item.findViewById(R.id.txAccountNumber);
            txBranch = item.findViewById(R.id.txBranch);
            txT_Type = item.findViewById(R.id.txT_Type);
            txP_Type = item.findViewById(R.id.txP_Type);
            txAmount = item.findViewById(R.id.txAmount);
            txNote = item.findViewById(R.id.txNote);
        }
    }


}
