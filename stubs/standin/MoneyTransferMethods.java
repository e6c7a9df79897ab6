// Stand-in server for the app's backend: the money-transfer methods (EzyPay DMR senders, OTP, beneficiaries, charges, the transfer and its history), with their data from seed-moneytransfer.json.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Locale;

/**
 * The screens GET these with query parameters and read plain JSON (not the MRRESP of the SOAP
 * methods), every value a string: EzyPay_Dmr.asmx answers {"dmr_status","description"} (sender
 * calls) or {"status","description"} (beneficiary calls); Recharge.asmx answers
 * {"Status","Message"[,"Data"]}, and DMTF_History a bare array of transfers.
 */
public class MoneyTransferMethods {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String MOBILE = "[0-9]{10}";
    private static final String IFSC = "[A-Z]{4}0[A-Z0-9]{6}";
    private static final String TRANSFER_TAG = "-DMTF_EzyPay-";

    private final State state;
    private final JSONObject data;
    private int nextReference = 610001;
    private int nextBeneficiaryCode = 2001;
    private int nextTransfer = 900001;

    private MoneyTransferMethods(State state) throws JSONException {
        this.state = state;
        data = state.area("moneytransfer");
        data.put("pending", new JSONObject());
        JSONObject transfers = data.getJSONObject("transfers");
        for (Iterator<String> it = transfers.keys(); it.hasNext(); ) {
            JSONArray list = transfers.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject t = list.getJSONObject(i);
                t.put("date_time", LocalDate.now().minusDays(t.getInt("DAYSAGO")).atTime(10, 0).plusMinutes(i).format(STAMP));
                t.remove("DAYSAGO");
            }
        }
    }

    static void register(StandInServer s) throws JSONException {
        MoneyTransferMethods m = new MoneyTransferMethods(s.state());
        s.onOpen("CheckUser", m::checkUser);
        s.onOpen("RegisterUser", m::registerUser);
        s.onOpen("Register_Otp_Validate", m::validateOtp);
        s.onOpen("Beneficiary_List", m::beneficiaries);
        s.onOpen("Add_Beneficiary", m::addBeneficiary);
        s.onOpen("Delete_Beneficiary", m::deleteBeneficiary);
        s.onOpen("Validate_Beneficiary", m::validateBeneficiary);
        s.onOpen("DMTF_Charge", m::charge);
        s.onOpen("Recharge", m::transfer);
        s.onOpen("DMTF_History", m::history);
    }

    /** The OTP the running server issued for the sender registration of this mobile number still waiting for it, or null. */
    public static String lastOtp(String mobile) {
        try {
            State state = StandInServer.running().state();
            JSONObject pending = state.area("moneytransfer").getJSONObject("pending");
            String otp = null;
            for (Iterator<String> it = pending.keys(); it.hasNext(); ) {
                String reference = it.next();
                if (pending.getJSONObject(reference).getString("MOBILE").equals(mobile)) {
                    otp = state.otp(reference);
                }
            }
            return otp;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String param(Request r, String name) {
        String v = r.param(name);
        return v == null ? "" : v.trim();
    }

    private static String dmr(String status, String description) throws JSONException {
        return new JSONObject().put("dmr_status", status).put("description", description).toString();
    }

    private static String beneficiaryReply(String status, String description) throws JSONException {
        return new JSONObject().put("status", status).put("description", description).toString();
    }

    private static String service(String status, String message) throws JSONException {
        return new JSONObject().put("Status", status).put("Message", message).toString();
    }

    private JSONObject sender(String mobile) throws JSONException {
        return data.getJSONObject("senders").optJSONObject(mobile);
    }

    /** The member whose mobile number and password the call carries, or null. */
    private JSONObject member(Request r) throws JSONException {
        JSONObject m = state.member(param(r, "MobileNo"));
        return m != null && m.getString("PASSWORD").equals(r.param("Password")) ? m : null;
    }

    /** The charge on a transfer of amount rupees: PERCENT of it, at least MINIMUM, in whole rupees. */
    private double chargeOn(int amount) throws JSONException {
        JSONObject c = data.getJSONObject("charge");
        return Math.max(c.getDouble("MINIMUM"), Math.ceil(amount * c.getDouble("PERCENT") / 100));
    }

    /** The amount as a whole number of rupees from 1 up to the limit, or 0 when it is not one. */
    private int amount(String text) throws JSONException {
        try {
            int a = Integer.parseInt(text);
            return a > 0 && a < data.getInt("limit") ? a : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String checkUser(Request r) throws JSONException {
        String mobile = param(r, "MobileNo");
        JSONObject s = sender(mobile);
        if (s == null) {
            return dmr("FAILED", "Sender " + mobile + " is not registered. Please register.");
        }
        return dmr("SUCCESS", "Sender " + s.getString("NAME") + " (" + mobile + ") is registered");
    }

    private String registerUser(Request r) throws JSONException {
        String mobile = param(r, "MobileNo");
        String name = param(r, "Name");
        if (!mobile.matches(MOBILE)) {
            return dmr("FAILED", "Invalid mobile number " + mobile);
        }
        if (name.isEmpty()) {
            return dmr("FAILED", "Please enter the sender's name");
        }
        if (sender(mobile) != null) {
            return dmr("FAILED", "Sender " + mobile + " is already registered");
        }
        String reference = "REF" + nextReference++;
        data.getJSONObject("pending").put(reference, new JSONObject().put("MOBILE", mobile).put("NAME", name));
        state.issueOtp(reference);
        return new JSONObject().put("dmr_status", "SUCCESS").put("description", "OTP sent to " + mobile)
                .put("verify_referenceno", reference).toString();
    }

    private String validateOtp(Request r) throws JSONException {
        String reference = param(r, "Verify_Reference_No");
        JSONObject p = data.getJSONObject("pending").optJSONObject(reference);
        if (p == null) {
            return dmr("FAILED", "No registration is pending for reference " + reference);
        }
        if (!state.useOtp(reference, param(r, "Otp"))) {
            return dmr("FAILED", "Invalid OTP");
        }
        data.getJSONObject("pending").remove(reference);
        data.getJSONObject("senders").put(p.getString("MOBILE"),
                new JSONObject().put("NAME", p.getString("NAME")).put("BENEFICIARIES", new JSONArray()));
        return dmr("SUCCESS", "Sender " + p.getString("NAME") + " (" + p.getString("MOBILE") + ") registered successfully");
    }

    private String beneficiaries(Request r) throws JSONException {
        JSONObject s = sender(param(r, "MobileNo"));
        if (s == null) {
            return beneficiaryReply("False", "Sender " + param(r, "MobileNo") + " is not registered");
        }
        return new JSONObject().put("Beneficiary", s.getJSONArray("BENEFICIARIES")).toString();
    }

    private String addBeneficiary(Request r) throws JSONException {
        JSONObject s = sender(param(r, "MobileNo"));
        String name = param(r, "Beneficiary_Name");
        String account = param(r, "Account_No");
        String ifsc = param(r, "Ifsc").toUpperCase(Locale.ROOT);
        if (s == null) {
            return beneficiaryReply("false", "Sender " + param(r, "MobileNo") + " is not registered");
        }
        if (!ifsc.matches(IFSC)) {
            return beneficiaryReply("false", "Invalid IFSC code " + ifsc);
        }
        JSONArray list = s.getJSONArray("BENEFICIARIES");
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            if (b.getString("AccountNumber").equals(account) && b.getString("IFSC").equals(ifsc)) {
                return beneficiaryReply("false", "Account " + account + " is already a beneficiary of " + b.getString("BeneficiaryName"));
            }
        }
        list.put(new JSONObject().put("BeneficiaryCode", String.valueOf(nextBeneficiaryCode++)).put("BeneficiaryName", name)
                .put("AccountNumber", account).put("Bankname", param(r, "Bank_Name")).put("IFSC", ifsc));
        return beneficiaryReply("true", "Beneficiary " + name + " added");
    }

    private String deleteBeneficiary(Request r) throws JSONException {
        JSONObject s = sender(param(r, "MobileNo"));
        String code = param(r, "Bank_Code");
        JSONArray list = s == null ? new JSONArray() : s.getJSONArray("BENEFICIARIES");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("BeneficiaryCode").equals(code)) {
                String name = list.getJSONObject(i).getString("BeneficiaryName");
                list.remove(i);
                return beneficiaryReply("True", "Beneficiary " + name + " deleted");
            }
        }
        return beneficiaryReply("False", "Beneficiary " + code + " not found");
    }

    /** Looks the beneficiary's account up at its bank: it is verified when the bank holds that account at that IFSC. */
    private String validateBeneficiary(Request r) throws JSONException {
        JSONObject s = sender(param(r, "MobileNo"));
        String ifsc = param(r, "Bank_Code");
        String account = param(r, "Account_No");
        JSONObject beneficiary = null;
        JSONArray list = s == null ? new JSONArray() : s.getJSONArray("BENEFICIARIES");
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            if (b.getString("AccountNumber").equals(account) && b.getString("IFSC").equals(ifsc)) {
                beneficiary = b;
            }
        }
        if (beneficiary == null) {
            return beneficiaryReply("False", "Account " + account + " is not a beneficiary of sender " + param(r, "MobileNo"));
        }
        JSONArray accounts = data.getJSONArray("bankAccounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("ACCOUNT").equals(account) && a.getString("IFSC").equals(ifsc)) {
                beneficiary.put("Verified", "True");
                return beneficiaryReply("True", "Account " + account + " verified. Name at bank: " + a.getString("HOLDER"));
            }
        }
        return beneficiaryReply("False", "Account " + account + " does not exist at IFSC " + ifsc);
    }

    private String charge(Request r) throws JSONException {
        JSONObject m = member(r);
        if (m == null) {
            return service("False", "Invalid User ID or Password");
        }
        int amount = amount(param(r, "Amount"));
        if (amount == 0) {
            return service("False", "Invalid amount " + param(r, "Amount"));
        }
        double charge = chargeOn(amount);
        return new JSONObject().put("Status", "True")
                .put("Message", "Amount Rs. " + State.money(amount) + ", Charge Rs. " + State.money(charge)
                        + ", Total Charge is Rs. " + State.money(amount + charge))
                .put("Data", new JSONObject().put("Balance", State.money(m.getDouble("BALANCE")))).toString();
    }

    /**
     * The transfer, sent as a recharge of type RR on operator imps or neft, with RechargeMobile
     * "&lt;name&gt;-&lt;bank&gt;-&lt;beneficiary code&gt;-DMTF_EzyPay-&lt;sender&gt;": the amount and its charge leave the
     * member's balance, and the transfer is added to the member's history.
     */
    private String transfer(Request r) throws JSONException {
        JSONObject m = member(r);
        if (m == null) {
            return service("False", "Invalid User ID or Password");
        }
        String target = param(r, "RechargeMobile");
        int tag = target.lastIndexOf(TRANSFER_TAG);
        if (!param(r, "RechargeType").equals("RR") || tag < 0) {
            return service("False", "Unknown recharge type " + param(r, "RechargeType"));
        }
        String mode = param(r, "Operator").toUpperCase(Locale.ROOT);
        if (!mode.equals("IMPS") && !mode.equals("NEFT")) {
            return service("False", "Unknown transfer mode " + param(r, "Operator"));
        }
        int amount = amount(param(r, "Amount"));
        if (amount == 0) {
            return service("False", "Invalid amount " + param(r, "Amount"));
        }
        String senderMobile = target.substring(tag + TRANSFER_TAG.length());
        JSONObject s = sender(senderMobile);
        if (s == null) {
            return service("False", "Sender " + senderMobile + " is not registered");
        }
        String code = target.substring(target.lastIndexOf('-', tag - 1) + 1, tag);
        JSONObject beneficiary = null;
        JSONArray list = s.getJSONArray("BENEFICIARIES");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("BeneficiaryCode").equals(code)) {
                beneficiary = list.getJSONObject(i);
            }
        }
        if (beneficiary == null) {
            return service("False", "Beneficiary " + code + " not found for sender " + senderMobile);
        }
        String mobile = m.getString("MOBILE");
        double charge = chargeOn(amount);
        if (state.balance(mobile) < amount + charge) {
            return service("False", "Insufficient balance. Rs. " + State.money(amount + charge) + " is needed, the balance is Rs. "
                    + State.money(state.balance(mobile)));
        }
        double balance = state.addBalance(mobile, -(amount + charge));
        int n = nextTransfer++;
        String txnId = "DMT" + n;
        String bankRef = String.valueOf(412300000000L + n);
        JSONObject t = new JSONObject();
        t.put("transaction_id", txnId);
        t.put("transfer_mobile_no", senderMobile);
        t.put("name", beneficiary.getString("BeneficiaryName"));
        t.put("amount", State.money(amount));
        t.put("bank_txid", bankRef);
        t.put("remark", mode + " to " + beneficiary.getString("Bankname") + " A/c " + beneficiary.getString("AccountNumber")
                + ", charge Rs. " + State.money(charge));
        t.put("status", "SUCCESS");
        t.put("date_time", LocalDateTime.now().format(STAMP));
        JSONObject transfers = data.getJSONObject("transfers");
        if (!transfers.has(mobile)) {
            transfers.put(mobile, new JSONArray());
        }
        transfers.getJSONArray(mobile).put(t);
        return service("True", "Rs. " + State.money(amount) + " sent by " + mode + " to " + beneficiary.getString("BeneficiaryName")
                + ". Txn Id " + txnId + ", Bank Ref " + bankRef + ". Charge Rs. " + State.money(charge)
                + ". Balance Rs. " + State.money(balance));
    }

    /** The member's transfers for the sender (Validate_MobileNo), newest first. */
    private String history(Request r) throws JSONException {
        JSONObject m = member(r);
        if (m == null) {
            return service("False", "Invalid User ID or Password");
        }
        JSONArray all = data.getJSONObject("transfers").optJSONArray(m.getString("MOBILE"));
        JSONArray out = new JSONArray();
        for (int i = all == null ? -1 : all.length() - 1; i >= 0; i--) {
            JSONObject t = all.getJSONObject(i);
            if (t.getString("transfer_mobile_no").equals(param(r, "Validate_MobileNo"))) {
                out.put(t);
            }
        }
        if (out.length() == 0) {
            return service("False", "No transfer found for sender " + param(r, "Validate_MobileNo"));
        }
        return out.toString();
    }
}
