/*
 * Shows the signed-in user's transaction report for a date range, optionally narrowed by status
 * and operator. On start, both dates are set to today and gettransactionreport fetches the first
 * report. The filter dialog lets the user pick the dates, a status from paired resource arrays and
 * an operator loaded from the local database by AsyncServiceList. Its button stores the chosen
 * filter in fields that the next request reads. gettransactionreport wraps those fields in an XML
 * request sent as SOAP and turns the JSON reply into TrnReportStatusGeSe rows shown in the
 * RecyclerView.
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
import com.cyretra.kracrechargeb2c1.adapter.AdapterTrnReport;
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

/**
 * One screen; the fields below hold both the widgets of the most recent filter dialog and the
 * filter values that gettransactionreport reads when it builds its request.
 */
public class TransactionReport extends BaseActivity {
    RecyclerView trnreport;
    ArrayList<TrnReportStatusGeSe> trnreportArray;
    Button trnreport_btn;


    TextView fromdateEdit, todateEdit;
    /**
     * Static, so the values are shared by every instance of this screen, but onCreate resets them
     * to today each time. The month is kept 1-based, as it appears in frmdate.
     */
    static int fromyear, frommonth, fromday;
    String frmdate;
    String todate;
    /**
     * Same 1-based convention as the from fields; the date pickers subtract one when they open and
     * add one back when a date is set.
     */
    static int toyear, tomonth, today;
    Calendar c;
    Spinner spinnerOperator;
    Spinner spinnerStatus;
    /**
     * Maps each status label shown in the spinner to the status ID sent to the server; rebuilt
     * every time the dialog opens.
     */
    HashMap<String, String> detailStatus;
    /**
     * Both start empty, so the first request carries empty SERCODE and STATUS elements and only
     * the dates narrow it.
     */
    String stusId = "";
    String opertorID = "";
    Dialog dialog_report;
    /**
     * Position p in the operator spinner is index p of this list: index 0 is the placeholder and
     * database row k sits at k + 1.
     */
    ArrayList<OperatorListGeSe> operatorOption;
    FloatingActionButton fab_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        Updatetollbartitle(getResources().getString(R.string.trnreport));

        ImageView ivBack = findViewById(R.id.ivback);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        trnreportArray = new ArrayList<TrnReportStatusGeSe>();
        trnreport = findViewById(R.id.trnreport);

