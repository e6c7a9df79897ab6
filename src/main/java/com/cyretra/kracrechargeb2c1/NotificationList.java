/*
 * Fetches the member's notifications with one SOAP request and shows them in a RecyclerView.
 * GetNotification posts a GNOTL request and parses the reply through BaseActivity.GetJSON. It
 * turns each entry into a NotificationGeSe and hands the list to AdapterNotificationList with the
 * newsticker_list_item row layout. The STMSG payload may be an array or a single object, and both
 * become a list. Back returns to HomePage.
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
import com.cyretra.kracrechargeb2c1.adapter.AdapterNotificationList;
import com.cyretra.kracrechargeb2c1.beans.NotificationGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationList extends BaseActivity {
    /**
     * List from the reportlist layout. Its layout manager and adapter are attached only after a
     * successful reply.
     */
    RecyclerView lv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        Updatetollbartitle(getResources().getString(R.string.lbl_messages));
        ImageView backbutton = findViewById(R.id.ivback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        lv1 = (RecyclerView) findViewById(R.id.list_report);
        // This is the only call in this file, so the list loads once per onCreate.
        GetNotification();

    }

    @Override
    public void onBackPressed() {
        Intent i1 = new Intent(NotificationList.this, HomePage.class);
        // Passes the extra "1"="1" to HomePage. Unlike MyProfile's back handler, it adds no
        // CLEAR_TOP flag.
        i1.putExtra("1", "1");
        startActivity(i1);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Builds a GNOTL request from the login id and login log id and sends it as the
     * GetNotificationsList operation. With no connection it only shows a toast.
     */
    public void GetNotification() {
        try {
            if (!isInternetConnected(NotificationList.this)) {
                toastValidationMessage(NotificationList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                showProgressDialog(NotificationList.this);
                String SoapRequest = "<MRREQ><REQTYPE>GNOTL</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() +"</LOGINLOGID></MRREQ>";
                String SoapRequestBody = soapRequestdata(SoapRequest, "GetNotificationsList");
                AndroidNetworking.post(BaseActivity.URL + "service/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(SoapRequestBody.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetNotificationsList")
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null result from GetJSON is reported as "Data Parsing Error".
                        JSONObject jObj = BaseActivity.GetJSON(response);
                        if (jObj != null) {
                            try {

                                JSONObject jObjectResult = jObj.getJSONObject("MRRESP");

                                int stcode = jObjectResult.getInt("STCODE");
                                if (stcode == 0) {
                                    // STMSG is read as Object because it may be a JSONArray or a
                                    // single JSONObject. A single object yields a one-item list.
                                    Object obj = jObjectResult.get("STMSG");
                                    ArrayList<NotificationGeSe> arg = new ArrayList<NotificationGeSe>();
                                    if (obj instanceof JSONArray) {
                                        JSONArray msgArray = jObjectResult.getJSONArray("STMSG");
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            JSONObject jsonObject = msgArray.getJSONObject(i);
                                            NotificationGeSe notificationGeSe=new NotificationGeSe();
                                            // TEXT is required, and a missing key throws into the
                                            // catch, so nothing is shown. IMAGE and IMGLINK are
                                            // optional and stay unset when absent.
                                            notificationGeSe.setTest(jsonObject.getString("TEXT"));
                                            if (jsonObject.has("IMAGE")) {
                                                notificationGeSe.setImage(jsonObject.getString("IMAGE"));
                                            }

                                            if (jsonObject.has("IMGLINK")) {
                                                notificationGeSe.setUrl((jsonObject.getString("IMGLINK")));

                                            }
                                            arg.add(notificationGeSe);

                                        }
                                        // A fresh adapter is created for each reply. An empty
                                        // array gives an adapter with zero rows.
                                        AdapterNotificationList adp = new AdapterNotificationList(NotificationList.this, arg, R.layout.newsticker_list_item);
                                        LinearLayoutManager llm = new LinearLayoutManager(NotificationList.this);
                                        lv1.setLayoutManager(llm);
                                        lv1.setItemAnimator(new DefaultItemAnimator());
                                        lv1.setAdapter(adp);
                                    } else {
                                        // This branch repeats the loop body for one object, so any
                                        // change to the field mapping must be made in both
                                        // branches.
                                        JSONObject jsonObject = jObjectResult.getJSONObject("STMSG");
                                        NotificationGeSe notificationGeSe=new NotificationGeSe();
                                        notificationGeSe.setTest(jsonObject.getString("TEXT"));
                                        if (jsonObject.has("IMAGE")) {
                                            notificationGeSe.setImage(jsonObject.getString("IMAGE"));
                                        }

                                        if (jsonObject.has("IMGLINK")) {
                                            notificationGeSe.setUrl((jsonObject.getString("IMGLINK")));

                                        }
                                        arg.add(notificationGeSe);

                                        AdapterNotificationList adp = new AdapterNotificationList(NotificationList.this, arg, R.layout.newsticker_list_item);
                                        LinearLayoutManager llm = new LinearLayoutManager(NotificationList.this);
                                        lv1.setLayoutManager(llm);
                                        lv1.setItemAnimator(new DefaultItemAnimator());
                                        lv1.setAdapter(adp);
                                    }
                                } else {
                                    // A non-zero STCODE carries a plain message in STMSG, which is
                                    // shown as an error toast.
                                    String msg = jObjectResult.getString("STMSG");
                                    BaseActivity.toastValidationMessage(NotificationList.this, msg, R.drawable.error);
                                }
                                // The dialog is closed again after the if/else, so every inner
                                // path, including the catch, ends with it closed.
                                closeProgressDialog();
                            } catch (Exception ex) {
                                // Parse failures here are logged and reported to the user,
                                // like the null JSON case below.
                                ex.printStackTrace();
                                toastValidationMessage(NotificationList.this, "Data Parsing Error", R.drawable.error);
                            }
                        } else {
                            toastValidationMessage(NotificationList.this, "Data Parsing Error", R.drawable.error);
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void onError(ANError error) {

                        // The toast shows the message ErrorChecking builds from the network error,
                        // and the dialog is then closed.
                        String errorMsg = ErrorChecking(NotificationList.this, "NotificationList", error);
                        toastValidationMessage(NotificationList.this, errorMsg, R.drawable.error);
                        closeProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike MyProfile, this outer catch also closes the dialog, covering a failure after
            // showProgressDialog.
            closeProgressDialog();
        }
    }
}
