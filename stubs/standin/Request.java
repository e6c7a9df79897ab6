// Stand-in server for the app's backend: one request as the handlers see it (the MRREQ, the
// SOAP header, the query and form parameters, and the signed-in member).
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    private static final Pattern SOAP_METHOD = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?([\\w.-]+)");
    private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|lt|gt|amp|quot|apos);");

    private final String httpMethod;
    private final String path;
    private final String body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final boolean soap;
    private final String method;
    private final String mrreq;
    private final String headerUser;
    private final String headerPassword;
    JSONObject member;
    byte[] image;

    Request(HttpExchange ex) throws IOException {
        httpMethod = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        readParams(ex.getRequestURI().getRawQuery());
        Matcher m = SOAP_METHOD.matcher(body);
        soap = body.contains("Envelope") && m.find();
        if (soap) {
            method = m.group(1);
            mrreq = URLDecoder.decode(element(body, "sRequest"), StandardCharsets.UTF_8);
            headerUser = unescape(element(body, "UserID"));
            headerPassword = unescape(element(body, "Password"));
        } else {
            readParams(body);
            method = path.substring(path.lastIndexOf('/') + 1);
            mrreq = params.getOrDefault("sRequest", "");
            headerUser = null;
            headerPassword = null;
        }
    }

    private void readParams(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The text of the first element with this name; "" when it is missing or written {@code <X/>}. */
    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + Pattern.quote(name) + "(?:\\s[^>]*)?>(.*?)</" + Pattern.quote(name) + ">",
                Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static String unescape(String s) {
        Matcher m = ENTITY.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String r;
            switch (e) {
                case "lt": r = "<"; break;
                case "gt": r = ">"; break;
                case "amp": r = "&"; break;
                case "quot": r = "\""; break;
                case "apos": r = "'"; break;
                default:
                    int code = e.startsWith("#x") || e.startsWith("#X")
                            ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1));
                    r = new String(Character.toChars(code));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(r));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** An MRREQ tag's text, html-unescaped; "" when the tag is missing or empty. Tag names match in any case. */
    public String tag(String name) {
        return unescape(element(mrreq, name));
    }

    /** A query-string or form parameter, URL-decoded; null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The SOAP body element's name, or else the last path segment. */
    public String method() {
        return method;
    }

    public String reqtype() {
        return tag("REQTYPE");
    }

    public String mrreq() {
        return mrreq;
    }

    public boolean isSoap() {
        return soap;
    }

    /** UserID of the NTASoapHeader; null for a request that is not SOAP. */
    public String headerUser() {
        return headerUser;
    }

    /** Password of the NTASoapHeader; null for a request that is not SOAP. */
    public String headerPassword() {
        return headerPassword;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String path() {
        return path;
    }

    public String body() {
        return body;
    }

    /** Makes the server answer with this PNG instead of the handler's text; returns "". */
    public String image(byte[] png) {
        image = png;
        return "";
    }

    /** The signed-in member (set for handlers registered with {@link StandInServer#on}). */
    public JSONObject member() {
        return member;
    }

    /** The signed-in member's mobile number (login id). */
    public String mobile() {
        return member.optString("MOBILE");
    }
}
