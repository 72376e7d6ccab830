/*
 * Turns a list of Income records into rows of income_list, each showing bank, date, account,
 * branch, payer name, mobile, address, amount and note. getView inflates a row only when the
 * widget has none to recycle, and caches the nine text views in a MyViewHolder kept as the row's
 * tag. Later calls reuse that holder and overwrite all nine fields, so no text carries over from
 * the item the row showed earlier. The list is held by reference, not copied.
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
import com.mivenia.teamwork.db.Income;

import java.util.ArrayList;

public class IncomeAdapter extends BaseAdapter{
    LayoutInflater inflater;
    ArrayList<Income> myList;
    Context context;
    Typeface tp;

    public IncomeAdapter(Context context, ArrayList<Income> myList) {
        this.myList = myList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Loaded once per adapter, so building rows does not reread the font asset.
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
        // Returning the position means an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if(convertView==null)
        {
            convertView = inflater.inflate(R.layout.income_list, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            // Views inflated above carry their holder as the tag, so this cast recovers the cached
            // lookups.
            holder = (MyViewHolder) convertView.getTag();
        }
        Income currentListData = (Income) getItem(position);
        holder.txbankName.setText(currentListData.getBank_name());
        holder.txDate.setText(currentListData.getDate());
        holder.txAccountNumber.setText(currentListData.getAccount_number());
        holder.txBranch.setText(currentListData.getBranch_name());
        holder.txName.setText(currentListData.getName());
        holder.txMobile.setText(currentListData.getMobile());
        holder.txAddress.setText(currentListData.getAddress());
        holder.txAmount.setText(currentListData.getAmount());
        holder.txNote.setText(currentListData.getNote());

        return convertView;
    }

    private class MyViewHolder
    {
        /**
         * Filled once per inflated row, so findViewById is not repeated for recycled rows.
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
