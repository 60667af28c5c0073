// Stand-in backend: a small in-memory replacement for the app's REST server, test code only.
// It serves /webservices/index.php (English messages) and /webservices_telugu/index.php (Telugu
// messages) over HTTPS for the app's host on 127.0.0.1; start() points the JVM's HTTPS proxy and
// trust store at it, so the app keeps its own URLs. Every answer is computed from the request and
// the state below, which reset() restores. forgotPassword sends no mail: it only says where the
// reset would go.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInBackend {

    /** Settings; reset() restores the defaults. */
    public static volatile String publishedVersion;
    public static volatile int startingBalance;
    public static volatile boolean gameSwitchOn;
    public static volatile String callUsNumber;
    public static volatile int minRedeem, maxRedeem;
    /** Defaults to 08:00 on Monday 2024-01-15, before every seeded session closes. */
    public static volatile Clock clock;
    /** Calls named here answer HTTP 500, as a failing server would. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();

    /** Seed data (the keys the app's models read); reset() restores it, tests may change it. */
    public static final List<Map<String, String>> vendors = new ArrayList<>();
    public static final List<Map<String, String>> results = new ArrayList<>();
    public static final Map<String, String> rates = new LinkedHashMap<>();

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Gson GSON = new Gson();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static int userIds, pointIds;
    private static boolean telugu;
    private static final String HOST = "api.example", PASS = "stand-in";
    private static HttpsServer server;
    private static ServerSocket proxy;
    private static Path keyStore;

    private static final class Account {
        final Map<String, String> data = new LinkedHashMap<>();
        String password;
        int balance;
        Map<String, String> bank;
        final List<Map<String, String>> history = new ArrayList<>();
        final List<Map<String, String>> requests = new ArrayList<>();
        final List<String> bids = new ArrayList<>();
    }

    static {
        reset();
    }

    private StandInBackend() {
    }

    /**
     * Starts once on 127.0.0.1, with the JVM's trust store set to its certificate, and (again on
     * each call) points https.proxyHost/Port at it. The proxy answers each CONNECT and tunnels it
     * to an HTTPS server whose certificate, made by the JDK's keytool at the first start, names
     * the app's host.
     */
    public static synchronized int start() {
        if (server == null) {
            try {
                keyStore = Files.createTempDirectory("stand-in").resolve("stand-in.p12");
                keyStore.getParent().toFile().deleteOnExit();
                keyStore.toFile().deleteOnExit();
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                        "-validity", "3650", "-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", PASS)
                        .inheritIO().start();
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                // Before the first TLS context, which reads the default trust store once.
                System.setProperty("javax.net.ssl.trustStore", keyStore.toString());
                System.setProperty("javax.net.ssl.trustStorePassword", PASS);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(keyStore)) {
                    keys.load(in, PASS.toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, PASS.toCharArray());
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException | GeneralSecurityException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/webservices/index.php", StandInBackend::handle);
            server.createContext("/webservices_telugu/index.php", StandInBackend::handle);
            server.start();
            daemon(StandInBackend::tunnel);
        }
        int port = proxy.getLocalPort();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        return port;
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work, "stand-in proxy");
        t.setDaemon(true);
        t.start();
    }

    private static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = from.read(buffer)) >= 0; ) to.write(buffer, 0, n);
    }

    /** Reads each client's CONNECT head, answers 200, then copies bytes both ways to the HTTPS server. */
    private static void tunnel() {
        while (true) {
            Socket client;
            try {
                client = proxy.accept();
            } catch (IOException e) {
                return;
            }
            daemon(() -> {
                try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                    InputStream in = c.getInputStream();
                    for (int seen = 0, b; seen < 4; seen = b == "\r\n\r\n".charAt(seen) ? seen + 1 : b == '\r' ? 1 : 0) {
                        if ((b = in.read()) < 0) return;
                    }
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    daemon(() -> {
                        try {
                            copy(in, s.getOutputStream());
                        } catch (IOException ignored) {
                            // the other direction closes both
                        }
                    });
                    copy(s.getInputStream(), c.getOutputStream());
                } catch (IOException ignored) {
                    // a client or the server hung up
                }
            });
        }
    }

    public static synchronized void reset() {
        publishedVersion = "1.0";
        startingBalance = 1000;
        gameSwitchOn = true;
        callUsNumber = "9000000000";
        minRedeem = 100;
        maxRedeem = 10000;
        ZoneId zone = ZoneId.systemDefault();
        failing.clear();
        clock = Clock.fixed(LocalDateTime.of(2024, 1, 15, 8, 0).atZone(zone).toInstant(), zone);
        accounts.clear();
        userIds = 0;
        pointIds = 0;
        vendors.clear();
        vendors.add(vendor("1", "Morning Market", "10:00", "12:00", "Mon,Tue,Wed,Thu,Fri,Sat,Sun"));
        vendors.add(vendor("2", "Day Market", "13:30", "15:30", "Mon,Tue,Wed,Thu,Fri,Sat"));
        vendors.add(vendor("3", "Night Market", "21:00", "23:00", "Mon,Tue,Wed,Thu,Fri,Sat,Sun"));
        results.clear();
        results.add(result("Morning Market", "2024-01-15", "589", ""));
        results.add(result("Morning Market", "2024-01-14", "128", "169"));
        results.add(result("Day Market", "2024-01-13", "340", "578"));
        rates.clear();
        rates.put("Chutta", "1 : 9");
        rates.put("Single Patta", "1 : 140");
        rates.put("Double Patta", "1 : 280");
        rates.put("Tripal Patta", "1 : 600");
        rates.put("Jodi", "1 : 90");
    }

    public static synchronized Integer balanceOf(String userName) {
        Account a = find(userName);
        return a == null ? null : a.balance;
    }

    /** "vendorId,gameTime,number,points" per recorded bid, oldest first; null if no such user. */
    public static synchronized List<String> bidsOf(String userName) {
        Account a = find(userName);
        return a == null ? null : new ArrayList<>(a.bids);
    }

    public static synchronized String addUser(String userName, String password, String email, String phone) {
        if (find(userName) != null) throw new IllegalArgumentException(userName + " exists");
        return create(userName, password, email, phone).data.get("user_id");
    }

    private static Map<String, String> vendor(String id, String name, String open, String close, String days) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("vendor_id", id);
        v.put("vendor_name", name);
        v.put("vendor_open_time", open);
        v.put("vendor_close_time", close);
        v.put("vendor_open_days", days);
        v.put("vendor_off_dates", "");
        return v;
    }

    private static Map<String, String> result(String vendorName, String date, String open, String close) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("vendor_name", vendorName);
        r.put("result_date", date);
        r.put("open", open);
        r.put("close", close);
        r.put("open_chutta", chutta(open));
        r.put("close_chutta", chutta(close));
        return r;
    }

    /** The last digit of a panna's digit sum. */
    private static String chutta(String panna) {
        return panna.isEmpty() ? "" : String.valueOf(panna.chars().map(c -> c - '0').sum() % 10);
    }

    /** Sorts three digits the way the app's number list does: 1 to 9, then 0. */
    private static String panna(String digits) {
        char[] c = digits.replace('0', ':').toCharArray();
        Arrays.sort(c);
        return new String(c).replace(':', '0');
    }

    private static Account create(String userName, String password, String email, String phone) {
        Account a = new Account();
        String id = String.valueOf(++userIds);
        a.data.put("user_id", id);
        a.data.put("user_name", userName);
        a.data.put("name", userName);
        a.data.put("user_email", email);
        a.data.put("user_phone", phone);
        a.data.put("user_gender", "male");
        a.password = password;
        a.balance = startingBalance;
        accounts.put(id, a);
        return a;
    }

    private static Account find(String userName) {
        for (Account a : accounts.values()) if (a.data.get("user_name").equals(userName)) return a;
        return null;
    }

    private static Map<String, String> findVendor(String id) {
        for (Map<String, String> v : vendors) if (v.get("vendor_id").equals(id)) return v;
        return null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String base = ex.getHttpContext().getPath();
            String[] segments = ex.getRequestURI().getPath().substring(base.length()).split("/");
            String call = segments.length == 0 ? "" : segments[segments.length - 1];
            Map<String, String> query = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    query.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            if (call.isEmpty() && !query.isEmpty()) call = query.keySet().iterator().next();
            JsonElement parsed = null;
            try {
                parsed = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            } catch (RuntimeException ignored) {
                // no JSON body: a GET
            }
            JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            boolean fail = failing.contains(call);
            Map<String, Object> answer = fail ? no("Server error") : answer(call, query, body, base.startsWith("/webservices_telugu"));
            int code = fail ? 500 : answer == null ? 404 : 200;
            if (answer == null) answer = no("Unknown call " + call);
            byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> no(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "0");
        m.put("message", message);
        return m;
    }

    private static String t(String english, String teluguText) {
        return telugu ? teluguText : english;
    }

    private static String s(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Null if vendorId's session ("open" or "close") still takes bids now, else why not. */
    private static String sessionClosed(String vendorId, String session, LocalDateTime now) {
        Map<String, String> v = findVendor(vendorId);
        if (v == null) return t("Choose a game", "ఆటను ఎంచుకోండి");
        String until = session.equals("open") ? v.get("vendor_open_time")
                : session.equals("close") ? v.get("vendor_close_time") : null;
        if (until == null) return t("Choose open or close", "ఓపెన్ లేదా క్లోజ్ ఎంచుకోండి");
        LocalDate day = now.toLocalDate();
        if (v.get("vendor_open_days").contains(day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH))
                && !v.get("vendor_off_dates").contains(day.toString())
                && now.toLocalTime().isBefore(LocalTime.parse(until))) return null;
        return v.get("vendor_name") + " " + session + t(" is closed for today", " ఈరోజుకు మూసివేయబడింది");
    }

    private static synchronized Map<String, Object> answer(String call, Map<String, String> q, JsonObject b, boolean te) {
        telugu = te;
        LocalDateTime now = LocalDateTime.now(clock);
        Account a;
        switch (call) {
            case "versioninfo":
                return ok("", publishedVersion);
            case "get_tandc":
                try {
                    Map<String, String> tnc = new LinkedHashMap<>();
                    tnc.put("html", new String(Files.readAllBytes(Paths.get("stubs/backend/tandc.html")), StandardCharsets.UTF_8));
                    return ok("", tnc);
                } catch (IOException e) {
                    return no(e.toString());
                }
            case "newUserRegister": {
                String name = s(b, "user_name").trim();
                if (name.isEmpty() || s(b, "user_pass").isEmpty())
                    return no(t("User name and password are required", "యూజర్ పేరు మరియు పాస్‌వర్డ్ అవసరం"));
                if (find(name) != null)
                    return no(t("User name " + name + " is already taken", "యూజర్ పేరు " + name + " ఇప్పటికే తీసుకోబడింది"));
                a = create(name, s(b, "user_pass"), s(b, "user_email"), s(b, "user_phone"));
                a.data.put("dob", s(b, "dob"));
                return ok(t("Registration successful, please log in", "నమోదు విజయవంతమైంది, దయచేసి లాగిన్ అవ్వండి"), a.data.get("user_id"));
            }
            case "login": {
                a = find(s(b, "user_name").trim());
                if (a == null || !a.password.equals(s(b, "user_pass")))
                    return no(t("Invalid user name or password", "యూజర్ పేరు లేదా పాస్‌వర్డ్ తప్పు"));
                Map<String, String> data = new LinkedHashMap<>(a.data);
                data.put("total_points", String.valueOf(a.balance));
                data.put("website_number", callUsNumber);
                return ok(t("Login successful", "లాగిన్ విజయవంతమైంది"), data);
            }
            case "forgotPassword": {
                String email = s(b, "user_email").trim();
                for (Account u : accounts.values())
                    if (!email.isEmpty() && u.data.get("user_email").equalsIgnoreCase(email))
                        return ok(t("Password reset instructions go to " + email,
                                "పాస్‌వర్డ్ రీసెట్ సూచనలు " + email + " కి పంపబడతాయి"), null);
                return no(t("No user has this email", "ఈ ఇమెయిల్‌తో వినియోగదారు లేరు"));
            }
            case "user_profile_update":
                a = accounts.get(s(b, "user_id"));
                if (a == null) return no(t("Unknown user", "తెలియని వినియోగదారు"));
                if (s(b, "user_name").trim().isEmpty()) return no(t("Enter a name", "పేరు నమోదు చేయండి"));
                a.data.put("name", s(b, "user_name"));
                a.data.put("user_gender", s(b, "user_gender"));
                return ok(t("Profile updated", "ప్రొఫైల్ నవీకరించబడింది"), null);
            case "game_switch_status":
                return gameSwitchOn ? ok(t("Games are on", "ఆటలు అందుబాటులో ఉన్నాయి"), null)
                        : no(t("Games are closed now, please come back later", "ఆటలు ప్రస్తుతం మూసివేయబడ్డాయి, దయచేసి తర్వాత రండి"));
            case "get_vendors":
                return ok("", vendors);
            case "vendor_time_check": {
                String closed = sessionClosed(s(b, "vendor_id"), s(b, "play_time"), now);
                return closed == null ? ok(t("Session is open", "సెషన్ తెరిచి ఉంది"), null) : no(closed);
            }
            case "get_game_ratio":
                return ok("", rates);
            case "vendor_results_user":
                return ok("", results);
            case "get_common_pana_numbers": {
                String cp = q.getOrDefault("cp_no", "");
                if (!cp.matches("\\d{2}")) return no(t("Enter two digits", "రెండు అంకెలు నమోదు చేయండి"));
                List<String> numbers = new ArrayList<>();
                for (char c = '0'; c <= '9'; c++) numbers.add(panna(cp + c));
                return ok("", numbers);
            }
            case "get_motor_pana_numbers": {
                String mp = q.getOrDefault("mp_no", "");
                if (!mp.matches("\\d{5}") || mp.chars().distinct().count() != 5)
                    return no(t("Enter five different digits", "ఐదు వేర్వేరు అంకెలు నమోదు చేయండి"));
                List<String> numbers = new ArrayList<>();
                for (int i = 0; i < 5; i++)
                    for (int j = i + 1; j < 5; j++)
                        for (int k = j + 1; k < 5; k++)
                            numbers.add(panna("" + mp.charAt(i) + mp.charAt(j) + mp.charAt(k)));
                return ok("", numbers);
            }
            case "points_by_id":
                a = accounts.get(q.get("points_by_id"));
                return a == null ? no(t("Unknown user", "తెలియని వినియోగదారు")) : ok("", String.valueOf(a.balance));
            case "add_bid":
            case "add_jodi_bid":
                return bid(b, call.equals("add_jodi_bid"), now);
            case "user_history":
                a = accounts.get(q.get("history_by_id"));
                return a == null ? no(t("Unknown user", "తెలియని వినియోగదారు")) : ok("", a.history);
            case "get_bank_details":
                a = accounts.get(q.get("user_id"));
                return a == null || a.bank == null
                        ? no(t("No bank details saved yet", "బ్యాంక్ వివరాలు ఇంకా సేవ్ చేయలేదు")) : ok("", a.bank);
            case "bank_details_update": {
                a = accounts.get(s(b, "user_id"));
                if (a == null) return no(t("Unknown user", "తెలియని వినియోగదారు"));
                Map<String, String> bank = new LinkedHashMap<>();
                for (String key : new String[]{"bank_name", "branch", "ifsc", "ac_no", "ac_name"}) {
                    if (s(b, key).trim().isEmpty()) return no(t("Fill in all bank details", "అన్ని బ్యాంక్ వివరాలు నింపండి"));
                    bank.put(key, s(b, key).trim());
                }
                a.bank = bank;
                return ok(t("Bank details saved", "బ్యాంక్ వివరాలు సేవ్ చేయబడ్డాయి"), null);
            }
            case "redeem_point_limit": {
                Map<String, String> limit = new LinkedHashMap<>();
                limit.put("min_limit", String.valueOf(minRedeem));
                limit.put("max_limit", String.valueOf(maxRedeem));
                return ok("", limit);
            }
            case "redeem_point_request":
                return redeem(b, now);
            case "redeem_point_list":
                a = accounts.get(q.get("redeem_point_list"));
                return a == null ? no(t("Unknown user", "తెలియని వినియోగదారు")) : ok("", a.requests);
            case "redeem_request_cancel":
                for (Account u : accounts.values())
                    for (Map<String, String> r : u.requests)
                        if (r.get("point_id").equals(s(b, "point_id"))) {
                            if (!r.get("status").equals("Pending"))
                                return no(t("Only pending requests can be cancelled", "పెండింగ్ అభ్యర్థనలను మాత్రమే రద్దు చేయవచ్చు"));
                            r.put("status", "Cancelled");
                            u.balance += Integer.parseInt(r.get("points"));
                            return ok(t("Request cancelled, " + r.get("points") + " points returned",
                                    "అభ్యర్థన రద్దు చేయబడింది, " + r.get("points") + " పాయింట్లు తిరిగి ఇవ్వబడ్డాయి"), null);
                        }
                return no(t("No such request", "అటువంటి అభ్యర్థన లేదు"));
            default:
                return null;
        }
    }

    /** add_bid (single digits and pannas) and add_jodi_bid (two digits): "number,points,...". */
    private static Map<String, Object> bid(JsonObject b, boolean jodi, LocalDateTime now) {
        Account a = accounts.get(s(b, "user_id"));
        if (a == null) return no(t("Unknown user", "తెలియని వినియోగదారు"));
        String vendorId = s(b, "vendor_id"), session = s(b, "game_time");
        String closed = sessionClosed(vendorId, session, now);
        if (closed != null) return no(closed);
        String[] p = s(b, "bid_list").replace(" ", "").split(",");
        int total = 0;
        for (int i = 0; i < p.length; i += 2) {
            if (p.length % 2 != 0 || !(jodi ? p[i].matches("\\d{2}") : p[i].matches("\\d") || p[i].matches("\\d{3}") && p[i].equals(panna(p[i])))
                    || !p[i + 1].matches("\\d{1,6}") || Integer.parseInt(p[i + 1]) == 0)
                return no(t("Invalid bid list", "చెల్లని బిడ్ జాబితా"));
            total += Integer.parseInt(p[i + 1]);
        }
        if (total > a.balance)
            return no(t("Not enough points, " + a.balance + " available", "తగినన్ని పాయింట్లు లేవు, అందుబాటులో " + a.balance));
        a.balance -= total;
        StringBuilder numbers = new StringBuilder(), points = new StringBuilder();
        for (int i = 0; i < p.length; i += 2) {
            a.bids.add(vendorId + "," + session + "," + p[i] + "," + p[i + 1]);
            numbers.append(i == 0 ? "" : ",").append(p[i]);
            points.append(i == 0 ? "" : ",").append(p[i + 1]);
        }
        Map<String, String> h = new LinkedHashMap<>();
        h.put("vendor_name", findVendor(vendorId).get("vendor_name"));
        h.put("vendor_time", session);
        h.put("play_date", now.format(STAMP));
        h.put("bid_no", "{" + numbers + "}");
        h.put("bid_points", "{" + points + "}");
        h.put("biding_status", "Pending");
        a.history.add(0, h);
        return ok(t("Bid placed, " + total + " points", "బిడ్ జోడించబడింది, " + total + " పాయింట్లు"), String.valueOf(a.balance));
    }

    private static Map<String, Object> redeem(JsonObject b, LocalDateTime now) {
        Account a = accounts.get(s(b, "user_id"));
        if (a == null) return no(t("Unknown user", "తెలియని వినియోగదారు"));
        String points = s(b, "points").trim(), method = s(b, "payment_method");
        int n = points.matches("\\d{1,9}") ? Integer.parseInt(points) : -1;
        if (n < minRedeem || n > maxRedeem)
            return no(t("Redeem between " + minRedeem + " and " + maxRedeem + " points",
                    minRedeem + " మరియు " + maxRedeem + " మధ్య పాయింట్లు రీడీమ్ చేయండి"));
        if (n > a.balance)
            return no(t("Not enough points, " + a.balance + " available", "తగినన్ని పాయింట్లు లేవు, అందుబాటులో " + a.balance));
        if (!method.equals("cheque") && !method.equals("online"))
            return no(t("Choose cheque or online", "చెక్ లేదా ఆన్‌లైన్ ఎంచుకోండి"));
        if (method.equals("online") && a.bank == null)
            return no(t("Save your bank details first", "ముందుగా బ్యాంక్ వివరాలు సేవ్ చేయండి"));
        a.balance -= n;
        Map<String, String> r = new LinkedHashMap<>();
        r.put("point_id", String.valueOf(++pointIds));
        r.put("points", String.valueOf(n));
        r.put("point_type", "Redeem (" + method + ")");
        r.put("point_date", now.format(STAMP));
        r.put("status", "Pending");
        a.requests.add(0, r);
        return ok(t("Redeem request for " + n + " points sent", n + " పాయింట్ల రీడీమ్ అభ్యర్థన పంపబడింది"), null);
    }
}
