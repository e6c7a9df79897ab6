/*
 * Shows the pre-login landing screen: a four-column grid menu built from two string-array
 * resources, plus buttons that open registration, password recovery and login with a slide-in
 * animation. Tapping the customer-care area builds a two-row list and hands it to
 * Main_Submenu_dilog, which shows it as a grid inside a dialog. The admin numbers held in
 * ResponseString's static fields are filled in before that dialog opens. Pressing back asks for
 * confirmation, then opens the device home screen and finishes this activity.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.adapter.AdapterSubmenu;
import com.cyretra.kracrechargeb2c1.adapter.LoginMenuAdapter;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.listview_data;
import com.cyretra.kracrechargeb2c1.data.AppPreferencesHelper;

import java.util.ArrayList;
import java.util.Objects;

public class FirstScreen extends BaseActivity {
    AppPreferencesHelper session;
    String refno ="";
    RecyclerView rvmainmenu;
    Dialog dialog_main_submenu;
    LinearLayout llcustomecare;
    /**
     * Rebuilt from scratch on every customer-care tap, so reopening the dialog never shows
     * duplicated rows.
     */
    ArrayList<listview_data> loadbalanceArray;
    /**
     * Scratch holder reused for each row; a new object is created per row, so the list never holds
     * the same instance twice.
     */
    listview_data lv;
    TextView txtcustcare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstscreen);
        Button btnForgot = findViewById(R.id.btn_forgot);
        Button btnSubmit = findViewById(R.id.btn_sumbit);
        Button btnSignup = findViewById(R.id.tv_signup);
        llcustomecare = (LinearLayout) findViewById(R.id.customercare_menu);
        rvmainmenu = (RecyclerView)findViewById(R.id.rvmainmenu);
        session = new AppPreferencesHelper(this);
        LinearLayout header=(LinearLayout) findViewById(R.id.toolbar);
        // Hides the included toolbar, so this screen shows no header bar.
        header.setVisibility(View.GONE);
        llcustomecare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fall back to a default support number when none was provided
                if(ResponseString.getAdminwhatsappno().equals("")){
                    ResponseString.setAdminwhatsappno("9999999999");
                }
                if(ResponseString.getAdminmobile().equals("")){
                    ResponseString.setAdminmobile("9999999999");
                }
                // Two rows, call and WhatsApp; each carries its label in Name and an icon-style
                // key such as ic_whatsapp in SERVICEID, which AdapterSubmenu receives with the
                // row.
                loadbalanceArray = new ArrayList<>();

                lv = new listview_data(0, "");
                lv.setName(getResources().getString(R.string.lbl_call));
                lv.setSERVICEID("ic_customercare");
                loadbalanceArray.add(lv);
                lv = new listview_data(0, "");
                lv.setName(getResources().getString(R.string.lbl_whatsapp));
                lv.setSERVICEID("ic_whatsapp");
                loadbalanceArray.add(lv);
                // With noofcol 2, the two rows sit side by side in a single row of the dialog
                // grid.
                Main_Submenu_dilog(loadbalanceArray, getResources().getString(R.string.lbl_customercare),2);
            }
        });
        // Labels and icon names come from two separate array resources handed to LoginMenuAdapter
        // together, so adding a menu entry means editing both arrays.
        String[] cCategory =getResources().getStringArray(R.array.FirstscreenMenu);
        String[] cCategoryicon =getResources().getStringArray(R.array.FirstScreenMenuIcon);
        LoginMenuAdapter loginmenuAdapter = new LoginMenuAdapter(this, cCategory, cCategoryicon, R.layout.home_grid_row);
        rvmainmenu.setLayoutManager(new GridLayoutManager(this, 4));
        rvmainmenu.setItemAnimator(new DefaultItemAnimator());
        rvmainmenu.setAdapter(loginmenuAdapter);
        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(FirstScreen.this, Registration.class);
                FirstScreen.this.startActivity(myIntent);
                FirstScreen.this.overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
            }
        });
        btnForgot.setOnClickListener(v -> {
            startActivity(new Intent(this, ForgotPwdActivity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        });
        btnSubmit.setOnClickListener(v -> {
            startActivity(new Intent(this, LoginScreen.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        });

    }
    /**
     * Creates a new untitled Dialog on each call and keeps it in dialog_main_submenu; the same
     * dialog instance is passed to AdapterSubmenu along with the rows, and noofcol sets the grid
     * width.
     */
    private void Main_Submenu_dilog(final ArrayList<listview_data> listviewList, String title,int noofcol) {


        dialog_main_submenu = new Dialog(this);
        // Android requires window features to be requested before setContentView; calling it later
        // throws.
        dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_main_submenu.setContentView(R.layout.main_submenudilog);
        // The transparent window background lets the layout's own background show; requireNonNull
        // turns a missing window into an immediate NullPointerException.
        Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recId = (RecyclerView) dialog_main_submenu.findViewById(R.id.rvsubmenulist);
        TextView Message = (TextView) dialog_main_submenu.findViewById(R.id.dilogtitle);
        Message.setText(title);

        AdapterSubmenu adapter = new AdapterSubmenu(this, listviewList, dialog_main_submenu);
        recId.setLayoutManager(new GridLayoutManager(this, noofcol));
        recId.setItemAnimator(new DefaultItemAnimator());
        recId.setAdapter(adapter);

        dialog_main_submenu.show();
    }
    @Override
    public void onBackPressed() {
        // No dismisses with no further action; Yes leaves the app rather than returning to a
        // previous screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_MAIN with CATEGORY_HOME resolves to the device launcher, so the
                        // user lands on the home screen.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        FirstScreen.this.startActivity(startMain);
                        FirstScreen.this.finish();
                    }
                }).create().show();
    }
}
