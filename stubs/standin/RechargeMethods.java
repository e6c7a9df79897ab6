// Stand-in server for the app's backend: the recharge-area methods (recharges, DTH connections, utility bills, reports, complaints).
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RechargeMethods {
    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String MOBILE = "[6-9][0-9]{9}";

    private final State state;
    private final JSONObject data;
    private final JSONObject statuses;
    private int nextTrnNo = 2300101;
    private int nextConnectionNo = 10101;
    private int nextComplaintId = 5101;

    private RechargeMethods(State state) throws JSONException {
        this.state = state;
        data = state.area("recharge");
        statuses = data.getJSONObject("statuses");
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (state.member(members.getJSONObject(i).getString("MOBILE")) == null) {
                state.addMember(members.getJSONObject(i));
            }
        }
        JSONObject seeded = data.getJSONObject("transactions");
        for (Iterator<String> it = seeded.keys(); it.hasNext(); ) {
            String mobile = it.next();
            JSONArray list = seeded.getJSONArray(mobile);
            for (int i = 0; i < list.length(); i++) {
                JSONObject t = list.getJSONObject(i);
                state.addTransaction(mobile, record(t.getString("TRNNO"), seededTime(t, i), service(t.getString("SERVICEID")),
                        t.getString("CUSTOMERMOBILE"), t.getDouble("AMOUNT"), t.getString("STATUS")));
            }
        }
        JSONObject activations = data.getJSONObject("activations");
        for (Iterator<String> it = activations.keys(); it.hasNext(); ) {
            JSONArray list = activations.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                JSONObject offer = offer(a.getString("SERVICEID"), a.getString("OID"));
                double amount = offer.getDouble("AMT") * a.getInt("TC");
                list.put(i, connection(a.getString("TRNNO"), seededTime(a, i), service(a.getString("SERVICEID")), offer,
                        amount, a.getString("STATUS"), a.getString("CUSTOMER")));
            }
        }
        JSONObject complaints = data.getJSONObject("complaints");
        for (Iterator<String> it = complaints.keys(); it.hasNext(); ) {
            JSONArray list = complaints.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                list.put(i, complaint(c.getString("COMPLAINTID"), seededTime(c, i).toLocalDate(), c.getString("CTYPE"),
                        c.getString("DESCRIPTION"), c.getString("TRNNO")).put("STATUS", c.getString("STATUS")).put("REPLY", c.getString("REPLY")));
            }
        }
    }

    static void register(StandInServer s) throws JSONException {
        RechargeMethods m = new RechargeMethods(s.state());
        s.on("LASTRECH", m::lastRecharges);
        s.on("GCRL", m::circles);
        s.on("MOPRCH", m::mobileOperator);
        s.on("GSPLAN", m::plans);
        s.on("GPROD", m::rOffers);
        s.on("MRCH", r -> m.recharge(r, 10));
        s.on("PPB", r -> m.recharge(r, 12));
        s.on("DOPRCH", m::dthOperator);
        s.on("GDID", m::dthInfo);
        s.on("DRCH", r -> m.recharge(r, 11));
        s.on("DAGBCL", m::connectionLists);
        s.on("DAGOL", m::connectionOffers);
        s.on("DATR", m::connectionRequest);
        s.on("GDAR", m::connectionReport);
        s.on("UBGFL", m::billFields);
        s.on("UBGML", m::masterList);
        s.on("UBVB", m::verifyBill);
        s.on("UBBP", m::payBill);
        s.on("TRNREP", m::transactionReport);
        s.on("TRNST", m::transactionStatus);
        s.on("CMP", m::registerComplaint);
        s.on("CMS", m::complaintStatus);
    }

    /** A seeded record's time: DAYSAGO days before today, a minute apart in list order. */
    private static LocalDateTime seededTime(JSONObject o, int index) throws JSONException {
        return LocalDate.now().minusDays(o.getInt("DAYSAGO")).atTime(9, 0).plusMinutes(index);
    }

    private JSONObject service(String serviceId) throws JSONException {
        JSONArray services = state.list("services");
        for (int i = 0; i < services.length(); i++) {
            if (services.getJSONObject(i).getString("SERVICEID").equals(serviceId)) {
                return services.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject serviceByCode(String sercode, int type) throws JSONException {
        JSONArray services = state.list("services");
        for (int i = 0; i < services.length(); i++) {
            JSONObject s = services.getJSONObject(i);
            if (s.getString("SERCODE").equals(sercode) && s.getInt("SERVICETYPE") == type) {
                return s;
            }
        }
        return null;
    }

    /** The entry of a prefix list whose PREFIX is the longest one the number starts with, or null. */
    private static JSONObject byPrefix(JSONArray list, String number) throws JSONException {
        JSONObject best = null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            String p = o.getString("PREFIX");
            if (number.startsWith(p) && (best == null || p.length() > best.getString("PREFIX").length())) {
                best = o;
            }
        }
        return best;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String trnNo() {
        return String.valueOf(nextTrnNo++);
    }

    /** One transaction as the report, status and last-recharge lists show it. */
    private JSONObject record(String trnNo, LocalDateTime when, JSONObject service, String customer, double amount,
                              String statusId) throws JSONException {
        boolean success = statusId.equals("1");
        double pct = success ? data.getJSONObject("commission").optDouble(String.valueOf(service.getInt("SERVICETYPE")), 0) : 0;
        JSONObject t = new JSONObject();
        t.put("TRNNO", trnNo);
        t.put("TRNDATE", when.format(STAMP));
        t.put("SERVICENAME", service.getString("SERVICENAME"));
        t.put("SERVICEID", service.getString("SERVICEID"));
        t.put("SERVICETYPE", String.valueOf(service.getInt("SERVICETYPE")));
        t.put("SERCODE", service.getString("SERCODE"));
        t.put("OPRI", String.valueOf(service.getInt("OPERATORID")));
        t.put("OPRID", success ? "OP" + trnNo : "");
        t.put("CUSTOMERMOBILE", customer);
        t.put("AMOUNT", State.money(amount));
        t.put("STATUS", statusId);
        t.put("STATUSTEXT", statuses.getString(statusId));
        t.put("RTDP", State.money(pct));
        t.put("RTDR", State.money(amount * pct / 100));
        return t;
    }

    /** Records a successful transaction and credits its commission (RTDR) to the member's commission balance. */
    private void addSuccess(Request r, JSONObject t) throws JSONException {
        state.addTransaction(r.mobile(), t);
        JSONObject m = r.member();
        m.put("COMMISSION", Math.round((m.getDouble("COMMISSION") + t.getDouble("RTDR")) * 100) / 100.0);
    }

    private static LocalDate day(JSONObject record, String key) throws JSONException {
        return LocalDate.parse(record.getString(key).substring(0, 10), State.DATE);
    }

    /** The request's FDT..TDT range; null when a date is not a d/M/yyyy date. */
    private static LocalDate[] range(Request r) {
        try {
            return new LocalDate[]{LocalDate.parse(r.tag("FDT").trim(), REQUEST_DATE), LocalDate.parse(r.tag("TDT").trim(), REQUEST_DATE)};
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean within(LocalDate d, LocalDate[] range) {
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    // ---- recharges -------------------------------------------------------------------------

    private String lastRecharges(Request r) throws JSONException {
        JSONArray all = state.transactions(r.mobile());
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0 && out.length() < 5; i--) {
            JSONObject t = all.getJSONObject(i);
            out.put(new JSONObject().put("SERNAME", t.getString("SERVICENAME")).put("CUSTNO", t.getString("CUSTOMERMOBILE"))
                    .put("AMT", t.getString("AMOUNT")).put("STATUS", t.getString("STATUSTEXT"))
                    .put("SERTYPE", t.getString("SERVICETYPE")).put("TRNNO", t.getString("TRNNO")));
        }
        if (out.length() == 0) {
            return fail("No recharge done yet");
        }
        return ok(out);
    }

    private String circles(Request r) throws JSONException {
        JSONArray names = data.getJSONArray("circles");
        JSONArray out = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            out.put(new JSONObject().put("CIRNM", names.getString(i)));
        }
        return ok(out);
    }

    private String mobileOperator(Request r) throws JSONException {
        String number = r.tag("MOBNO").trim();
        JSONObject p = number.matches(MOBILE) ? byPrefix(data.getJSONArray("mobilePrefixes"), number) : null;
        if (p == null) {
            return fail("Operator not found for " + number);
        }
        return ok(new JSONObject().put("OPER", p.getString("OPER")).put("CIRC", p.getString("CIRC")));
    }

    private String plans(Request r) throws JSONException {
        JSONObject service = service(r.tag("SERID"));
        String circle = r.tag("CIRCLE");
        if (service == null || service.getInt("SERVICETYPE") != 10) {
            return fail("Please select operator");
        }
        boolean known = false;
        JSONArray circles = data.getJSONArray("circles");
        for (int i = 0; i < circles.length(); i++) {
            known |= circles.getString(i).equals(circle);
        }
        JSONArray plans = data.getJSONObject("plans").optJSONArray(service.getString("SERVICEID"));
        if (!known || plans == null) {
            return fail("No plan found for " + service.getString("SERVICENAME") + " in " + circle);
        }
        StringBuilder html = new StringBuilder("<html><body><h3>" + service.getString("SERVICENAME") + " - " + circle + "</h3>"
                + "<table border=\"1\"><tr><th>Amount</th><th>Validity</th><th>Benefits</th></tr>");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject p = plans.getJSONObject(i);
            html.append("<tr><td>Rs ").append(p.getString("RS")).append("</td><td>").append(p.getString("VALIDITY"))
                    .append("</td><td>").append(p.getString("DESC")).append("</td></tr>");
        }
        html.append("</table></body></html>");
        return ok(Base64.getEncoder().encodeToString(html.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private String rOffers(Request r) throws JSONException {
        JSONObject service = service(r.tag("SERID"));
        String number = r.tag("MOBILE").trim();
        if (service == null || service.getInt("SERVICETYPE") != 10) {
            return fail("Please select operator");
        }
        if (!number.matches(MOBILE)) {
            return fail("Invalid mobile number " + number);
        }
        JSONObject p = byPrefix(data.getJSONArray("mobilePrefixes"), number);
        if (p != null && !service.getString("SERVICENAME").contains(p.getString("OPER").toUpperCase())) {
            return fail(number + " belongs to " + p.getString("OPER") + ", not " + service.getString("SERVICENAME"));
        }
        JSONArray offers = data.getJSONObject("rOffers").optJSONArray(service.getString("SERVICEID"));
        if (offers == null) {
            return fail("No offer found for " + number);
        }
        return ok(offers);
    }

    /** MRCH (type 10), PPB (12) and DRCH (11): a refused request changes nothing; else the balance falls and the recharge is recorded. */
    private String recharge(Request r, int type) throws JSONException {
        JSONObject service = serviceByCode(r.tag("OPCODE").trim(), type);
        String number = r.tag("CMOBNO").trim();
        double amount = amount(r.tag("AMT"));
        if (service == null) {
            return fail("Please select operator");
        }
        if (type == 11 ? number.isEmpty() : !number.matches(MOBILE)) {
            return fail(type == 11 ? "Please enter customer id" : "Invalid mobile number " + number);
        }
        if (amount <= 0) {
            return fail("Please enter valid amount");
        }
        double balance = state.balance(r.mobile());
        if (amount > balance) {
            return fail("Insufficient balance. Your balance is Rs " + State.money(balance));
        }
        double left = state.addBalance(r.mobile(), -amount);
        String trnNo = trnNo();
        addSuccess(r, record(trnNo, LocalDateTime.now(), service, number, amount, "1"));
        String what = type == 12 ? " bill payment of Rs " : " recharge of Rs ";
        return ok(service.getString("SERVICENAME") + what + State.money(amount) + " for " + number
                + " is successful. Transaction No " + trnNo, new JSONObject().put("BALANCE", State.money(left)));
    }

    private String dthOperator(Request r) throws JSONException {
        String number = r.tag("MOBNO").trim();
        JSONObject p = byPrefix(data.getJSONArray("dthPrefixes"), number);
        if (p == null) {
            return fail("Operator not found for customer id " + number);
        }
        return ok(new JSONObject().put("OPER", p.getString("OPER")));
    }

    private String dthInfo(Request r) throws JSONException {
        String number = r.tag("MOBILE").trim();
        JSONObject c = data.getJSONObject("dthCustomers").optJSONObject(number);
        JSONObject service = service(r.tag("SERID"));
        if (c == null || service == null || !c.getString("SERVICEID").equals(service.getString("SERVICEID"))) {
            return fail("No details found for customer id " + number + (service == null ? "" : " on " + service.getString("SERVICENAME")));
        }
        JSONObject info = new JSONObject();
        info.put("AMT", c.getString("AMT"));
        info.put("F1", "Name : " + c.getString("NAME"));
        info.put("F2", "Plan : " + c.getString("PLAN"));
        info.put("F3", "Monthly Amount : Rs " + c.getString("AMT"));
        info.put("F4", "Balance : Rs " + c.getString("BALANCE"));
        info.put("F5", "Next Recharge : " + c.getString("NEXT"));
        info.put("F6", "Status : " + c.getString("STATUS"));
        return ok(info);
    }

    // ---- DTH new connections ---------------------------------------------------------------

    private JSONObject offer(String serviceId, String offerId) throws JSONException {
        JSONObject conf = data.getJSONObject("dthActivation").optJSONObject(serviceId);
        JSONArray offers = conf == null ? new JSONArray() : conf.getJSONArray("OFFERS");
        for (int i = 0; i < offers.length(); i++) {
            if (offers.getJSONObject(i).getString("OID").equals(offerId)) {
                return offers.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean listed(JSONArray list, String key, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** One new-connection order as the DTH activation report shows it. */
    private JSONObject connection(String trnNo, LocalDateTime when, JSONObject service, JSONObject offer, double amount,
                                  String statusId, String customer) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("TRNNO", trnNo);
        a.put("TRNDATE", when.format(STAMP));
        a.put("SERVICENAME", service.getString("SERVICENAME"));
        a.put("SERVICEID", service.getString("SERVICEID"));
        a.put("OFFERNM", offer.getString("ONM"));
        a.put("AMOUNT", State.money(amount));
        a.put("STATUS", statusId);
        a.put("STATUSTEXT", statuses.getString(statusId));
        a.put("RTDP", State.money(data.getJSONObject("commission").optDouble("11", 0)));
        a.put("CUSTOMER", customer);
        return a;
    }

    private JSONArray memberList(String name, String mobile) throws JSONException {
        JSONObject all = data.getJSONObject(name);
        if (!all.has(mobile)) {
            all.put(mobile, new JSONArray());
        }
        return all.getJSONArray(mobile);
    }

    private String connectionLists(Request r) throws JSONException {
        JSONObject conf = data.getJSONObject("dthActivation").optJSONObject(r.tag("SID"));
        if (conf == null) {
            JSONObject service = service(r.tag("SID"));
            return fail("New connection is not available for " + (service == null ? "this service" : service.getString("SERVICENAME")));
        }
        return ok(new JSONObject().put("BTL", conf.getJSONArray("BTL")).put("CTL", conf.getJSONArray("CTL")).put("LGL", conf.getJSONArray("LGL")));
    }

    private String connectionOffers(Request r) throws JSONException {
        JSONObject conf = data.getJSONObject("dthActivation").optJSONObject(r.tag("SID"));
        JSONArray out = new JSONArray();
        JSONArray offers = conf == null ? new JSONArray() : conf.getJSONArray("OFFERS");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject o = offers.getJSONObject(i);
            if (o.getString("BTID").equals(r.tag("BTID")) && o.getString("CTID").equals(r.tag("CTID"))) {
                out.put(new JSONObject().put("OID", o.getString("OID")).put("ONM", o.getString("ONM"))
                        .put("AMT", o.getString("AMT")).put("ED", o.getString("ED")));
            }
        }
        if (out.length() == 0) {
            return fail("No offer found for this box type and connection type");
        }
        return ok(out);
    }

    private String connectionRequest(Request r) throws JSONException {
        JSONObject conf = data.getJSONObject("dthActivation").optJSONObject(r.tag("SID"));
        if (conf == null) {
            return fail("Please select service");
        }
        if (!listed(conf.getJSONArray("BTL"), "BTID", r.tag("BTID")) || !listed(conf.getJSONArray("CTL"), "CTID", r.tag("CTID"))
                || !listed(conf.getJSONArray("LGL"), "LID", r.tag("LID"))) {
            return fail("Please select box type, connection type and language");
        }
        JSONObject offer = offer(r.tag("SID"), r.tag("OID"));
        if (offer == null || !offer.getString("BTID").equals(r.tag("BTID")) || !offer.getString("CTID").equals(r.tag("CTID"))) {
            return fail("Please select offer");
        }
        if (!r.tag("TC").trim().matches("[1-5]")) {
            return fail("Please select number of connections");
        }
        if (r.tag("FN").trim().isEmpty() || r.tag("LN").trim().isEmpty() || r.tag("ADR").trim().isEmpty()
                || r.tag("CITY").trim().isEmpty() || r.tag("PC").trim().isEmpty() || !r.tag("CM").trim().matches(MOBILE)) {
            return fail("Please enter customer details");
        }
        if (state.stateName((int) amount(r.tag("STID"))).isEmpty()) {
            return fail("Please select state");
        }
        int connections = Integer.parseInt(r.tag("TC").trim());
        double amount = offer.getDouble("AMT") * connections;
        double balance = state.balance(r.mobile());
        if (amount > balance) {
            return fail("Insufficient balance. Your balance is Rs " + State.money(balance));
        }
        double left = state.addBalance(r.mobile(), -amount);
        String trnNo = "DA" + nextConnectionNo++;
        String customer = r.tag("FN").trim() + " " + r.tag("LN").trim();
        memberList("activations", r.mobile()).put(connection(trnNo, LocalDateTime.now(), service(r.tag("SID")), offer,
                amount, "2", customer));
        return ok(connections + " new connection(s) of " + offer.getString("ONM") + " booked for " + customer
                + ". Order No " + trnNo + ", Rs " + State.money(amount) + " debited.", new JSONObject().put("BALANCE", State.money(left)));
    }

    private String connectionReport(Request r) throws JSONException {
        LocalDate[] range = range(r);
        if (range == null) {
            return fail("Please enter proper date");
        }
        JSONArray all = memberList("activations", r.mobile());
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject a = all.getJSONObject(i);
            if ((r.tag("SERID").isEmpty() || r.tag("SERID").equals(a.getString("SERVICEID")))
                    && (r.tag("STATUS").isEmpty() || r.tag("STATUS").equals(a.getString("STATUS")))
                    && within(day(a, "TRNDATE"), range)) {
                out.put(a);
            }
        }
        if (out.length() == 0) {
            return fail("No record found");
        }
        return ok(out);
    }

    // ---- utility bills ---------------------------------------------------------------------

    private JSONObject utility(String serviceId) throws JSONException {
        return data.getJSONObject("utility").optJSONObject(serviceId);
    }

    /** DATA "FLDID|value$FLDID|value" as a map. */
    private static Map<String, String> fields(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("\\$")) {
            int bar = pair.indexOf('|');
            if (bar > 0) {
                values.put(pair.substring(0, bar), pair.substring(bar + 1).trim());
            }
        }
        return values;
    }

    private static JSONObject primaryField(JSONObject conf) throws JSONException {
        JSONArray list = conf.getJSONArray("FIELDS");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("ISPF") == 1) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static String fieldName(JSONObject conf, String id) throws JSONException {
        JSONArray list = conf.getJSONArray("FIELDS");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("FLDID").equals(id)) {
                return list.getJSONObject(i).getString("FLDNAME");
            }
        }
        return id;
    }

    /** The due bill for the fields sent: a JSONObject, or the refusal message as a String. */
    private Object dueBill(String serviceId, JSONObject conf, Map<String, String> values) throws JSONException {
        JSONObject primary = primaryField(conf);
        String number = values.getOrDefault(primary.getString("FLDID"), "");
        String label = primary.getString("FLDNAME") + " " + number;
        JSONArray bills = data.getJSONArray("bills");
        for (int i = 0; i < bills.length(); i++) {
            JSONObject b = bills.getJSONObject(i);
            if (b.getString("SID").equals(serviceId) && b.getString("NUMBER").equals(number)) {
                JSONObject check = b.getJSONObject("CHECK");
                for (Iterator<String> it = check.keys(); it.hasNext(); ) {
                    String id = it.next();
                    if (!check.getString(id).equals(values.getOrDefault(id, ""))) {
                        return fieldName(conf, id) + " does not match the bill of " + label;
                    }
                }
                if (b.has("PAID")) {
                    return "Bill " + b.getString("BILLNO") + " of " + label + " is already paid";
                }
                return b;
            }
        }
        return "No bill found for " + label;
    }

    private String billFields(Request r) throws JSONException {
        JSONObject conf = utility(r.tag("SID"));
        if (conf == null) {
            JSONObject service = service(r.tag("SID"));
            return fail("Bill payment is not available for " + (service == null ? "this service" : service.getString("SERVICENAME")));
        }
        return ok(conf.getJSONArray("FIELDS"), new JSONObject().put("ISVBE", conf.getInt("ISVBE")));
    }

    private String masterList(Request r) throws JSONException {
        JSONArray list = data.getJSONObject("masters").optJSONArray(r.tag("FID"));
        if (list == null) {
            return fail("No list found");
        }
        return ok(list);
    }

    private String verifyBill(Request r) throws JSONException {
        JSONObject conf = utility(r.tag("SID"));
        if (conf == null || conf.getInt("ISVBE") != 1) {
            return fail("Bill verification is not available for this service");
        }
        Object bill = dueBill(r.tag("SID"), conf, fields(r.tag("DATA")));
        if (bill instanceof String) {
            return fail((String) bill);
        }
        JSONObject b = (JSONObject) bill;
        JSONObject details = new JSONObject();
        details.put("Customer-Name", b.getString("NAME"));
        details.put("Bill-Number", b.getString("BILLNO"));
        details.put("Bill-Amount", State.money(b.getDouble("AMOUNT")));
        details.put("Due-Date", LocalDate.now().plusDays(b.getInt("DUEDAYS")).format(State.DATE));
        return ok(details, new JSONObject().put("BAMT", State.money(b.getDouble("AMOUNT"))));
    }

    private String payBill(Request r) throws JSONException {
        JSONObject conf = utility(r.tag("SID"));
        if (conf == null) {
            return fail("Bill payment is not available for this service");
        }
        Map<String, String> values = fields(r.tag("DATA"));
        JSONArray list = conf.getJSONArray("FIELDS");
        for (int i = 0; i < list.length(); i++) {
            JSONObject f = list.getJSONObject(i);
            if (f.getInt("ISMND") == 1 && values.getOrDefault(f.getString("FLDID"), "").isEmpty()) {
                return fail("Please enter " + f.getString("FLDNAME"));
            }
        }
        double amount = amount(values.getOrDefault(conf.getString("AMTFLD"), ""));
        if (amount <= 0) {
            return fail("Please enter valid amount");
        }
        JSONObject bill = null;
        if (conf.getInt("ISVBE") == 1) {
            Object due = dueBill(r.tag("SID"), conf, values);
            if (due instanceof String) {
                return fail((String) due);
            }
            bill = (JSONObject) due;
        }
        double balance = state.balance(r.mobile());
        if (amount > balance) {
            return fail("Insufficient balance. Your balance is Rs " + State.money(balance));
        }
        state.addBalance(r.mobile(), -amount);
        JSONObject primary = primaryField(conf);
        String number = values.get(primary.getString("FLDID"));
        String trnNo = trnNo();
        addSuccess(r, record(trnNo, LocalDateTime.now(), service(r.tag("SID")), number, amount, "1"));
        if (bill != null) {
            bill.put("PAID", trnNo);
        }
        return ok("Bill of Rs " + State.money(amount) + " paid for " + primary.getString("FLDNAME") + " " + number
                + ". Transaction No " + trnNo);
    }

    // ---- reports ---------------------------------------------------------------------------

    private String transactionReport(Request r) throws JSONException {
        LocalDate[] range = range(r);
        if (range == null) {
            return fail("Please enter proper date");
        }
        JSONArray all = state.transactions(r.mobile());
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject t = all.getJSONObject(i);
            if ((r.tag("SERCODE").isEmpty() || r.tag("SERCODE").equals(t.getString("SERCODE")))
                    && (r.tag("STATUS").isEmpty() || r.tag("STATUS").equals(t.getString("STATUS")))
                    && within(day(t, "TRNDATE"), range)) {
                out.put(t);
            }
        }
        if (out.length() == 0) {
            return fail("No transaction found");
        }
        return ok(out);
    }

    private String transactionStatus(Request r) throws JSONException {
        String trnNo = r.tag("TRNNO").trim();
        String customer = r.tag("CNO").trim();
        if (trnNo.isEmpty() == customer.isEmpty()) {
            return fail("Please enter either transaction number or customer number");
        }
        JSONArray all = state.transactions(r.mobile());
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject t = all.getJSONObject(i);
            if (trnNo.isEmpty() ? customer.equals(t.getString("CUSTOMERMOBILE")) : trnNo.equals(t.getString("TRNNO"))) {
                out.put(t);
            }
        }
        if (out.length() == 0) {
            return fail("No transaction found for " + (trnNo.isEmpty() ? "customer number " + customer : "transaction number " + trnNo));
        }
        return ok(out);
    }

    // ---- complaints ------------------------------------------------------------------------

    private JSONObject complaint(String id, LocalDate date, String type, String description, String trnNo) throws JSONException {
        JSONObject c = new JSONObject();
        c.put("COMPLAINTID", id);
        c.put("COMPLAINTDATE", date.format(State.DATE));
        c.put("COMPLAINTTYPE", data.getJSONObject("complaintTypes").getString(type));
        c.put("DESCRIPTION", description);
        c.put("STATUS", "Open");
        c.put("REPLY", "");
        c.put("TRNNO", trnNo);
        return c;
    }

    private String registerComplaint(Request r) throws JSONException {
        String type = r.tag("CTYPE").trim();
        String details = r.tag("CDTL").trim();
        String trnNo = r.tag("TRNNO").trim();
        if (!data.getJSONObject("complaintTypes").has(type)) {
            return fail("Please select complaint type");
        }
        if (details.isEmpty()) {
            return fail("Please enter complaint details");
        }
        JSONArray complaints = memberList("complaints", r.mobile());
        if (!trnNo.isEmpty()) {
            boolean found = false;
            JSONArray all = state.transactions(r.mobile());
            for (int i = 0; i < all.length(); i++) {
                found |= all.getJSONObject(i).getString("TRNNO").equals(trnNo);
            }
            if (!found) {
                return fail("Transaction No " + trnNo + " not found");
            }
            for (int i = 0; i < complaints.length(); i++) {
                JSONObject c = complaints.getJSONObject(i);
                if (c.getString("TRNNO").equals(trnNo) && c.getString("STATUS").equals("Open")) {
                    return fail("Complaint " + c.getString("COMPLAINTID") + " is already open for Transaction No " + trnNo);
                }
            }
        }
        String id = String.valueOf(nextComplaintId++);
        complaints.put(complaint(id, LocalDate.now(), type, details, trnNo));
        return ok("Complaint registered successfully. Your complaint id is " + id);
    }

    private String complaintStatus(Request r) throws JSONException {
        String id = r.tag("CID").trim();
        LocalDate[] range = null;
        if (id.isEmpty() && !r.tag("CFDATE").trim().isEmpty()) {
            try {
                LocalDate from = LocalDate.parse(r.tag("CFDATE").trim(), REQUEST_DATE);
                String to = r.tag("CTDATE").trim();
                range = new LocalDate[]{from, to.isEmpty() ? LocalDate.now() : LocalDate.parse(to, REQUEST_DATE)};
            } catch (DateTimeParseException e) {
                return fail("Please enter proper date");
            }
        }
        JSONArray all = memberList("complaints", r.mobile());
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject c = all.getJSONObject(i);
            if ((id.isEmpty() || id.equals(c.getString("COMPLAINTID"))) && (range == null || within(day(c, "COMPLAINTDATE"), range))) {
                out.put(c);
            }
        }
        if (out.length() == 0) {
            return fail(id.isEmpty() ? "No complaint found" : "No complaint found with id " + id);
        }
        return ok(out);
    }
}
