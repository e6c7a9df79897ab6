/*
 * Holds one process-wide set of session and profile values in static fields. Each field is read
 * and written through its own static getter and setter, so a value set anywhere is seen by every
 * later caller without an instance being passed around. Setters store the argument as given, with
 * no checks, and getters return that same reference. Values stay until the next setter call
 * overwrites them; nothing in the class resets them.
 */
package com.cyretra.kracrechargeb2c1.beans;

import java.util.Date;
import java.util.List;

public class ResponseString {

    /**
     * These String fields start as empty strings rather than null, so a getter called before its
     * setter returns an empty value instead of null.
     */
    private static String stmsg = "", bal = "", mobno = "", smspwd = "", smsto = "", firm = "", member_id = "", loginlogid = "";
    private static String cuemail = "", cumobile = "", cusite = "", cuadd1 = "", cuadd2 = "", cuadd3 = "", cucity = "", custate = "";
    private static String firmemail = "", firmaddress = "", firmcity = "", commision = "", fname = "", lname = "", bdate = "", membercode = "";
    private static String pattern = "", os = "", path = "", pgs = "", pgtrnid = "", loginId = "", password = "", dvid = "", notify_bal = "", dmrbal = "";
    private static String parentId = "", parentFirm = "", mde = "", cust_care = "", chatTitle = "", themeRequired = "", chatTimeInterval = "";
    /**
     * aadharNo and panCardNo have no initialiser, unlike their neighbours on this line, so
     * getAadharNo and getPanCardNo return null until their setters run.
     */
    private static String parentMobile = "", parentName = "", aadharNo, panCardNo, pincode = "", name = "";
    /**
     * Both setPincode and setPinCode write this field, and both getPincode and getPinCode read it,
     * so the two spellings share one value. It starts as null.
     */
    private static String pinCode;
    /**
     * Both lists start null. The setters keep the caller's list object itself, so later changes to
     * that list show through getBannerImagesGeSe and getecommerceImagesGeSe.
     */
    private static List<BannerImagesGeSe> bannerImagesGeSe;
    private static List<ProductImagesGeSe> ecommerceImagesGeSe;
    /**
     * The Admin setters below assign without the class prefix because their parameter names differ
     * in case from these fields, for example adminemail against Adminemail. setAdminwhatsappno and
     * getAdminwhatsappno go through Admiwhatsappnmobile.
     */
    private static String Adminemail = "", Adminsite = "", Adminmobile = "", Admiwhatsappnmobile = "", Adminadd1 = "", Adminadd2 = "", Adminadd3 = "", Adminity = "", Adminstate = "", noty_url="", noty_link = "";
    /**
     * These ints default to 0, so getStcode, getOTPStatus, getDMR and the others return 0 before
     * any setter runs. A caller cannot tell an unset value from a real 0.
     */
    private static int stcode, member_type, isDMR, OTPStatus, quickTopupStatus, channelId, isLocation;
    /**
     * Both versions are doubles that read as 0.0 until setVersion or setMVersion is called.
     */
    private static double ver, mver;
    /**
     * Starts null. setRights keeps the caller's array, so getRights returns that very array, and
     * writing to its elements changes the stored rights.
     */
    private static String[] mrights;
    /**
     * Both default to false until setRequiredSmsPin or setCTCStatus runs, so an unset flag reads
     * the same as an explicit false.
     */
    private static boolean requiredSmspin, ctcstatus;
    private static String fbId = "", igId = "", twId = "";
    /**
     * Starts null. setlastbaltime stores the mutable Date object itself, so a caller that changes
     * that Date afterwards changes what getlastbaltime returns.
     */
    private static Date lastbaltime;
    private static String app_url = "";
    /**
     * Defaults to false. It is written only by setATSStatus and read only by getATSStatus.
     */
    private static boolean ATS;
    /**
     * Both default to 0 and are set through setRTLevel and setStateID.
     */
    private static int rtlevel, stateID;
    private static String newsInfo = "";
    private static String latitude = "", longitude = "";

