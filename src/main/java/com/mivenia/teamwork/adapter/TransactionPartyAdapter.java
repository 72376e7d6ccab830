/*
 * Shows Transection contacts in rows of the party_list1 layout and turns three icon-font TextViews
 * in each row into call, SMS and email actions. getView recycles rows through MyViewHolder, sets
 * the text fields and their fonts, and then attaches new click listeners that capture the record
 * at that position. The call action opens the dialer, and SMS sends a view intent for an sms: URI.
 * The email action first asks appInstalledOrNot whether one mail package is present, and then
 * targets that package's send activity directly.
 */
package com.mivenia.teamwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.db.Transection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TransactionPartyAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<Transection> myList;
    InputStream ims;
    Context context;
    Typeface tp, tp_aw;
    private static final int PERMS_REQUEST_CODE = 123;

    /**
     * Both fonts are loaded from assets once here rather than once per row. A missing font asset
     * makes createFromAsset throw while the adapter is being constructed.
     */
    public TransactionPartyAdapter(Context context, ArrayList<Transection> myList) {
        this.myList = myList;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        tp = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        tp_aw = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MyViewHolder mViewHolder;
        if (view == null) {
            // inflate the layout
            view = inflater.inflate(R.layout.party_list1, parent, false);
            mViewHolder = new MyViewHolder(view);
            // well set up the ViewHolder
            view.setTag(mViewHolder);
        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            mViewHolder = (MyViewHolder) view.getTag();
        }
        // d is final so the anonymous listeners below can capture it. Each bind replaces a
        // recycled row's listeners, so a click always acts on the record the row shows now.
        final Transection d = myList.get(position);

        mViewHolder.txName.setText(d.getName());
        mViewHolder.txName.setTypeface(tp);
        mViewHolder.txAddress.setText(d.getAddress());
        mViewHolder.txAddress.setTypeface(tp);
        mViewHolder.txMobile.setText(d.getMobile());
        mViewHolder.txMobile.setTypeface(tp);
        mViewHolder.txCode.setText(d.getCode());
        mViewHolder.txCode.setTypeface(tp);
        // txCall, txEmail and txSms use the icon font and act as the row's call, email and SMS
        // buttons.
        mViewHolder.txCall.setTypeface(tp_aw);
        mViewHolder.txEmail.setTypeface(tp_aw);
        mViewHolder.txSms.setTypeface(tp_aw);

        mViewHolder.txSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("sms:"+ d.getMobile()));
                context.startActivity(sendIntent);

            }
        });
        mViewHolder.txCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialing happens only for a non-null, non-empty number. ACTION_DIAL opens the
                // dialer with the number filled in but does not place the call.
                if ((d.getMobile() != null) && !d.getMobile().isEmpty()) {
                    String uri = "tel:" + d.getMobile();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Number are not available", Toast.LENGTH_LONG).show();
                }
            }
        });
        mViewHolder.txEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent is pinned to the package only when that package is installed;
                // otherwise the user gets a toast and nothing is sent.
                if (appInstalledOrNot("com.google.android.gm")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    // find Gmail's activity that handles the send intent
                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(emailIntent, 0);
                    // Scans the activities that accept a text/html send and stops at the first one
                    // in that package whose class name is non-empty. A match with an empty name is
                    // still stored, but the scan goes on past it.
                    String className = null;
                    for (final ResolveInfo app : list) {
                        if ((app.activityInfo.packageName).equals("com.google.android.gm")) {
                            className = app.activityInfo.name;
                            if (className != null && !className.isEmpty()) {
                                break;
                            }
                        }
                    }
                    // setClassName makes the intent explicit, so no chooser appears. That activity
                    // opens with d's email address as the sole recipient and a fixed subject line.
                    emailIntent.setClassName("com.google.android.gm", className);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{d.getEmail()});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "Email Subject");
                    context.startActivity(emailIntent);

                } else {
                    Toast.makeText(context,
                            "Gmail is not installed om your android",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    /**
     * The field names differ from their ids: txAddress and txMobile come from txName1 and txName2,
     * and call, email and SMS come from tx, tx1 and tx2.
     */
    private class MyViewHolder {
        TextView txCode, txName, txAddress, txMobile, txCall, txEmail, txSms;

        public MyViewHolder(View item) {
            txCode = item.findViewById(R.id.txCode);
            txName = item.findViewById(R.id.txName);
            txAddress = item.findViewById(R.id.txName1);
            txMobile = item.findViewById(R.id.txName2);
            txCall = item.findViewById(R.id.tx);
            txEmail = item.findViewById(R.id.tx1);
            txSms = item.findViewById(R.id.tx2);
        }
    }

    /**
     * Decides whether a package is installed by asking PackageManager for its info. A
     * NameNotFoundException means it is not installed, so the result depends only on which path
     * the try takes.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
