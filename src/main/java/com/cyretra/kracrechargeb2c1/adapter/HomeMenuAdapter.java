/*
 * Shows the home menu as a RecyclerView of label-and-icon tiles built from two parallel string
 * arrays, and opens a submenu dialog when a known tile is tapped. A tap compares the tile label
 * with string resources and builds a fresh list of listview_data entries, each holding a display
 * name and an "ic_"-style icon name in SERVICEID. Main_Submenu_dilog then receives that list with
 * a title and a column count, fills a Dialog's RecyclerView with an AdapterSubmenu on a grid, and
 * shows it. Labels that match no branch only show a "Coming Soon" toast.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.listview_data;

import java.util.ArrayList;
import java.util.Objects;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MyViewHolder> {

    /**
     * Tile labels; their length sets getItemCount, so menuIconList needs an entry at every one of
     * these indices.
     */
    private String[] menuList;
    /**
     * Drawable resource names, looked up by name at bind time and paired with menuList by index.
     */
    private String[] menuIconList;
    private Context context;

    /**
     * Holds the most recently opened submenu dialog; each tap that opens a submenu replaces it
     * with a new Dialog.
     */
    Dialog dialog_main_submenu;
    /**
     * Scratch reference reused while building each submenu list; every add receives a newly
     * constructed object, so the list entries are distinct.
     */
    listview_data lv;

    /**
     * Layout inflated for every tile; it must contain views with ids menu_icon and menu_name,
     * which MyViewHolder looks up.
     */
    private int resourceLay;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        TextView title;
        View itemView;

        /**
         * The lookups run once per created holder, so binding only has to set text, image and
         * listener.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImg = this.itemView.findViewById(R.id.menu_icon);
            title = this.itemView.findViewById(R.id.menu_name);
        }
    }

    public HomeMenuAdapter(Context context, String[] menuList, String[] menuIconList, int resourceLay) {
        this.menuList = menuList;
        this.menuIconList = menuIconList;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout's own layout
        // params and leaves attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.title.setText(menuList[holder.getAdapterPosition()]);
        // getIdentifier resolves the icon name to a drawable id in this app's package and returns
        // 0 when no drawable has that name.
        int ImageId = context.getResources().getIdentifier(menuIconList[holder.getAdapterPosition()],
                "drawable", context.getPackageName());
        // Only names containing "ic_" set an image; for any other name the icon is cleared. A
        // name containing "ic_" that matches no drawable
        // passes 0 to setImageResource.
        if (menuIconList[holder.getAdapterPosition()].contains("ic_"))
            holder.iconImg.setImageResource(ImageId);
        else
            holder.iconImg.setImageDrawable(null);
        // A new listener is set on every bind, replacing the one from the view's previous item.
        // The click reads menuList at the position passed to this bind call, which is captured as
        // final.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Labels are matched case-insensitively against localized string resources, so the
                // branch follows the label text rather than the index. For example, a tile whose
                // label equals lbl_recharge opens a three-column dialog with prepaid, DTH and
                // postpaid entries.
                if (menuList[position].equalsIgnoreCase(context.getResources().getString(R.string.lbl_recharge))) {
                    ArrayList<listview_data> arrlist = new ArrayList<listview_data>();
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_prepaid));
                    lv.setSERVICEID("ic_prepaid");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_dth));
                    lv.setSERVICEID("ic_dth");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_postpaid));
                    // The postpaid entry reuses the prepaid icon name.
                    lv.setSERVICEID("ic_prepaid");
                    arrlist.add(lv);
                    // Three entries in three columns fill a single grid row.
                    Main_Submenu_dilog(arrlist, context.getResources().getString(R.string.lbl_recharge), 3);

                } else if (menuList[position].equalsIgnoreCase(context.getResources().getString(R.string.lbl_utilityservices))) {
                    // Eleven utility entries are built here, and the three-column grid lays them
                    // out as rows of 3, 3, 3 and 2.
                    ArrayList<listview_data> arrlist = new ArrayList<listview_data>();
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_electricity));
                    lv.setSERVICEID("ic_electricity");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_landline));
                    lv.setSERVICEID("ic_landline");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_gas));
                    lv.setSERVICEID("ic_gas");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_insurance));
                    lv.setSERVICEID("ic_insurance");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_emicollection));
                    lv.setSERVICEID("ic_emi");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_water));
                    lv.setSERVICEID("ic_water");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_internet));
                    lv.setSERVICEID("ic_internet");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_loan));
                    lv.setSERVICEID("ic_loan");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_brodband));
                    // Broadband shares the internet icon name with the internet entry above.
                    lv.setSERVICEID("ic_internet");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_toll));
                    lv.setSERVICEID("ic_toll");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_otherutility));
                    lv.setSERVICEID("ic_otherutility");
                    arrlist.add(lv);
                    Main_Submenu_dilog(arrlist, context.getResources().getString(R.string.lbl_utilityservices), 3);
                } else if (menuList[position].equalsIgnoreCase(context.getResources().getString(R.string.lbl_report))) {
                    ArrayList<listview_data> arrlist = new ArrayList<listview_data>();
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_transactionreport));
                    lv.setSERVICEID("ic_transactionreport");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_transactionstatus));
                    lv.setSERVICEID("ic_complainsts");
                    arrlist.add(lv);

                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_statment));
                    lv.setSERVICEID("ic_statement");
                    arrlist.add(lv);

                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_dailystatement));
                    lv.setSERVICEID("ic_dailystatement");
                    arrlist.add(lv);
                    // Four report entries in two columns make two full rows.
                    Main_Submenu_dilog(arrlist, context.getResources().getString(R.string.lbl_report), 2);
                } else if (menuList[position].equalsIgnoreCase(context.getResources().getString(R.string.lbl_commission))) {
                    ArrayList<listview_data> arrlist = new ArrayList<listview_data>();
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_commission));
                    lv.setSERVICEID("ic_discount");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_commissionledger));
                    lv.setSERVICEID("ic_discount");
                    arrlist.add(lv);

                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_slabcommissiion));
                    lv.setSERVICEID("ic_slabcommission");
                    arrlist.add(lv);

                    // Commission and commission ledger both use the ic_discount icon, and the
                    // three entries fit one row of three.
                    Main_Submenu_dilog(arrlist, context.getResources().getString(R.string.lbl_commission), 3);
                } else if (menuList[position].equalsIgnoreCase(context.getResources().getString(R.string.lbl_complain))) {
                    ArrayList<listview_data> arrlist = new ArrayList<listview_data>();
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.txt_complaint));
                    lv.setSERVICEID("ic_complainstatus");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.txt_complaint_status));
                    lv.setSERVICEID("ic_complainsts");
                    arrlist.add(lv);
                    // Two complaint entries in two columns make a single row.
                    Main_Submenu_dilog(arrlist, context.getResources().getString(R.string.lbl_complain), 2);
                } else if (menuList[position].equalsIgnoreCase(context.getResources().getString(R.string.dth_activation))) {
                    ArrayList<listview_data> arrlist = new ArrayList<listview_data>();
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.dth_activation));
                    lv.setSERVICEID("ic_dth");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_dthactivationreport));
                    lv.setSERVICEID("ic_transactionreport");
                    arrlist.add(lv);
                    // DTH activation and its report fit one two-column row.
                    Main_Submenu_dilog(arrlist, context.getResources().getString(R.string.dth_activation), 2);
                } else if (menuList[position].equalsIgnoreCase(context.getResources().getString(R.string.lbl_upiatm))) {
                    ArrayList<listview_data> arrlist = new ArrayList<listview_data>();
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_upiatmtaining));
                    // The upiatm training label appears here and again first under the training
                    // branch, both times with the ic_video icon.
                    lv.setSERVICEID("ic_video");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_upiatm));
                    lv.setSERVICEID("ic_atm");
                    arrlist.add(lv);
                    Main_Submenu_dilog(arrlist, context.getResources().getString(R.string.lbl_upiatm), 2);
                } else if (menuList[position].equalsIgnoreCase(context.getResources().getString(R.string.lbl_training))) {
                    ArrayList<listview_data> arrlist = new ArrayList<listview_data>();
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_upiatmtaining));
                    lv.setSERVICEID("ic_video");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_loadbaltraining));
                    lv.setSERVICEID("ic_video");
                    arrlist.add(lv);
                    lv = new listview_data(0, "");
                    lv.setName(context.getResources().getString(R.string.lbl_training));
                    lv.setSERVICEID("ic_video");
                    arrlist.add(lv);
                    // All three training entries share the ic_video icon and sit in one
                    // three-column row.
                    Main_Submenu_dilog(arrlist, context.getResources().getString(R.string.lbl_training), 3);
                } else {
                    // Any label outside the eight branches above ends here, so a new menu entry
                    // needs a matching branch or it only shows this toast.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from menuList only, so a shorter menuIconList throws
        // ArrayIndexOutOfBoundsException during bind.
        return menuList.length;
    }

    /**
     * count becomes the GridLayoutManager span count, so entries fill rows of that many columns
     * from left to right.
     */
    private void Main_Submenu_dilog(ArrayList<listview_data> dataList, String title, int count) {
        dialog_main_submenu = new Dialog(context);
        // The no-title feature must be requested before setContentView, because requesting it
        // after content is added throws.
        dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_main_submenu.setContentView(R.layout.main_submenudilog);
        // The transparent window background lets the layout's own background show; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = dialog_main_submenu.findViewById(R.id.rvsubmenulist);
        TextView dilogtitle = dialog_main_submenu.findViewById(R.id.dilogtitle);
        dilogtitle.setText(title);
        // The dialog itself is passed to AdapterSubmenu with the entries, so the submenu adapter
        // holds a reference to the dialog it is shown in.
        AdapterSubmenu adapterSubmenu = new AdapterSubmenu(context, dataList, dialog_main_submenu);
        recyclerView.setLayoutManager(new GridLayoutManager(context, count));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterSubmenu);
        dialog_main_submenu.show();
    }
}
