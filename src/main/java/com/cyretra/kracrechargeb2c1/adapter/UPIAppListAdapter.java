/*
 * Lists UPI apps, each row with a name and an icon. Recycled rows are reused through a holder kept
 * in each row's tag. The icon is found by using the item's SERVICEID as the name of a drawable in
 * the app's own package.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.listview_data;

import java.io.File;
import java.util.ArrayList;

public class UPIAppListAdapter extends ArrayAdapter<listview_data> {
    int layoutResourceId;

    private Activity context;

    listview_data list;

    ArrayList<listview_data> data =null;

    /**
     * holder is an instance field that getView reassigns on every call, so it only refers to the
     * row currently being bound.
     */
    listHolder holder= null;

    private File extBaseDir;


    public UPIAppListAdapter(Activity context, int resource, ArrayList<listview_data> apps) {
        super(context, resource, apps);

        this.layoutResourceId=resource;

        this.context=context;

        this.data=apps;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent)
    {
        View row=convertView;

        if(row==null)
        {
            row=context.getLayoutInflater().inflate(layoutResourceId, parent, false);

            holder=new listHolder();

            holder.Upiappanme=row.findViewById(R.id.txtTitle);

            holder.upiapplogo=row.findViewById(R.id.imgIcon);

            row.setTag(holder);
        }
        else
        {
            holder=(listHolder)row.getTag();
        }

        list=data.get(position);

        holder.Upiappanme.setText(list.getName());

        // getIdentifier returns 0 when no drawable has that name. SERVICEID must therefore equal a
        // drawable's name, for example a drawable named upi1 for service id upi1.
        int drawableResourceId = context.getResources().getIdentifier(list.getSERVICEID(), "drawable", context.getPackageName());

        holder.upiapplogo.setImageResource(drawableResourceId);

        return row;

    }

    static class listHolder
    {
        TextView Upiappanme;
        ImageView upiapplogo;
    }
}
