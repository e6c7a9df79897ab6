/*
 * Lists the members the logged-in user has referred. onCreate binds the RecyclerView and
 * immediately posts a SOAP request of type GRML carrying the login id and login-log id. GetJSON
 * turns the string response into JSON, and each STMSG record becomes a ReffrelMemberGeSe with
 * mobile, name and balance. The records are then bound to the list through AdapterRefferalMember.
 * Results are kept in the static refmemberarray, which every parsed response replaces, and Back
 * goes to RefferAndEarn.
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
import com.cyretra.kracrechargeb2c1.adapter.AdapterRefferalMember;
import com.cyretra.kracrechargeb2c1.beans.ReffrelMemberGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 **********************************************************************************
 * @Class Name  : RefferalMemberList
 * <p>
 * @Comment     : This page for show your reffer member in this page.
 **********************************************************************************/
public class RefferalMemberList extends BaseActivity {

    /**
     * Static, so it outlives this activity and is visible through the class name. Each parsed
     * response replaces it with a new list rather than appending to it.
     */
    public static ArrayList<ReffrelMemberGeSe> refmemberarray;
    RecyclerView refferalmemberlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferal_member_list);

        Updatetollbartitle(getResources().getString(R.string.lbl_refferalmelist));

        ImageView ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must be bound before the request below, because the response callback sets its layout
        // manager and adapter.
        refferalmemberlist = (RecyclerView)findViewById(R.id.refrralmemList);

        getRefferalMemberList();
    }

    /**
     * getRefferalMemberList Method get member list from user mobile no.
     */
    private void getRefferalMemberList() {
        // Exceptions while building or posting the request are only printed; the screen then stays
        // empty with no message.
        try{
            // Without a connection only a toast is shown and no progress dialog is opened, so
            // nothing needs closing.
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet),R.drawable.error);
            } else {
                String operationName = "GetRefferalMemberList";
                showProgressDialog(this);

                // The request is a plain XML string whose mobile number is the trimmed login id.
                // soapRequestdata takes it together with the operation name to build the body
                // posted below.
                String requestString = "<MRREQ><REQTYPE>GRML</REQTYPE><MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID>" +
                        "</MRREQ>";

                String getsoaprequestdata = soapRequestdata(requestString,operationName);

                // The operation name doubles as the request tag, which lets the networking library
                // cancel the call by tag. The callbacks fire after onCreate has returned.
                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(getsoaprequestdata.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag(operationName)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // A null result means the response could not be converted, and
                                // that case falls through to the Data Parsing Error toast.
                                JSONObject Resuldata = GetJSON(response);
                                if (Resuldata != null) {

                                    // The list is created before parsing, so a failure part-way
                                    // leaves the static list holding only the records read so far.
                                    refmemberarray = new ArrayList<ReffrelMemberGeSe>();

                                    try {
                                        JSONObject getJSONObject = Resuldata.getJSONObject("MRRESP");
                                        // STCODE 0 means STMSG carries the records. Any other code
                                        // means STMSG is a message string, which is shown as a
                                        // toast.
                                        int STCode = getJSONObject.getInt("STCODE");

                                        if (STCode == 0) {
                                            // STMSG comes either as an array or, for a single
                                            // record, as a bare object, and both shapes fill the
                                            // same list. For example, three members give an array
                                            // of three objects, while one member gives a single
                                            // object; both yield a list of that size.
                                            if (getJSONObject.get("STMSG") instanceof JSONArray) {
                                                JSONArray array = getJSONObject.getJSONArray("STMSG");
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject object = array.getJSONObject(i);
                                                    ReffrelMemberGeSe list = new ReffrelMemberGeSe();

                                                    // A missing RMO, RNM or BAL throws a JSONException,
                                                    // which jumps to the catch and leaves the list
                                                    // unbound.
                                                    list.setRefmembermob(object.getString("RMO"));
                                                    list.setRefmmbername(object.getString("RNM"));
                                                    list.setBalance(object.getString("BAL"));

                                                    refmemberarray.add(list);

                                                }
                                            } else {
                                                JSONObject object = getJSONObject.getJSONObject("STMSG");
                                                ReffrelMemberGeSe list = new ReffrelMemberGeSe();

                                                list.setRefmembermob(object.getString("RMO"));
                                                list.setRefmmbername(object.getString("RNM"));
                                                list.setBalance(object.getString("BAL"));

                                                refmemberarray.add(list);
                                            }
                                            // An empty array leaves the RecyclerView without an
                                            // adapter, so no rows and no message appear.
                                            if(refmemberarray.size() > 0) {
                                                AdapterRefferalMember memberlistadapter = new AdapterRefferalMember(RefferalMemberList.this, refmemberarray, R.layout.referal_member_row);
                                                LinearLayoutManager llm = new LinearLayoutManager(RefferalMemberList.this);
                                                refferalmemberlist.setLayoutManager(llm);
                                                refferalmemberlist.setItemAnimator(new DefaultItemAnimator());
                                                refferalmemberlist.setAdapter(memberlistadapter);
                                            }
                                        } else {
                                            toastValidationMessage(RefferalMemberList.this, getJSONObject.getString("STMSG"), R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        closeProgressDialog();
                                    }
                                }else {
                                    toastValidationMessage(RefferalMemberList.this,"Data Parsing Error",R.drawable.error);
                                }
                                // Runs on every path through onResponse, after any earlier close,
                                // so the dialog is dismissed even when GetJSON returned null.
                                closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // ErrorChecking builds the shown text from the network error,
                                // tagged with this screen's name.
                                toastValidationMessage(RefferalMemberList.this, ErrorChecking(RefferalMemberList.this, "RefferalMemberList", anError),R.drawable.error);
                                closeProgressDialog();
                            }
                        });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts a new RefferAndEarn instead of returning to an existing one, so that screen
        // rebuilds and reshortens its referral link.
        startActivity(new Intent(RefferalMemberList.this, RefferAndEarn.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
