/*
 * Shows the complaint records last loaded by ComplaintStatus in a vertical RecyclerView, reading
 * the static ComplaintStatus.mlistArray rather than data from the intent. Back starts the
 * ComplaintStatus form again and finishes this screen.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.adapter.AdapterComplaintStatus;

public class ComplaintStatusReport extends BaseActivity {

    RecyclerView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_statusreport);
        Updatetollbartitle(getResources().getString(R.string.txt_complaint_status));
        ImageView back_arrow = (ImageView) findViewById(R.id.ivback);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv = (RecyclerView) findViewById(R.id.listComplaintStatus);
        // Hands the adapter the shared static list, which ComplaintStatus fills before starting
        // this screen.
        AdapterComplaintStatus cc = new AdapterComplaintStatus(ComplaintStatus.mlistArray, this);

        // A LinearLayoutManager built this way lays items out vertically.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        lv.setLayoutManager(llm);
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(cc);

    }

    @Override
    public void onBackPressed() {
        Intent i1 = new Intent(ComplaintStatusReport.this, ComplaintStatus.class); //Create new intent
        // ComplaintStatus finished itself when it opened this screen, so this starts a new query
        // form; finish then removes the report from the stack.
        i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i1);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        closeProgressDialog();
    }
}
