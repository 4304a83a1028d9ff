/*
 * Stand-in for the app's tracking server, which is not available here: the nine .php pages the
 * app GETs, each reply computed from the request and a data file of registered numbers, their
 * vehicles and the vehicles' GPS fixes. The SMS service is stood in for by the console: the OTP
 * that smsverific.php issues is printed there. Plain Java with what the JDK has.
 *
 * Start: java stubs/server/trackingserver/TrackingServer.java [data file] [port]
 * (defaults: stubs/server/tracking-data.txt and 8080).
 */
package trackingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Loads the data file into vehiclesOf and fixesOf once, then serves every page through page(),
 * which splits and URL-decodes the query with query(), applies that page's reply function and
 * sends the text with answer() as a 200 plain-text reply. smsverific.php stores a four-digit code
 * per number in issuedOtp and otpverf.php compares against it, the only state that changes while
 * serving. Pages about one vehicle read its fixes through fixes(), which gives none unless the
 * mobno owns the vehno; the report pages narrow these to the frmdate to todate days, while route
 * keeps only the last hours. Distances add up great-circle legs between consecutive fixes, and
 * route, overspeed and ignition reply "Fail" when no rows are left.
 */
public class TrackingServer {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One GPS fix of a vehicle. */
    record Fix(LocalDateTime time, double lat, double lng, double speed, double orientation, int ignition, String type) {
    }

    final Map<String, List<String>> vehiclesOf = new LinkedHashMap<>();
    final Map<String, List<Fix>> fixesOf = new HashMap<>();
    public final Map<String, String> issuedOtp = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    HttpServer http;

