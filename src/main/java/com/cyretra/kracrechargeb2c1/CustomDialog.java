/*
 * Shows a three-column grid of commission menu entries in an androidx dialog fragment.
 * onCreateView inflates the submenu layout and finds its RecyclerView. onActivityCreated then
 * builds three listview_data items, each with a label from string resources and an icon name in
 * SERVICEID. It hands them to AdapterSubmenu together with the dialog_main_submenu field.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.adapter.AdapterSubmenu;
import com.cyretra.kracrechargeb2c1.beans.listview_data;

import java.util.ArrayList;

public class CustomDialog extends DialogFragment {
    RecyclerView dialog_ListView;
    Dialog dialog_main_submenu ;

    ArrayList<listview_data> homeiconArray;
    private listview_data lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_submenudilog, null, false);
        dialog_ListView = v.findViewById(R.id.rvsubmenulist);
        getDialog().setTitle("Comission");
        return v;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh list is built on each call, so a re-created dialog starts from three entries
        // again.
        homeiconArray = new ArrayList<>();
        homeiconArray = new ArrayList();
        // lv is reused as a holder, but each block creates a new item before filling it, so the
        // list holds three separate objects.
        lv = new listview_data(0,"");
        lv.setName(getResources().getString(R.string.lbl_commission));
        lv.setSERVICEID("ic_discount_matrix");
        homeiconArray.add(lv);

        lv = new listview_data(0,"");
        lv.setName(getResources().getString(R.string.lbl_commissionledger));
        lv.setSERVICEID("ic_discount_matrix");
        homeiconArray.add(lv);

        lv = new listview_data(0,"");
        lv.setName(getResources().getString(R.string.lbl_slabcommissiion));
        lv.setSERVICEID("ic_moneytransfer");
        homeiconArray.add(lv);

        AdapterSubmenu adapterSubmenu=new AdapterSubmenu(getContext(),homeiconArray,dialog_main_submenu);
        // With three columns, the three entries fill one row.
        dialog_ListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        dialog_ListView.setItemAnimator(new DefaultItemAnimator());
        dialog_ListView.setAdapter(adapterSubmenu);

    }
    public void show( FragmentManager fm, String tag)
    {
    }
}
