/*
 * Lists Party records in party_list1 rows showing name, address, mobile and code. Icon views on
 * each row open an SMS screen, the dialer or a Gmail compose addressed to that party. getView
 * reuses recycled rows through the MyViewHolder stored as their tag. On every call it resets the
 * texts, the two fonts and the three click listeners, each listener closing over the Party at that
 * position. The email listener calls appInstalledOrNot first and only then searches for a Gmail
 * activity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.db.Party;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PartyAdapter1 extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<Party> myList;
    Context context;
    Typeface tp,tp_aw;
    InputStream ims;
    private static final int PERMS_REQUEST_CODE = 123;


    public PartyAdapter1(Context context, ArrayList<Party> myList) {
        this.myList = myList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        tp = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf");
        // Icon font for the call, email and SMS views; tp covers the four text fields.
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
            convertView = inflater.inflate(R.layout.party_list1, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Declared final so the anonymous listeners below can capture it; each bind captures the
        // party for the current position.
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


        // New listeners are set on every bind, replacing those of the party the recycled row
        // showed before.
        holder.txSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // No check on the number here; the sms: URI is built from whatever getMobile
                // returns.
                smsIntent.setData(Uri.parse("sms:" + d.getMobile()));
                context.startActivity(smsIntent);
            }
        });

        holder.txCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty mobile gets a toast. Otherwise ACTION_DIAL opens the dialer with
                // the number filled in and does not place the call itself.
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
        holder.txEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent emailIntent = null;

                if(appInstalledOrNot("com.google.android.gm"))
                {
                    emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");

                    // Lists every activity that accepts a text/html send; the loop stops at the
                    // first Gmail entry whose class name is non-empty.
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
                    // An explicit component sends the intent straight to Gmail without showing a
                    // chooser.
                    emailIntent.setClassName("com.google.android.gm", className);

                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ d.getEmail()});
                    // The subject is fixed text; only the recipient comes from the party.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
                    context.startActivity(emailIntent);
                }
                else if(emailIntent==null)
                {
                    // emailIntent is still null whenever the installed check fails, so this toast
                    // is shown in that case.
                    Toast.makeText(context, "Gmail is not installed om your android", Toast.LENGTH_LONG).show();
                }


            }
        });

        return convertView;
    }

    /**
     * Returns true if a package named packageName is installed, and false when lookup throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try
        {
            // The returned info is not kept; a thrown NameNotFoundException is the only signal
            // that the package is absent.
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
     * Caches the seven views found once per inflated row. Address and mobile sit under ids txName1
     * and txName2, and the icons under tx, tx1 and tx2.
     */
    private class MyViewHolder
    {
        TextView txName,txAddress,txMobile,txCode,txCall,txEmail,txSms;


        public MyViewHolder(View v)
        {
            txCode =v.findViewById(R.id.txCode);
            txName =v.findViewById(R.id.txName);
            txAddress=v.findViewById(R.id.txName1);
            txMobile=v.findViewById(R.id.txName2);

            txCall=v.findViewById(R.id.tx);
            txEmail=v.findViewById(R.id.tx1);
            txSms=v.findViewById(R.id.tx2);


        }
    }
}