    /**
     * This getter sits apart from its setter, setCUemail, further down; both use the cuemail
     * field.
     */
    public static String getCUemail() {
        return cuemail;
    }


    /**
     * Each setter replaces the previous value outright. None of them trims, validates or rejects
     * null, so passing null makes the matching getter return null, even for fields that started
     * empty.
     */
    public static void setMobno(String mobno) {
        ResponseString.mobno = mobno;
    }

    public static void setStmsg(String stmsg) {
        ResponseString.stmsg = stmsg;
    }

    public static void setMemberId(String member_id) {
        ResponseString.member_id = member_id;
    }

    public static void setFirm(String firm) {
        ResponseString.firm = firm;
    }

    public static void setSmspwd(String smspwd) {
        ResponseString.smspwd = smspwd;
    }

    public static void setBal(String bal) {
        ResponseString.bal = bal;
    }

    /**
     * No range is enforced on the code. Whatever int is passed is returned unchanged by getStcode.
     */
    public static void setStcode(int stcode) {
        ResponseString.stcode = stcode;
    }

    public static void setSmsto(String smsto) {
        ResponseString.smsto = smsto;
    }

    public static void setCUemail(String cuemail) {
        ResponseString.cuemail = cuemail;
    }

    public static void setCUmobile(String cumobile) {
        ResponseString.cumobile = cumobile;
    }

    public static void setCUsite(String cusite) {
        ResponseString.cusite = cusite;
    }

    public static void setCUadd1(String cuadd1) {
        ResponseString.cuadd1 = cuadd1;
    }

    public static void setCUadd2(String cuadd2) {
        ResponseString.cuadd2 = cuadd2;
    }

    public static void setCUadd3(String cuadd3) {
        ResponseString.cuadd3 = cuadd3;
    }

    public static void setCUcity(String cucity) {
        ResponseString.cucity = cucity;
    }

    public static void setCUstate(String custate) {
        ResponseString.custate = custate;
    }

    /**
     * The setter spells it LoginLogId while the getter spells it getLoginlogId; both use
     * loginlogid.
     */
    public static void setLoginLogId(String loginlogid) {
        ResponseString.loginlogid = loginlogid;
    }

    public static void setMembertype(int member_type) {
        ResponseString.member_type = member_type;
    }

    public static void setRequiredSmsPin(boolean requiredSmspin) {
        ResponseString.requiredSmspin = requiredSmspin;
    }

    public static void setLoginId(String loginId) {
        ResponseString.loginId = loginId;
    }

    /**
     * The value goes into the static password field and stays readable through getLoginPassword
     * for as long as the class is loaded, or until it is overwritten.
     */
    public static void setLoginPassword(String password) {
        ResponseString.password = password;
    }

    public static void setFirmEmail(String firmemail) {
        ResponseString.firmemail = firmemail;
    }

    public static void setFirmAddress(String firmaddress) {
        ResponseString.firmaddress = firmaddress;
    }

    public static void setFirmCity(String firmcity) {
        ResponseString.firmcity = firmcity;
    }

    public static void setCommision(String commision) {
        ResponseString.commision = commision;
    }

    public static void setFirstName(String fname) {
        ResponseString.fname = fname;
    }

    public static void setLastName(String lname) {
        ResponseString.lname = lname;
    }

    public static void setBirthDate(String bdate) {
        ResponseString.bdate = bdate;
    }

    public static void setMemberCode(String membercode) {
        ResponseString.membercode = membercode;
    }

    public static void setPattern(String pattern) {
        ResponseString.pattern = pattern;
    }

    public static void setParentId(String parentId) {
        ResponseString.parentId = parentId;
    }

    public static void setParentFirm(String parentFirm) {
        ResponseString.parentFirm = parentFirm;
    }

    public static void setParentMobile(String parentMobile) {
        ResponseString.parentMobile = parentMobile;
    }

