/*
 * Stand-in for the web services the app calls (README: stand-ins): İzmir's open API
 * (openapi.izmir.bel.tr), the tram operator's timetable page (www.tramizmir.com), ESHOT's timetable
 * and route pages (www.eshot.gov.tr) and the card balance service (www.bizizmir.com). One HTTPS
 * server on 127.0.0.1:443 answers them all, computing each answer from the data files in
 * stubs/data for the request's parameters. stubs/hosts points those names here and
 * target/stub-server.p12 is its certificate.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * All state is the one static server field, and start and stop are synchronized on the class, so
 * only one thread at a time binds or clears it.
 */
public class StubServer {
    /**
     * Null before start and after stop; start checks it so that a second call returns early.
     */
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on https://127.0.0.1:443");
    }

    public static synchronized void start() throws Exception {
        if (server != null) return;
        // Both javax.net.ssl system properties must be set: a missing one makes getProperty return
        // null and this line or the FileInputStream throw, so one PKCS12 file serves as the
        // client's trust store and as this server's own key.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the JSSE defaults; only the key
        // managers built from the key store matter to a server.
        tls.init(kmf.getKeyManagers(), null, null);
        // Binds loopback only, on 443, the default HTTPS port, so URLs for the names mapped in
        // stubs/hosts need no port; a backlog of 0 leaves the queue length to the system.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // One context for "/" sends every path to handle, which does its own dispatching.
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        // A delay of 0 stops without waiting for open exchanges; clearing the field afterwards
        // lets a later start bind again.
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // For "/api/izban/sefersaatleri/12/34" the split gives ["", "api", "izban",
        // "sefersaatleri", "12", "34"], so p[4] and p[5] are the two stop ids.
        String[] p = path.split("/");
        String body = null;
        try {
            if (path.equals("/api/izban/istasyonlar")) {
                body = stations("izban-istasyonlar.csv", "IstasyonId", "IstasyonAdi", "IstasyonSirasi");
            } else if (path.startsWith("/api/izban/sefersaatleri/")) {
                body = trips("izban", p[4], p[5], "HareketSaati");
            } else if (path.equals("/api/izdeniz/iskeleler")) {
                body = stations("vapur-iskeleler.csv", "IskeleId", "IskeleAdi", null);
            } else if (path.startsWith("/api/izdeniz/iskelesefer/")) {
                body = trips("vapur", p[4], p[5], "KalkisSaati");
            } else if (path.equals("/api/ibb/izum/otoparklar")) {
                body = parkingLots();
            } else if (path.equals("/api/ibb/cbs/taksiduraklari")) {
                body = taxiStops();
            } else if (path.equals("/api/ibb/nobetcieczaneler")) {
                body = pharmaciesOnDuty(LocalDate.now());
            } else if (path.startsWith("/api/iztek/duragayaklasanotobusler/")) {
                body = approachingBuses(p[4]);
            } else if (path.equals("/tr/SeferPlani/83")) {
                body = tramPage();
            } else if (path.equals("/tr/UlasimSaatleri/288")) {
                // The line number comes from the form-encoded POST body; with no hatId the value
                // is null and only the form is returned.
                body = timetablePage(form(exchange).get("hatId"));
            } else if (path.startsWith("/tr/HatGuzergahi/")) {
                // "/tr/HatGuzergahi/5/1" gives p[3] "5" and p[4] "1"; a path with one segment
                // fewer throws and falls to 404.
                body = routePage(p[3], p[4]);
            } else if (path.equals("/KentKart/BakiyeSorgula")) {
                body = cardBalance(form(exchange).get("kartNo"));
            }
        } catch (RuntimeException e) {
            // Any runtime failure (a missing path segment, an unknown line, a bad number or an
            // unreadable data file) is answered with the same 404 as an unmatched path.
            body = null;
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        // The type follows the first character, so HTML pages starting with "<" are text/html;
        // everything else, the 404 text included, is labelled JSON.
        exchange.getResponseHeaders().set("Content-Type", (body != null && body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        // The length is counted in UTF-8 bytes, not chars; the "ı" in the tram page title alone
        // takes two bytes.
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data file's rows after its header line, fields split on ";". */
    static List<String[]> rows(String file) {
        // The data folder comes from the stub.data property, or stubs/data relative to the working
        // directory.
        Path dir = Paths.get(System.getProperty("stub.data", "stubs/data"));
        try {
            // duraklar.csv alone is read from src/main/assets, two levels above the data folder;
            // stubs/data/../../src/main/assets resolves to src/main/assets.
            List<String> lines = Files.readAllLines(file.equals("duraklar.csv") ? dir.resolve("../../src/main/assets/" + file) : dir.resolve(file));
            List<String[]> rows = new ArrayList<>();
            // The first line is always dropped as the header; a file with no lines at all makes
            // subList throw, which handle turns into 404.
            for (String line : lines.subList(1, lines.size())) {
                // Limit -1 keeps trailing empty fields, so "a;b;" gives three fields and r[2] is
                // "" instead of out of range; blank lines are skipped.
                if (!line.trim().isEmpty()) rows.add(line.split(";", -1));
            }
            return rows;
        } catch (IOException e) {
            // Wrapped unchecked so that handle's RuntimeException catch answers a missing file
            // with 404.
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        // Reads the whole request body, so it can be called only once per exchange; each branch of
        // handle calls it at most once.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            // A pair without "=" is dropped, a repeated key keeps its last value, and URLDecoder
            // turns "+" into a space and %XX into bytes.
            if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    static String q(String text) {
        // Backslashes are doubled before quotes are escaped; in the other order the backslash
        // added before each quote would be doubled too. a"b becomes "a\"b", and null becomes bare
        // null.
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String stations(String file, String idField, String nameField, String orderField) {
        List<String> items = new ArrayList<>();
        for (String[] r : rows(file)) {
            // Id and order go in unquoted as JSON numbers and only the name is quoted: row 7;A;2
            // gives {"IstasyonId":7,"IstasyonAdi":"A","IstasyonSirasi":2}. With a null orderField,
            // column 2 is never read.
            items.add("{" + q(idField) + ":" + r[0] + "," + q(nameField) + ":" + q(r[1]) + (orderField == null ? "" : "," + q(orderField) + ":" + r[2]) + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    /**
     * The trips that stop at 'from' and later at 'to', ordered by departure. Unknown stop ids
     * answer 404.
     */
    static String trips(String kind, String from, String to, String departureField) {
        // Any kind other than izban uses the ferry stop file.
        String stopsFile = kind.equals("izban") ? "izban-istasyonlar.csv" : "vapur-iskeleler.csv";
        List<String> known = new ArrayList<>();
        for (String[] r : rows(stopsFile)) known.add(r[0]);
        // Null here reaches handle as a 404.
        if (!known.contains(from) || !known.contains(to)) return null;
        List<String[]> found = new ArrayList<>();
        for (String[] trip : rows(kind + "-seferler.csv")) {
            String departure = null;
            // Column 1 lists id=time pairs in stop order, read left to right:
            // "1=07:00,2=07:10,3=07:25" from 1 to 3 gives 07:00→07:25, while from 3 to 1 gives
            // nothing. A repeated 'from' moves the departure to its later time.
            for (String stop : trip[1].split(",")) {
                String[] idTime = stop.split("=");
                if (idTime[0].equals(from)) departure = idTime[1];
                else if (idTime[0].equals(to) && departure != null) found.add(new String[]{departure, idTime[1]});
            }
        }
        // Plain string order, which is time order only while times are zero-padded HH:mm.
        found.sort(Comparator.comparing(t -> t[0]));
        List<String> items = new ArrayList<>();
        // The departure key varies by kind, but the arrival key is always VarisSaati.
        for (String[] t : found) items.add("{" + q(departureField) + ":" + q(t[0]) + ",\"VarisSaati\":" + q(t[1]) + "}");
        return "[" + String.join(",", items) + "]";
    }

    static String parkingLots() {
        String[] days = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
        List<String> items = new ArrayList<>();
        for (String[] r : rows("otoparklar.csv")) {
            StringBuilder hours = new StringBuilder();
            // Monday to Friday all take column 7; Saturday (d=5) takes column 8 and Sunday (d=6)
            // column 9.
            for (int d = 0; d < 7; d++) hours.append(d == 0 ? "" : ",").append(q(days[d])).append(":").append(q(r[d < 5 ? 7 : d + 3]));
            // Column 4 less column 5, so 120 and 45 give 75 free; a non-integer in either fails
            // the whole list with a 404.
            int free = Integer.parseInt(r[4]) - Integer.parseInt(r[5]);
            // Empty coordinates become JSON null; the two flags are true only for "1".
            items.add("{\"name\":" + q(r[0]) + ",\"lat\":" + (r[1].isEmpty() ? "null" : r[1]) + ",\"lng\":" + (r[2].isEmpty() ? "null" : r[2])
                    + ",\"isPaid\":" + r[3].equals("1") + ",\"openingHours\":{" + hours + "},\"occupancy\":{\"total\":{\"free\":" + free
                    + "}},\"accessibility\":{\"lpgAllowed\":" + r[6].equals("1") + "}}");
        }
        return "[" + String.join(",", items) + "]";
    }

    static String taxiStops() {
        List<String> items = new ArrayList<>();
        for (String[] r : rows("taksiduraklari.csv")) {
            items.add("{\"ADI\":" + q(r[0]) + ",\"ENLEM\":" + (r[1].isEmpty() ? "null" : r[1]) + ",\"BOYLAM\":" + (r[2].isEmpty() ? "null" : r[2]) + "}");
        }
        // Unlike the other lists, the array sits inside an object under "onemliyer".
        return "{\"onemliyer\":[" + String.join(",", items) + "]}";
    }

    /** The roster's groups take turns by day: group (day of year mod group count) is on duty. */
    static String pharmaciesOnDuty(LocalDate day) {
        List<String[]> all = rows("eczaneler.csv");
        int groups = 0;
        // The group count is the highest group number plus one, so groups 0 to 2 make 3. With no
        // rows it stays 0, but the next loop never runs, so no modulo by zero is done.
        for (String[] r : all) groups = Math.max(groups, Integer.parseInt(r[5]) + 1);
        List<String> items = new ArrayList<>();
        for (String[] r : all) {
            // Day 45 with 3 groups gives 45 % 3 = 0, so group 0 is on duty; coordinates go out
            // unquoted.
            if (Integer.parseInt(r[5]) != day.getDayOfYear() % groups) continue;
            items.add("{\"Adi\":" + q(r[0]) + ",\"Adres\":" + q(r[1]) + ",\"Telefon\":" + q(r[2]) + ",\"LokasyonX\":" + r[3] + ",\"LokasyonY\":" + r[4] + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    static Map<String, String> stopNames() {
        Map<String, String> names = new HashMap<>();
        // Stop id to name; a repeated id keeps its last row.
        for (String[] r : rows("duraklar.csv")) names.put(r[0], r[1]);
        return names;
    }

    /** A line's name runs from the first to the last stop of its outbound route. */
    static String lineName(String[] line, Map<String, String> names) {
        String[] stops = line[1].split(",");
        // For stops "10,11,12" this gives the names of 10 and 12 joined by " - "; an id missing
        // from the names prints as "null".
        return names.get(stops[0]) + " - " + names.get(stops[stops.length - 1]);
    }

    static String[] line(String number) {
        // Returns the first row whose column 0 matches, rereading hatlar.csv on every call.
        for (String[] r : rows("hatlar.csv")) if (r[0].equals(number)) return r;
        return null;
    }

    /**
     * The buses whose route in their direction reaches the stop at or after their own position,
     * with the number of stops still between them and it, nearest first.
     */
    static String approachingBuses(String stopId) {
        Map<String, String> names = stopNames();
        List<Object[]> found = new ArrayList<>();
        for (String[] bus : rows("otobusler.csv")) {
            // A bus whose line is missing from hatlar.csv gets null here and fails the whole
            // request with 404.
            String[] line = line(bus[0]);
            // Direction "1" takes the outbound stops in column 1; any other value takes column 2.
            List<String> route = Arrays.asList(line[bus[1].equals("1") ? 1 : 2].split(","));
            // For route [10,11,12,13] and stop 12 (index 2), a bus at position 0 has 2 stops left,
            // and one at 3 has -1 and is left out. indexOf gives -1 for a stop not on the route,
            // hence the contains check.
            int remaining = route.indexOf(stopId) - Integer.parseInt(bus[2]);
            if (route.contains(stopId) && remaining >= 0) found.add(new Object[]{bus[0], lineName(line, names), remaining});
        }
        // List.sort is stable, so buses the same number of stops away keep file order.
        found.sort(Comparator.comparing(b -> (Integer) b[2]));
        List<String> items = new ArrayList<>();
        // The line number goes in unquoted, so it is valid JSON only when numeric.
        for (Object[] b : found) items.add("{\"HatNumarasi\":" + b[0] + ",\"HatAdi\":" + q((String) b[1]) + ",\"KalanDurakSayisi\":" + b[2] + "}");
        return "[" + String.join(",", items) + "]";
    }

    /** Departures from 'first' to 'last' every 'step' minutes; none when the step is 0. */
    static List<String> departures(String first, String last, int step) {
        List<String> times = new ArrayList<>();
        // The step > 0 guard also stops a zero or negative step from looping forever.
        for (LocalTime t = LocalTime.parse(first); step > 0 && !t.isAfter(LocalTime.parse(last)); t = t.plusMinutes(step)) {
            times.add(t.toString());
            // LocalTime wraps at midnight: from 23:30 to 23:59 every 20 minutes, 23:50 + 20 is
            // 00:10, which is not after 23:59, so without this break the loop would never end.
            if (t.plusMinutes(step).isBefore(t)) break;
        }
        return times;
    }

    static String tramPage() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><title>Sefer Planı</title></head>\n<body>\n"
                + "<div id=\"body-container\"><h1>Sefer Planı</h1></div>\n<div class=\"galeri row\" style=\"margin-top:30px; margin-left:15px\">\n");
        String tram = null;
        for (String[] r : rows("tramvay.csv")) {
            // A heading is written each time column 0 changes, so rows must be grouped by tram to
            // get one heading per tram.
            if (!r[0].equals(tram)) page.append("<h4 style=\"margin:20px\">").append(tram = r[0]).append("</h4>\n");
            page.append("<div class=\"col-md-4 col-sm-4 col-xs-12\">\n<h4 style=\"color:#2883a7\">").append(r[1]).append("</h4>\n");
            // Columns 2, 3 and 4 are the first time, the last time and the step in minutes.
            for (String t : departures(r[2], r[3], Integer.parseInt(r[4]))) page.append("<p>").append(t).append("</p>\n");
            page.append("</div>\n");
        }
        return page.append("</div>\n</body>\n</html>\n").toString();
    }

    /**
     * ESHOT's timetable form, and for the chosen line one panel per day type (weekday, Saturday,
     * Sunday), each holding the outbound and the return departures; every other trip is
     * accessible.
     */
    static String timetablePage(String lineNumber) {
        Map<String, String> names = stopNames();
        StringBuilder page = new StringBuilder("<html>\n<body>\n<form action=\"/tr/UlasimSaatleri/288\" method=\"post\">\n<select name=\"hatId\">\n<option value=\"\">Hat seçiniz</option>\n");
        // The select lists every line in hatlar.csv whether or not one was chosen.
        for (String[] r : rows("hatlar.csv")) page.append("<option value=\"").append(r[0]).append("\">").append(r[0]).append(" ").append(lineName(r, names)).append("</option>\n");
        page.append("</select>\n</form>\n");
        String[] line = lineNumber == null ? null : line(lineNumber);
        if (line == null) return page.append("</body>\n</html>\n").toString();
        for (int day = 0; day < 3; day++) {
            // Columns 5, 6 and 7 hold the step for day types 0, 1 and 2.
            int step = Integer.parseInt(line[5 + day]);
            page.append("<div class=\"panel-body\" id=\"eleman").append(day).append("\">\n");
            for (int direction = 0; direction < 2; direction++) {
                page.append("<ul class=\"timescape\">\n");
                // The return trips start half a step later, by integer division: a 15-minute step
                // from 06:00 gives 06:07. Both directions stop at column 4's time.
                String first = LocalTime.parse(line[3]).plusMinutes(direction * step / 2).toString();
                List<String> times = departures(first, line[4], step);
                for (int i = 0; i < times.size(); i++) {
                    // Even indexes get the icon, so the 1st, 3rd and 5th trips are marked.
                    page.append("<li class=\"inBlock\"><span class=\"sira\">").append(i + 1).append("</span> <span class=\"saat\">").append(times.get(i)).append("</span>")
                            .append(i % 2 == 0 ? " <img src=\"/content/img/icon-engelli.png\" />" : "").append("</li>\n");
                }
                page.append("</ul>\n");
            }
            page.append("</div>\n");
        }
        return page.append("</body>\n</html>\n").toString();
    }

    /** The line's stops in one direction (1 outbound, 2 back) as the route map script lists them. */
    static String routePage(String lineNumber, String direction) {
        String[] line = line(lineNumber);
        // An unknown line number gives null and so a 404.
        if (line == null) return null;
        Map<String, String[]> stops = new HashMap<>();
        for (String[] r : rows("duraklar.csv")) stops.put(r[0], r);
        StringBuilder page = new StringBuilder("<html>\n<body>\n<div id=\"map\"></div>\n<script>\nvar poiArr = [];\n");
        String[] route = line[direction.equals("1") ? 1 : 2].split(",");
        for (int i = 0; i < route.length; i++) {
            // A route stop missing from duraklar.csv gives null here and the whole page fails with
            // 404.
            String[] s = stops.get(route[i]);
            // Column 2 is written as Lat, column 3 as Lng, and Inf reads "position. name - id".
            page.append("poiArr.push({Lat: ").append(s[2]).append(", Lng: ").append(s[3]).append(", Id: ").append(s[0])
                    .append(", Inf: \"").append(i + 1).append(". ").append(s[1]).append(" - ").append(s[0]).append("\"});\n");
        }
        return page.append("</script>\n</body>\n</html>\n").toString();
    }

    /** Balance is the top-ups less the spendings; the latest of each is reported with its date. */
    static String cardBalance(String cardNumber) {
        double balance = 0;
        String[] lastSpending = null, lastTopUp = null;
        for (String[] r : rows("kartlar.csv")) {
            if (!r[0].equals(cardNumber)) continue;
            boolean topUp = r[2].equals("Y");
            // Rows with "Y" in column 2 add column 3 and all others subtract it: top-ups 50 and 20
            // with a spending of 12.5 give 57.5, printed as a double, so a whole 50 shows as 50.0.
            balance += (topUp ? 1 : -1) * Double.parseDouble(r[3]);
            // Dates in column 1 are compared as strings; on equal dates the earlier row is kept.
            if (topUp && (lastTopUp == null || r[1].compareTo(lastTopUp[1]) > 0)) lastTopUp = r;
            if (!topUp && (lastSpending == null || r[1].compareTo(lastSpending[1]) > 0)) lastSpending = r;
        }
        // An unknown or null card number matches no rows and reports not found.
        if (lastTopUp == null && lastSpending == null) return "{\"Bulundu\":false}";
        // When a card has only top-ups or only spendings, the other entry is null.
        return "{\"Bulundu\":true,\"Bakiye\":" + balance + ",\"SonHarcama\":" + movement(lastSpending) + ",\"SonYukleme\":" + movement(lastTopUp) + "}";
    }

    static String movement(String[] r) {
        // The amount is copied raw as a number and the date is quoted.
        return r == null ? "null" : "{\"Tutar\":" + r[3] + ",\"Tarih\":" + q(r[1]) + "}";
    }
}
