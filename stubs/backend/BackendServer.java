/*
 * Stand-in for the app's backend: the hosts api.transport.example and cdn.transport.example, which
 * cannot be reached from this machine. A small HTTP server on the JDK alone
 * (com.sun.net.httpserver) that answers every endpoint APImodule calls, from its own state and the
 * files in its data folder (stubs/backend/data):
 *   - accounts: register and login issue a one-time sign-in code per phone (the reply carries it and
 *     the server prints it, standing in for the SMS); authCode checks it and issues a token; calls
 *     marked as logged-in must carry "Authorization: Basic base64(phone:token)" or get HTTP 401;
 *     editProfile, logout, delete_account and regToken keep the account up to date;
 *   - hire car: booking/make checks the form and stores a booking, bookingPax lists the user's
 *     bookings changed since a stamp, booking/cancel marks one cancelled (9);
 *   - data: allPax, getAnnounceNUpdate and transport_version/getData answer from the JSON files of
 *     the data folder, and everything under data/public (timetable CSV files, photos, pages) is served
 *     as it stands, "{server}" in it replaced by this server's own address.
 * Accounts and bookings live in memory; data/accounts.json seeds a sample account.
 * Tests act as the back office through the server object: publish() adds an item to a data file
 * (a new announcement or transport version) at run time, setBookingStatus() moves a booking on, and
 * pushToken() tells what regToken stored for a token.
 *
 * Run:  java stubs/backend/BackendServer.java [port] [dataDir]     (defaults 8080 and stubs/backend/data)
 * and start the app with -Ddbtransport.base_url=http://127.0.0.1:8080/ -Ddbtransport.cdn_url=http://127.0.0.1:8080/
 * Tests: BackendServer server = BackendServer.start(0); ... server.port() ... server.stop();
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class BackendServer {

    private static final DateTimeFormatter UT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter PAX = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    /** Accounts by phone number, written as the app writes it (String.valueOf(int)). */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    /** Push tokens sent to regToken: token to {language, kind, phone or ""}. */
    private final Map<String, String[]> pushTokens = new LinkedHashMap<>();
    private int nextUserId = 1;
    private int nextBookingId = 1001;
    /** Items published at run time (publish), by data file name; each carries its "ut". */
    private final Map<String, List<Map<String, Object>>> published = new LinkedHashMap<>();

    private BackendServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        seedAccounts();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with the default data folder. */
    public static BackendServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static BackendServer start(int port, Path dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Publishes an item of a data file ("announcement.json", "transport_version.json", ...) as the
     * back office would: from now on it comes with the file's items, changed at this moment. A
     * transport version without "links" gets those of its folder data/public/transport/{id}.
     */
    public synchronized void publish(String file, Map<String, Object> item) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        copy.put("ut", now());
        published.computeIfAbsent(file, k -> new ArrayList<>()).add(copy);
    }

    /** The dispatcher moves a booking on (1 pending ... 5 arrived, 6 and above over). */
    public synchronized void setBookingStatus(int id, int status) {
        Booking booking = bookings.get(id);
        booking.status = status;
        booking.ut = LocalDateTime.now();
    }

    /** What regToken stored for a push token: {language, kind, phone or ""}, or null. */
    public synchronized String[] pushToken(String token) {
        return pushTokens.get(token);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        BackendServer server = start(port, data);
        String address = "http://127.0.0.1:" + server.port() + "/";
        System.out.println("[backend] serving " + address + " from " + data.toAbsolutePath().normalize());
        System.out.println("[backend] point the app at it: -Ddbtransport.base_url=" + address + " -Ddbtransport.cdn_url=" + address);
    }

    private static Path defaultDataDir() {
        return Paths.get(System.getProperty("dbtransport.backend.data", "stubs/backend/data"));
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = readForm(ex);
            reply = route(ex, path, form);
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, fail("Server error.", "\u4f3a\u670d\u5668\u932f\u8aa4\u3002"));
        }
        byte[] body = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    private Reply route(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        String[] seg = path.substring(1).split("/", -1);
        String base = baseUrl(ex);
        String endpoint = seg.length >= 2 ? seg[0] + "/" + seg[1] : path.substring(1);
        switch (endpoint) {
            case "api/allPax":
                return allPax(ex, seg, base);
            case "api/getAnnounceNUpdate":
                return json(200, obj("ut", now(), "announcement", changed("announcement.json", since(seg), base),
                        "transport_version", versions(since(seg), base)));
            case "transport_version/getData":
                return json(200, latestVersion(base));
            case "api/bookingPax":
                return bookingPax(ex, seg);
            case "mobile_user/register":
                return register(form);
            case "mobile_user/login":
                return login(form);
            case "mobile_user/authCode":
                return authCode(form);
            case "mobile_user/editProfile":
                return editProfile(ex, form);
            case "mobile_user/logout":
                return logout(ex);
            case "mobile_user/delete_account":
                return deleteAccount(ex, form);
            case "api/regToken":
                return regToken(ex, form);
            case "booking/make":
                return makeBooking(ex, form);
            case "booking/cancel":
                return cancelBooking(ex, form);
            default:
                return publicFile(path, base);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Reply register(Map<String, String> form) {
        String phone = phone(form.get("mobile_no"));
        String first = form.getOrDefault("first_name", "").trim();
        String last = form.getOrDefault("last_name", "").trim();
        String title = form.getOrDefault("title", "").trim();
        if (phone == null)
            return json(200, fail("Please enter a valid mobile number.", "\u8acb\u8f38\u5165\u6709\u6548\u7684\u624b\u63d0\u96fb\u8a71\u865f\u78bc\u3002"));
        if (first.isEmpty() || last.isEmpty())
            return json(200, fail("Please enter your first and last name.", "\u8acb\u8f38\u5165\u59d3\u540d\u3002"));
        if (!title.matches("\\d+"))
            return json(200, fail("Please choose a title.", "\u8acb\u9078\u64c7\u7a31\u8b02\u3002"));
        Account account = accounts.get(phone);
        if (account != null && account.verified)
            return json(200, fail("This mobile number is already registered. Please log in.",
                    "\u6b64\u624b\u63d0\u96fb\u8a71\u865f\u78bc\u5df2\u7d93\u767b\u8a18\uff0c\u8acb\u767b\u5165\u3002"));
        if (account == null) {
            account = new Account(nextUserId++, phone);
            accounts.put(phone, account);
        }
        account.title = title;
        account.firstName = first;
        account.lastName = last;
        Map<String, Object> reply = ok("A verification code has been sent.", "\u9a57\u8b49\u78bc\u5df2\u7d93\u767c\u51fa\u3002");
        reply.put("auth_code", issueCode(account));
        return json(200, reply);
    }

    private Reply login(Map<String, String> form) {
        String phone = phone(form.get("mobile_no"));
        if (phone == null)
            return json(200, fail("Please enter a valid mobile number.", "\u8acb\u8f38\u5165\u6709\u6548\u7684\u624b\u63d0\u96fb\u8a71\u865f\u78bc\u3002"));
        Account account = accounts.get(phone);
        if (account == null)
            return json(200, fail("This mobile number is not registered.", "\u6b64\u624b\u63d0\u96fb\u8a71\u865f\u78bc\u5c1a\u672a\u767b\u8a18\u3002"));
        Map<String, Object> reply = ok("A verification code has been sent.", "\u9a57\u8b49\u78bc\u5df2\u7d93\u767c\u51fa\u3002");
        reply.put("mobile_user", obj("user_id", account.userId, "auth_code", issueCode(account)));
        return json(200, reply);
    }

    private String issueCode(Account account) {
        account.pendingCode = String.format("%06d", random.nextInt(1000000));
        System.out.println("[backend] sign-in code for " + account.phone + ": " + account.pendingCode);
        return account.pendingCode;
    }

    private Reply authCode(Map<String, String> form) {
        String phone = phone(form.get("mobile_no"));
        Account account = phone == null ? null : accounts.get(phone);
        String code = form.getOrDefault("auth_code", "").trim();
        if (account == null || account.pendingCode == null || !account.pendingCode.equals(code))
            return json(200, fail("The verification code is incorrect.", "\u9a57\u8b49\u78bc\u4e0d\u6b63\u78ba\u3002"));
        account.pendingCode = null;
        account.verified = true;
        account.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String pushToken = form.getOrDefault("push_token", "");
        if (!pushToken.isEmpty())
            account.pushToken = pushToken;

        List<Object> places = new ArrayList<>();
        for (int place : account.places)
            places.add(obj("place_id", place, "status", 1));
        List<Object> buses = new ArrayList<>();
        for (String bus : account.buses)
            buses.add(obj("bus_line_name", bus, "status", 1));
        Map<String, Object> profile = obj("token", account.token, "mobile_user_id", account.userId,
                "first_name", account.firstName, "last_name", account.lastName, "title", account.title,
                "mobile_no", account.phone, "soft_launch", account.softLaunch);
        Map<String, Object> reply = ok("Logged in successfully.", "\u767b\u5165\u6210\u529f\u3002");
        reply.put("ut", now());
        reply.put("mobile_user", obj("profile", profile, "my_place", places, "fav_bus", buses));
        reply.put("booking", bookingsOf(account, null));
        return json(200, reply);
    }

    private Reply editProfile(HttpExchange ex, Map<String, String> form) {
        Account account = authorized(ex);
        if (account == null)
            return unauthorized();
        if (form.containsKey("title"))
            account.title = form.get("title");
        if (form.containsKey("first_name"))
            account.firstName = form.get("first_name");
        if (form.containsKey("last_name"))
            account.lastName = form.get("last_name");
        if (form.containsKey("place_ids")) {
            account.places.clear();
            for (String id : form.get("place_ids").split(","))
                if (id.trim().matches("\\d+"))
                    account.places.add(Integer.parseInt(id.trim()));
        }
        if (form.containsKey("bus_names")) {
            // The app sends each name in double quotes: "1","2A"
            account.buses.clear();
            for (String name : form.get("bus_names").split(","))
                if (!name.replace("\"", "").trim().isEmpty())
                    account.buses.add(name.replace("\"", "").trim());
        }
        return json(200, ok("Profile updated.", "\u500b\u4eba\u8cc7\u6599\u5df2\u66f4\u65b0\u3002"));
    }

    private Reply logout(HttpExchange ex) {
        Account account = authorized(ex);
        if (account == null)
            return unauthorized();
        account.token = null;
        return json(200, ok("Logged out.", "\u5df2\u767b\u51fa\u3002"));
    }

    private Reply deleteAccount(HttpExchange ex, Map<String, String> form) {
        Account account = authorized(ex);
        if (account == null)
            return unauthorized();
        accounts.remove(account.phone);
        bookings.values().removeIf(b -> b.phone.equals(account.phone));
        System.out.println("[backend] account " + account.phone + " deleted, reason: " + form.getOrDefault("delete_reason", ""));
        return json(200, ok("Your account has been deleted.", "\u4f60\u7684\u5e33\u6236\u5df2\u522a\u9664\u3002"));
    }

    private Reply regToken(HttpExchange ex, Map<String, String> form) {
        // The app signs this call only when a user is logged in; a signature must then be right.
        Account account = null;
        if (ex.getRequestHeaders().containsKey("Authorization")) {
            account = authorized(ex);
            if (account == null)
                return unauthorized();
        }
        String token = form.getOrDefault("token", "");
        if (token.isEmpty())
            return json(200, fail("No push token given.", "\u672a\u6709\u63a8\u9001\u6a19\u8a18\u3002"));
        String language = form.getOrDefault("language", "0");
        pushTokens.put(token, new String[]{language, form.getOrDefault("kind", ""), account == null ? "" : account.phone});
        if (account != null) {
            account.pushToken = token;
            account.language = language;
        }
        return json(200, ok("Push settings saved.", "\u5df2\u5132\u5b58\u63a8\u9001\u8a2d\u5b9a\u3002"));
    }

    /** The account named by "Authorization: Basic base64(phone:token)", or null when it is wrong. */
    private Account authorized(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic "))
            return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        Account account = colon < 0 ? null : accounts.get(pair.substring(0, colon));
        if (account == null || account.token == null || !account.token.equals(pair.substring(colon + 1)))
            return null;
        return account;
    }

    private static Reply unauthorized() {
        return json(401, fail("Please log in again.", "\u8acb\u91cd\u65b0\u767b\u5165\u3002"));
    }

    /** The phone as the app writes it (an int without leading zeros), or null if it is not one. */
    private static String phone(String raw) {
        if (raw == null || !raw.trim().matches("\\d{1,10}"))
            return null;
        long number = Long.parseLong(raw.trim());
        return number > 0 && number <= Integer.MAX_VALUE ? String.valueOf(number) : null;
    }

    private void seedAccounts() throws IOException {
        Path file = dataDir.resolve("accounts.json");
        if (!Files.exists(file))
            return;
        for (Object item : (List<?>) Json.parse(Files.readString(file, StandardCharsets.UTF_8))) {
            Map<?, ?> seed = (Map<?, ?>) item;
            Account account = new Account(nextUserId++, phone(String.valueOf(seed.get("mobile_no"))));
            account.title = String.valueOf(seed.get("title"));
            account.firstName = String.valueOf(seed.get("first_name"));
            account.lastName = String.valueOf(seed.get("last_name"));
            account.softLaunch = ((Number) seed.get("soft_launch")).intValue();
            account.verified = true;
            for (Object place : (List<?>) seed.get("my_place"))
                account.places.add(((Number) place).intValue());
            for (Object bus : (List<?>) seed.get("fav_bus"))
                account.buses.add(String.valueOf(bus));
            accounts.put(account.phone, account);
        }
    }

    // ---------------------------------------------------------------- hire car

    private Reply makeBooking(HttpExchange ex, Map<String, String> form) throws IOException {
        Account account = authorized(ex);
        if (account == null)
            return unauthorized();
        // A retry sends the same form again, udid included: answer with the booking already made.
        String udid = form.getOrDefault("udid", "");
        for (Booking booking : bookings.values()) {
            if (!udid.isEmpty() && booking.phone.equals(account.phone) && udid.equals(booking.udid)) {
                Map<String, Object> reply = obj("status", 14, "booking_id", booking.id, "booking_type", booking.type,
                        "message", "This booking has already been received.", "message_zh", "\u6b64\u9810\u7d04\u5df2\u7d93\u6536\u5230\u3002");
                return json(200, reply);
            }
        }
        int from = integer(form.get("from_id"));
        int to = integer(form.get("to_id"));
        List<Integer> places = new ArrayList<>();
        for (Object item : list("place.json", "")) {
            Map<?, ?> place = (Map<?, ?>) item;
            if (((Number) place.get("status")).intValue() == 1)
                places.add(((Number) place.get("place_id")).intValue());
        }
        if (!places.contains(from) || !places.contains(to))
            return json(200, refused("Please choose valid pick-up and drop-off places.",
                    "\u8acb\u9078\u64c7\u6709\u6548\u7684\u4e0a\u8eca\u53ca\u843d\u8eca\u5730\u9ede\u3002"));
        if (from == to)
            return json(200, refused("The pick-up and drop-off places must be different.",
                    "\u4e0a\u8eca\u53ca\u843d\u8eca\u5730\u9ede\u4e0d\u53ef\u76f8\u540c\u3002"));
        LocalDateTime paxTime;
        try {
            paxTime = LocalDateTime.parse(form.getOrDefault("pax_datetime", ""), PAX);
        } catch (DateTimeParseException e) {
            return json(200, refused("Please choose a valid pick-up time.", "\u8acb\u9078\u64c7\u6709\u6548\u7684\u4e0a\u8eca\u6642\u9593\u3002"));
        }
        if (paxTime.isBefore(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES)))
            return json(200, refused("The pick-up time must be in the future.",
                    "\u4e0a\u8eca\u6642\u9593\u5fc5\u9808\u662f\u5c07\u4f86\u7684\u6642\u9593\u3002"));
        boolean wheelchair = flag(form.get("wheelchair"));
        int pax = integer(form.get("pax_no"));
        if (pax < 1 || pax > (wheelchair ? 5 : 7))
            return json(200, refused("The number of passengers must be 1 to 7 (1 to 5 with a wheelchair).",
                    "\u4e58\u5ba2\u4eba\u6578\u5fc5\u9808\u70ba1\u81f37\u4f4d\uff08\u651c\u5e36\u8f2a\u6905\u70ba1\u81f35\u4f4d\uff09\u3002"));
        int luggage = integer(form.get("luggage_no"));
        int pets = integer(form.get("pet_no"));
        if (luggage < 0 || pets < 0)
            return json(200, refused("Please enter a valid number of luggage and pets.",
                    "\u8acb\u8f38\u5165\u6709\u6548\u7684\u884c\u674e\u53ca\u5bf5\u7269\u6578\u76ee\u3002"));

        Booking booking = new Booking();
        booking.id = nextBookingId++;
        booking.phone = account.phone;
        booking.udid = udid;
        booking.from = from;
        booking.to = to;
        booking.paxTime = paxTime;
        booking.pax = pax;
        booking.luggage = luggage;
        booking.pets = pets;
        booking.exclusive = flag(form.get("exclusive"));
        booking.wheelchair = wheelchair;
        booking.wheelCargo = flag(form.get("wheel_cargo"));
        // 1 = an advance booking; a booking for now is type 0
        booking.type = flag(form.get("now")) ? 0 : 1;
        booking.status = 1;
        booking.ut = LocalDateTime.now();
        bookings.put(booking.id, booking);
        return json(200, obj("status", 1, "booking_id", booking.id, "booking_type", booking.type,
                "message", "Your booking has been received.", "message_zh", "\u5df2\u6536\u5230\u4f60\u7684\u9810\u7d04\u3002"));
    }

    private Reply cancelBooking(HttpExchange ex, Map<String, String> form) {
        Account account = authorized(ex);
        if (account == null)
            return unauthorized();
        Booking booking = bookings.get(integer(form.get("id")));
        if (booking == null || !booking.phone.equals(account.phone))
            return json(200, fail("Booking not found.", "\u627e\u4e0d\u5230\u6b64\u9810\u7d04\u3002"));
        // 1 pending to 5 arrived are active; 6 and above are over
        if (booking.status > 5)
            return json(200, fail("This booking can no longer be cancelled.", "\u6b64\u9810\u7d04\u5df2\u4e0d\u80fd\u53d6\u6d88\u3002"));
        booking.status = 9;
        booking.ut = LocalDateTime.now();
        return json(200, ok("Your booking has been cancelled.", "\u4f60\u7684\u9810\u7d04\u5df2\u53d6\u6d88\u3002"));
    }

    private Reply bookingPax(HttpExchange ex, String[] seg) {
        Account account = authorized(ex);
        if (account == null)
            return unauthorized();
        return json(200, obj("ut", now(), "booking", bookingsOf(account, since(seg))));
    }

    private List<Object> bookingsOf(Account account, LocalDateTime since) {
        List<Object> out = new ArrayList<>();
        for (Booking booking : bookings.values())
            if (booking.phone.equals(account.phone) && (since == null || !booking.ut.isBefore(since)))
                out.add(booking.json());
        return out;
    }

    // ---------------------------------------------------------------- data

    private Reply allPax(HttpExchange ex, String[] seg, String base) throws IOException {
        // Signed by a logged-in app: the signature must be right, and the user's bookings come too.
        Account account = null;
        if (ex.getRequestHeaders().containsKey("Authorization")) {
            account = authorized(ex);
            if (account == null)
                return unauthorized();
        }
        LocalDateTime since = since(seg);
        // The app handles the keys in this order, and "ut" needs "announcement" to be there.
        Map<String, Object> reply = obj("mobile_version", mobileVersion(seg.length > 3 ? seg[3] : "", base),
                "transport_version", versions(since, base),
                "hire_car_maintenance", changed("hire_car_maintenance.json", since, base),
                "configuration", changed("configuration.json", since, base),
                "hire_car_fare", changed("hire_car_fare.json", since, base),
                "hire_car_note", changed("hire_car_note.json", since, base),
                "place", changed("place.json", since, base),
                "supportive_page", changed("supportive_page.json", since, base),
                "announcement", changed("announcement.json", since, base));
        if (account != null)
            reply.put("booking", bookingsOf(account, since));
        reply.put("ut", now());
        return json(200, reply);
    }

    /** An update offer when the app's version is older than data/mobile_version.json's, else {}. */
    private Map<String, Object> mobileVersion(String appVersion, String base) throws IOException {
        if (!Files.exists(dataDir.resolve("mobile_version.json")))
            return obj();
        Map<?, ?> latest = (Map<?, ?>) read("mobile_version.json", base);
        boolean force = compareVersions(appVersion, String.valueOf(latest.get("min_version"))) < 0;
        if (!force && compareVersions(appVersion, String.valueOf(latest.get("latest_version"))) >= 0)
            return obj();
        return obj("popup_message", latest.get("popup_message"), "dl_link", latest.get("dl_link"), "force_update", force ? 1 : 0);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? integer(x[i]) : 0, q = i < y.length ? integer(y[i]) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    /** The transport versions changed since the stamp, each with links to its CSV files here. */
    private List<Object> versions(LocalDateTime since, String base) throws IOException {
        List<Object> out = new ArrayList<>();
        // The app takes one active version: a newer active one supersedes the older (status 2).
        int newest = 0;
        for (Object item : changed("transport_version.json", null, base))
            if (integer(String.valueOf(castMap(item).get("status"))) == 1)
                newest = Math.max(newest, ((Number) castMap(item).get("transport_version_id")).intValue());
        for (Object item : changed("transport_version.json", since, base)) {
            Map<String, Object> version = castMap(item);
            if (((Number) version.get("transport_version_id")).intValue() < newest)
                version.put("status", 2);
            String id = String.valueOf(version.get("transport_version_id"));
            List<Object> links = new ArrayList<>();
            Path folder = dataDir.resolve("public/transport").resolve(id);
            if (Files.isDirectory(folder)) {
                try (Stream<Path> files = Files.list(folder)) {
                    for (Path csv : files.filter(p -> p.toString().endsWith(".csv")).sorted().collect(Collectors.toList())) {
                        String name = csv.getFileName().toString();
                        links.add(obj("table_name", name.substring(0, name.length() - 4), "link", base + "transport/" + id + "/" + name));
                    }
                }
            }
            version.putIfAbsent("links", links);
            out.add(version);
        }
        return out;
    }

    /** The active transport version with the highest id, as a single object. */
    private Map<String, Object> latestVersion(String base) throws IOException {
        Map<String, Object> latest = obj();
        for (Object item : versions(null, base)) {
            Map<String, Object> version = castMap(item);
            if (integer(String.valueOf(version.get("status"))) == 1 && (latest.isEmpty()
                    || ((Number) version.get("transport_version_id")).intValue() > ((Number) latest.get("transport_version_id")).intValue()))
                latest = version;
        }
        return latest;
    }

    /**
     * The items of a data file changed since the stamp (all when there is none). An item's change
     * time is its "ut" field, or else the file's modification time.
     */
    private List<Object> changed(String name, LocalDateTime since, String base) throws IOException {
        Path file = dataDir.resolve(name);
        if (!Files.exists(file))
            return new ArrayList<>();
        LocalDateTime fileTime = LocalDateTime.ofInstant(Files.getLastModifiedTime(file).toInstant(), ZoneId.systemDefault());
        List<Object> out = new ArrayList<>();
        List<Object> items = new ArrayList<>(list(name, base));
        for (Map<String, Object> item : published.getOrDefault(name, new ArrayList<>()))
            items.add(new LinkedHashMap<>(item));
        for (Object item : items) {
            Object ut = castMap(item).remove("ut");
            LocalDateTime changedAt = ut == null ? fileTime : LocalDateTime.parse(String.valueOf(ut), UT);
            if (since == null || !changedAt.isBefore(since))
                out.add(item);
        }
        return out;
    }

    private List<?> list(String name, String base) throws IOException {
        return (List<?>) read(name, base);
    }

    /** A JSON file of the data folder, "{server}" in it replaced by this server's address. */
    private Object read(String name, String base) throws IOException {
        return Json.parse(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8).replace("{server}", base));
    }

    /** The stamp the app appends as the last path segment ("2024-05-01T10:00:00"), or null. */
    private static LocalDateTime since(String[] seg) {
        String last = seg[seg.length - 1];
        if (seg.length < 6 || last.isEmpty())
            return null;
        try {
            return LocalDateTime.parse(last.replace(' ', 'T'));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Reply publicFile(String path, String base) throws IOException {
        Path root = dataDir.resolve("public").toAbsolutePath().normalize();
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file))
            return json(404, fail("Not found.", "\u627e\u4e0d\u5230\u3002"));
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".csv") ? "text/csv; charset=utf-8" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        byte[] body = Files.readAllBytes(file);
        if (type.startsWith("text/"))
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", base).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, type, body);
    }

    // ---------------------------------------------------------------- helpers

    /** This server's own address as the client reached it, ending in "/". */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
    }

    /** Form fields of the query and of a form-encoded (or JSON) body. */
    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), form);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && body.trim().startsWith("{")) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.parse(body)).entrySet())
                form.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        } else {
            decodeForm(body, form);
        }
        return form;
    }

    private static void decodeForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String now() {
        return LocalDateTime.now().format(UT);
    }

    private static int integer(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean flag(String text) {
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    private static Map<String, Object> ok(String message, String messageZh) {
        return obj("status", 1, "message", message, "message_zh", messageZh);
    }

    private static Map<String, Object> fail(String message, String messageZh) {
        return obj("status", 0, "message", message, "message_zh", messageZh);
    }

    /** booking/make's refusal: status 9, whose message the app shows. */
    private static Map<String, Object> refused(String message, String messageZh) {
        return obj("status", 9, "message", message, "message_zh", messageZh);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object item) {
        return (Map<String, Object>) item;
    }

    private static Reply json(int code, Map<String, Object> body) {
        return new Reply(code, JSON, Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Account {
        final int userId;
        final String phone;
        String title = "0", firstName = "", lastName = "";
        int softLaunch;
        boolean verified;
        String pendingCode, token, pushToken, language;
        final List<Integer> places = new ArrayList<>();
        final List<String> buses = new ArrayList<>();

        Account(int userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    private static final class Booking {
        int id, from, to, pax, luggage, pets, type, status;
        String phone, udid;
        LocalDateTime paxTime, ut;
        boolean exclusive, wheelchair, wheelCargo;

        Map<String, Object> json() {
            // No car is assigned yet: license_no is left out and pickup_datetime is null.
            return obj("booking_id", id, "passenger_datetime", paxTime.format(UT), "origin_id", from, "des_id", to,
                    "num_passengers", pax, "num_goods", luggage, "num_pets", pets, "exclusive", exclusive ? 1 : 0,
                    "wheel_cargo", wheelCargo ? 1 : 0, "wheelchair", wheelchair ? 1 : 0, "booking_status_id", status,
                    "pickup_datetime", null, "booking_type", type);
        }
    }

    /** A tiny JSON reader and writer: objects are LinkedHashMaps, arrays Lists, numbers Long or Double. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.at != text.length())
                throw json.error("trailing text");
            return value;
        }

        private Object value() {
            space();
            if (at >= text.length())
                throw error("unexpected end");
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                space();
                if (peek('}'))
                    return map;
                do {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (peek(','));
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                space();
                if (peek(']'))
                    return list;
                do {
                    list.add(value());
                    space();
                } while (peek(','));
                expect(']');
                return list;
            }
            if (c == '"')
                return string();
            if (text.startsWith("true", at)) {
                at += 4;
                return Boolean.TRUE;
            }
            if (text.startsWith("false", at)) {
                at += 5;
                return Boolean.FALSE;
            }
            if (text.startsWith("null", at)) {
                at += 4;
                return null;
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0)
                at++;
            String number = text.substring(start, at);
            if (number.isEmpty())
                throw error("unexpected character");
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (at >= text.length())
                    throw error("unterminated string");
                char c = text.charAt(at++);
                if (c == '"')
                    return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = text.charAt(at++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                    default: sb.append(e);
                }
            }
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at)))
                at++;
        }

        private boolean peek(char c) {
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c))
                throw error("expected '" + c + "'");
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + at);
        }

        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(sb, value);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object value) {
            if (value == null) {
                sb.append("null");
            } else if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (!first)
                        sb.append(',');
                    first = false;
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first)
                        sb.append(',');
                    first = false;
                    write(sb, item);
                }
                sb.append(']');
            } else if (value instanceof Number || value instanceof Boolean) {
                sb.append(value);
            } else {
                quote(sb, value.toString());
            }
        }

        private static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20)
                            sb.append(String.format("\\u%04x", (int) c));
                        else
                            sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
