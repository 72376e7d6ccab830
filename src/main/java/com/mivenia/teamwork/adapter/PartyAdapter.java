/*
 * Shows a list of Party records as party_list rows with name, address, mobile and code. Each row
 * also has three icon views that start an SMS, a dial screen or a Gmail compose for that party,
 * and a confirm button tied to the account status. Rows are recycled through a MyViewHolder kept
 * in the row's tag. On each call getView rewrites text, fonts, visibility and all four click
 * listeners, so a reused row acts on its new party. The listeners capture the final Party for the
 * position, and appInstalledOrNot guards the email path before any Gmail activity is looked up.
 */
package com.mivenia.teamwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.db.Party;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PartyAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<Party> myList;
    Context context;
    Typeface tp,tp_aw;
    InputStream ims;
    private static final int PERMS_REQUEST_CODE = 123;


    public PartyAdapter(Context context, ArrayList<Party> myList) {
        this.myList = myList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        tp = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf");
        // This second font is the icon font set on the call, email and SMS views; the first is
        // used for the text fields.
        tp_aw = Typeface.createFromAsset(this.context.getAssets(), "fonts/fontawesome-webfont.ttf");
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if(convertView==null)
        {
            convertView = inflater.inflate(R.layout.party_list, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyViewHolder) convertView.getTag();
        }
        final Party d = (Party) getItem(position);
        holder.txName.setText(d.getName());
        holder.txName.setTypeface(tp);

        holder.txAddress.setText(d.getAddress());
        holder.txAddress.setTypeface(tp);

        holder.txMobile.setText(d.getMobile());
        holder.txMobile.setTypeface(tp);

        holder.txCode.setText(d.getCode());
        holder.txCode.setTypeface(tp);

        holder.txCall.setTypeface(tp_aw);
        holder.txEmail.setTypeface(tp_aw);
        holder.txSms.setTypeface(tp_aw);

        // Only "0" and "1" change the button. Any other status leaves it as the recycled row last
        // set it, and a null status throws NullPointerException on equals.
        if(d.getAccount_status().equals("0"))
        {
            holder.btnConfirm.setVisibility(View.VISIBLE);
        }
        else if(d.getAccount_status().equals("1"))
        {
            holder.btnConfirm.setVisibility(View.GONE);
        }


        // Each listener is replaced on every bind, so a recycled row never messages the party it
        // showed before.
        holder.txSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // Unlike the call path, the number is not checked here; the sms: URI takes
                // whatever getMobile returns.
                smsIntent.setData(Uri.parse("sms:" + d.getMobile()));
                context.startActivity(smsIntent);
            }
        });

        holder.txCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. A null or empty mobile shows a toast instead.
                if (d!=null&&d.getMobile()!=null&&d.getMobile().isEmpty() == false) {

                    String uri = "tel:" + d.getMobile();
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse(uri));
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "Number are not available", Toast.LENGTH_LONG).show();
                }

            }
        });

        holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.txEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent emailIntent = null;

                if(appInstalledOrNot("com.google.android.gm"))
                {
                    // This text/html ACTION_SEND intent is first used to find which Gmail activity
                    // can take a send. The search keeps the first activity from the Gmail package
                    // with a non-empty class name.
                    emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");

                    List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(emailIntent, 0);
                    String className = null;

                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                            className = info.activityInfo.name;
                            if(!TextUtils.isEmpty(className))
                            {
                                break;
                            }
                        }
                    }
                    // Making the intent explicit to that Gmail activity skips the app chooser.
                    emailIntent.setClassName("com.google.android.gm", className);

                    // The recipient extra must be a String array, here holding just the party's
                    // email.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ d.getEmail()});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
                    context.startActivity(emailIntent);
                }
                else if(emailIntent==null)
                {
                    // Reached when the Gmail lookup fails; emailIntent is still null then, so this
                    // toast is the only feedback.
                    Toast.makeText(context, "Gmail is not installed om your android", Toast.LENGTH_LONG).show();
                }


            }
        });

        return convertView;
    }

    /**
     * Returns true if the package is installed and false on
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try
        {
            // GET_ACTIVITIES fills in the activity list, but only whether the lookup throws
            // matters here.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }


    /**
     * Holds the eight row views, looked up once per inflated row. The address and mobile fields
     * use ids txName1 and txName2, and the icons use tx, tx1 and tx2.
     */
    private class MyViewHolder
    {
        TextView txName,txAddress,txMobile,txCode,txCall,txEmail,txSms;
        Button btnConfirm;


        public MyViewHolder(View v)
        {
            txCode =v.findViewById(R.id.txCode);
            txName =v.findViewById(R.id.txName);
            txAddress=v.findViewById(R.id.txName1);
            txMobile=v.findViewById(R.id.txName2);

            txCall=v.findViewById(R.id.tx);
            txEmail=v.findViewById(R.id.tx1);
            txSms=v.findViewById(R.id.tx2);

            btnConfirm=v.findViewById(R.id.btnConfirm);


        }
    }
}
