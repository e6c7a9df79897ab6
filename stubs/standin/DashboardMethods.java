// Stand-in server for the app's backend: the other version's dashboard services (GETs on Recharge.asmx: balance, news, helpline, UPI ids; and each member's QR image under Admin/Images).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

public class DashboardMethods {
    private final State state;
    private int nextAutono = 1;

    private DashboardMethods(State state) {
        this.state = state;
    }

    static void register(StandInServer s) throws JSONException {
        DashboardMethods d = new DashboardMethods(s.state());
        JSONObject upi = d.dashboard().getJSONObject("upi");
        for (Iterator<String> it = upi.keys(); it.hasNext(); ) {
            JSONArray list = upi.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                list.getJSONObject(i).put("Autono", String.valueOf(d.nextAutono++));
            }
        }
        s.onOpen("Balance", d::balance);
        s.onOpen("News", d::news);
        s.onOpen("Helpline", d::helpline);
        s.onOpen("Get_Upi", d::getUpi);
        s.onOpen("Add_Upi", d::addUpi);
        s.onOpen("Delete_Upi", d::deleteUpi);
        s.onOpen("QR_", d::qrImage);
    }

    /** QR_<mobile>.png: the member's UPI payment link as a QR code. */
    private String qrImage(Request r) throws JSONException {
        JSONObject m = state.member(r.method().substring(3, r.method().length() - 4));
        return m == null ? refused() : r.image(Base64.getDecoder().decode(State.qrPng(State.upiLink(m))));
    }

    private JSONObject dashboard() throws JSONException {
        return state.area("dashboard");
    }

    /** The member whose MobileNo and Password the query gives, or null. */
    private JSONObject member(Request r) throws JSONException {
        JSONObject m = state.member(String.valueOf(r.param("MobileNo")).trim());
        return m != null && m.getString("PASSWORD").equals(r.param("Password")) ? m : null;
    }

    private static String reply(boolean status, String message) throws JSONException {
        return new JSONObject().put("Status", status ? "True" : "False").put("Message", message).toString();
    }

    private static String refused() throws JSONException {
        return reply(false, "Invalid User ID or Password");
    }

    /** The member's UPI ids, created empty on first use. */
    private JSONArray upis(JSONObject m) throws JSONException {
        JSONObject upi = dashboard().getJSONObject("upi");
        String mobile = m.getString("MOBILE");
        if (!upi.has(mobile)) {
            upi.put(mobile, new JSONArray());
        }
        return upi.getJSONArray(mobile);
    }

    private String balance(Request r) throws JSONException {
        JSONObject m = member(r);
        if (m == null) {
            return refused();
        }
        JSONObject data = new JSONObject().put("Balance", State.money(state.balance(m.getString("MOBILE"))));
        return new JSONObject().put("Status", "True").put("Data", data).toString();
    }

    private String news(Request r) throws JSONException {
        if (member(r) == null) {
            return refused();
        }
        JSONArray news = state.list("news");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < news.length(); i++) {
            text.append(i > 0 ? "     " : "").append(news.getJSONObject(i).getString("NEWS"));
        }
        return news.length() > 0 ? reply(true, text.toString()) : reply(false, "No news.");
    }

    private String helpline(Request r) throws JSONException {
        return new JSONObject().put("Message", state.company().getString("CUNO")).toString();
    }

    private String getUpi(Request r) throws JSONException {
        JSONObject m = member(r);
        if (m == null) {
            return refused();
        }
        JSONArray list = upis(m);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            rows.put(new JSONObject().put("Autono", u.getString("Autono")).put("UpiId", u.getString("UpiId"))
                    .put("User_Name", m.getString("NAME")));
        }
        return rows.toString();
    }

    private String addUpi(Request r) throws JSONException {
        JSONObject m = member(r);
        if (m == null) {
            return refused();
        }
        String id = String.valueOf(r.param("Bank_Upi_Id")).trim();
        if (!id.matches("[\\w.-]+@[A-Za-z]+")) {
            return reply(false, "Invalid UPI Id.");
        }
        JSONArray list = upis(m);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("UpiId").equalsIgnoreCase(id)) {
                return reply(false, "UPI Id " + id + " is already added.");
            }
        }
        list.put(new JSONObject().put("Autono", String.valueOf(nextAutono++)).put("UpiId", id));
        return reply(true, "UPI Id " + id + " added successfully.");
    }

    private String deleteUpi(Request r) throws JSONException {
        JSONObject m = member(r);
        if (m == null) {
            return refused();
        }
        JSONArray list = upis(m);
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            if (u.getString("Autono").equals(r.param("DataId")) && u.getString("UpiId").equals(r.param("Bank_Upi_Id"))) {
                list.remove(i);
                return reply(true, "UPI Id " + u.getString("UpiId") + " deleted successfully.");
            }
        }
        return reply(false, "UPI Id not found.");
    }
}
