/*
 * Supplies rows of bank, account name, account number and branch for a list of BankAccount. It
 * inflates spinner_list and reuses rows through a MyViewHolder kept in the tag. Unlike the other
 * adapters, each field is filled only from a non-null, non-empty value and is cleared otherwise.
 * getView is the only row builder overridden, so BaseAdapter's default drop-down view also goes
 * through it.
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

public class SpinerAdapter extends BaseAdapter{
    LayoutInflater inflater;
    ArrayList<BankAccount> myList;
    Context context;
    Typeface tp;


    /**
     * Holding the caller's list means items added later show only after the widget is told the
     * data changed.
     */
    public SpinerAdapter(Context context, ArrayList<BankAccount> myList) {
        this.myList = myList;
        this.context = context;
        // Only the inflater is prepared; rows use the layout's own fonts.
        this.inflater = LayoutInflater.from(this.context);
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
        // The id is the position, so a selected id maps straight back to the same list index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if(convertView==null)
        {
            convertView = inflater.inflate(R.layout.spinner_list, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyViewHolder) convertView.getTag();
        }
        BankAccount currentListData = (BankAccount) getItem(position);

        // Each field shows its value when non-null and non-empty, and is cleared otherwise, so a
        // recycled row keeps no text of the item it showed before.
        if(currentListData.getBank_name()!=null&&!currentListData.getBank_name().isEmpty())
        {
            holder.txBank.setText(currentListData.getBank_name());
        }
        else { holder.txBank.setText(""); }
        if(currentListData.getAc_name()!=null&&!currentListData.getAc_name().isEmpty()){
            holder.txName.setText(currentListData.getAc_name());
        }
        else { holder.txName.setText(""); }
        if(currentListData.getAc_number()!=null&&!currentListData.getAc_number().isEmpty()) {
            holder.txNumber.setText(currentListData.getAc_number());
        }
        else { holder.txNumber.setText(""); }
        // For example, an account whose branch is "" shows a blank branch line rather than the
        // previous item's branch.
        if(currentListData.getBranch_name()!=null&&!currentListData.getBranch_name().isEmpty()) {
            holder.txBranch.setText(currentListData.getBranch_name());
        }
        else { holder.txBranch.setText(""); }

        return convertView;
    }

    private class MyViewHolder
    {
        /**
         * Text views of one spinner row, found once and reused for every item the row later shows.
         */
        TextView txBank,txName,txNumber,txBranch;


        public MyViewHolder(View v)
        {
            txBank =v.findViewById(R.id.txBank);
            txName=v.findViewById(R.id.txName);
            txNumber=v.findViewById(R.id.txNumber);
            txBranch=v.findViewById(R.id.txBranch);



        }
    }
}
