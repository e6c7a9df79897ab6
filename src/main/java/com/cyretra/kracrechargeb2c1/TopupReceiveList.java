/*
 * Shows the logged-in user's received top-ups for a date range, loaded from a SOAP web service
 * into a RecyclerView. onCreate sets the from and to dates to today and calls getreport with
 * status -1 and flag "1". The filter button opens reportfilter_dialog, where the user picks dates
 * and a status and submits, which calls getreport with flag "0". getreport checks the dates, posts
 * an XML request and parses the MRRESP JSON reply into toprecivelist. The static date ints and the
 * date/date1 strings are shared state: the ints drive validation and the pickers, while the
 * strings are what gets sent.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.AdapterTopupReceiveList;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.TopupReceiveListGeSe;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupReceiveList extends BaseActivity {
    AutoCompleteTextView memberView;
    Calendar cal;
    /**
     * Static, so these values outlive a single activity instance, but onCreate always resets them
     * to today before the first request.
     */
    private static int fromyear, frommonth, fromday;
    private static int toyear, tomonth, today;
    /**
     * FDT and TDT text sent to the service; every change to the date ints must rebuild these too,
     * or the request and the validation would use different ranges.
     */
    String date, date1;
    FloatingActionButton fab_filter;
    /**
     * Reused across requests and cleared before each successful refill, so results from an earlier
     * filter never mix with new ones.
     */
    ArrayList<TopupReceiveListGeSe> toprecivelist;
    RecyclerView topuprcvreport;
    /**
     * Holds the last filter dialog built; it is dismissed only after a load that yields rows.
     */
    Dialog dialog_report;
    Button btn_ledgersubmit;
    TextView todateEdit,fromdateEdit;
    Spinner spinnerOperator,spinnerStatus;
    /**
     * Spinner labels; the submit handler maps each position to the status code sent as ST.
     */
    String[] mtStatus = {"All Status","Accepted", "Rejected", "Pending"};
    Boolean alertdialog = false;
    static int i;
    String currentdate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        Updatetollbartitle(getResources().getString(R.string.lbl_loadbalancereport_single));
        ImageView back = (ImageView)findViewById(R.id.ivback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topuprcvreport = (RecyclerView)findViewById(R.id.trnreport);
        fab_filter=(FloatingActionButton)findViewById(R.id.fab_filter);
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so index 2 becomes month 3 here; the pickers subtract 1
        // again. Day and month are not zero-padded in the strings.
        frommonth = cal.get(Calendar.MONTH)+1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        // The first request covers a single day, today to today.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        date = fromday + "/" + (frommonth) + "/" + fromyear;
        date1= today + "/" + (tomonth) + "/" + toyear;
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportfilter_dialog();
            }
        });
        toprecivelist = new ArrayList<TopupReceiveListGeSe>();
        // -1 is the code the submit handler sends for "All Status". Flag "1" marks the automatic
        // first load, so a failed reply opens the filter dialog instead of showing a toast.
        getreport(-1,"1");
    }

    /**
     * Sends op as the status filter. If validateDate rejects the range, no request is sent and
     * nothing here closes a dialog. The progress dialog opened below is closed in both network
     * callbacks.
     */
    private void getreport(int op, String flag) {
        if(validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")){
            try {
                if (isInternetConnected(this)) {
                    showProgressDialog(this);
                    // Builds an MRREQ payload with REQTYPE TRL, the login ids from ResponseString,
                    // both date strings and the status code, and passes it to soapRequestdata with
                    // the operation name.
                    String requestdatareport = soapRequestdata("<MRREQ><REQTYPE>TRL</REQTYPE><MOBILENO>" + ResponseString.getLoginId()
                              + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><FDT>" + date + "</FDT><TDT>" + date1 + "</TDT><ST>"+op+"</ST></MRREQ>", "GetTopupReceiveList");

                    // Sends the payload as a SOAP 1.2 byte body; String.getBytes() encodes it in
                    // the platform default charset.
                    AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestdatareport.getBytes())
                            .setPriority(Priority.HIGH)

                            .setTag("GetTopupReceiveList")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // If GetJSON returns null, the only feedback is the "Data
                                    // Parsing Error" toast below.
                                    JSONObject jsonObject1 = GetJSON(response);
                                    if (jsonObject1 != null) {
                                        // STMSG holds either a single record object or an array of records
                                        try {
                                            JSONObject topupreplylist = jsonObject1.getJSONObject("MRRESP");

                                            if (topupreplylist.getInt("STCODE") == 0) {

                                                // The adapter is told the list changed right after
                                                // clearing. Otherwise the RecyclerView could still
                                                // try to bind rows that no longer exist while the
                                                // refill runs.
                                                if (toprecivelist.size() > 0) {

                                                    toprecivelist.clear();
                                                    if (topuprcvreport.getAdapter() != null) {
                                                        topuprcvreport.getAdapter().notifyDataSetChanged();
                                                    }
                                                }

                                                if (topupreplylist.get("STMSG") instanceof JSONArray) {

                                                    JSONArray topuplist = topupreplylist.getJSONArray("STMSG");
                                                    // getString throws if any key is missing from a
                                                    // record. That jumps to the catch below, leaving the
                                                    // list only partly filled and no new adapter set.
                                                    for (int i = 0; i < topuplist.length(); i++) {

                                                        JSONObject mjs = topuplist.getJSONObject(i);
                                                        TopupReceiveListGeSe toprcv = new TopupReceiveListGeSe();
                                                        toprcv.setOdate(mjs.getString("ORDERDATE"));
                                                        toprcv.setOamount(mjs.getString("ORDERAMT"));
                                                        toprcv.setPmethod(mjs.getString("PAYMENTMODE"));
                                                        toprcv.setTdate(mjs.getString("TOPUPDATE"));
                                                        toprcv.setTamount(mjs.getString("TOPUPAMT"));
                                                        toprcv.setTby(mjs.getString("TOPUPBY"));
                                                        toprcv.setWname(mjs.getString("WTN"));
                                                        toprcv.setStatus(mjs.getString("STATUS"));
                                                        toprecivelist.add(toprcv);
                                                    }
                                                } else {
                                                    JSONObject mjs = topupreplylist.getJSONObject("STMSG");
                                                    TopupReceiveListGeSe toprcv = new TopupReceiveListGeSe();
                                                    toprcv.setOdate(mjs.getString("ORDERDATE"));
                                                    toprcv.setOamount(mjs.getString("ORDERAMT"));
                                                    toprcv.setPmethod(mjs.getString("PAYMENTMODE"));
                                                    toprcv.setTdate(mjs.getString("TOPUPDATE"));
                                                    toprcv.setTamount(mjs.getString("TOPUPAMT"));
                                                    toprcv.setTby(mjs.getString("TOPUPBY"));
                                                    toprcv.setWname(mjs.getString("WTN"));
                                                    toprcv.setStatus(mjs.getString("STATUS"));
                                                    toprecivelist.add(toprcv);
                                                }

                                                // A new adapter and layout manager are installed on
                                                // every load that yields rows. An empty STMSG array
                                                // leaves the cleared old adapter showing nothing,
                                                // and the filter dialog stays open.
                                                if(toprecivelist.size()>0){
                                                    AdapterTopupReceiveList adapterTopupreceivelist = new AdapterTopupReceiveList(TopupReceiveList.this,toprecivelist,R.layout.card_item_topupreceivelist);

                                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(TopupReceiveList.this);
                                                    topuprcvreport.setLayoutManager(mLayoutManager);
                                                    topuprcvreport.setItemAnimator(new DefaultItemAnimator());
                                                    topuprcvreport.setAdapter(adapterTopupreceivelist);
                                                    if (dialog_report != null) {
                                                        dialog_report.dismiss();
                                                    }
                                                }
                                            } else {
                                                // On the first load a failure opens the filter
                                                // dialog so the user can choose another range.
                                                // Failures after a submit show the server's STMSG
                                                // text instead.
                                                if (flag.equals("1"))
                                                    reportfilter_dialog();
                                                else
                                                    toastValidationMessage(TopupReceiveList.this, topupreplylist.getString("STMSG"), R.drawable.error);
                                            }
                                            closeProgressDialog();
                                        } catch (Exception e) {
                                            // JSON errors end here with the progress dialog closed
                                            // and no message to the user.
                                            e.printStackTrace();
                                            closeProgressDialog();
                                        }
                                    } else {
                                        toastValidationMessage(TopupReceiveList.this, "Data Parsing Error", R.drawable.error);
                                    }
                                    closeProgressDialog();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    closeProgressDialog();
                                    // ErrorChecking turns the network error into the text shown in
                                    // the toast.
                                    toastValidationMessage(TopupReceiveList.this, ErrorChecking(TopupReceiveList.this, "TopupReceiveList", anError), R.drawable.error);
                                }
                            });
                } else {
                    // With no connection no request is made and no progress dialog is shown.
                    toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                closeProgressDialog();
            }
        }
    }
    /**
     * Builds a fresh dialog on each call and rebinds the date, spinner and button fields to its
     * views. The operator spinner and its label are hidden, so only dates and status can be
     * chosen.
     */
    void reportfilter_dialog() {
        dialog_report = new Dialog(this, R.style.DialogSlideAnim);
        // Both branches set a transparent background; on API 19 and above a null window throws
        // from requireNonNull.
        if (Build.VERSION.SDK_INT >= 19)
            Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        else
            dialog_report.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires requestWindowFeature to be called before setContentView; calling it
        // afterwards throws.
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.filter_report);
        dialog_report.setCancelable(true);
        fromdateEdit = (TextView) dialog_report.findViewById(R.id.setTrndate);
        todateEdit = (TextView) dialog_report.findViewById(R.id.setToTrndate);
        spinnerOperator = (Spinner)dialog_report.findViewById(R.id.trn_operator);
        spinnerOperator.setVisibility(View.GONE);
        spinnerStatus = (Spinner)dialog_report.findViewById(R.id.trn_status);
        TextView sltop = (TextView)dialog_report.findViewById(R.id.selesctopr);
        sltop.setVisibility(View.GONE);
        btn_ledgersubmit = (Button) dialog_report.findViewById(R.id.btn_trnreport);
        String[]opstatus = getResources().getStringArray(R.array.statusOption);
        String[]opstatusID = getResources().getStringArray(R.array.statusID);

        ArrayList<String> oprt = new ArrayList<String>(Arrays.asList(opstatus));

        ArrayAdapter<String> statusType = new ArrayAdapter<String>(this, R.layout.listview_raw, mtStatus);
        spinnerStatus.setAdapter(statusType);
        fromdateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current from date, with the month converted back to
                // zero-based.
                DatePickerDialog startDialog = new DatePickerDialog(TopupReceiveList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // The callback passes year in i, zero-based month in i1 and day in i2. The
                        // ints and the string are updated together so the validation and the
                        // request stay in step.
                        fromday = i2;
                        frommonth = i1 + 1;
                        fromyear = i;
                        date = fromday + "/" + frommonth + "/" + fromyear;
                        fromdateEdit.setText(date);
                    }
                }, fromyear, frommonth-1, fromday);
                startDialog.show();
            }
        });

        todateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog todateDialog = new DatePickerDialog(TopupReceiveList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        today = i2;
                        tomonth = i1 + 1;
                        toyear = i;
                        date1 = today + "/" + tomonth + "/" + toyear;
                        todateEdit.setText(date1);

                    }
                }, toyear, tomonth-1, today);
                todateDialog.show();
            }
        });

        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int opId=-1;

                // spinner position -> status code sent to the service
                switch (spinnerStatus.getSelectedItemPosition()){
                    // For example, choosing "Rejected" at position 2 sends ST 9, and "Pending" at
                    // position 3 sends 0.
                    case 0:
                        opId = -1;
                        break;
                    case 1:
                        opId = 1;
                        break;
                    case 2:
                        opId = 9;
                        break;
                    case 3:
                        opId = 0;
                        break;
                }

                    // The range is checked here and again inside getreport.
                    if(validateDate(TopupReceiveList.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")){
                        // Flag "0" makes a failed reply show a toast rather than reopen the
                        // dialog.
                        getreport(opId,"0");
                    }

            }
        });

        dialog_report.show();
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TopupReceiveList.this, HomePage.class);
        // CLEAR_TOP drops activities above an existing HomePage; finish then removes this screen
        // as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Called right after startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog when the activity leaves the foreground. A request still in
        // flight may call closeProgressDialog again when it completes.
        closeProgressDialog();
    }
}
