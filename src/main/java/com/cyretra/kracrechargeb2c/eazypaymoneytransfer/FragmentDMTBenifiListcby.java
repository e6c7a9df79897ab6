/*
 * Hosts the money-transfer screens in one activity with a bottom navigation bar. onCreate loads
 * the beneficiary list fragment into the root layout. Each of three navigation items then swaps in
 * the list, add-beneficiary or transaction-list fragment through replaceFragment. Two limit
 * TextViews are kept in static fields, set in initComponent and cleared again in onDestroy.
 */
package com.cyretra.kracrechargeb2c.eazypaymoneytransfer;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyretra.kracrechargeb2c.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class FragmentDMTBenifiListcby extends AppCompatActivity {

    private BottomNavigationView bottomNavigation;
    /**
     * Public and static so they can be reached without a reference to this activity; they point at
     * this instance's views only between initComponent and onDestroy.
     */
    public static TextView textconsumedlimit, textremaininglimit;
    String TAG="FragmentDMTBenifiListcby";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyhome);
        initComponent();
        replaceFragment(new DMRBenificiaryListFragment(), R.id.rootLayout, DMRBenificiaryListFragment.class.getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears a static only while it still points at this instance's view, so a newer instance
        // that has already reassigned it keeps its own reference.
        if (textconsumedlimit == findViewById(R.id.textconsumedlimit)) {
            textconsumedlimit = null;
        }
        if (textremaininglimit == findViewById(R.id.textremaininglimit)) {
            textremaininglimit = null;
        }
        super.onDestroy();
    }

    private void initComponent() {



        textconsumedlimit=(TextView)findViewById(R.id.textconsumedlimit);
        textremaininglimit=(TextView)findViewById(R.id.textremaininglimit);


        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every branch, and an unmatched id, returns true, so the tapped item is always
                // shown as selected.
                switch (item.getItemId()) {
                    case R.id.navigation_search:
                        replaceFragment(new DMRBenificiaryListFragment(), R.id.rootLayout, DMRBenificiaryListFragment.class.getName());

                        return true;
                    case R.id.navigation_report:

                        replaceFragment(new DMRAddBenificiaryFragment(), R.id.rootLayout, DMRAddBenificiaryFragment.class.getName());
                        return true;

                    case R.id.navigation_refund:
                        replaceFragment(new DMRTransactionListFragment(), R.id.rootLayout, DMRTransactionListFragment.class.getName());
                        return true;
                }

                return true;
            }
        });
    }

    public void replaceFragment(Fragment fragment, int id, String tag) {


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // replace removes whatever fragment sits in the container, and no back-stack entry is
        // added, so Back leaves the activity instead of returning to the previous tab.
        ft.replace(id, fragment);
        ft.commit();
    }
}
