package com.cyretra.kracrechargeb2c1.data;

import android.app.AlertDialog;

import com.cyretra.kracrechargeb2c1.beans.ActivationDetails;
import com.cyretra.kracrechargeb2c1.beans.DTHOffer;

import java.util.ArrayList;

/**
 * Values shared across screens for the life of the process.
 */
public class AppConstants {

    /**
     * The last message dialog shown by BaseActivity.toastValidationMessage.
     */
    public static AlertDialog toastDialog;

    /**
     * The DTH new-connection choices. They start empty, which the DTH activation screen reads as
     * nothing chosen.
     */
    public static String dthactivation_serviceid = "";
    public static String dthactivation_boxtypeId = "";
    public static String dthactivation_connectionId = "";
    public static String dthactivation_languangeId = "";
    public static String dthactivation_offerId = "";
    public static String dthactivation_totalConnection = "";

    /**
     * The box type, connection type and language lists of the chosen DTH service, and its offers,
     * in the order their spinners show them.
     */
    public static ArrayList<ActivationDetails> bglArray;
    public static ArrayList<ActivationDetails> ctlArray;
    public static ArrayList<ActivationDetails> lglArray;
    public static ArrayList<DTHOffer> offerArray;
}
