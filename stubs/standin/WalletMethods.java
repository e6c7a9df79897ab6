// Stand-in server for the app's backend: the wallet-area methods (payment modes, bank lists, top-up requests to the admin, UPI load and its UTR check, member-to-member transfers and their vouchers, the statement and commission ledgers, the commission matrix and slabs, the member's own bank accounts, KYC upload), with their data from seed-wallet.json.
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class WalletMethods {
    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String[] WALLET_NAMES = {"", "Regular", "DMR"};

    private final State state;
    private final JSONObject data;
    private int nextOrderId = 880101;
    private int nextRequestId = 770101;
    private int nextAutoNo = 101;

    private WalletMethods(State state) throws JSONException {
        this.state = state;
        data = state.area("wallet");
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            state.addMember(members.getJSONObject(i));
        }
        JSONObject requests = data.getJSONObject("topupRequests");
        for (Iterator<String> it = requests.keys(); it.hasNext(); ) {
            JSONArray list = requests.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject t = list.getJSONObject(i);
                LocalDateTime when = seededTime(t, i);
                t.put("TIME", when.format(STAMP));
                boolean decided = !t.getString("STATUS").equals("0");
                t.put("TOPUPTIME", decided ? when.plusHours(1).format(STAMP) : "");
                t.put("TOPUPBY", decided ? "Admin" : "");
            }
        }
        JSONArray transfers = data.getJSONArray("transfers");
        for (int i = 0; i < transfers.length(); i++) {
            JSONObject t = transfers.getJSONObject(i);
            t.put("TIME", seededTime(t, i).format(STAMP));
            t.put("VOUCHERNO", t.getString("GV").equals("1") ? "V" + t.getString("ORDERID") : "");
        }
        JSONObject commission = data.getJSONObject("commissionLedger");
        for (Iterator<String> it = commission.keys(); it.hasNext(); ) {
            JSONArray list = commission.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                list.getJSONObject(i).put("TIME", seededTime(list.getJSONObject(i), i).format(STAMP));
            }
        }
        JSONArray payments = data.getJSONArray("upiPayments");
        for (int i = 0; i < payments.length(); i++) {
            payments.getJSONObject(i).put("TIME", seededTime(payments.getJSONObject(i), i).format(STAMP));
        }
        data.put("kyc", new JSONObject());
    }

    static void register(StandInServer s) throws JSONException {
        WalletMethods m = new WalletMethods(s.state());
        s.on("GPM", m::paymentModes);
        s.on("GBL", m::bankList);
        s.on("TPR", m::topupRequest);
        s.on("GQC", m::qrCode);
        s.on("GQTS", m::qrTransactionStatus);
        s.on("TRL", m::topupReceiveList);
        s.on("TOPUP", m::transfer);
        s.on("GTL", m::topupList);
        s.on("GSBL", m::selfBanks);
        s.on("AMSB", m::addSelfBank);
        s.on("LEDGER", m::ledger);
        s.on("DLEDGER", m::commissionLedger);
        s.on("GDM", m::discountMatrix);
        s.on("GSC", m::slabs);
        s.on("VREP", m::voucherReport);
        s.on("DVE", m::deleteVoucher);
        s.on("MKU", m::kycUpload);
    }

    private static LocalDateTime seededTime(JSONObject o, int index) throws JSONException {
        return LocalDate.now().minusDays(o.getInt("DAYSAGO")).atTime(8, 0).plusMinutes(index);
    }

    private static LocalDateTime time(String stamp) {
        return LocalDateTime.parse(stamp, STAMP);
    }

    /** The request's FDT..TDT range; null when a date is not a d/M/yyyy date. */
    private static LocalDate[] range(Request r) {
        try {
            return new LocalDate[]{LocalDate.parse(r.tag("FDT").trim(), REQUEST_DATE), LocalDate.parse(r.tag("TDT").trim(), REQUEST_DATE)};
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean within(String stamp, LocalDate[] range) {
        LocalDate d = time(stamp).toLocalDate();
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    /** The amount tag as a positive number, or 0 when it is missing, not a number or not positive. */
    private static double amount(String text) {
        try {
            return Math.max(0, Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The WT tag: 1 regular, 2 DMR; 0 for anything else. */
    private static int wallet(Request r) {
        String wt = r.tag("WT").trim();
        return wt.equals("1") ? 1 : wt.equals("2") ? 2 : 0;
    }

    private static boolean hasDmr(JSONObject member) {
        return member.has("DMRBALANCE");
    }

    /** Refusal for a wallet the member does not have, else null. */
    private static String walletRefusal(JSONObject member, int wt) {
        if (wt == 0) {
            return "Please select wallet";
        }
        if (wt == 2 && !hasDmr(member)) {
            return "DMR wallet is not enabled for your account";
        }
        return null;
    }

    private static JSONObject byKey(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value.trim())) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray requestsOf(String mobile) throws JSONException {
        JSONObject all = data.getJSONObject("topupRequests");
        if (!all.has(mobile)) {
            all.put(mobile, new JSONArray());
        }
        return all.getJSONArray(mobile);
    }

    private JSONArray selfBanksOf(String mobile) throws JSONException {
        JSONObject all = data.getJSONObject("selfBanks");
        if (!all.has(mobile)) {
            all.put(mobile, new JSONArray());
        }
        return all.getJSONArray(mobile);
    }

    private static String firmAndMobile(JSONObject member) throws JSONException {
        return member.getString("FIRM") + " (" + member.getString("MOBILE") + ")";
    }

    /** The image's format ("png" or "jpg") and size when the Base64 text is an image of the given type, else null. */
    private static JSONObject image(String base64, String type) throws JSONException {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        boolean png = bytes.length > 4 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        boolean jpg = bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
        if (!(type.equals("png") && png) && !(type.equals("jpg") && jpg)) {
            return null;
        }
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
        if (img == null) {
            return null;
        }
        return new JSONObject().put("FORMAT", type).put("WIDTH", img.getWidth()).put("HEIGHT", img.getHeight()).put("BYTES", bytes.length);
    }

    // ---- top-up request to the admin ---------------------------------------------------------

    private String paymentModes(Request r) throws JSONException {
        JSONArray modes = data.getJSONArray("paymentModes");
        JSONArray out = new JSONArray();
        for (int i = 0; i < modes.length(); i++) {
            out.put(new JSONObject().put("ID", modes.getJSONObject(i).getInt("ID")).put("NAME", modes.getJSONObject(i).getString("NAME")));
        }
        return ok(out);
    }

    private String bankList(Request r) throws JSONException {
        switch (r.tag("TYPE").trim()) {
            case "3":
                return ok(data.getJSONArray("adminBanks"));
            case "12":
                return ok(data.getJSONArray("banks"));
            default:
                return fail("Unknown bank list type " + r.tag("TYPE"));
        }
    }

    private String topupRequest(Request r) throws JSONException {
        JSONObject mode = byKey(data.getJSONArray("paymentModes"), "ID", r.tag("PAYMODE"));
        if (mode == null) {
            return fail("Please select payment mode");
        }
        double amount = amount(r.tag("AMOUNT"));
        if (amount <= 0) {
            return fail("Please enter valid amount");
        }
        int wt = wallet(r);
        String refusal = walletRefusal(r.member(), wt);
        if (refusal != null) {
            return fail(refusal);
        }
        JSONObject bank = byKey(data.getJSONArray("adminBanks"), "BANKID", r.tag("BID"));
        if (mode.getBoolean("BANK") && bank == null) {
            return fail("Please select the bank you paid into");
        }
        JSONObject t = new JSONObject();
        if (!r.tag("FI").isEmpty()) {
            JSONObject receipt = image(r.tag("FI"), r.tag("FT").trim());
            if (receipt == null) {
                return fail("Receipt must be a JPG or PNG image");
            }
            t.put("RECEIPT", receipt.put("FN", r.tag("FN")));
        }
        String oid = String.valueOf(nextRequestId++);
        t.put("OID", oid);
        t.put("TIME", LocalDateTime.now().format(STAMP));
        t.put("AMOUNT", amount);
        t.put("PAYMODE", mode.getInt("ID"));
        t.put("BID", mode.getBoolean("BANK") ? bank.getInt("BANKID") : 0);
        t.put("REFNO", r.tag("REFNO"));
        t.put("REM", r.tag("REM"));
        t.put("WT", wt);
        t.put("STATUS", "0");
        t.put("TOPUPTIME", "");
        t.put("TOPUPBY", "");
        requestsOf(r.mobile()).put(t);
        return ok("Your topup request of Rs " + State.money(amount) + " has been sent to Admin. Order ID " + oid,
                new JSONObject().put("OID", oid));
    }

    // ---- UPI load --------------------------------------------------------------------------------

    private boolean upiDisabled(String mobile) throws JSONException {
        JSONArray off = data.getJSONArray("upiDisabled");
        for (int i = 0; i < off.length(); i++) {
            if (off.getString(i).equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    /** The member's UPI collect link (with "&" written "$$" on the wire) and its QR code. */
    private String qrCode(Request r) throws JSONException {
        if (upiDisabled(r.mobile())) {
            return fail("UPI load is not enabled for your account. Please contact your distributor.");
        }
        String link = State.upiLink(r.member());
        return ok(new JSONObject().put("UPI", link.replace("&", "$$")).put("QRC", State.qrPng(link)));
    }

    /** Credits a UPI payment made to the member's UPI id, found by its bank RRN (UTR), once. */
    private String qrTransactionStatus(Request r) throws JSONException {
        if (upiDisabled(r.mobile())) {
            return fail("UPI load is not enabled for your account. Please contact your distributor.");
        }
        String rrn = r.tag("BANKRRN").trim();
        JSONObject p = byKey(data.getJSONArray("upiPayments"), "RRN", rrn);
        if (p == null || !p.getString("PAYEE").equals(r.mobile())) {
            return fail("No UPI payment found for UTR " + rrn);
        }
        double amount = amount(r.tag("AMT"));
        if (Math.abs(amount - p.getDouble("AMOUNT")) > 0.001) {
            return fail("The amount does not match the payment for UTR " + rrn);
        }
        if (p.optBoolean("CREDITED")) {
            return fail("UTR " + rrn + " is already credited to your wallet");
        }
        p.put("CREDITED", true);
        state.addBalance(r.mobile(), amount);
        String now = LocalDateTime.now().format(STAMP);
        JSONObject t = new JSONObject();
        t.put("OID", String.valueOf(nextRequestId++));
        t.put("TIME", p.getString("TIME"));
        t.put("AMOUNT", amount);
        t.put("PAYMODE", byKey(data.getJSONArray("paymentModes"), "NAME", "UPI Transfer").getInt("ID"));
        t.put("BID", 0);
        t.put("REFNO", rrn);
        t.put("REM", "UPI load");
        t.put("WT", 1);
        t.put("STATUS", "1");
        t.put("TOPUPTIME", now);
        t.put("TOPUPBY", "UPI");
        requestsOf(r.mobile()).put(t);
        return ok("Rs " + State.money(amount) + " credited to your wallet against UTR " + rrn);
    }

    // ---- load-balance report ---------------------------------------------------------------------

    private static String statusName(String code) {
        switch (code) {
            case "1": return "Accepted";
            case "9": return "Rejected";
            default: return "Pending";
        }
    }

    /** Top-ups the member asked for (to the admin, or loaded by UPI) and transfers received from other members. */
    private String topupReceiveList(Request r) throws JSONException {
        LocalDate[] range = range(r);
        if (range == null) {
            return fail("Please enter proper date");
        }
        String st = r.tag("ST").trim();
        List<JSONObject> rows = new ArrayList<>();
        JSONArray requests = requestsOf(r.mobile());
        for (int i = 0; i < requests.length(); i++) {
            JSONObject t = requests.getJSONObject(i);
            if (within(t.getString("TIME"), range) && (st.equals("-1") || st.equals(t.getString("STATUS")))) {
                boolean accepted = t.getString("STATUS").equals("1");
                rows.add(new JSONObject().put("ORDERDATE", t.getString("TIME")).put("ORDERAMT", State.money(t.getDouble("AMOUNT")))
                        .put("PAYMENTMODE", byKey(data.getJSONArray("paymentModes"), "ID", t.getString("PAYMODE")).getString("NAME"))
                        .put("TOPUPDATE", t.getString("TOPUPTIME")).put("TOPUPAMT", State.money(accepted ? t.getDouble("AMOUNT") : 0))
                        .put("TOPUPBY", t.getString("TOPUPBY")).put("WTN", WALLET_NAMES[t.getInt("WT")])
                        .put("STATUS", statusName(t.getString("STATUS"))));
            }
        }
        JSONArray transfers = data.getJSONArray("transfers");
        for (int i = 0; i < transfers.length(); i++) {
            JSONObject t = transfers.getJSONObject(i);
            if (t.getString("TO").equals(r.mobile()) && within(t.getString("TIME"), range) && (st.equals("-1") || st.equals("1"))) {
                rows.add(new JSONObject().put("ORDERDATE", t.getString("TIME")).put("ORDERAMT", State.money(t.getDouble("AMOUNT")))
                        .put("PAYMENTMODE", "Balance Transfer").put("TOPUPDATE", t.getString("TIME"))
                        .put("TOPUPAMT", State.money(t.getDouble("AMOUNT"))).put("TOPUPBY", state.member(t.getString("FROM")).getString("FIRM"))
                        .put("WTN", WALLET_NAMES[1]).put("STATUS", statusName("1")));
            }
        }
        if (rows.isEmpty()) {
            return fail("No record found");
        }
        rows.sort(Comparator.comparing((JSONObject o) -> time(o.optString("ORDERDATE"))).reversed());
        return ok(new JSONArray(rows));
    }

    // ---- send balance to a member, its report and vouchers -------------------------------------

    private String transfer(Request r) throws JSONException {
        String to = r.tag("RMOBILENO").trim();
        JSONObject recipient = state.member(to);
        if (recipient == null) {
            return fail("Member not found for " + to);
        }
        if (!r.tag("RMEMBERID").trim().equals(String.valueOf(recipient.getInt("MEMBERID")))) {
            return fail("Member details do not match mobile number " + to);
        }
        if (to.equals(r.mobile())) {
            return fail("You cannot transfer balance to yourself");
        }
        double amount = amount(r.tag("AMOUNT"));
        if (amount <= 0) {
            return fail("Please enter valid amount");
        }
        JSONObject me = r.member();
        int wt = wallet(r);
        String refusal = walletRefusal(me, wt);
        if (refusal != null) {
            return fail(refusal);
        }
        double available = wt == 2 ? me.getDouble("DMRBALANCE") : state.balance(r.mobile());
        if (amount > available) {
            return fail("Insufficient balance. Available balance Rs " + State.money(available));
        }
        double left;
        if (wt == 2) {
            left = Math.round((available - amount) * 100) / 100.0;
            me.put("DMRBALANCE", left);
        } else {
            left = state.addBalance(r.mobile(), -amount);
        }
        state.addBalance(to, amount);
        String orderId = String.valueOf(nextOrderId++);
        boolean voucher = r.tag("GV").trim().equals("1");
        JSONObject t = new JSONObject();
        t.put("ORDERID", orderId);
        t.put("FROM", r.mobile());
        t.put("TO", to);
        t.put("TIME", LocalDateTime.now().format(STAMP));
        t.put("AMOUNT", amount);
        t.put("WT", wt);
        t.put("GV", voucher ? "1" : "0");
        t.put("REFNO", r.tag("REFNO"));
        t.put("REMARK", r.tag("REMARK"));
        t.put("VOUCHERNO", voucher ? "V" + orderId : "");
        data.getJSONArray("transfers").put(t);
        return ok("Rs " + State.money(amount) + " transferred to " + firmAndMobile(recipient) + ". Order ID " + orderId
                + (voucher ? ". Voucher No V" + orderId : ""), new JSONObject().put("BALANCE", State.money(left)));
    }

    /** Transfers the member made, optionally only those to one member (MID: mobile number or member id). */
    private String topupList(Request r) throws JSONException {
        LocalDate[] range = range(r);
        if (range == null) {
            return fail("Please enter proper date");
        }
        String mid = r.tag("MID").trim();
        List<JSONObject> rows = new ArrayList<>();
        JSONArray transfers = data.getJSONArray("transfers");
        for (int i = 0; i < transfers.length(); i++) {
            JSONObject t = transfers.getJSONObject(i);
            JSONObject to = state.member(t.getString("TO"));
            String memberId = String.valueOf(to.getInt("MEMBERID"));
            if (t.getString("FROM").equals(r.mobile()) && within(t.getString("TIME"), range)
                    && (mid.isEmpty() || mid.equals(t.getString("TO")) || mid.equals(memberId))) {
                rows.add(new JSONObject().put("ORDERID", t.getString("ORDERID")).put("MEMBERID", memberId)
                        .put("FIRMNAME", to.getString("FIRM")).put("ORDERDATE", t.getString("TIME"))
                        .put("PAYMENTMODE", "Balance Transfer").put("ORDERAMT", State.money(t.getDouble("AMOUNT")))
                        .put("TOPUPAMT", State.money(t.getDouble("AMOUNT"))).put("TOPUPDATE", t.getString("TIME"))
                        .put("WTN", WALLET_NAMES[t.getInt("WT")]).put("REFNO", t.getString("REFNO")).put("STATUS", "Success"));
            }
        }
        if (rows.isEmpty()) {
            return fail("No record found");
        }
        rows.sort(Comparator.comparing((JSONObject o) -> time(o.optString("ORDERDATE"))).reversed());
        return ok(new JSONArray(rows));
    }

    private String voucherReport(Request r) throws JSONException {
        int wt = wallet(r);
        String refusal = walletRefusal(r.member(), wt);
        if (refusal != null) {
            return fail(refusal);
        }
        LocalDate[] range = range(r);
        if (range == null) {
            return fail("Please enter proper date");
        }
        List<JSONObject> rows = new ArrayList<>();
        JSONArray transfers = data.getJSONArray("transfers");
        for (int i = 0; i < transfers.length(); i++) {
            JSONObject t = transfers.getJSONObject(i);
            if (t.getString("FROM").equals(r.mobile()) && !t.getString("VOUCHERNO").isEmpty() && !t.optBoolean("DELETED")
                    && t.getInt("WT") == wt && within(t.getString("TIME"), range)) {
                JSONObject to = state.member(t.getString("TO"));
                rows.add(new JSONObject().put("VOUCHERNO", t.getString("VOUCHERNO")).put("MEMBERCODE", String.valueOf(to.getInt("MEMBERID")))
                        .put("FIRMNAME", to.getString("FIRM")).put("VOUCHERDATE", t.getString("TIME")).put("REFNO", t.getString("REFNO"))
                        .put("AMOUNT", State.money(t.getDouble("AMOUNT"))).put("REMARKS", t.getString("REMARK")));
            }
        }
        if (rows.isEmpty()) {
            return fail("Voucher Not Found");
        }
        rows.sort(Comparator.comparing((JSONObject o) -> time(o.optString("VOUCHERDATE"))).reversed());
        return ok(new JSONArray(rows));
    }

    private String deleteVoucher(Request r) throws JSONException {
        String vno = r.tag("VNO").trim();
        JSONObject t = vno.isEmpty() ? null : byKey(data.getJSONArray("transfers"), "VOUCHERNO", vno);
        if (t == null || !t.getString("FROM").equals(r.mobile()) || t.optBoolean("DELETED")) {
            return fail("Voucher " + vno + " not found");
        }
        t.put("DELETED", true);
        return ok("Voucher " + vno + " deleted");
    }

    // ---- ledgers -----------------------------------------------------------------------------

    private static JSONObject entry(String stamp, String particulars, double credit, double debit) throws JSONException {
        return new JSONObject().put("TRNDATE", stamp).put("PARTICULARS", particulars).put("CR", credit).put("DR", debit);
    }

    /**
     * The rows of the given entries in the FDT..TDT range, oldest first; each row's BALANCE is the
     * balance after it, running back from the current balance over all the entries.
     */
    private static String ledgerRows(Request r, List<JSONObject> entries, double current) throws JSONException {
        LocalDate[] range = range(r);
        if (range == null) {
            return fail("Please enter proper date");
        }
        entries.sort(Comparator.comparing((JSONObject o) -> time(o.optString("TRNDATE"))));
        double balance = current;
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject e = entries.get(i);
            e.put("BALANCE", State.money(balance));
            balance = Math.round((balance - e.getDouble("CR") + e.getDouble("DR")) * 100) / 100.0;
        }
        JSONArray out = new JSONArray();
        for (JSONObject e : entries) {
            if (within(e.getString("TRNDATE"), range)) {
                out.put(new JSONObject().put("TRNDATE", e.getString("TRNDATE")).put("PARTICULARS", e.getString("PARTICULARS"))
                        .put("CRAMT", State.money(e.getDouble("CR"))).put("DRAMT", State.money(e.getDouble("DR")))
                        .put("BALANCE", e.getString("BALANCE")));
            }
        }
        if (out.length() == 0) {
            return fail("No record found");
        }
        return ok(out);
    }

    /**
     * The wallet's statement: transfers made and received, accepted top-ups and UPI loads, and
     * (regular wallet) the recharges the recharge area recorded, with a refund row for a failed or
     * refunded one.
     */
    private String ledger(Request r) throws JSONException {
        JSONObject me = r.member();
        int wt = wallet(r);
        String refusal = walletRefusal(me, wt);
        if (refusal != null) {
            return fail(refusal);
        }
        String mobile = r.mobile();
        List<JSONObject> entries = new ArrayList<>();
        JSONArray transfers = data.getJSONArray("transfers");
        for (int i = 0; i < transfers.length(); i++) {
            JSONObject t = transfers.getJSONObject(i);
            if (t.getString("FROM").equals(mobile) && t.getInt("WT") == wt) {
                entries.add(entry(t.getString("TIME"), "Balance transferred to " + firmAndMobile(state.member(t.getString("TO")))
                        + " Order ID " + t.getString("ORDERID"), 0, t.getDouble("AMOUNT")));
            }
            if (t.getString("TO").equals(mobile) && wt == 1) {
                entries.add(entry(t.getString("TIME"), "Balance received from " + firmAndMobile(state.member(t.getString("FROM")))
                        + " Order ID " + t.getString("ORDERID"), t.getDouble("AMOUNT"), 0));
            }
        }
        JSONArray requests = requestsOf(mobile);
        for (int i = 0; i < requests.length(); i++) {
            JSONObject t = requests.getJSONObject(i);
            if (t.getString("STATUS").equals("1") && t.getInt("WT") == wt) {
                String what = t.getString("TOPUPBY").equals("UPI") ? "UPI load UTR " + t.getString("REFNO")
                        : "Topup by Admin against order " + t.getString("OID");
                entries.add(entry(t.getString("TOPUPTIME"), what, t.getDouble("AMOUNT"), 0));
            }
        }
        if (wt == 1) {
            JSONArray recharges = state.transactions(mobile);
            for (int i = 0; i < recharges.length(); i++) {
                JSONObject t = recharges.getJSONObject(i);
                double amount = Double.parseDouble(t.getString("AMOUNT"));
                entries.add(entry(t.getString("TRNDATE"), "Recharge " + t.getString("SERVICENAME") + " " + t.getString("CUSTOMERMOBILE")
                        + " Txn " + t.getString("TRNNO"), 0, amount));
                if (t.getString("STATUS").equals("3") || t.getString("STATUS").equals("4")) {
                    entries.add(entry(t.getString("TRNDATE"), "Refund of Txn " + t.getString("TRNNO"), amount, 0));
                }
            }
        }
        return ledgerRows(r, entries, wt == 2 ? me.getDouble("DMRBALANCE") : state.balance(mobile));
    }

    /** The commission ledger: the seeded entries and the commission of each successful recharge. */
    private String commissionLedger(Request r) throws JSONException {
        String mobile = r.mobile();
        List<JSONObject> entries = new ArrayList<>();
        JSONArray seeded = data.getJSONObject("commissionLedger").optJSONArray(mobile);
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject e = seeded.getJSONObject(i);
            entries.add(entry(e.getString("TIME"), e.getString("PARTICULARS"), e.getDouble("CR"), e.getDouble("DR")));
        }
        JSONArray recharges = state.transactions(mobile);
        for (int i = 0; i < recharges.length(); i++) {
            JSONObject t = recharges.getJSONObject(i);
            double commission = Double.parseDouble(t.getString("RTDR"));
            if (t.getString("STATUS").equals("1") && commission > 0) {
                entries.add(entry(t.getString("TRNDATE"), "Commission on " + t.getString("SERVICENAME") + " recharge Txn "
                        + t.getString("TRNNO"), commission, 0));
            }
        }
        return ledgerRows(r, entries, r.member().getDouble("COMMISSION"));
    }

    // ---- commission ------------------------------------------------------------------------------

    /** Each service with the commission percent of its service type, the one the recharge area pays. */
    private String discountMatrix(Request r) throws JSONException {
        JSONObject percent = state.area("recharge").getJSONObject("commission");
        JSONArray services = state.list("services");
        JSONArray out = new JSONArray();
        for (int i = 0; i < services.length(); i++) {
            JSONObject s = services.getJSONObject(i);
            out.put(new JSONObject().put("SN", s.getString("SERVICENAME"))
                    .put("DP", State.money(percent.optDouble(String.valueOf(s.getInt("SERVICETYPE")), 0))).put("DT", "%"));
        }
        return ok(out);
    }

    private String slabs(Request r) throws JSONException {
        JSONArray slabs = data.getJSONArray("slabs");
        JSONArray out = new JSONArray();
        for (int i = 0; i < slabs.length(); i++) {
            JSONObject s = slabs.getJSONObject(i);
            out.put(new JSONObject().put("MINAMT", State.money(s.getDouble("MINAMT"))).put("MAXAMT", State.money(s.getDouble("MAXAMT")))
                    .put("DP", State.money(s.getDouble("DP"))).put("DR", State.money(s.getDouble("DR"))));
        }
        return ok(out);
    }

    // ---- own bank accounts ---------------------------------------------------------------------

    private String selfBanks(Request r) throws JSONException {
        JSONArray mine = selfBanksOf(r.mobile());
        if (mine.length() == 0) {
            return fail("No bank account found");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < mine.length(); i++) {
            JSONObject b = mine.getJSONObject(i);
            out.put(new JSONObject().put("BNM", byKey(data.getJSONArray("banks"), "BANKID", b.getString("BKID")).getString("BANKNAME"))
                    .put("BRNM", b.getString("BRNM")).put("ACNO", b.getString("ACNO")).put("ACNM", b.getString("ACNM"))
                    .put("IFSC", b.getString("IFSC")).put("ACTY", b.getString("ACTY")).put("AUTONO", b.getString("AUTONO")));
        }
        return ok(out);
    }

    /** Adds an account (AUTONO 0) or updates the member's account with that AUTONO. */
    private String addSelfBank(Request r) throws JSONException {
        if (byKey(data.getJSONArray("banks"), "BANKID", r.tag("BKID")) == null) {
            return fail("Please select bank");
        }
        String acno = r.tag("ACNO").trim();
        String ifsc = r.tag("IFSC").trim().toUpperCase();
        if (r.tag("BRNM").trim().isEmpty() || r.tag("ACNM").trim().isEmpty()) {
            return fail("Please enter branch and account holder name");
        }
        if (!acno.matches("[0-9]{9,18}")) {
            return fail("Invalid account number " + acno);
        }
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return fail("Invalid IFSC code " + ifsc);
        }
        JSONArray mine = selfBanksOf(r.mobile());
        String autono = r.tag("AUTONO").trim();
        JSONObject b;
        if (autono.isEmpty() || autono.equals("0")) {
            if (byKey(mine, "ACNO", acno) != null) {
                return fail("Account number " + acno + " is already saved");
            }
            b = new JSONObject().put("AUTONO", String.valueOf(nextAutoNo++));
            mine.put(b);
        } else {
            b = byKey(mine, "AUTONO", autono);
            if (b == null) {
                return fail("Bank account not found");
            }
        }
        b.put("BKID", Long.parseLong(r.tag("BKID").trim()));
        b.put("BRNM", r.tag("BRNM").trim());
        b.put("ACNO", acno);
        b.put("ACNM", r.tag("ACNM").trim());
        b.put("IFSC", ifsc);
        b.put("ACTY", r.tag("ACTP").trim());
        return ok(autono.isEmpty() || autono.equals("0") ? "Bank account saved successfully" : "Bank account updated successfully");
    }

    // ---- KYC -------------------------------------------------------------------------------------

    private String kycUpload(Request r) throws JSONException {
        String pan = r.tag("PAN").trim().toUpperCase();
        if (r.tag("MREGNO").trim().isEmpty()) {
            return fail("Please enter member registration no");
        }
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return fail("Invalid PAN number " + pan);
        }
        if (!r.tag("ACN").trim().isEmpty() && !r.tag("ACN").trim().matches("[0-9]{12}")) {
            return fail("Invalid Aadhaar number " + r.tag("ACN").trim());
        }
        if (r.tag("PANI").isEmpty()) {
            return fail("Please upload PAN card image");
        }
        String[][] documents = {{"PAN", "PANI", "PANE", "PAN card"}, {"AADHAAR", "ACI", "ACE", "Aadhaar card"},
                {"AADHAARBACK", "ACBI", "ACBE", "Aadhaar card back"}, {"DL", "DLI", "DLE", "Driving licence"},
                {"ELECTION", "ECI", "ECE", "Election card"}, {"GST", "GSTI", "GSTE", "GST certificate"}};
        JSONObject images = new JSONObject();
        for (String[] d : documents) {
            if (!r.tag(d[1]).isEmpty()) {
                JSONObject img = image(r.tag(d[1]), r.tag(d[2]).trim());
                if (img == null) {
                    return fail(d[3] + " image must be a JPG or PNG image");
                }
                images.put(d[0], img);
            }
        }
        JSONObject k = new JSONObject();
        k.put("MREGNO", r.tag("MREGNO").trim());
        k.put("PAN", pan);
        k.put("ACN", r.tag("ACN").trim());
        k.put("DLN", r.tag("DLN").trim());
        k.put("ECN", r.tag("ECN").trim());
        k.put("GST", r.tag("GST").trim());
        k.put("IMAGES", images);
        k.put("STATUS", "Pending verification");
        data.getJSONObject("kyc").put(r.mobile(), k);
        return ok("KYC documents submitted successfully. Verification is pending.");
    }
}
