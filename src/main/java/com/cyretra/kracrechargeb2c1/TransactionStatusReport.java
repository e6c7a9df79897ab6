/*
 * Lists the transactions that TransactionStatus collected in a vertical RecyclerView through
 * AdapterTrnReport. It reads TransactionStatus.trnreportArray directly, so it depends on that list
 * being filled before it starts. Back reopens the lookup screen.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.adapter.AdapterTrnReport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TransactionStatusReport extends BaseActivity {

    AdapterTrnReport adapter;
    RecyclerView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        Updatetollbartitle(getResources().getString(R.string.lbl_transactionstatus));
        ImageView ivback = this.<ImageView>findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv = this.<RecyclerView>findViewById(R.id.trnreport);
        FloatingActionButton fab_filter = findViewById(R.id.fab_filter);
        // The filter button is hidden because this screen only shows the rows from one lookup.
        fab_filter.setVisibility(View.GONE);

        // The adapter is given the static list itself, with each row drawn from
        // trnreport_custom_row.
        adapter = new AdapterTrnReport(this, TransactionStatus.trnreportArray, R.layout.trnreport_custom_row);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        lv.setLayoutManager(mLayoutManager);
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Returning to TransactionStatus runs its onCreate again, which replaces the shared list
        // with an empty one.
        Intent i = new Intent(this, TransactionStatus.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