    public static void setParentName(String parentName) {
        ResponseString.parentName = parentName;
    }

    public static void setRTLevel(int rtlevel) {
        ResponseString.rtlevel = rtlevel;
    }

    /**
     * The flag is kept as a String, not a boolean, so getMDebitEnabled returns exactly the text
     * that was passed, and any comparison is left to the caller.
     */
    public static void setMDebitEnabled(String mde) {
        ResponseString.mde = mde;
    }

    public static void setCustCareNo(String cust_care) {
        ResponseString.cust_care = cust_care;
    }

    public static void setChatTitle(String chatTitle) {
        ResponseString.chatTitle = chatTitle;
    }

    public static void setThemeRequired(String themeRequired) {
        ResponseString.themeRequired = themeRequired;
    }

    /**
     * The accessor names for chatTimeInterval use a lower-case "set" and "get" prefix, so callers
     * must use these exact spellings.
     */
    public static void setchatTimeInterval(String chatTimeInterval) {
        ResponseString.chatTimeInterval = chatTimeInterval;
    }

    public static void setVersion(double ver) {
        ResponseString.ver = ver;
    }

    public static void setMVersion(double mver) {
        ResponseString.mver = mver;
    }

    public static void setPath(String path) {
        ResponseString.path = path;
    }

    /**
     * Payment-gateway availability is stored as text in pgs, not parsed into a flag.
     */
    public static void setPGAvailable(String pgs) {
        ResponseString.pgs = pgs;
    }

    public static void setPGTrnId(String pgtrnid) {
        ResponseString.pgtrnid = pgtrnid;
    }

    /**
     * Writes the field os, which getOutstanding reads back.
     */
    public static void setOutstanding(String os) {
        ResponseString.os = os;
    }

    public static void setDMR(int isDMR) {
        ResponseString.isDMR = isDMR;
    }

    public static void setRights(String[] mrights) {
        ResponseString.mrights = mrights;
    }

    /**
     * The notify key is kept in the field dvid, so setNotifyKey and getNotifyKey are the only path
     * to that field.
     */
    public static void setNotifyKey(String dvid) {
        ResponseString.dvid = dvid;
    }

    public static void setNotifyBal(String notify_bal) {
        ResponseString.notify_bal = notify_bal;
    }

    public static void setOTPStatus(int otpStatus) {
        ResponseString.OTPStatus = otpStatus;
    }

    public static void setQuickTopupStatus(int quickTopupStatus) {
        ResponseString.quickTopupStatus = quickTopupStatus;
    }

    /**
     * The channel ID is kept as an int in channelId and comes back unchanged from getChannelID.
     */
    public static void setChannelID(int channelId) {
        ResponseString.channelId = channelId;
    }

    public static void setCTCStatus(boolean ctcstatus) {
        ResponseString.ctcstatus = ctcstatus;
    }

    public static void setAadharNo(String aadharNo) {
        ResponseString.aadharNo = aadharNo;
    }

    public static void setPanCardNo(String panCardNo) {
        ResponseString.panCardNo = panCardNo;
    }

    /**
     * Writes the same pinCode field as setPinCode further down, so whichever of the two runs last
     * decides what both pin-code getters return.
     */
    public static void setPincode(String pinCode) {
        ResponseString.pinCode = pinCode;
    }

    public static void setStateID(int stateID) {
        ResponseString.stateID = stateID;
    }

    /**
     * Each getter returns the current static value directly, with no copy and no fallback.
     */
    public static String getMobno() {
        return mobno;
    }

    public static String getStmsg() {
        return stmsg;
    }

    public static String getFirm() {
        return firm;
    }

    public static String getBal() {
        return bal;
    }

    public static int getStcode() {
        return stcode;
    }

    public static String getSmsto() {
        return smsto;
    }

    public static String getCUmobile() {
        return cumobile;
    }

    public static String getCUsite() {
        return cusite;
    }


    public static int getMemberType() {
        return member_type;
    }

    public static String getMemberId() {
        return member_id;
    }