        fab_filter = findViewById(R.id.fab_filter);

        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportfilter_dialog();
            }
        });

        String[] strStatus = getResources().getStringArray(R.array.statusOption);
        String[] strStatusId = getResources().getStringArray(R.array.statusID);


        ArrayList<String> statusOption = new ArrayList<String>(Arrays.asList(strStatus));


        // Calendar.MONTH is 0-based, so one is added to store a 1-based month; the to date starts
        // equal to the from date, giving a one-day range.
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // Dates are built with no zero padding, e.g. day 5 of the third month becomes "5/3/"
        // followed by the year; the server receives exactly these strings in FDT and TDT.
        frmdate = fromday + "/" + frommonth + "/" + fromyear;
        todate = today + "/" + tomonth + "/" + toyear;

        // "1": open the filter dialog if the initial report comes back empty
        gettransactionreport("1");


    }

    /**
     * Builds a fresh dialog on every call, so the date labels, spinners and button fields point at
     * the newest dialog's views, and operatorOption is replaced by a new list.
     */
    void reportfilter_dialog() {


        // The transparent window background lets the layout's own shape show through instead of
        // the default dialog frame.
        dialog_report = new Dialog(TransactionReport.this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_report.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.filter_report);
        dialog_report.setCancelable(true);


        fromdateEdit = dialog_report.findViewById(R.id.setTrndate);
        todateEdit = dialog_report.findViewById(R.id.setToTrndate);

        spinnerOperator = dialog_report.findViewById(R.id.trn_operator);
        spinnerStatus = dialog_report.findViewById(R.id.trn_status);
        trnreport_btn = dialog_report.findViewById(R.id.btn_trnreport);


        String[] strStatus = getResources().getStringArray(R.array.statusOption);
        String[] strStatusId = getResources().getStringArray(R.array.statusID);

        detailStatus = new HashMap<String, String>();
        ArrayList<String> statusOption = new ArrayList<String>(Arrays.asList(strStatus));

        // The two resource arrays are paired by index and must have the same length; a repeated
        // label keeps the ID of its last occurrence.
        for (int i = 0; i < strStatus.length; i++) {
            detailStatus.put(strStatus[i], strStatusId[i]);

        }

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(TransactionReport.this, R.layout.listview_raw, R.id.desc, statusOption);
        spinnerStatus.setAdapter(spinnerAdapter);


        // Starts empty; AsyncServiceList fills it later, so the operator spinner has no adapter
        // until the database read finishes.
        operatorOption = new ArrayList<>();

        fromdateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePickerDialog expects a 0-based month, so the stored 1-based month is lowered
                // by one to open the picker on the current from date.
                DatePickerDialog dialogfrom = new DatePickerDialog(TransactionReport.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int yy,
                                                  int mm, int dd) {

                                fromday = dd;
                                // The picker reports a 0-based month, e.g. mm = 2 with dd = 5
                                // gives frommonth 3 and a frmdate that begins "5/3/".
                                frommonth = (mm + 1);
                                fromyear = yy;

                                frmdate = (fromday) + "/" + frommonth + "/"
                                        + fromyear;


                                fromdateEdit.setText(frmdate);
                            }

                        }, fromyear, frommonth - 1, fromday);
                dialogfrom.show();


            }
        });
        todateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog dialogfrom = new DatePickerDialog(TransactionReport.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int yy,
                                                  int mm, int dd) {

                                today = dd;
                                // Same 0-based to 1-based conversion as the from picker; only the
                                // to fields and todate change.
                                tomonth = (mm + 1);
                                toyear = yy;
                                todate = today + "/" + tomonth + "/"
                                        + toyear;

                                todateEdit.setText(todate);
                            }

                        }, toyear, tomonth - 1, today);
                dialogfrom.show();

            }
        });

        // Reads the operator list off the main thread, since a Room query is not allowed there by
        // default; onPostExecute then fills the spinner.
        new AsyncServiceList().execute();

        trnreport_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String status_value = spinnerStatus.getSelectedItem().toString();

                // "All" has to match the label in the status array for the unfiltered choice; it
                // sends an empty STATUS, and any other label is turned into its ID through
                // detailStatus.
                if (status_value.equals("All")) {
                    stusId = "";
                } else {
                    stusId = detailStatus.get(status_value);
                }

                // With no selection the operator filter is empty. Position 0 is the "Select
                // Operator" placeholder, whose SMSCODE is "", so choosing it also sends no
                // operator.
                if (spinnerOperator.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
                    opertorID = "";
                } else {
                    // Indexing operatorOption by spinner position works only because the adapter
                    // was built from this same list in the same order.
                    OperatorListGeSe operatorListGeSe = operatorOption.get(spinnerOperator.getSelectedItemPosition());
                    opertorID = operatorListGeSe.getSMSCODE();
                }

                // Passing "0" means a non-zero STCODE shows the server's message as a toast
                // instead of reopening the filter dialog.
                gettransactionreport("0");

            }
        });


        dialog_report.show();


    }


    /**
     * openFilter only matters when the server answers with a non-zero STCODE: "1" reopens the
     * filter dialog, any other value shows STMSG as an error toast.
     */
    private void gettransactionreport(final String openFilter) {
        try {
            if (isInternetConnected(TransactionReport.this)) {
                showProgressDialog(TransactionReport.this);

                // The request body is plain XML built by string concatenation from the login
                // values and the current filter fields, so it always uses the most recently chosen
                // dates, status and operator.
                String data = "<MRREQ>" +
                        "<REQTYPE>TRNREP</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO>" +
                        "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" +
                        "<SERCODE>" + opertorID + "</SERCODE>" +
                        "<FDT>" + frmdate + "</FDT>" +
                        "<TDT>" + todate + "</TDT>" +
                        "<STATUS>" + stusId + "</STATUS>" +
                        "</MRREQ>";

                // soapRequestdata from BaseActivity wraps the XML for the GetTransactionReport
                // operation; the resulting string is sent as the raw request body.
                String newStateGNResponseRequestXml = soapRequestdata(data, "GetTransactionReport");

                // The SOAP 1.2 content type goes with the .asmx endpoint; the tag names the
                // request so it can be identified in the networking library.
                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(newStateGNResponseRequestXml.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetTransactionReport")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                // GetJSON turns the string reply into a JSON object; a null result
                                // leads to the "Data Parsing Error" toast below.
                                JSONObject jsonObject = GetJSON(response);
                                if (jsonObject != null) {
                                    try {
                                        // The payload sits under MRRESP; STCODE 0 means success,
                                        // and any other code carries an error text in STMSG.
                                        jsonObject = jsonObject.getJSONObject("MRRESP");
                                        int status = jsonObject.getInt("STCODE");
                                        if (status == 0) {
                                            if (trnreportArray.size() > 0) {
                                                // Old rows are cleared before parsing so a new
                                                // report replaces the previous one instead of being
                                                // appended to it.
                                                trnreportArray.clear();
                                            }

                                            // STMSG is an array for several rows and a single object for one row
                                            if (jsonObject.get("STMSG") instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject_1 = jsonArray.getJSONObject(i);
                                                    TrnReportStatusGeSe geSe = new TrnReportStatusGeSe();
                                                    geSe.setTrnno(jsonObject_1.getString("TRNNO"));
                                                    geSe.setTrndate(jsonObject_1.getString("TRNDATE"));
                                                    geSe.setService(jsonObject_1.getString("SERVICENAME"));
                                                    geSe.setCustmob(jsonObject_1.getString("CUSTOMERMOBILE"));
                                                    geSe.setAmount(jsonObject_1.getString("AMOUNT"));
                                                    geSe.setStatustext(jsonObject_1.getString("STATUSTEXT"));
                                                    geSe.setService_type(jsonObject_1.getString("SERVICETYPE"));
                                                    // An empty OPRI is shown as "N/A" so the row never
                                                    // displays a blank operator reference.
                                                    if (jsonObject_1.getString("OPRI").isEmpty()) {
                                                        geSe.setOprid("N/A");
                                                    } else {
                                                        geSe.setOprid(jsonObject_1.getString("OPRI"));
                                                    }
                                                    geSe.setServiceId(jsonObject_1.getString("SERVICEID"));
                                                    geSe.setOPRID(jsonObject_1.getString("OPRID"));
                                                    geSe.setDiscount_p(jsonObject_1.getString("RTDP"));
                                                    geSe.setDiscount_R(jsonObject_1.getString("RTDR"));

                                                    trnreportArray.add(geSe);
                                                }
                                            } else {
                                                JSONObject jsonObject_1 = jsonObject.getJSONObject("STMSG");
                                                TrnReportStatusGeSe geSe = new TrnReportStatusGeSe();
                                                geSe.setTrnno(jsonObject_1.getString("TRNNO"));
                                                geSe.setTrndate(jsonObject_1.getString("TRNDATE"));
                                                geSe.setService(jsonObject_1.getString("SERVICENAME"));
                                                geSe.setCustmob(jsonObject_1.getString("CUSTOMERMOBILE"));
                                                geSe.setAmount(jsonObject_1.getString("AMOUNT"));
                                                geSe.setStatustext(jsonObject_1.getString("STATUSTEXT"));
                                                geSe.setService_type(jsonObject_1.getString("SERVICETYPE"));
                                                geSe.setOPRID(jsonObject_1.getString("OPRID"));


                                                if (jsonObject_1.getString("OPRI").isEmpty()) {
                                                    geSe.setOprid("N/A");
                                                } else {
                                                    geSe.setOprid(jsonObject_1.getString("OPRI"));
                                                }
                                                geSe.setServiceId(jsonObject_1.getString("SERVICEID"));
                                                geSe.setDiscount_p(jsonObject_1.getString("RTDP"));
                                                geSe.setDiscount_R(jsonObject_1.getString("RTDR"));

                                                trnreportArray.add(geSe);
                                            }


                                            // The list and adapter are replaced only when at least
                                            // one row came back. Otherwise the shown list is
                                            // emptied and the filter dialog stays open.
                                            if (trnreportArray.size() > 0) {
                                                // A new adapter and layout manager are attached on
                                                // every successful load, so the list always reflects
                                                // trnreportArray as just rebuilt.
                                                AdapterTrnReport report = new AdapterTrnReport(TransactionReport.this, trnreportArray, R.layout.trnreport_custom_row);
                                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TransactionReport.this);
                                                trnreport.setLayoutManager(linearLayoutManager);
                                                trnreport.setItemAnimator(new DefaultItemAnimator());
                                                trnreport.setAdapter(report);
                                                trnreport.setVisibility(View.VISIBLE);
                                                // The filter dialog closes only after rows are
                                                // shown, so an empty result leaves it open for
                                                // another try.
                                                dialog_report.dismiss();
                                            } else if (trnreport.getAdapter() != null) {
                                                trnreport.getAdapter().notifyDataSetChanged();
                                            }
                                        } else {
                                            // A failed first load reopens the filter so the user
                                            // can pick other dates; later failures from the
                                            // dialog's button keep the dialog and show the
                                            // message.
                                            if (openFilter.equals("1")) {
                                                reportfilter_dialog();
                                            } else {
                                                toastValidationMessage(TransactionReport.this, jsonObject.getString("STMSG"), R.drawable.error);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any missing key or wrong type in the reply lands here;
                                        // the rows parsed so far stay in trnreportArray but no new
                                        // adapter is attached.
                                        e.printStackTrace();
                                        closeProgressDialog();
                                    }
                                } else {
                                    toastValidationMessage(TransactionReport.this, "Data Parsing Error", R.drawable.error);
                                }
                                // Runs on every onResponse path, so the progress dialog shown
                                // before the request is closed whether parsing succeeded or not.
                                closeProgressDialog();

                            }

                            @Override
                            public void onError(ANError anError) {
                                // ErrorChecking from BaseActivity builds the text shown for a
                                // network or server failure.
                                toastValidationMessage(TransactionReport.this, ErrorChecking(TransactionReport.this, "TransactionReport", anError), R.drawable.error);
                                closeProgressDialog();
                            }
                        });
            } else {
                // Without a connection no request is sent and no progress dialog is shown, so
                // there is nothing to close.
                toastValidationMessage(TransactionReport.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached if building or sending the request throws; the filter dialog is closed.
            dialog_report.dismiss();

        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens HomePage and finishes this screen, rather than returning to whatever
        // screen was below it.
        startActivity(new Intent(TransactionReport.this, HomePage.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog still shown when the screen leaves the foreground, for
        // example while a request is in flight.
        closeProgressDialog();
    }


    /**
     * Loads the saved operator list from the local Room database and turns it into the operator
     * spinner's options.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<OperatorListGeSe>> {

        @Override
        protected List<OperatorListGeSe> doInBackground(Void... voids) {
            // getAll runs on the background thread; its list is handed to onPostExecute on the
            // main thread.
            List<OperatorListGeSe> spinnerOption =
                    DatabaseClient
                            .getInstance(getApplicationContext())
                            .getAppDatabase()
                            .serviceListModel()
                            .getAll();

            return spinnerOption;
        }

        @Override
        protected void onPostExecute(List<OperatorListGeSe> spinnerOption) {
            // A do-while is used so the placeholder is added even when the database has no
            // operators.
            int i = 0;
            do {
                // Only the first pass adds the "Select Operator" entry with empty codes, which is
                // what keeps spinner position 0 mapped to no operator.
                if (i == 0) {
                    OperatorListGeSe operatorListGeSe = new OperatorListGeSe();
                    operatorListGeSe.setOPERATORID(0);
                    operatorListGeSe.setSERVICEMODE(0);
                    operatorListGeSe.setSERVICENAME("Select Operator");
                    operatorListGeSe.setSERVICETYPE(0);
                    operatorListGeSe.setSMSCODE("");
                    operatorListGeSe.setLINK("");
                    operatorListGeSe.setUB(0);
                    operatorListGeSe.setSERVICEID("");


                    operatorOption.add(operatorListGeSe);
                }
                // With an empty list the loop stops after the placeholder, leaving a spinner with
                // one entry.
                if (spinnerOption.isEmpty()) break;
                int OPERATORID = spinnerOption.get(i).getOPERATORID();
                int SERVICEMODE = spinnerOption.get(i).getSERVICEMODE();
                String SERVICENAME = spinnerOption.get(i).getSERVICENAME();
                int SERVICETYPE = spinnerOption.get(i).getSERVICETYPE();
                String SMSCODE = spinnerOption.get(i).getSMSCODE();
                String LINK = spinnerOption.get(i).getLINK();
                int UB = spinnerOption.get(i).getUB();
                String SERVICEID = spinnerOption.get(i).getSERVICEID();

                // Each database row is copied field by field into a new object; for 3 rows
                // operatorOption ends with 4 entries, placeholder first.
                final OperatorListGeSe operatorListGeSe = new OperatorListGeSe();
                operatorListGeSe.setOPERATORID(OPERATORID);
                operatorListGeSe.setSERVICEMODE(SERVICEMODE);
                operatorListGeSe.setSERVICENAME(SERVICENAME);
                operatorListGeSe.setSERVICETYPE(SERVICETYPE);
                operatorListGeSe.setSMSCODE(SMSCODE);
                operatorListGeSe.setLINK(LINK);
                operatorListGeSe.setUB(UB);
                operatorListGeSe.setSERVICEID(SERVICEID);

                operatorOption.add(operatorListGeSe);
                i++;
            } while (i < spinnerOption.size());

            // The adapter is set only after operatorOption is complete, so spinner positions line
            // up with list indices.
            AdapterTrnReportOperator adapterTrnReportOperator = new AdapterTrnReportOperator(TransactionReport.this, R.layout.listview_raw, operatorOption);
            spinnerOperator.setAdapter(adapterTrnReportOperator);


        }
    }
}
