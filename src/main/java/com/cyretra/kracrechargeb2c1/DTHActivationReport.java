/*
 * Shows a report of DTH activations for the logged-in user over a date range, optionally filtered
 * by operator and status. onCreate sets both dates to today and fetches the report at once with
 * empty operator and status values. The floating button opens a filter dialog whose date pickers,
 * status spinner and operator spinner write into shared fields that gettransactionreport reads
 * when it builds its SOAP request. Responses are parsed into trnreportArray and shown in a
 * RecyclerView, while the operator choices are read from the local database on a background task
 * each time the dialog opens.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.cyretra.kracrechargeb2c1.adapter.AdapterDTHActivationReport;
import com.cyretra.kracrechargeb2c1.adapter.AdapterTrnReportOperator;
import com.cyretra.kracrechargeb2c1.adapter.SpinnerAdapter;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.TrnReportStatusGeSe;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHActivationReport extends BaseActivity {

    RecyclerView dthactivationlist;
    /**
     * Static, so the rows are shared by every instance of this activity; each onCreate replaces it
     * with a new empty list, and it is cleared before each successful reload.
     */
    public static ArrayList<TrnReportStatusGeSe> trnreportArray;

    FloatingActionButton fab_filter;
    Dialog dialog_report;

    /**
     * Static date parts with months held 1-based; they outlive an activity instance, but onCreate
     * resets them to today each time.
     */
    static int fromyear, frommonth, fromday;
    static int toyear, tomonth, today;
    /**
     * Dates sent to the server as day/month/year with no zero padding, so day 5 of month 3 is
     * written 5/3/ and then the year.
     */
    String frmdate, todate;
    /**
     * Maps each status label shown in the spinner to the id sent in the STATUS element; it is
     * rebuilt every time the filter dialog opens.
     */
    HashMap<String, String> detailStatus;
    /**
     * Empty values go out as empty SERID and STATUS elements, which is what the automatic first
     * load sends.
     */
    String stusId = "", opertorID = "";

    TextView fromdateEdit, todateEdit;
    Spinner spinnerOperator, spinnerStatus;
    Button trnreport_btn;
    /**
     * Index-aligned with the operator spinner: entry 0 is the placeholder added in
     * AsyncServiceList, so a spinner position picks its operator directly.
     */
    ArrayList<OperatorListGeSe> operatorOption;

    /**
     * One-element array handed to the database query as the service type codes to load.
     */
    private int[] source = new int[1];

    Calendar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        Updatetollbartitle(getResources().getString(R.string.lbl_dthactivationreport));

        ImageView headerText = (ImageView) findViewById(R.id.ivback);
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dthactivationlist = (RecyclerView) findViewById(R.id.trnreport);
        trnreportArray = new ArrayList<>();

        fab_filter = (FloatingActionButton) findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportfilter_dialog();

            }
        });

        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added to store the month as people write it; the
        // pickers subtract it again.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        frmdate = fromday + "/" + frommonth + "/" + fromyear;
        todate = today + "/" + tomonth + "/" + toyear;
        // Type "1" marks the automatic first load: if the server reports a failure, the filter
        // dialog opens instead of an error toast.
        gettransactionreport("1");
    }

    /**
     * Builds the GDAR request from the login ids and the current filter fields, posts it, and on
     * success replaces trnreportArray with the returned rows. Type "1" is the first load and "0" a
     * search from the filter dialog; they differ only in how a non-zero STCODE is handled.
     */
    private void gettransactionreport(final String type) {
        try{
            // With no connection nothing is sent and the progress dialog is never shown, so only
            // the toast appears.
            if (isInternetConnected(DTHActivationReport.this)) {
                showProgressDialog(DTHActivationReport.this);
                // The filter values are placed straight into the XML; soapRequestdata receives
                // this inner request along with the operation name.
                String soapRequestData = soapRequestdata("<MRREQ><REQTYPE>GDAR</REQTYPE><MOBILENO>"
                        + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><SERID>"
                        + opertorID + "</SERID><FDT>"
                        + frmdate + "</FDT><TDT>"
                        + todate + "</TDT><STATUS>"
                        + stusId + "</STATUS></MRREQ>", "GetDTHActivationReport");
                // The SOAP body is sent as raw bytes encoded with the platform default charset,
                // since String.getBytes is called without one.
                AndroidNetworking.post(BaseActivity.URL + "wsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapRequestData.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetDTHActivationReport")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // GetJSON turns the response into JSON; a null result is reported
                                // as a parsing error.
                                JSONObject jsonObjectRoot = GetJSON(response);
                                if (jsonObjectRoot != null) {
                                    try {
                                        JSONObject jsonObjectLevel1 = jsonObjectRoot.getJSONObject("MRRESP");

                                        // STCODE 0 means success; any other code takes the failure
                                        // branch, where STMSG is read as a message string.
                                        if (jsonObjectLevel1.getInt("STCODE") == 0) {
                                            // Old rows are cleared and the adapter told before new
                                            // rows are added, so earlier results never mix with
                                            // the new ones.
                                            if (trnreportArray.size() > 0) {
                                                trnreportArray.clear();
                                                if (dthactivationlist.getAdapter() != null) {
                                                    dthactivationlist.getAdapter().notifyDataSetChanged();
                                                }
                                            }


                                            // STMSG may be a JSON array of rows or a single row
                                            // object; both shapes are read into the same fields.
                                            if(jsonObjectLevel1.get("STMSG") instanceof JSONArray){
                                                JSONArray jsonArrayData = jsonObjectLevel1.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArrayData.length(); i++) {
                                                    JSONObject jsonStatus = jsonArrayData.getJSONObject(i);
                                                    TrnReportStatusGeSe trnreport = new TrnReportStatusGeSe();
                                                    trnreport.setTrnno(jsonStatus.getString("TRNNO"));
                                                    trnreport.setTrndate(jsonStatus.getString("TRNDATE"));
                                                    trnreport.setService(jsonStatus.getString("SERVICENAME"));
                                                    trnreport.setOffernm(jsonStatus.getString("OFFERNM"));
                                                    trnreport.setAmount(jsonStatus.getString("AMOUNT"));
                                                    trnreport.setStatustext(jsonStatus.getString("STATUSTEXT"));
                                                    trnreport.setDiscount_R(jsonStatus.getString("RTDP"));

                                                    // Adding data into arraylist
                                                    trnreportArray.add(trnreport);
                                                }
                                            }else{
                                                JSONObject jsonStatus = jsonObjectLevel1.getJSONObject("STMSG");
                                                TrnReportStatusGeSe trnreport = new TrnReportStatusGeSe();
                                                trnreport.setTrnno(jsonStatus.getString("TRNNO"));
                                                trnreport.setTrndate(jsonStatus.getString("TRNDATE"));
                                                trnreport.setService(jsonStatus.getString("SERVICENAME"));
                                                trnreport.setOffernm(jsonStatus.getString("OFFERNM"));
                                                trnreport.setAmount(jsonStatus.getString("AMOUNT"));
                                                trnreport.setStatustext(jsonStatus.getString("STATUSTEXT"));
                                                trnreport.setDiscount_R(jsonStatus.getString("RTDP"));

                                                // Adding data into arraylist
                                                trnreportArray.add(trnreport);
                                            }

                                            // An empty result leaves the list cleared and keeps
                                            // any open filter dialog showing.
                                            if (trnreportArray.size() > 0) {
                                                // A new adapter and layout manager are set on each
                                                // successful load rather than reusing the old
                                                // adapter.
                                                AdapterDTHActivationReport monthlyReportAdapter = new AdapterDTHActivationReport(trnreportArray, R.layout.dthactivation_custom_row);
                                                RecyclerView.LayoutManager lLayout = new LinearLayoutManager(DTHActivationReport.this);
                                                dthactivationlist.setLayoutManager(lLayout);
                                                dthactivationlist.setItemAnimator(new DefaultItemAnimator());
                                                dthactivationlist.setAdapter(monthlyReportAdapter);
                                                dthactivationlist.setVisibility(View.VISIBLE);
                                                // After a successful initial load the filter dialog
                                                // may never have been created, so dialog_report can
                                                // still be null here.
                                                if (dialog_report != null) {
                                                    dialog_report.dismiss();
                                                }
                                            }
                                        } else {
                                            // On the first load a failure opens the filter dialog
                                            // so the user can choose other values; later searches
                                            // show the server's message.
                                            if (type.equals("1")) {
                                                reportfilter_dialog();
                                            } else {
                                                toastValidationMessage(DTHActivationReport.this, jsonObjectLevel1.getString("STMSG"), R.drawable.error);
                                            }
                                        }
                                    } catch (Exception exp) {
                                        // Any missing key or wrong type in the response lands
                                        // here; the adapter is refreshed because trnreportArray
                                        // may already be cleared or partly filled.
                                        exp.printStackTrace();
                                        if (dthactivationlist.getAdapter() != null) {
                                            dthactivationlist.getAdapter().notifyDataSetChanged();
                                        }
                                        toastValidationMessage(DTHActivationReport.this, "Data Parsing Error", R.drawable.error);
                                        closeProgressDialog();
                                    }
                                } else {
                                    toastValidationMessage(DTHActivationReport.this, "Data Parsing Error", R.drawable.error);
                                }
                                // Runs for every outcome of onResponse, including both error paths
                                // above.
                                closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError error) {
                                // ErrorChecking turns the network error into the message shown to
                                // the user.
                                toastValidationMessage(DTHActivationReport.this, ErrorChecking(DTHActivationReport.this, "DTHActivationReport", error), R.drawable.error);
                                closeProgressDialog();
                            }
                        });
            } else {
                toastValidationMessage(DTHActivationReport.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        }catch (Exception exp){
            exp.printStackTrace();
            dialog_report.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to HomePage; CLEAR_TOP drops activities above an existing HomePage,
        // and finish removes this screen.
        Intent intent = new Intent(DTHActivationReport.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Builds a new dialog on each call, replacing dialog_report and re-binding the filter views,
     * so the status map is rebuilt and the operator list reloaded every time.
     */
    void reportfilter_dialog() {
        dialog_report = new Dialog(DTHActivationReport.this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both branches make the window background transparent; requireNonNull only adds a
            // null check on the window.
            Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_report.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.filter_report);
        dialog_report.setCancelable(true);

        fromdateEdit = (TextView) dialog_report.findViewById(R.id.setTrndate);
        todateEdit = (TextView) dialog_report.findViewById(R.id.setToTrndate);
        spinnerOperator = (Spinner) dialog_report.findViewById(R.id.trn_operator);
        spinnerStatus = (Spinner) dialog_report.findViewById(R.id.trn_status);
        trnreport_btn = (Button) dialog_report.findViewById(R.id.btn_trnreport);

        // The two arrays are paired by index, so statusid needs at least as many entries as
        // DTHstatusOption.
        String[] statusOption = getResources().getStringArray(R.array.DTHstatusOption);
        String[] statusid = getResources().getStringArray(R.array.statusID);
        detailStatus = new HashMap<>();
        ArrayList<String> listStatus = new ArrayList<String>(Arrays.asList(statusOption));
        for (int i = 0; i < statusOption.length; i++) {
            detailStatus.put(statusOption[i], statusid[i]);
        }
        SpinnerAdapter statusAdapter = new SpinnerAdapter(DTHActivationReport.this, R.layout.listview_raw, R.id.desc, listStatus);
        spinnerStatus.setAdapter(statusAdapter);

        // Reset before the background load fills it, so entries from an earlier dialog do not pile
        // up.
        operatorOption = new ArrayList<>();

        fromdateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current from-date, turning the stored 1-based month back
                // into the 0-based month it expects.
                DatePickerDialog dpd = new DatePickerDialog(DTHActivationReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        fromday = dayOfMonth;
                        frommonth = monthOfYear + 1;
                        fromyear = year;
                        frmdate = fromday + "/" + frommonth + "/" + fromyear;
                        fromdateEdit.setText(frmdate);
                    }

                }, fromyear, frommonth - 1, fromday);
                dpd.show();
            }
        });

        todateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same month conversion as the from-date picker, writing the to-date fields
                // instead.
                DatePickerDialog dpd = new DatePickerDialog(DTHActivationReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        today = dayOfMonth;
                        tomonth = monthOfYear + 1;
                        toyear = year;
                        todate = today + "/" + tomonth + "/" + toyear;
                        todateEdit.setText(todate);
                    }
                }, toyear, tomonth - 1, today);
                dpd.show();
            }
        });

        /** Getting All Operator from db*/
        source[0] = 11;
        // Runs the database query off the main thread; until it finishes, the operator spinner has
        // no adapter.
        new AsyncServiceList(source).execute();

        trnreport_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label "All" sends an empty status; any other label is looked up in
                // detailStatus.
                String status = spinnerStatus.getSelectedItem().toString();
                if (status.equals("All")) {
                    stusId = "";
                } else {
                    stusId = detailStatus.get(status);
                }
                // Position 0 is the placeholder with an empty service id, so picking it also
                // searches without an operator value.
                int position = spinnerOperator.getSelectedItemPosition();
                if (position < 0 || position >= operatorOption.size()) {
                    // Operators not loaded yet: search without an operator filter.
                    opertorID = "";
                } else {
                    OperatorListGeSe operator = operatorOption.get(position);
                    opertorID = operator.getSERVICEID();
                }
                // Type "0" makes a failed search show the server's message; the dialog is
                // dismissed only when rows come back.
                gettransactionreport("0");
            }
        });
        dialog_report.show();
    }

    /**
     * Asyntask to set Operator Details
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<OperatorListGeSe>> {
        /**
         * Holds the activity's own array, so the type code set before execute is the one queried.
         */
        int[] source;

        AsyncServiceList(int[] source) {
            this.source = source;
        }

        @Override
        protected List<OperatorListGeSe> doInBackground(Void... voids) {
            // Loads the stored operators whose type matches the codes in source.
            return DatabaseClient.getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .loadAllByType(source);
        }

        /**
         * Runs on the main thread, so it can touch operatorOption and the spinner directly.
         */
        @Override
        protected void onPostExecute(List<OperatorListGeSe> operatorListGeSes) {

            // Default entry shown first in the operator spinner
            OperatorListGeSe operator_default = new OperatorListGeSe();
            operator_default.setOPERATORID(0);
            operator_default.setSERVICEMODE(0);
            operator_default.setSERVICENAME("Select Operator");
            operator_default.setSERVICETYPE(0);
            operator_default.setSMSCODE("");
            operator_default.setLINK("");
            operator_default.setUB(0);
            operator_default.setSERVICEID("");
            operatorOption.add(operator_default);

            // Each row is copied field by field into a new OperatorListGeSe and added after the
            // placeholder.
            for (int i = 0; i < operatorListGeSes.size(); i++) {

                int operatorID = operatorListGeSes.get(i).getOPERATORID();
                int serviceMode = operatorListGeSes.get(i).getSERVICEMODE();
                String serviceName = operatorListGeSes.get(i).getSERVICENAME();
                int serviceType = operatorListGeSes.get(i).getSERVICETYPE();
                String smsCode = operatorListGeSes.get(i).getSMSCODE();
                String link = operatorListGeSes.get(i).getLINK();
                int ub = operatorListGeSes.get(i).getUB();
                String servicesId = operatorListGeSes.get(i).getSERVICEID();

                OperatorListGeSe operator = new OperatorListGeSe();
                operator.setOPERATORID(operatorID);
                operator.setSERVICEMODE(serviceMode);
                operator.setSERVICENAME(serviceName);
                operator.setSERVICETYPE(serviceType);
                operator.setSMSCODE(smsCode);
                operator.setLINK(link);
                operator.setUB(ub);
                operator.setSERVICEID(servicesId);
                operatorOption.add(operator);
            }
            // The adapter is set only once the placeholder and rows are in place, which keeps
            // spinner positions aligned with operatorOption.
            AdapterTrnReportOperator fundAdapter = new AdapterTrnReportOperator(DTHActivationReport.this, R.layout.listview_raw, operatorOption);
            spinnerOperator.setAdapter(fundAdapter);
        }
    }


}
