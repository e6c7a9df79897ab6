// Stand-in server for the app's backend: the shop methods (categories, products, product images, buying, order status).
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class ShopMethods {
    private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");

    private final State state;

    private ShopMethods(State state) {
        this.state = state;
    }

    static void register(StandInServer s) {
        ShopMethods m = new ShopMethods(s.state());
        s.on("ECGCL", m::categories);
        s.on("ECGPL", m::products);
        s.on("ECGPI", m::productImages);
        s.on("ECPBUY", m::buy);
        s.on("ECOS", m::orderStatus);
    }

    private JSONObject shop() throws JSONException {
        return state.area("shop");
    }

    /** One row as a list of rows: the server sends a single object for one row and an array for several. */
    private static Object rows(JSONArray list) throws JSONException {
        return list.length() == 1 ? list.getJSONObject(0) : list;
    }

    private JSONObject product(String proid) throws JSONException {
        JSONArray products = shop().getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("PROID").equals(proid.trim())) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private String categoryName(int catid) throws JSONException {
        JSONArray categories = shop().getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getInt("CATID") == catid) {
                return categories.getJSONObject(i).getString("CATNM");
            }
        }
        return "";
    }

    /** What one order of qty pieces costs: the dealer price and the shipping charge for each piece. */
    private static double total(JSONObject p, int qty) throws JSONException {
        return (p.getDouble("DLRPRC") + p.getDouble("SHPCHG")) * qty;
    }

    private String categories(Request r) throws JSONException {
        JSONArray categories = shop().getJSONArray("categories");
        if (categories.length() == 0) {
            return fail("No category found");
        }
        return ok(rows(categories));
    }

    private String products(Request r) throws JSONException {
        JSONArray products = shop().getJSONArray("products");
        JSONArray out = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (r.tag("CATID").trim().equals(p.getString("CATID"))) {
                JSONObject row = new JSONObject();
                row.put("CATID", p.getInt("CATID"));
                row.put("CATNM", categoryName(p.getInt("CATID")));
                for (String key : new String[]{"PROID", "PRONM", "DLRPRC", "MRP", "DISC", "SHPCHG", "TFN", "IFN", "DSC"}) {
                    row.put(key, p.get(key));
                }
                out.put(row);
            }
        }
        if (out.length() == 0) {
            return fail("No product found in this category");
        }
        return ok(rows(out));
    }

    /** The images of one product (PROID) or of a category's products (CATID): TFN and IFN name them, TI is the image. */
    private String productImages(Request r) throws JSONException {
        JSONArray products = shop().getJSONArray("products");
        JSONArray out = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if ((r.tag("CATID").isEmpty() || r.tag("CATID").equals(p.getString("CATID")))
                    && (r.tag("PROID").isEmpty() || r.tag("PROID").equals(p.getString("PROID")))) {
                out.put(new JSONObject().put("TFN", p.getString("TFN")).put("IFN", p.getString("IFN"))
                        .put("TI", State.png(p.getString("COLOR"))));
            }
        }
        if (out.length() == 0) {
            return fail("No product image found");
        }
        return ok(rows(out));
    }

    private String buy(Request r) throws JSONException {
        JSONObject p = product(r.tag("PROID"));
        if (p == null) {
            return fail("Product not found");
        }
        int qty;
        try {
            qty = r.tag("QTY").trim().isEmpty() ? 1 : Integer.parseInt(r.tag("QTY").trim());
        } catch (NumberFormatException e) {
            return fail("Please enter valid quantity");
        }
        if (qty <= 0) {
            return fail("Please enter valid quantity");
        }
        double amount = total(p, qty);
        if (state.balance(r.mobile()) < amount) {
            return fail("Insufficient balance. The order costs Rs " + State.money(amount));
        }
        JSONArray orders = shop().getJSONArray("orders");
        int id = 0;
        for (int i = 0; i < orders.length(); i++) {
            id = Math.max(id, orders.getJSONObject(i).getInt("ORDID"));
        }
        JSONObject o = new JSONObject();
        o.put("MOBILE", r.mobile());
        o.put("ORDID", String.valueOf(id + 1));
        o.put("ORDDATE", LocalDate.now().format(ORDER_DATE));
        o.put("PROID", p.getInt("PROID"));
        o.put("QTY", qty);
        o.put("STATUS", "PENDING");
        for (String key : new String[]{"OFOR", "CNAME", "CMOB", "CEMAIL", "CADD", "CSADD"}) {
            o.put(key, r.tag(key));
        }
        orders.put(o);
        state.addBalance(r.mobile(), -amount);
        return ok("Order placed successfully. Order ID " + o.getString("ORDID") + ", amount Rs " + State.money(amount));
    }

    private String orderStatus(Request r) throws JSONException {
        String ordid = r.tag("ORDID").trim();
        LocalDate date = null;
        if (ordid.isEmpty()) {
            try {
                date = LocalDate.parse(r.tag("ORDDATE").trim(), ORDER_DATE);
            } catch (DateTimeParseException e) {
                return fail("Please enter proper date");
            }
        }
        JSONArray orders = shop().getJSONArray("orders");
        JSONArray out = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (o.getString("MOBILE").equals(r.mobile())
                    && (date == null ? o.getString("ORDID").equals(ordid) : LocalDate.parse(o.getString("ORDDATE"), ORDER_DATE).equals(date))) {
                JSONObject p = product(o.getString("PROID"));
                JSONObject row = new JSONObject();
                row.put("ORDID", o.getString("ORDID"));
                row.put("ORDDATE", o.getString("ORDDATE"));
                row.put("PRONM", p.getString("PRONM"));
                row.put("MRP", p.getString("MRP"));
                row.put("DLRPRC", p.getString("DLRPRC"));
                row.put("SHPCHG", p.getString("SHPCHG"));
                row.put("QTY", String.valueOf(o.getInt("QTY")));
                row.put("TAMT", State.money(total(p, o.getInt("QTY"))));
                row.put("DISC", p.getString("DISC"));
                row.put("STATUS", o.getString("STATUS"));
                out.put(row);
            }
        }
        if (out.length() == 0) {
            return fail("No order found");
        }
        return ok(rows(out));
    }
}