    public static String getLoginlogId() {
        return loginlogid;
    }

    /**
     * Returns false until setRequiredSmsPin has been called, because the boolean field defaults to
     * false.
     */
    public static boolean getRequiredSmsPin() {
        return requiredSmspin;
    }

    public static String getCUadd1() {
        return cuadd1;
    }

    public static String getCUadd2() {
        return cuadd2;
    }

    public static String getCUadd3() {
        return cuadd3;
    }

    public static String getCUcity() {
        return cucity;
    }

    public static String getCUstate() {
        return custate;
    }

    public static String getFirmEmail() {
        return firmemail;
    }

    public static String getFirmAddress() {
        return firmaddress;
    }

    public static String getFirmCity() {
        return firmcity;
    }

    public static String getCommision() {
        return commision;
    }

    public static String getFirstName() {
        return fname;
    }

    public static String getLastName() {
        return lname;
    }

    public static String getBirthDate() {
        return bdate;
    }

    public static String getMemberCode() {
        return membercode;
    }

    public static String getPattern() {
        return pattern;
    }

    public static String getParentId() {
        return parentId;
    }

    public static String getParentFirm() {
        return parentFirm;
    }

    public static String getLoginId() {
        return loginId;
    }

    public static String getLoginPassword() {
        return password;
    }

    public static int getRTLevel() {
        return rtlevel;
    }

    public static String getMDebitEnabled() {
        return mde;
    }

    public static String getChatTitle() {
        return chatTitle;
    }

    public static String getThemeRequired() {
        return themeRequired;
    }

    public static String getchatTimeInterval() {
        return chatTimeInterval;
    }

    public static double getVersion() {
        return ver;
    }

    public static double getMVersion() {
        return mver;
    }

    public static String getPath() {
        return path;
    }

    public static String getPGAvailable() {
        return pgs;
    }

    public static String getPGTrnId() {
        return pgtrnid;
    }

    public static String getOutstanding() {
        return os;
    }

    public static int getDMR() {
        return isDMR;
    }

    /**
     * Returns the stored array reference itself, or null if setRights was never called.
     */
    public static String[] getRights() {
        return mrights;
    }

    public static String getNotifyKey() {
        return dvid;
    }

    public static String getNotifyBal() {
        return notify_bal;
    }

    public static int getOTPStatus() {
        return OTPStatus;
    }

    public static int getQuickTopupStatus() {
        return quickTopupStatus;
    }

    public static int getChannelID() {
        return channelId;
    }

    public static boolean getCTCStatus() {
        return ctcstatus;
    }

    public static String getAadharNo() {
        return aadharNo;
    }

    public static String getPanCardNo() {
        return panCardNo;
    }

    /**
     * Reads the same pinCode field as getPinCode, so both return the same value.
     */
    public static String getPincode() {
        return pinCode;
    }

    public static int getStateID() {
        return stateID;
    }

    public static String getCustCareNo() {
        return cust_care;
    }

    public static String getParentMobile() {
        return parentMobile;
    }

    public static String getParentName() {
        return parentName;
    }

    /**
     * The setter is spelled setfbId while the getter is spelled getfbid. The igId and twId pairs
     * below follow the same pattern.
     */
    public static void setfbId(String fbId) {
        ResponseString.fbId = fbId;
    }

    public static String getfbid() {
        return fbId;
    }

    public static void setigId(String igId) {
        ResponseString.igId = igId;
    }

    public static String getigid() {
        return igId;
    }

    public static void settwId(String twId) {
        ResponseString.twId = twId;
    }

    public static String gettwid() {
        return twId;
    }

    /**
     * setURL and getURL work on the field app_url.
     */
    public static void setURL(String app_url) {
        ResponseString.app_url = app_url;
    }

    public static String getURL() {
        return app_url;
    }

    public static void setATSStatus(boolean ats) {
        ResponseString.ATS = ats;
    }

    public static boolean getATSStatus() {
        return ATS;
    }

