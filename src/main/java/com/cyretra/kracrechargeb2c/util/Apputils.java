package com.cyretra.kracrechargeb2c.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyretra.kracrechargeb2c1.BaseActivity;

/**
 * Server addresses of this version's screens and a few helpers. Each address is a GET on the
 * money-transfer service's "Recharge.asmx" with the member's login in the query; the
 * &lt;...&gt; placeholders are replaced by the callers.
 */
public class Apputils {

    private static final String SERVICE = BaseActivity.URL + "Admin/Services/Recharge.asmx/";
    private static final String LOGIN = "?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&source=GPRSAPP";

    /** Reply {"Status":"True","Data":{"Balance":"..."}}. */
    public static final String Balance_Url = SERVICE + "Balance" + LOGIN;
    /** Reply {"Status":"True","Message":"..."}. */
    public static final String News_Url = SERVICE + "News" + LOGIN;
    /** Reply {"Message":"&lt;helpline number&gt;"}. */
    public static final String Helpline_Url = SERVICE + "Helpline?source=GPRSAPP";
    /** Reply [{"Autono":"..","UpiId":"..","User_Name":".."}]. */
    public static final String GetUrl_url = SERVICE + "Get_Upi" + LOGIN;
    /** Reply {"Status":"True","Message":"..."}. */
    public static final String AddUPIUrl_url = SERVICE + "Add_Upi" + LOGIN + "&Bank_Upi_Id=<Bank_Upi_Id>";
    /** Reply {"Status":"True","Message":"..."}. */
    public static final String DeleteUPIUrl_url = SERVICE + "Delete_Upi" + LOGIN + "&Bank_Upi_Id=<Bank_Upi_Id>&DataId=<DataId>";
    /** The QR image's name is appended. */
    public static final String IMAGEDOWNLOAD_Url1 = BaseActivity.URL + "Admin/Images/";
    /** The money transfer, sent as a recharge of type &lt;rtyp&gt; on operator &lt;opt&gt;. */
    public static final String RECHARGE_Url = SERVICE + "Recharge" + LOGIN
            + "&RechargeType=<rtyp>&Operator=<opt>&Amount=<amt>&RechargeMobile=<rmob>&Circle=<cir>";

    /** The helpline number, as the server last gave it. */
    public static String Service_NUMBER = "";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The installed version, the one the program's LoginScreen checks with checkUpdates. */
    public static String getAppVersion1() {
        return "36";
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