    /**
     * Reads the data file. "number MOBILE VEHICLE..." registers a number and its vehicles; "fix
     * VEHICLE MINUTES_AGO LAT LNG SPEED ORIENTATION IGNITION TYPE" is a fix that many minutes
     * before the server started. Fixes are kept oldest first.
     */
    public TrackingServer(Path data) throws IOException {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (String line : Files.readAllLines(data)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("number")) {
                vehiclesOf.put(f[1], List.of(f).subList(2, f.length));
            } else if (f[0].equals("fix")) {
                fixesOf.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new Fix(now.minusMinutes(Long.parseLong(f[2])),
                        Double.parseDouble(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5]),
                        Double.parseDouble(f[6]), Integer.parseInt(f[7]), f[8]));
            }
        }
        fixesOf.values().forEach(list -> list.sort((a, b) -> a.time().compareTo(b.time())));
    }

    /** Serves on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        page("mobileverf.php", q -> vehiclesOf.containsKey(q.get("mobileno")) ? "Success" : "Unregistered");
        page("smsverific.php", this::sendOtp);
        page("otpverf.php", q -> q.get("otpno") != null && q.get("otpno").equals(issuedOtp.get(q.get("mobno"))) ? "Success" : "Invalid");
        page("vehiclelist.php", q -> {
            List<String> rows = new ArrayList<>();
            for (String vehicle : vehiclesOf.getOrDefault(q.get("mobno"), List.of())) {
                rows.add(object("vehno", vehicle));
            }
            return "{\"vehdata_array\":" + rows + "}";
        });
        page("gpsdata.php", this::latestFix);
        page("gpsdatamul.php", this::route);
        page("distancerpt.php", this::distance);
        page("overspeed.php", this::overspeed);
        page("androidigntionrpt.php", this::ignition);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void page(String name, Function<Map<String, String>, String> reply) {
        http.createContext("/" + name, exchange -> answer(exchange, reply.apply(query(exchange))));
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
            }
        }
        return query;
    }

    static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String sendOtp(Map<String, String> q) {
        String number = q.get("mobileno");
        if (!vehiclesOf.containsKey(number)) {
            return "Unregistered";
        }
        String otp = String.format("%04d", random.nextInt(10000));
        issuedOtp.put(number, otp);
        System.out.println("SMS to " + number + ": your OTP is " + otp);
        return "Success";
    }

    /** The vehicle's fixes when the number owns it, else none. */
    List<Fix> fixes(Map<String, String> q) {
        String vehicle = q.get("vehno");
        if (!vehiclesOf.getOrDefault(q.get("mobno"), List.of()).contains(vehicle)) {
            return List.of();
        }
        return fixesOf.getOrDefault(vehicle, List.of());
    }

    /** Whether a fix falls from the first day to the last, both dd-MM-yyyy and both included. */
    static Predicate<Fix> days(Map<String, String> q) {
        LocalDate from = LocalDate.parse(q.get("frmdate"), DATE);
        LocalDate to = LocalDate.parse(q.get("todate"), DATE);
        return fix -> !fix.time().toLocalDate().isBefore(from) && !fix.time().toLocalDate().isAfter(to);
    }

    List<Fix> between(Map<String, String> q) {
        return fixes(q).stream().filter(days(q)).toList();
    }

    String latestFix(Map<String, String> q) {
        List<Fix> fixes = fixes(q);
        if (fixes.isEmpty()) {
            return "{\"gpsdata\":[]}";
        }
        Fix fix = fixes.get(fixes.size() - 1);
        return "{\"gpsdata\":[" + object("Datetime", fix.time().format(DATETIME), "Speed", number(fix.speed()),
                "vehtype", fix.type(), "orientation", number(fix.orientation()),
                "Latitude", number(fix.lat()), "Longitude", number(fix.lng())) + "]}";
    }

    /** The last N hours, oldest first: each point's stay until the next fix and the km so far. */
    String route(Map<String, String> q) {
        LocalDateTime since = LocalDateTime.now().minusHours(Long.parseLong(q.get("hours")));
        List<Fix> fixes = new ArrayList<>();
        for (Fix fix : fixes(q)) {
            if (!fix.time().isBefore(since)) {
                fixes.add(fix);
            }
        }
        if (fixes.isEmpty()) {
            return "Fail";
        }
        List<String> rows = new ArrayList<>();
        double km = 0;
        for (int i = 0; i < fixes.size(); i++) {
            Fix fix = fixes.get(i);
            if (i > 0) {
                km += km(fixes.get(i - 1), fix);
            }
            long stay = i + 1 < fixes.size() ? java.time.Duration.between(fix.time(), fixes.get(i + 1).time()).getSeconds() : 0;
            rows.add(object("Date", fix.time().format(DATE), "Time", fix.time().format(TIME),
                    "Duration", String.format("%02d:%02d:%02d", stay / 3600, stay / 60 % 60, stay % 60),
                    "Distance", String.format("%.2f", km), "Latitude", number(fix.lat()),
                    "Longitude", number(fix.lng()), "Speed", number(fix.speed())));
        }
        return "{\"gpsdata\":" + rows + "}";
    }

    String distance(Map<String, String> q) {
        List<Fix> fixes = between(q);
        double km = 0;
        for (int i = 1; i < fixes.size(); i++) {
            km += km(fixes.get(i - 1), fixes.get(i));
        }
        return String.format("%.2f", km);
    }

    String overspeed(Map<String, String> q) {
        double limit = Double.parseDouble(q.get("speed"));
        List<String> rows = new ArrayList<>();
        for (Fix fix : between(q)) {
            if (fix.speed() > limit) {
                rows.add(object("Date", fix.time().format(DATE), "Time", fix.time().format(TIME), "Speed", number(fix.speed()),
                        "Latitude", number(fix.lat()), "Longitude", number(fix.lng())));
            }
        }
        return rows.isEmpty() ? "Fail" : "{\"speeddata\":" + rows + "}";
    }

    /** A fix whose ignition differs from the fix before it (or that has none before it). */
    String ignition(Map<String, String> q) {
        Predicate<Fix> inDays = days(q);
        List<String> rows = new ArrayList<>();
        Fix previous = null;
        for (Fix fix : fixes(q)) {
            if (inDays.test(fix) && (previous == null || previous.ignition() != fix.ignition())) {
                rows.add(object("Date", fix.time().format(DATE), "Time", fix.time().format(TIME),
                        "ignition", String.valueOf(fix.ignition()), "Latitude", number(fix.lat()), "Longitude", number(fix.lng())));
            }
            previous = fix;
        }
        return rows.isEmpty() ? "Fail" : "{\"ignitionreport\":" + rows + "}";
    }

    /** Great-circle distance in km. */
    static double km(Fix a, Fix b) {
        double dLat = Math.toRadians(b.lat() - a.lat());
        double dLng = Math.toRadians(b.lng() - a.lng());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat())) * Math.cos(Math.toRadians(b.lat())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A JSON object of string values from key, value pairs. */
    static String object(String... pairs) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":\"")
                    .append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/tracking-data.txt");
        int port = new TrackingServer(data).start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Tracking server stand-in on http://127.0.0.1:" + port + "/");
    }
}
