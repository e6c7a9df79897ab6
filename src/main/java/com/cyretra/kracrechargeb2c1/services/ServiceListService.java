/*
 * Fetches the service list from a SOAP endpoint each time the service is started and replaces the
 * locally stored service list with the result. onStartCommand posts the request using the login id
 * and login-log id held in ResponseString. The listener turns the reply into JSON with
 * BaseActivity.GetJSON and maps each STMSG entry to an OperatorListGeSe. An AsyncTask then clears
 * the service table and refills it off the main thread. The shared progress dialog is closed after
 * a successful parse or on a network error.
 */
package com.cyretra.kracrechargeb2c1.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceListService extends Service {
    int mStartMode;
    IBinder mBinder;      // interface for clients that bind
    boolean mAllowRebind;

    /**
     * A public no-argument constructor lets the system instantiate the service.
     */
    public ServiceListService() {
    }

    @Override
    public void onCreate() {
        // The service is being created
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The body is an MRREQ envelope with request type GSL, wrapped by soapRequestdata for the
        // GetServiceList operation. The login id is trimmed before it is embedded.
        AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(BaseActivity.soapRequestdata("<MRREQ><REQTYPE>GSL</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID></MRREQ>", "GetServiceList").getBytes())
                .setPriority(Priority.HIGH)
                .setTag("GetServiceList")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null result from GetJSON ends handling here, leaving the stored list
                        // and the progress dialog as they are.
                        JSONObject MainMsgNode = BaseActivity.GetJSON(response);
                        if (MainMsgNode != null) {
                            List<OperatorListGeSe> listOperatorRecord = new ArrayList<>();
                            try {
                                JSONObject responseMessage = MainMsgNode.getJSONObject("MRRESP");
                                int responseCode = responseMessage.getInt("STCODE");
                                // Only STCODE 0 counts as success. Any other code leaves the
                                // stored list untouched.
                                if (responseCode == 0) {
                                    // STMSG is an array for several services, a single object for one
                                    if (responseMessage.get("STMSG") instanceof JSONArray) {
                                        JSONArray ArrayDataRecord = responseMessage.getJSONArray("STMSG");

                                        // SERCODE is stored into the SMSCODE field. A missing key
                                        // throws JSONException, which is caught below and discards
                                        // the whole batch, including entries already parsed.
                                        for (int i = 0; i < ArrayDataRecord.length(); i++) {
                                            JSONObject DataRecord = ArrayDataRecord.getJSONObject(i);
                                            OperatorListGeSe operatorData = new OperatorListGeSe();
                                            operatorData.setSERVICEID(DataRecord.getString("SERVICEID"));
                                            operatorData.setOPERATORID(DataRecord.getInt("OPERATORID"));
                                            operatorData.setSERVICEMODE(DataRecord.getInt("SERVICEMODE"));
                                            operatorData.setSERVICENAME(DataRecord.getString("SERVICENAME"));
                                            operatorData.setSERVICETYPE(DataRecord.getInt("SERVICETYPE"));
                                            operatorData.setSMSCODE(DataRecord.getString("SERCODE"));
                                            operatorData.setUB(DataRecord.getInt("UB"));
                                            listOperatorRecord.add(operatorData);
                                        }
                                    } else {
                                        JSONObject DataRecord = responseMessage.getJSONObject("STMSG");
                                        OperatorListGeSe operatorData = new OperatorListGeSe();
                                        operatorData.setSERVICEID(DataRecord.getString("SERVICEID"));
                                        operatorData.setOPERATORID(DataRecord.getInt("OPERATORID"));
                                        operatorData.setSERVICEMODE(DataRecord.getInt("SERVICEMODE"));
                                        operatorData.setSERVICENAME(DataRecord.getString("SERVICENAME"));
                                        operatorData.setSERVICETYPE(DataRecord.getInt("SERVICETYPE"));
                                        operatorData.setSMSCODE(DataRecord.getString("SERCODE"));
                                        operatorData.setUB(DataRecord.getInt("UB"));
                                        listOperatorRecord.add(operatorData);
                                    }
                                    // Database writes run off the main thread in the task. The
                                    // dialog is closed as soon as the task is launched, before the
                                    // save finishes.
                                    new AsyncServiceList(listOperatorRecord).execute();
                                    BaseActivity.closeProgressDialog();
                                }
                            } catch (Exception e) {
                                // Parse failures are only logged. Nothing is stored, and the
                                // dialog stays open.
                                e.printStackTrace();
                            }
                        }
                    }

                    // A network error keeps the stored list and closes the progress dialog; it is
                    // not retried.
                    @Override
                    public void onError(ANError anError) {
                        BaseActivity.closeProgressDialog();
                    }
                });
        // With START_NOT_STICKY, the system does not recreate the service to refetch if its
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service with bindService()
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {
        // A client is binding to the service with bindService(),
        // after onUnbind() has already been called
    }

    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
    }

    /**
     * Replaces the stored service list with a freshly fetched one on a background thread.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<OperatorListGeSe>> {
        List<OperatorListGeSe> newData;

        AsyncServiceList(List<OperatorListGeSe> newData) {
            this.newData = newData;
        }


        @Override
        protected List<OperatorListGeSe> doInBackground(Void... voids) {
            // An empty fetched list skips both steps, so existing rows are kept rather than wiped.
            // The delete and the insert are two separate DAO calls.
            if (newData.size() > 0) {
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .serviceListModel().deleteAll();

                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .serviceListModel()
                        .insertAll(newData);
            }

            // No result is passed on, and onPostExecute does nothing, so completion is not
            // reported to any caller.
            return null;
        }

        @Override
        protected void onPostExecute(List<OperatorListGeSe> results) {

        }
    }
}
