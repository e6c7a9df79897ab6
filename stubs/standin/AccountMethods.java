// Stand-in server for the app's backend: the account methods (login, OTP, logout, balance,
// registration, password, profile, home-page lists, notifications, referral, click-to-call).
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class AccountMethods {
    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");

    private final State state;

    private AccountMethods(State state) {
        this.state = state;
    }

    static void register(StandInServer s) {
        AccountMethods a = new AccountMethods(s.state());
        s.onOpen("LOGIN", a::login);
        s.on("VOTP", a::validateOtp);
        s.on("MDI", a::mapDeviceId);
        s.on("LOGOUT", a::logout);
        s.on("BAL", a::balance);
        s.on("GSL", r -> ok(s.state().list("services")));
        s.on("GNL", r -> ok(s.state().list("news")));
        s.on("GBIL", a::banners);
        s.on("GCTCC", a::clickToCallCounter);
        s.on("CTCR", a::clickToCallRequest);
        s.onOpen("MINQ", a::membershipInquiry);
        s.onOpen("MSUB", a::membershipSubmit);
        s.onOpen("MROTP", a::membershipResendOtp);
        s.onOpen("GSTL", r -> ok(s.state().list("states")));
        s.onOpen("FORPAS", a::forgotPassword);
        s.on("GMD", a::memberDetails);
        s.on("EMP", a::editProfile);
        s.on("CHPAS", a::changePassword);
        s.on("GNOTL", a::notifications);
        s.on("GRML", a::referralMembers);
        s.on("GRER", a::referralEarnings);
        s.on("RED", a::redeem);
    }

    /** The last OTP the running server issued for this mobile number (login or registration), or null. */
    public static String lastOtp(String mobile) {
        return StandInServer.running().state().otp(mobile);
    }

    private String login(Request r) throws JSONException {
        String mobile = r.tag("USERID");
        JSONObject m = state.member(mobile);
        if (m == null || !m.getString("PASSWORD").equals(r.tag("PWD"))) {
            return fail("Invalid User ID or Password");
        }
        JSONObject c = state.company();
        JSONObject k = new JSONObject();
        k.put("BAL", balanceText(m));
        k.put("CITY", m.getString("CITY"));
        k.put("EMAIL", m.getString("EMAIL"));
        k.put("PATTERN", c.getString("PATTERN"));
        k.put("FIRM", m.getString("FIRM"));
        k.put("ADD", m.getString("ADD1"));
        k.put("MOBNO", mobile);
        k.put("MEMBERID", String.valueOf(m.getInt("MEMBERID")));
        k.put("LOGINLOGID", state.login(mobile));
        for (String key : new String[]{"WANO", "CUNO", "CUEMAIL", "CUSITE", "CUADD1", "CUADD2", "CUADD3", "CUCITY", "CUSTATE", "PATH"}) {
            k.put(key, c.getString(key));
        }
        k.put("VER", c.getDouble("VER"));
        k.put("MVER", c.getDouble("MVER"));
        k.put("OS", State.money(m.getDouble("OUTSTANDING")));
        k.put("AN", m.getString("AADHAAR"));
        k.put("PCN", m.getString("PAN"));
        k.put("STID", m.getInt("STID"));
        k.put("PC", m.getString("PINCODE"));
        k.put("WT", m.getInt("WT"));
        k.put("CTCS", m.getInt("CTCS"));
        k.put("ATS", m.getInt("ATS"));
        k.put("GLE", m.getInt("GLE"));
        k.put("DEVID", m.optString("DEVID"));
        // A member who must confirm an OTP gets one issued when the device asks for it (OTP 1).
        if (m.getBoolean("OTPREQUIRED") && r.tag("OTP").equals("1")) {
            state.issueOtp(mobile);
            k.put("OTP", 1);
        } else {
            k.put("OTP", 0);
        }
        return ok("Login Successful", k);
    }

    private String validateOtp(Request r) throws JSONException {
        if (!state.useOtp(r.mobile(), r.tag("OTP"))) {
            return fail("Invalid OTP");
        }
        return ok("OTP verified successfully");
    }

    private String mapDeviceId(Request r) throws JSONException {
        r.member().put("DEVID", r.tag("DEVID"));
        return ok("Device Id mapped successfully");
    }

    private String logout(Request r) throws JSONException {
        state.logout(r.tag("LOGINLOGID"));
        return ok("Logout successfully");
    }

    private String balance(Request r) throws JSONException {
        JSONObject b = new JSONObject();
        b.put("BALANCE", balanceText(r.member));
        return ok(b);
    }

    /** The balance as the app shows it: "regular|dmr" for a member with a second (DMR) wallet. */
    private static String balanceText(JSONObject m) throws JSONException {
        String regular = State.money(m.getDouble("BALANCE"));
        return m.has("DMRBALANCE") ? regular + "|" + State.money(m.getDouble("DMRBALANCE")) : regular;
    }

    private String banners(Request r) throws JSONException {
        JSONArray seeded = state.list("banners");
        if (seeded.length() == 0) {
            return fail("No banner found");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject b = seeded.getJSONObject(i);
            out.put(new JSONObject().put("IMG", State.png(b.getString("COLOR"))).put("LINK", b.getString("LINK")));
        }
        return ok(out);
    }

    private int callbacksLeft(JSONObject m) throws JSONException {
        return state.company().getInt("CTCLIMIT") - m.optInt("CTCUSED");
    }

    private String clickToCallCounter(Request r) throws JSONException {
        JSONObject m = r.member();
        if (m.getInt("CTCS") != 1) {
            return fail("Call back service is not enabled for your account");
        }
        int left = callbacksLeft(m);
        if (left <= 0) {
            return fail("You have used all " + state.company().getInt("CTCLIMIT") + " call back requests");
        }
        return ok("You have " + left + " call back request(s) left. Do you want a call back on " + r.mobile() + "?");
    }

    private String clickToCallRequest(Request r) throws JSONException {
        JSONObject m = r.member();
        if (m.getInt("CTCS") != 1 || callbacksLeft(m) <= 0) {
            return fail("Call back request not allowed");
        }
        m.put("CTCUSED", m.optInt("CTCUSED") + 1);
        return ok("Call back request registered. Our executive will call you on " + r.mobile() + ".");
    }

    private String membershipInquiry(Request r) throws JSONException {
        String mobile = r.tag("MNO");
        if (state.member(mobile) != null) {
            return fail("Mobile number " + mobile + " is already registered");
        }
        state.issueOtp(mobile);
        return ok("OTP sent to " + mobile);
    }

    private String membershipSubmit(Request r) throws JSONException {
        String mobile = r.tag("MNO");
        if (state.member(mobile) != null) {
            return fail("Mobile number " + mobile + " is already registered");
        }
        if (!state.useOtp(mobile, r.tag("OTP"))) {
            return fail("Invalid OTP");
        }
        JSONObject m = new JSONObject();
        m.put("MOBILE", mobile);
        m.put("PASSWORD", r.tag("LPD"));
        m.put("NAME", r.tag("CNM"));
        m.put("FIRM", r.tag("FNM"));
        m.put("ADD1", r.tag("ADD"));
        m.put("ADD2", "");
        m.put("ADD3", "");
        m.put("CITY", r.tag("CTY"));
        m.put("STID", r.tag("STID").isEmpty() ? 0 : Integer.parseInt(r.tag("STID")));
        m.put("PINCODE", r.tag("PCD"));
        m.put("EMAIL", r.tag("EML"));
        m.put("PAN", "");
        m.put("AADHAAR", "");
        m.put("BALANCE", 0.0);
        m.put("COMMISSION", 0.0);
        m.put("OUTSTANDING", 0.0);
        m.put("OTPREQUIRED", false);
        m.put("WT", 1);
        m.put("CTCS", 1);
        m.put("ATS", 0);
        m.put("GLE", 0);
        m.put("REFERRER", state.member(r.tag("RFN")) != null ? r.tag("RFN") : "");
        m.put("EARNINGS", new JSONArray());
        state.addMember(m);
        return ok("Registration successful. Your member id is " + m.getInt("MEMBERID"));
    }

    private String membershipResendOtp(Request r) throws JSONException {
        String mobile = r.tag("MNO");
        if (state.member(mobile) != null) {
            return fail("Mobile number " + mobile + " is already registered");
        }
        if (state.otp(mobile) == null) {
            return fail("No registration is pending for " + mobile);
        }
        state.issueOtp(mobile);
        return ok("OTP sent again to " + mobile);
    }

    private String forgotPassword(Request r) throws JSONException {
        String mobile = r.tag("MOBILENO");
        if (state.member(mobile) == null) {
            return fail("Mobile number " + mobile + " is not registered");
        }
        return ok("Your password has been sent to your registered mobile number " + mobile);
    }

    private String memberDetails(Request r) throws JSONException {
        String mobile = r.tag("MOBILENO").trim();
        JSONObject m = mobile.isEmpty() ? r.member() : state.member(mobile);
        if (m == null) {
            return fail("Member not found for " + mobile);
        }
        JSONObject d = new JSONObject();
        d.put("MEMID", String.valueOf(m.getInt("MEMBERID")));
        d.put("FIRM", m.getString("FIRM"));
        d.put("CNTNAME", m.getString("NAME"));
        d.put("ADD1", m.getString("ADD1"));
        d.put("ADD2", m.getString("ADD2"));
        d.put("ADD3", m.getString("ADD3"));
        d.put("PCN", m.getString("PAN"));
        d.put("ACN", m.getString("AADHAAR"));
        d.put("STATE", state.stateName(m.getInt("STID")));
        d.put("CITY", m.getString("CITY"));
        d.put("PC", m.getString("PINCODE"));
        d.put("MOBILENO", m.getString("MOBILE"));
        d.put("EMAIL", m.getString("EMAIL"));
        return ok(d);
    }

    private String editProfile(Request r) throws JSONException {
        JSONObject m = r.member();
        m.put("FIRM", r.tag("FIRM"));
        m.put("EMAIL", r.tag("EMAIL"));
        m.put("NAME", r.tag("CNM"));
        m.put("ADD1", r.tag("ADD1"));
        m.put("ADD2", r.tag("ADD2"));
        m.put("ADD3", r.tag("ADD3"));
        m.put("CITY", r.tag("CITY"));
        m.put("PAN", r.tag("PANNO"));
        m.put("AADHAAR", r.tag("AADHARNO"));
        m.put("STID", r.tag("STID").isEmpty() ? 0 : Integer.parseInt(r.tag("STID")));
        m.put("PINCODE", r.tag("PC"));
        return ok("Profile updated successfully");
    }

    private String changePassword(Request r) throws JSONException {
        JSONObject m = r.member();
        if (!m.getString("PASSWORD").equals(r.tag("OLDPWD"))) {
            return fail("Old password is incorrect");
        }
        if (r.tag("NEWPWD").isEmpty()) {
            return fail("Please enter new password");
        }
        m.put("PASSWORD", r.tag("NEWPWD"));
        return ok("Password changed successfully");
    }

    private String notifications(Request r) throws JSONException {
        JSONArray list = state.list("notifications");
        if (list.length() == 0) {
            return fail("No notification found");
        }
        return ok(list);
    }

    private String referralMembers(Request r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : state.members()) {
            if (r.mobile().equals(m.optString("REFERRER"))) {
                out.put(new JSONObject().put("RMO", m.getString("MOBILE")).put("RNM", m.getString("NAME"))
                        .put("BAL", State.money(m.getDouble("BALANCE"))));
            }
        }
        if (out.length() == 0) {
            return fail("No referral member found");
        }
        return ok(out);
    }

    private String referralEarnings(Request r) throws JSONException {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(r.tag("FDT").trim(), REQUEST_DATE);
            to = LocalDate.parse(r.tag("TDT").trim(), REQUEST_DATE);
        } catch (DateTimeParseException e) {
            return fail("Please enter proper date");
        }
        JSONArray earnings = r.member().getJSONArray("EARNINGS");
        JSONArray out = new JSONArray();
        double total = 0;
        for (int i = 0; i < earnings.length(); i++) {
            JSONObject e = earnings.getJSONObject(i);
            LocalDate d = LocalDate.parse(e.getString("TRNDATE"), REQUEST_DATE);
            if (!d.isBefore(from) && !d.isAfter(to)) {
                out.put(new JSONObject().put("EDR", State.money(e.getDouble("EDR"))).put("TRNDATE", d.format(State.DATE)));
                total += e.getDouble("EDR");
            }
        }
        if (out.length() == 0) {
            return fail("No record found");
        }
        return ok(out, new JSONObject().put("TOTALAMT", State.money(total)));
    }

    private String redeem(Request r) throws JSONException {
        JSONObject m = r.member();
        double amount;
        try {
            amount = Double.parseDouble(r.tag("AMT").trim());
        } catch (NumberFormatException e) {
            return fail("Please enter valid amount");
        }
        double commission = m.getDouble("COMMISSION");
        if (amount <= 0 || amount > commission) {
            return fail("Amount must be between 0 and the available commission " + State.money(commission));
        }
        m.put("COMMISSION", Math.round((commission - amount) * 100) / 100.0);
        double balance = state.addBalance(r.mobile(), amount);
        JSONObject k = new JSONObject();
        k.put("BALANCE", State.money(balance));
        k.put("DISCOUNT", State.money(m.getDouble("COMMISSION")));
        k.put("OS", State.money(m.getDouble("OUTSTANDING")));
        return ok("Rs " + State.money(amount) + " redeemed to your balance", k);
    }
}
