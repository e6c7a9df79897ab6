/*
 * Builds the same three-item commission grid, but on the platform android.app.DialogFragment. The
 * view is created first with the RecyclerView found. onActivityCreated then fills a list with
 * entries whose names come from string resources and whose SERVICEID holds an icon name, and it
 * binds them through AdapterSubmenu. The adapter also receives the dialog_main_submenu field.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.adapter.AdapterSubmenu;
import com.cyretra.kracrechargeb2c1.beans.listview_data;

import java.util.ArrayList;

public class CustomDialogComissionActivity extends DialogFragment {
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

        // Each call replaces the list, so entries never pile up across lifecycle calls.
        homeiconArray = new ArrayList<>();
        homeiconArray = new ArrayList();
        // A new listview_data is created for every entry before lv is filled, so no two entries
        // share an object.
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
        // Three grid columns put all three entries on a single row.
        dialog_ListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        dialog_ListView.setItemAnimator(new DefaultItemAnimator());
        dialog_ListView.setAdapter(adapterSubmenu);

    }

}
