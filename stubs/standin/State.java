// Stand-in server for the app's backend: its in-memory data (members, balances, sessions, OTPs,
// lists, transactions), seeded from stubs/standin/seed.json (or the file named by the system
// property standin.seed) and from one seed-<area>.json file per area, read when first asked for.
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class State {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Path seedFile;
    private final JSONObject seed;
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    private final Map<String, JSONArray> transactions = new HashMap<>();
    private final Map<String, JSONObject> areas = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Random otpSource = new Random(4242);
    private int nextLogId = 700001;

    public State() throws JSONException {
        seedFile = Paths.get(System.getProperty("standin.seed", "stubs/standin/seed.json"));
        seed = read(seedFile);
        JSONArray list = seed.getJSONArray("members");
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            JSONArray earnings = m.optJSONArray("EARNINGS");
            for (int j = 0; earnings != null && j < earnings.length(); j++) {
                JSONObject e = earnings.getJSONObject(j);
                if (e.has("DAYSAGO")) {
                    e.put("TRNDATE", LocalDate.now().minusDays(e.getInt("DAYSAGO")).format(DATE));
                }
            }
            members.put(m.getString("MOBILE"), m);
        }
    }

    private static JSONObject read(Path file) throws JSONException {
        try {
            return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An area's own data file, seed-<name>.json beside seed.json, read on first use. */
    public synchronized JSONObject area(String name) throws JSONException {
        JSONObject a = areas.get(name);
        if (a == null) {
            a = read(seedFile.resolveSibling("seed-" + name + ".json"));
            areas.put(name, a);
        }
        return a;
    }

    /** The company block of seed.json (customer-care contacts, app versions, store link). */
    public synchronized JSONObject company() throws JSONException {
        return seed.getJSONObject("company");
    }

    /** A top-level list of seed.json (services, states, news, banners, notifications). */
    public synchronized JSONArray list(String name) throws JSONException {
        return seed.getJSONArray(name);
    }

    /** The member with this mobile number (login id), or null. */
    public synchronized JSONObject member(String mobile) {
        return members.get(mobile);
    }

    public synchronized List<JSONObject> members() {
        return new ArrayList<>(members.values());
    }

    public synchronized JSONObject addMember(JSONObject m) throws JSONException {
        int id = 0;
        for (JSONObject o : members.values()) {
            id = Math.max(id, o.getInt("MEMBERID"));
        }
        m.put("MEMBERID", id + 1);
        members.put(m.getString("MOBILE"), m);
        return m;
    }

    public synchronized double balance(String mobile) throws JSONException {
        return members.get(mobile).getDouble("BALANCE");
    }

    /** Adds delta (negative to take money) to the member's balance and returns the new balance. */
    public synchronized double addBalance(String mobile, double delta) throws JSONException {
        JSONObject m = members.get(mobile);
        double b = Math.round((m.getDouble("BALANCE") + delta) * 100) / 100.0;
        m.put("BALANCE", b);
        return b;
    }

    /** The member's transactions, newest last; starts from the member's TRANSACTIONS in the seed. */
    public synchronized JSONArray transactions(String mobile) {
        JSONArray t = transactions.get(mobile);
        if (t == null) {
            t = members.get(mobile).optJSONArray("TRANSACTIONS");
            if (t == null) {
                t = new JSONArray();
            }
            transactions.put(mobile, t);
        }
        return t;
    }

    public synchronized void addTransaction(String mobile, JSONObject t) {
        transactions(mobile).put(t);
    }

    /** Opens a session for the member and returns its LOGINLOGID. */
    public synchronized String login(String mobile) {
        String id = String.valueOf(nextLogId++);
        sessions.put(id, mobile);
        return id;
    }

    /** The mobile number whose session this LOGINLOGID is, or null. */
    public synchronized String sessionMobile(String loginLogId) {
        return sessions.get(loginLogId);
    }

    public synchronized void logout(String loginLogId) {
        sessions.remove(loginLogId);
    }

    /** Issues a new 6-digit OTP for the mobile number (the same sequence on every run). */
    public synchronized String issueOtp(String mobile) {
        String otp = String.valueOf(100000 + otpSource.nextInt(900000));
        otps.put(mobile, otp);
        return otp;
    }

    /** The last OTP issued for the mobile number, or null. */
    public synchronized String otp(String mobile) {
        return otps.get(mobile);
    }

    /** True if the OTP is the one last issued for the mobile number; a matched OTP is used up. */
    public synchronized boolean useOtp(String mobile, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(mobile))) {
            return false;
        }
        otps.remove(mobile);
        return true;
    }

    public synchronized String stateName(int stid) throws JSONException {
        JSONArray states = seed.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            if (states.getJSONObject(i).getInt("STID") == stid) {
                return states.getJSONObject(i).getString("STNM");
            }
        }
        return "";
    }

    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A small solid-colour PNG ("#RRGGBB"), base64-encoded, for banner and product images. */
    public static String png(String colour) {
        BufferedImage img = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 4; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        return base64Png(img);
    }

    /** The member's UPI collect link, the amount left empty. */
    public static String upiLink(JSONObject m) throws JSONException {
        String mobile = m.getString("MOBILE");
        return "upi://pay?pa=kracpay." + mobile + "@upi&pn=" + m.getString("FIRM") + "&am=&cu=INR&tn=Wallet load " + mobile;
    }

    /** The text as a 256 x 256 QR code (zxing), a base64-encoded PNG. */
    public static String qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
            BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 256; x++) {
                for (int y = 0; y < 256; y++) {
                    img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return base64Png(img);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String base64Png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
