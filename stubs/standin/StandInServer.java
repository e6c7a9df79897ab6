// Stand-in server for the app's backend: a small HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) that answers the app's AppService.asmx methods, whatever path or host
// they were posted to. It reads SOAP 1.2 envelopes (method = first element in soap:Body, MRREQ =
// URL-decoded sRequest, NTASoapHeader UserID/Password) and form posts (sRequest field, method =
// last path segment), routes on the MRREQ's REQTYPE, else on the method name, and answers with
// {"MRRESP":{"STCODE":..,"STMSG":..}} computed from its State.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StandInServer {
    private static StandInServer running;

    private final HttpServer http;
    private final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    private StandInServer(int port) throws IOException, JSONException {
        state = new State();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    public static StandInServer start(int port) throws IOException, JSONException {
        StandInServer s = new StandInServer(port);
        AccountMethods.register(s);
        WalletMethods.register(s);
        RechargeMethods.register(s);
        ShopMethods.register(s);
        DashboardMethods.register(s);
        MoneyTransferMethods.register(s);
        s.http.start();
        running = s;
        return s;
    }

    /** The server started last in this JVM. */
    public static StandInServer running() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in server listening on http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public State state() {
        return state;
    }

    /** Registers a handler that needs a signed-in member: the LOGINLOGID (and, for SOAP, the header) is checked first. */
    public void on(String name, Handler h) {
        handlers.put(name, h);
        open.remove(name);
    }

    /** Registers a handler that anyone may call (login, registration, lists before login, other services). */
    public void onOpen(String name, Handler h) {
        handlers.put(name, h);
        open.add(name);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String reply;
        Request r = null;
        try {
            r = new Request(ex);
            String key = r.reqtype().isEmpty() ? r.method() : r.reqtype();
            if (key.startsWith("QR_") && key.endsWith(".png")) {
                key = "QR_"; // every member's QR image has one handler
            }
            Handler h = handlers.get(key);
            if (h == null) {
                System.err.println("stand-in server: no handler for " + key + " (" + ex.getRequestURI() + ")");
                reply = fail("Unknown request " + key);
                code = "GET".equals(ex.getRequestMethod()) ? 404 : 200;
            } else {
                String refusal = open.contains(key) ? null : checkSession(r);
                reply = refusal != null ? fail(refusal) : h.handle(r);
            }
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            System.err.println("stand-in server: " + trace);
            code = 500;
            reply = trace.toString();
        }
        boolean image = r != null && r.image != null;
        byte[] bytes = image ? r.image : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The LOGINLOGID must be an open session; its member must be the caller (the SOAP header's
     * UserID, or the form request's MOBILENO), and a SOAP header's Password must be the member's.
     * Returns the refusal message, or null and sets the request's member.
     */
    private String checkSession(Request r) throws JSONException {
        String owner = state.sessionMobile(r.tag("LOGINLOGID"));
        if (owner == null) {
            return "Session expired. Please login again.";
        }
        String caller = r.isSoap() ? r.headerUser() : r.tag("MOBILENO");
        if (!owner.equals(caller.trim())) {
            return "Invalid session. Please login again.";
        }
        JSONObject m = state.member(owner);
        if (r.isSoap() && !m.getString("PASSWORD").equals(r.headerPassword())) {
            return "Invalid User ID or Password";
        }
        r.member = m;
        return null;
    }

    public static String ok(Object stmsg) throws JSONException {
        return reply(0, stmsg, null);
    }

    /** STCODE 0 with STMSG, plus the keys of extra at MRRESP level (BALANCE, TOTALAMT ...). */
    public static String ok(Object stmsg, JSONObject extra) throws JSONException {
        return reply(0, stmsg, extra);
    }

    public static String fail(String msg) throws JSONException {
        return reply(1, msg, null);
    }

    private static String reply(int stcode, Object stmsg, JSONObject extra) throws JSONException {
        JSONObject mrresp = new JSONObject();
        mrresp.put("STCODE", stcode);
        mrresp.put("STMSG", stmsg);
        if (extra != null) {
            for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String k = it.next();
                mrresp.put(k, extra.get(k));
            }
        }
        return new JSONObject().put("MRRESP", mrresp).toString();
    }
}