    public static String getNewsInfo() {
        return newsInfo;
    }

    public static void setNewsInfo(String newsInfo) {
        ResponseString.newsInfo = newsInfo;
    }

    /**
     * The location flag is an int in isLocation, so the caller decides what each number means.
     */
    public static int getLocation() {
        return isLocation;
    }

    public static void setLocation(int isLocation) {
        ResponseString.isLocation = isLocation;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        ResponseString.latitude = latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        ResponseString.longitude = longitude;
    }

    /**
     * The DMR balance is kept as a String, separate from bal, and starts empty.
     */
    public static String getDmrbal() {
        return dmrbal;
    }

    public static void setDmrbal(String dmrbal) {
        ResponseString.dmrbal = dmrbal;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        ResponseString.name = name;
    }

    public static void setPinCode(String pinCode) {
        ResponseString.pinCode = pinCode;
    }

    public static String getPinCode() {
        return pinCode;
    }

    /**
     * Returns the list exactly as it was set, or null before setBannerImagesGeSe has run.
     */
    public static List<BannerImagesGeSe> getBannerImagesGeSe() {
        return bannerImagesGeSe;
    }

    public static void setBannerImagesGeSe(List<BannerImagesGeSe> bannerImagesGeSe) {
        ResponseString.bannerImagesGeSe = bannerImagesGeSe;
    }

    public static List<ProductImagesGeSe> getecommerceImagesGeSe() {
        return ecommerceImagesGeSe;
    }

    public static void setEcommerceImagesGeSe(List<ProductImagesGeSe> ecommerceImagesGeSe) {
        ResponseString.ecommerceImagesGeSe = ecommerceImagesGeSe;
    }

    public static String getAdminemail() {
        return Adminemail;
    }

    public static void setAdminemail(String adminemail) {
        Adminemail = adminemail;
    }

    public static String getAdminsite() {
        return Adminsite;
    }

    public static void setAdminsite(String adminsite) {
        Adminsite = adminsite;
    }

    public static String getAdminmobile() {
        return Adminmobile;
    }

    public static void setAdminmobile(String adminmobile) {
        Adminmobile = adminmobile;
    }

    public static String getAdminadd1() {
        return Adminadd1;
    }

    /**
     * Writes Admiwhatsappnmobile, which only getAdminwhatsappno reads.
     */
    public static void setAdminwhatsappno(String adminwhatsappno) {
        Admiwhatsappnmobile = adminwhatsappno;
    }

    public static String getAdminwhatsappno() {
        return Admiwhatsappnmobile;
    }

    public static void setAdminadd1(String adminadd1) {
        Adminadd1 = adminadd1;
    }

    public static String getAdminadd2() {
        return Adminadd2;
    }

    public static void setAdminadd2(String adminadd2) {
        Adminadd2 = adminadd2;
    }

    public static String getAdminadd3() {
        return Adminadd3;
    }

    public static void setAdminadd3(String adminadd3) {
        Adminadd3 = adminadd3;
    }

    /**
     * getAdminity and setAdminity work on the Adminity field.
     */
    public static String getAdminity() {
        return Adminity;
    }

    public static void setAdminity(String adminity) {
        Adminity = adminity;
    }

    public static String getAdminstate() {
        return Adminstate;
    }

    public static void setAdminstate(String adminstate) {
        Adminstate = adminstate;
    }

    public static String getNoty_url() {
        return noty_url;
    }

    public static void setNoty_url(String noty_url) {
        ResponseString.noty_url = noty_url;
    }

    public static String getNoty_link() {
        return noty_link;
    }

    public static void setNoty_link(String noty_link) {
        ResponseString.noty_link = noty_link;
    }

    /**
     * Stores the caller's Date reference unchanged; passing null clears the stored time.
     */
    public static void setlastbaltime(Date date) {

        ResponseString.lastbaltime = date;
    }

    public static Date getlastbaltime() {
        return lastbaltime;
    }
}
