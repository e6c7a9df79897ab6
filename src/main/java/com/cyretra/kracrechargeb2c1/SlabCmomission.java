/*
 * Fetches the signed-in user's slab commission table from the app service and lists it in a
 * RecyclerView. onCreate binds the list view and calls getslabcomission once. That method checks
 * connectivity, sends a GSC request as the SOAP method GetSlabCommission, and parses MRRESP from
 * the reply. Each slab's MINAMT, MAXAMT, DP and DR strings become one SlabComissionGe, collected
 * in the static slabistArray and handed to AdapterSlabReport. Back navigation always opens
 * HomePage and finishes this screen.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.AdapterSlabReport;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.SlabComissionGe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlabCmomission extends BaseActivity
{
    RecyclerView slabreportist;
    /**
     * Public and static, so it outlives this activity and other classes can read it. It is
     * replaced by a new list each time a reply converts to JSON, before STCODE is known.
     */
    public static ArrayList<SlabComissionGe>slabistArray;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slab_cmomission);
        Updatetollbartitle(getResources().getString(R.string.lbl_slabcommissiion));
        ((ImageView) findViewById(R.id.ivback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        slabreportist = (RecyclerView) findViewById(R.id.slab_report_list);
        getslabcomission();
    }

    /*call getslab commission data*/
    private void getslabcomission()
    {
        try
        {
            // With no connection only a toast is shown: no dialog opens, no request is sent, and
            // the list stays empty.
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
            else {
                showProgressDialog(this);
                // The GSC request carries only the trimmed login id and the login log id, with no
                // extra data after LOGINLOGID.
                String body = "<MRREQ><REQTYPE>GSC</REQTYPE><MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID></MRREQ>";
                String str = soapRequestdata(body, "GetSlabCommission");
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx").setContentType("application/soap+xml").addByteBody(str.getBytes()).setPriority(Priority.HIGH).setTag("GetSlabCommission").build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response)
                    {
                        JSONObject object = GetJSON(response);
                        if(object!= null)
                        {
                            // The list is created before STCODE is read, so a non-zero code or a
                            // parse failure leaves slabistArray empty rather than holding the
                            // previous rows.
                            slabistArray = new ArrayList<>();
                            try {
                                JSONObject msresp = object.getJSONObject("MRRESP");
                                int stcode = msresp.getInt("STCODE");

                                if(stcode == 0)
                                {
                                    // STMSG arrives either as an array or as a single object, and
                                    // both branches build identical rows. For example, a two-slab
                                    // reply gives an array of two objects and two rows, while a
                                    // one-slab reply gives a bare object and one row.
                                    if(msresp.get("STMSG") instanceof JSONArray)
                                    {
                                        JSONArray jsonArray = msresp.getJSONArray("STMSG");
                                        for(int i =0;i<jsonArray.length();i++)
                                        {
                                            JSONObject jo = jsonArray.getJSONObject(i);

                                            SlabComissionGe slabComissionGe = new SlabComissionGe();
                                            // Each value is read with getString, so a missing key
                                            // throws JSONException and ends in the Data Parsing
                                            // Error toast from the catch below.
                                            slabComissionGe.setMinamount(jo.getString("MINAMT"));
                                            slabComissionGe.setMavamount(jo.getString("MAXAMT"));
                                            slabComissionGe.setDiscoutp(jo.getString("DP"));
                                            slabComissionGe.setDiscountr(jo.getString("DR"));
                                            slabistArray.add(slabComissionGe);
                                        }
                                    }
                                    else
                                    {
                                        JSONObject jo = msresp.getJSONObject("STMSG");

                                        SlabComissionGe slabComissionGe = new SlabComissionGe();
                                        slabComissionGe.setMinamount(jo.getString("MINAMT"));
                                        slabComissionGe.setMavamount(jo.getString("MAXAMT"));
                                        slabComissionGe.setDiscoutp(jo.getString("DP"));
                                        slabComissionGe.setDiscountr(jo.getString("DR"));
                                        slabistArray.add(slabComissionGe);
                                    }

                                    // The adapter and layout manager are attached only when at
                                    // least one row was built; an empty STMSG array leaves the
                                    // view without an adapter.
                                    if(slabistArray.size()>0)
                                    {
                                        AdapterSlabReport adapterSlabReport  = new AdapterSlabReport(SlabCmomission.this,slabistArray,R.layout.slab_report_row);
                                        LinearLayoutManager slabaayoutmanager = new LinearLayoutManager(SlabCmomission.this);
                                        slabreportist.setLayoutManager(slabaayoutmanager);
                                        slabreportist.setItemAnimator(new DefaultItemAnimator());
                                        slabreportist.setAdapter(adapterSlabReport);
                                    }
                                }
                                else
                                {
                                    // A non-zero STCODE means STMSG holds a message rather than
                                    // rows, and that message is shown as an error toast.
                                    toastValidationMessage(SlabCmomission.this, msresp.getString("STMSG"), R.drawable.error);
                                }
                                closeProgressDialog();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                toastValidationMessage(SlabCmomission.this, "Data Parsing Error", R.drawable.error);
                                closeProgressDialog();
                            }
                        }
                        else
                        {
                            // A null result from GetJSON is reported the same way as a parse
                            // exception.
                            toastValidationMessage(SlabCmomission.this, "Data Parsing Error", R.drawable.error);
                        }
                        // Every onResponse path reaches this line, so the dialog is closed even
                        // when GetJSON returns null.
                        closeProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError)
                    {
                        // ErrorChecking is given the activity name here, while the request tag
                        // uses the SOAP method name.
                        toastValidationMessage(SlabCmomission.this, ErrorChecking(SlabCmomission.this, "SlabCmomission", anError), R.drawable.error);
                        closeProgressDialog();
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back opens HomePage as a new activity with no flags and then finishes this one.
        Intent myintent = new Intent(SlabCmomission.this, HomePage.class);
        startActivity(myintent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
