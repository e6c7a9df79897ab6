/*
 * Shows bank entries in a spinner, with one row style for the closed view and the drop-down.
 * getCustomView reuses a recycled row by reading the holder from its tag. Otherwise it inflates
 * the constructor's layout and tags the new row with a holder.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.TopupBankGeSe;

import java.util.ArrayList;

public class TopupBankAdapter extends ArrayAdapter<TopupBankGeSe> {
    int layoutResourceId;
    Context context;

    ArrayList<TopupBankGeSe> data=null;

    String url;

    public TopupBankAdapter(Context context, int resource,ArrayList<TopupBankGeSe> bankgese) {
        super(context, resource, bankgese);
        this.layoutResourceId=resource;
        this.context=context;
        this.data=bankgese;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        listHolder holder;

        View row=convertView;

        if(row==null)
        {
            // The constructor's context must be an Activity, or this cast throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();

            row=inflater.inflate(layoutResourceId, parent, false);

            holder=new listHolder();

            holder.txtTitle =row.findViewById(R.id.desc);

            // Keeping the holder in the tag lets a recycled row skip findViewById.
            row.setTag(holder);
        }
        else
        {
            holder = (listHolder)row.getTag();
        }

        TopupBankGeSe listItem=data.get(position);

        // Matches select in any letter case, such as Select, and shows that entry by name alone.
        if(listItem.getBankName().equalsIgnoreCase("select"))
        {
            holder.txtTitle.setText(listItem.getBankName());
        }
        else
        {
            // With code 12, name Main and UPI id pay1 the text reads "12 - Main - pay1", and an
            // empty UPI id gives "12 - Main". Bank name and UPI id must not be null here.
            if(!listItem.getUpiid().equals("")) {
                holder.txtTitle.setText(listItem.getBankcode() + " - " + listItem.getBankName() + " - " + listItem.getUpiid());
            }
            else {
                holder.txtTitle.setText(listItem.getBankcode() + " - " + listItem.getBankName());
            }
        }

        return row;
    }


    static class listHolder
    {
        TextView txtTitle;

    }}
