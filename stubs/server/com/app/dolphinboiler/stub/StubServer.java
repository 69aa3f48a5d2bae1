package com.app.dolphinboiler.stub;

/*
 * Stand-in for the product's backend: the PHP server behind InterfaceApi that keeps the accounts
 * and commands the customers' water boilers. It answers every endpoint of InterfaceApi on
 * http://127.0.0.1:<free port>/API/<name>.php (form-encoded POST in, JSON out) from in-memory
 * state. The boilers are simulated (see Boiler); which ones exist comes from the seed file
 * stubs/server/boilers.txt (system property stub.boilers overrides the path). Nothing is sent
 * anywhere: the e-mail activation link and the SMS codes are only written to the log (stdout)
 * and kept for tests, and activation links are served at GET /activate.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.app.dolphinboiler.stub.Boiler.map;
import static com.app.dolphinboiler.stub.Boiler.parseInt;

public final class StubServer {

    private static final int SMS_PER_DAY = 5;
    private static final long SMS_VALID_MS = 10 * 60000L;
    private static final Set<String> ENDPOINTS = new HashSet<>(Arrays.asList(
            "signup", "deleteAccount", "login", "searchNetwork", "resetNetwork", "getBoilerSpecs",
            "editBoilerSpecs", "getDevices", "getMainScreenData", "setNickname", "isDolphinPlus",
            "setRegistrationToken", "getFixedTemperatureTimers", "checkServerHealth",
            "enableFixedTemperatureTimer", "disableFixedTemperatureTimer", "deleteFixedTemperatureTimer",
            "setFixedTemperatureTimer", "editFixedTemperatureTimer", "resetFixedTemperatureTimer",
            "resetTemperature", "setTimer", "getTimers", "editTimer", "deleteTimer", "enableTimer",
            "disableTimer", "getHistory", "getSharedAccounts", "shareAccount", "deleteSharedAccount",
            "getSettings", "turnOffManually", "turnOnManually", "getGraphHistory", "setLanguage",
            "getNetworkInfo", "getMinMaxQuantity", "getNotifications", "getNotificationsHistory",
            "enableNotification", "disableNotification", "setNotificationTemperature", "enableDolphin",
            "disableDolphin", "enableShabbat", "disableShabbat", "enableFixedTemperature",
            "disableFixedTemperature", "sendVerificationSMS", "validateSMScode",
            "getFixedTemperatureDegrees", "setMaxManualDuration"));
    /**
     * Notification types: {ID, notificationType ("1" on/off kind, "2" temperature kind), English, Hebrew,
     * requireDolphinPlus}. Hebrew texts are written as unicode escapes, so no source encoding is needed.
     */
    private static final String[][] NOTIFICATION_TYPES = {
            {"1", "1", "Boiler turned on or off", "\u05d4\u05d3\u05d5\u05d3 \u05d4\u05d5\u05d3\u05dc\u05e7 \u05d0\u05d5 \u05db\u05d5\u05d1\u05d4", "0"},
            {"2", "1", "Water reached the target temperature", "\u05d4\u05de\u05d9\u05dd \u05d4\u05d2\u05d9\u05e2\u05d5 \u05dc\u05d8\u05de\u05e4\u05e8\u05d8\u05d5\u05e8\u05ea \u05d4\u05d9\u05e2\u05d3", "0"},
            {"3", "1", "A timer turned the boiler on", "\u05d8\u05d9\u05d9\u05de\u05e8 \u05d4\u05e4\u05e2\u05d9\u05dc \u05d0\u05ea \u05d4\u05d3\u05d5\u05d3", "0"},
            {"4", "2", "Water temperature rose to", "\u05d8\u05de\u05e4\u05e8\u05d8\u05d5\u05e8\u05ea \u05d4\u05de\u05d9\u05dd \u05e2\u05dc\u05ea\u05d4 \u05dc", "1"},
            {"5", "2", "Water temperature dropped to", "\u05d8\u05de\u05e4\u05e8\u05d8\u05d5\u05e8\u05ea \u05d4\u05de\u05d9\u05dd \u05d9\u05e8\u05d3\u05d4 \u05dc", "0"},
    };

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Boiler> boilers = new LinkedHashMap<>();
    /** Per phone: {epoch day, SMS sent that day}. */
    private final Map<String, long[]> smsCount = new HashMap<>();
    private final Map<String, String> lastActivationLinks = new HashMap<>();
    private final Map<String, String> lastSmsCodes = new HashMap<>();
    private int nextId = 1;
    /** How far the boilers' clock runs ahead of the real one (passMinutes). */
    private long clockOffset;

    private StubServer() throws IOException {
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.boilers", "stubs/server/boilers.txt")))) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 5 || f[0].startsWith("#")) continue;
            boilers.put(f[0], new Boiler(f[0], f[1], f[2].equals("plus"), f[3].equals("old"), f[4], now));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static StubServer start() {
        StubServer server;
        try {
            server = new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.http.start();
        server.log("serving " + server.apiUrl() + " with boilers " + server.boilers.keySet());
        return server;
    }

    /** "http://127.0.0.1:PORT/API/", the value for the api.url system property. */
    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/API/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The activation link last logged for this email (as a person would copy it from the log), or null. */
    public synchronized String lastActivationLink(String email) {
        return lastActivationLinks.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** The SMS code last logged for this phone number, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    /** Lets the simulated boilers live that many minutes more at once (schedules, timers, heating). */
    public synchronized void passMinutes(int minutes) {
        // Moves only the boilers' clock. The next request then runs them through the skipped
        // minutes, at most two days of them (see Boiler.tick).
        clockOffset += minutes * 60000L;
    }

    /** The push registration token the app last sent for this email, or null. */
    public synchronized String registrationToken(String email) {
        Account account = accounts.get(email.trim().toLowerCase(Locale.ROOT));
        return account == null ? null : account.registrationToken;
    }

    /** Lets the SMS codes sent to this phone expire, as if their 10 minutes had passed. */
    public synchronized void expireSmsCode(String phone) {
        for (Account account : accounts.values())
            if (phone.equals(account.smsPhone)) account.smsExpires = 0;
    }

    public static void main(String[] args) {
        StubServer server = start();
        System.out.println(server.apiUrl());
    }

    private void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    /******************************* HTTP *******************************/

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            if (path.equals("/activate")) {
                String page;
                synchronized (this) {
                    page = activate(form.get("email"), form.get("code"));
                }
                send(exchange, page == null ? 400 : 200, "text/plain; charset=utf-8",
                        page == null ? "This activation link is not valid." : page);
                return;
            }
            String name = path.startsWith("/API/") && path.endsWith(".php") ? path.substring(5, path.length() - 4) : "";
            if (!ENDPOINTS.contains(name)) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found");
                return;
            }
            Object reply;
            // One lock covers ticking and dispatch, so requests touch the shared state one at a
            // time. Each request first brings every boiler up to its own clock, so replies reflect
            // the simulated time.
            synchronized (this) {
                long now = System.currentTimeMillis() + clockOffset;
                tickAll(now);
                reply = tokenMatches(name, form) ? dispatch(name, form, now) : error("authentication failed");
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /******************************* access token *******************************/

    /** Lower-case hex SHA-256 of the parts joined by "|", plus "#dolphin-boiler-app" (the rule Utils follows). */
    static String token(String... parts) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((String.join("|", parts) + "#dolphin-boiler-app").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean tokenMatches(String name, Map<String, String> f) {
        String expected;
        switch (name) {
            case "signup":
                expected = token(f.get("email"), f.get("password"));
                break;
            case "sendVerificationSMS":
                expected = token(f.get("phoneNumber"), f.get("email"));
                break;
            case "validateSMScode":
                expected = token(f.get("code"), f.get("phoneNumber"));
                break;
            case "searchNetwork":
                expected = token(f.get("ssid"), f.get("email"));
                break;
            default:
                expected = token();
        }
        return expected.equals(f.get("accessToken"));
    }

    /******************************* state helpers *******************************/

    private static Map<String, Object> done() {
        return map("Success", "DONE");
    }

    private static Map<String, Object> error(String error) {
        return map("Error", error);
    }

    private Account account(Map<String, String> f) {
        String email = f.get("email");
        return email == null ? null : accounts.get(email.trim().toLowerCase(Locale.ROOT));
    }

    private Boiler boiler(Map<String, String> f) {
        String name = f.get("deviceName");
        return name == null ? null : boilers.get(name);
    }

    /** The owner, or an account the owner shares with. */
    private boolean canUse(Account account, Boiler boiler) {
        if (account == null || boiler == null || boiler.owner == null) return false;
        Account owner = accounts.get(boiler.owner);
        return boiler.owner.equals(account.email) || owner != null && owner.sharedWith.contains(account.email);
    }

    private List<Account> users(Boiler boiler) {
        List<Account> list = new ArrayList<>();
        for (Account account : accounts.values()) if (canUse(account, boiler)) list.add(account);
        return list;
    }

    private List<Boiler> devices(Account account) {
        List<Boiler> list = new ArrayList<>();
        for (Boiler boiler : boilers.values()) if (canUse(account, boiler)) list.add(boiler);
        return list;
    }

    private Map<String, Object> device(Boiler boiler) {
        return map("deviceName", boiler.name, "nickname", boiler.nickname);
    }

    /** Runs every boiler up to now and turns what happened into notification history. */
    private void tickAll(long now) {
        for (Boiler boiler : boilers.values()) {
            double before = boiler.temperature;
            boiler.tick(now);
            double after = boiler.temperature;
            for (Account account : users(boiler)) {
                int rise = parseInt(account.notification(boiler.name, "4", "0"), 0);
                int drop = parseInt(account.notification(boiler.name, "5", "0"), 0);
                if (rise > 0 && before < rise && after >= rise)
                    notify(account, boiler, boiler.name + ": the water rose to " + rise + "\u00b0C",
                            boiler.name + ": \u05d4\u05de\u05d9\u05dd \u05e2\u05dc\u05d5 \u05dc-" + rise + "\u00b0C");
                if (drop > 0 && before > drop && after <= drop)
                    notify(account, boiler, boiler.name + ": the water dropped to " + drop + "\u00b0C",
                            boiler.name + ": \u05d4\u05de\u05d9\u05dd \u05d9\u05e8\u05d3\u05d5 \u05dc-" + drop + "\u00b0C");
            }
            deliverEvents(boiler);
        }
    }

    private void deliverEvents(Boiler boiler) {
        for (String[] event : boiler.events)
            for (Account account : users(boiler))
                if (account.notification(boiler.name, event[0], "1").equals("1"))
                    notify(account, boiler, event[1], event[2]);
        boiler.events.clear();
    }

    private void notify(Account account, Boiler boiler, String english, String hebrew) {
        String time = LocalDateTime.now(Boiler.ZONE).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        account.history(boiler.name).add(time + " - " + (account.language.equals("hebrew") ? hebrew : english));
    }

    /** The main screen state, the reply of getMainScreenData and of every call that changes the boiler. */
    private Map<String, Object> mainData(Boiler boiler, long now) {
        List<Map<String, Object>> drops = new ArrayList<>();
        for (int[] option : Boiler.options(boiler.boilerSize))
            drops.add(map("drop", option[1], "temp", (float) option[0]));
        // Energy is a fixed figure, heater watts over 230, not a measurement. While heating, 3000
        // W gives 13.0 (13.04 rounded) and 6000 W gives 26.1; a boiler that is not plus sends
        // null.
        return map("Power", boiler.power ? "ON" : "OFF",
                "Energy", boiler.plus ? (Object) (boiler.power ? round1(boiler.heaterWatts() / 230) : 0f) : null,
                "Shabbat", boiler.shabbat ? "ON" : "OFF",
                "fixedTemperature", boiler.fixedTemperature ? "ON" : "OFF",
                "fixedTemperatureExceedsShowerLimit", boiler.exceededShowerLimit(now),
                "Temperature", round1(boiler.temperature),
                "targetTemperature", boiler.target == null ? null : (float) boiler.target,
                "showerTemperature", drops,
                "Success", boiler.disabled ? "disabled" : "DONE");
    }

    private static float round1(double value) {
        return Math.round(value * 10) / 10f;
    }

    private Map<String, Object> changed(Boiler boiler, long now) {
        deliverEvents(boiler);
        Map<String, Object> reply = mainData(boiler, now);
        reply.put("Success", "DONE");
        return reply;
    }

    /** An error for control calls the boiler cannot take now, or null. */
    private String controlError(Account account, Boiler boiler) {
        if (!canUse(account, boiler)) return "noDevice";
        if (!boiler.online()) return "boilerOffline";
        return boiler.disabled ? "disabled" : null;
    }

    private Map<String, Object> findById(String kind, String id) {
        for (Boiler boiler : boilers.values())
            for (Map<String, Object> item : kind.equals("timer") ? boiler.timers : boiler.schedules)
                if (item.get("ID").equals(id)) return item;
        return null;
    }

    private Map<String, Object> timerReply(Map<String, Object> timer) {
        Map<String, Object> reply = new LinkedHashMap<>(timer);
        reply.put("Success", "DONE");
        return reply;
    }

    /** Error text, or null when the schedule is valid and overlaps no other of the boiler's schedules. */
    private String scheduleError(Boiler boiler, Map<String, String> f, String id) {
        int begin = Boiler.minutes(f.get("beginTime"));
        int end = Boiler.minutes(f.get("endTime"));
        int temperature = parseInt(f.get("temperature"), -1);
        String day = f.get("day");
        if (begin < 0 || end < 0 || begin == end || temperature < 30 || temperature > 75 || day == null || day.isEmpty())
            return "invalidSchedule";
        for (Map<String, Object> other : boiler.schedules) {
            if (other.get("ID").equals(id)) continue;
            boolean sameDay = !Collections.disjoint(Arrays.asList(day.split(",")),
                    Arrays.asList(((String) other.get("day")).split(",")));
            int oBegin = Boiler.minutes((String) other.get("beginTime"));
            int oEnd = Boiler.minutes((String) other.get("endTime"));
            if (sameDay && intersects(begin, end, oBegin, oEnd)) return "overlapping time";
        }
        return null;
    }

    private static boolean intersects(int begin, int end, int oBegin, int oEnd) {
        for (int m = 0; m < 1440; m++) {
            boolean a = end > begin ? m >= begin && m < end : m >= begin || m < end;
            boolean b = oEnd > oBegin ? m >= oBegin && m < oEnd : m >= oBegin || m < oEnd;
            if (a && b) return true;
        }
        return false;
    }

    private void putSchedule(Map<String, Object> s, Boiler boiler, Map<String, String> f) {
        s.put("deviceName", boiler.name);
        s.put("day", f.get("day"));
        s.put("beginTime", Boiler.hms(Boiler.minutes(f.get("beginTime"))));
        s.put("endTime", Boiler.hms(Boiler.minutes(f.get("endTime"))));
        s.put("temperature", parseInt(f.get("temperature"), 0));
        s.put("isTargetOnStart", "1".equals(f.get("isTargetOnStart")) ? "1" : "0");
        s.put("triggerThreshold", String.valueOf(Math.max(0, parseInt(f.get("triggerThreshold"), 0))));
        s.put("maxShowers", String.valueOf(Math.max(0, parseInt(f.get("maxShowers"), 0))));
    }

    /** Error text, or null after writing the timer fields the app sent. */
    private String putTimer(Map<String, Object> timer, Boiler boiler, Map<String, String> f) {
        int time = Boiler.minutes(f.get("time"));
        boolean once = "1".equals(f.get("isOnce"));
        String day = once ? "once" : f.get("day");
        if (time < 0 || day == null || day.isEmpty() || boiler.resolve(parseInt(f.get("quantity"), -1)) == null)
            return "invalidTimer";
        timer.put("deviceName", boiler.name);
        timer.put("time", Boiler.hms(time));
        timer.put("day", day);
        timer.put("isOnce", once ? "1" : "0");
        timer.put("quantity", f.get("quantity").trim());
        return null;
    }

    private String activate(String email, String code) {
        Account account = email == null ? null : accounts.get(email.trim().toLowerCase(Locale.ROOT));
        if (account == null || !account.activationCode.equals(code)) return null;
        account.verified = true;
        log("activated " + account.email);
        return "Your account " + account.email + " is now active. You can sign in from the app.";
    }

    /******************************* endpoints *******************************/

    private Object dispatch(String name, Map<String, String> f, long now) {
        Account account = account(f);
        Boiler boiler = boiler(f);
        switch (name) {
            case "signup": {
                String email = f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
                String password = f.getOrDefault("password", "");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 6) return error("invalidData");
                if (accounts.containsKey(email)) return error("emailExists");
                String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                accounts.put(email, new Account(email, password, code));
                String link = "http://127.0.0.1:" + http.getAddress().getPort() + "/activate?email="
                        + urlEncode(email) + "&code=" + code;
                lastActivationLinks.put(email, link);
                log("signup " + email + ": activation link " + link);
                return done();
            }
            case "login": {
                if (account == null || !account.password.equals(f.get("password")))
                    return error("email or password incorrect");
                if (!account.verified) return error("notVerified");
                List<Boiler> devices = devices(account);
                Boiler current = boilers.get(account.currentDevice);
                if (!devices.contains(current)) current = devices.isEmpty() ? null : devices.get(0);
                account.currentDevice = current == null ? null : current.name;
                return map("email", account.email, "deviceName", current == null ? "" : current.name,
                        "nickname", current == null ? null : current.nickname);
            }
            case "deleteAccount": {
                if (account == null) return error("notFound");
                for (Boiler b : boilers.values()) if (account.email.equals(b.owner)) b.release();
                for (Account other : accounts.values()) other.sharedWith.remove(account.email);
                accounts.remove(account.email);
                log("deleted account " + account.email);
                return done();
            }
            case "searchNetwork": {
                if (account == null) return error("unknownAccount");
                List<String> found = new ArrayList<>();
                for (String ip : f.getOrDefault("IPAddress", "").split(",")) found.add(ip.trim());
                Boiler mine = null, free = null, taken = null;
                for (Boiler b : boilers.values()) {
                    if (!found.contains(b.address)) continue;
                    if (canUse(account, b) && mine == null) mine = b;
                    else if (b.owner == null && free == null) free = b;
                    else if (b.owner != null && taken == null) taken = b;
                }
                Boiler result = mine != null ? mine : free;
                if (result == null)
                    return error(taken == null ? "notFound" : taken.oldGen ? "ownedByOtherOldGen" : "ownedByOther");
                if (result.owner == null) result.owner = account.email;
                if (result.uplink.equals("wifi-down") && result == mine) result.uplink = "wifi";
                if (result.uplink.startsWith("wifi")) result.ssid = f.getOrDefault("ssid", "").replace("\"", "");
                account.currentDevice = result.name;
                log("searchNetwork " + account.email + " -> " + result.name + " at " + result.address);
                return device(result);
            }
            case "setRegistrationToken": {
                if (account == null) return error("notFound");
                if (f.containsKey("deviceName")) {
                    if (!canUse(account, boiler)) return error("noDevice");
                    account.currentDevice = boiler.name;
                }
                // The token is only stored for registrationToken(). Notifications here go only to
                // each account's in-app history and are never pushed.
                account.registrationToken = f.get("registrationToken");
                return done();
            }
            case "getDevices": {
                List<Map<String, Object>> list = new ArrayList<>();
                if (account != null) for (Boiler b : devices(account)) list.add(device(b));
                return list;
            }
            case "getMainScreenData": {
                if (account == null) return map("Success", "logout");
                if (!canUse(account, boiler)) return error("noDevice");
                if (!account.phoneVerified) return error("phoneNotVerifed");
                if (!boiler.specsConfirmed) return error("firstLogin");
                if (boiler.uplink.equals("never")) return error("neverConnected");
                if (!boiler.online()) return error("server_error");
                return mainData(boiler, now);
            }
            case "checkServerHealth": {
                if (boiler != null && boiler.uplink.endsWith("-down"))
                    return map("Success", boiler.uplink.replace("-down", "") + "_timeout");
                return map("Success", "ok");
            }
            case "sendVerificationSMS": {
                if (account == null) return error("notFound");
                String phone = f.getOrDefault("phoneNumber", "");
                if (!phone.matches("0?5\\d{8}")) return error("wrongPhoneNumber");
                long today = LocalDate.now(Boiler.ZONE).toEpochDay();
                long[] count = smsCount.get(phone);
                if (count == null || count[0] != today) smsCount.put(phone, count = new long[]{today, 0});
                if (count[1] >= SMS_PER_DAY) return error("OverDailySMSLimit");
                count[1]++;
                account.smsPhone = phone;
                // Five digits: the app's code screen (OtpVerificationActivity) takes 5.
                account.smsCode = String.format(Locale.US, "%05d", random.nextInt(100000));
                account.smsExpires = now + SMS_VALID_MS;
                lastSmsCodes.put(phone, account.smsCode);
                log("SMS to " + phone + " (" + account.email + "): verification code " + account.smsCode);
                return done();
            }
            case "validateSMScode": {
                if (account == null) return error("notFound");
                String phone = f.get("phoneNumber");
                if (account.smsCode == null || !account.smsPhone.equals(phone) || !account.smsCode.equals(f.get("code")))
                    return error("wrongCode");
                if (now > account.smsExpires) return error("expiredCode");
                account.phone = phone;
                account.phoneVerified = true;
                account.smsCode = null;
                log("phone " + phone + " verified for " + account.email);
                return done();
            }
            case "getBoilerSpecs": {
                List<Map<String, Object>> list = new ArrayList<>();
                if (boiler != null)
                    list.add(map("boilerSize", boiler.boilerSize, "orientation", boiler.orientation,
                            "solarPanels", boiler.solarPanels, "isHeatPump", boiler.isHeatPump,
                            "isTurboHeater", boiler.isTurboHeater));
                return list;
            }
            case "editBoilerSpecs": {
                if (boiler == null) return error("noDevice");
                if (!canUse(accounts.get(f.getOrDefault("editedBy", "").trim().toLowerCase(Locale.ROOT)), boiler))
                    return error("noAccess");
                int size = parseInt(f.getOrDefault("boilerSize", String.valueOf(boiler.boilerSize)), -1);
                String orientation = f.getOrDefault("orientation", boiler.orientation);
                String solar = f.getOrDefault("solarPanel", boiler.solarPanels);
                String heatPump = f.getOrDefault("isHeatPump", boiler.isHeatPump);
                String turbo = f.getOrDefault("isTurboHeater", boiler.isTurboHeater);
                if (size < 40 || size > 500 || !Arrays.asList("", "vertical", "horizontal").contains(orientation)
                        || !Arrays.asList("", "privatePanels", "sharedPanels", "noPanels").contains(solar)
                        || !Arrays.asList("", "yes", "no").contains(heatPump)
                        || !Arrays.asList("", "yes", "no").contains(turbo))
                    return error("invalidValue");
                boiler.boilerSize = size;
                boiler.orientation = orientation;
                boiler.solarPanels = solar;
                boiler.isHeatPump = heatPump;
                boiler.isTurboHeater = turbo;
                boiler.specsConfirmed = true;
                return done();
            }
            case "setNickname": {
                if (boiler == null) return error("noDevice");
                String nickname = f.getOrDefault("nickName", "").trim();
                if (nickname.isEmpty()) return error("emptyNickname");
                boiler.nickname = nickname;
                return done();
            }
            case "isDolphinPlus":
                return boiler == null ? error("noDevice") : map("dolphinPlus", boiler.plus ? "1" : "0");
            case "getMinMaxQuantity": {
                if (boiler == null) return error("noDevice");
                List<int[]> options = Boiler.options(boiler.boilerSize);
                return map("deviceName", boiler.name, "minQuantity", options.get(0)[1],
                        "maxQuantity", options.get(options.size() - 1)[1]);
            }
            case "getFixedTemperatureDegrees": {
                // A request without a known boiler gets the options of a new boiler's default size.
                List<Map<String, Object>> list = new ArrayList<>();
                for (int[] option : Boiler.options(boiler == null ? 120 : boiler.boilerSize))
                    list.add(map("degree", option[0], "amountOfShowers", option[1]));
                return map("fixedTemperatureDegrees", list, "Success", "DONE");
            }
            case "getSettings": {
                // A request without a known boiler gets a new boiler's settings.
                return map("isShabbatEnabled", boiler != null && boiler.shabbat ? "1" : "0",
                        "isFixedTemperatureEnabled", boiler != null && boiler.fixedTemperature ? "1" : "0",
                        "maxManualDuration", boiler == null ? "0" : boiler.maxManualDuration);
            }
            case "setMaxManualDuration": {
                if (boiler == null) return error("noDevice");
                int minutes = parseInt(f.get("maxManualDuration"), -1);
                if (minutes < 0 || minutes > 600) return error("invalidValue");
                boiler.maxManualDuration = String.valueOf(minutes);
                return done();
            }
            case "setLanguage": {
                if (account == null) return error("notFound");
                String language = f.getOrDefault("language", "").toLowerCase(Locale.ROOT);
                if (!language.equals("hebrew") && !language.equals("english")) return error("unknownLanguage");
                account.language = language;
                return done();
            }
            case "turnOnManually": {
                String problem = controlError(account, boiler);
                if (problem == null && boiler.shabbat) problem = "shabbatMode";
                if (problem == null && boiler.fixedTemperature) problem = "fixedTemperatureMode";
                if (problem != null) return error(problem);
                int[] option = boiler.resolve(f.containsKey("quantity") ? parseInt(f.get("quantity"), -1) : null);
                if (option == null) return error("invalidQuantity");
                boiler.turnOn(option, now, true);
                boiler.events.add(new String[]{"1",
                        boiler.name + " was turned on by " + account.email + ", heating to " + option[0] + "\u00b0C",
                        boiler.name + " \u05d4\u05d5\u05d3\u05dc\u05e7 \u05e2\u05dc \u05d9\u05d3\u05d9 " + account.email + ", \u05d7\u05d9\u05de\u05d5\u05dd \u05dc-" + option[0] + "\u00b0C"});
                log(boiler.name + " on, target " + option[0] + "\u00b0C");
                return changed(boiler, now);
            }
            case "turnOffManually": {
                String problem = controlError(account, boiler);
                if (problem != null) return error(problem);
                if (boiler.power)
                    boiler.events.add(new String[]{"1", boiler.name + " was turned off by " + account.email,
                            boiler.name + " \u05db\u05d5\u05d1\u05d4 \u05e2\u05dc \u05d9\u05d3\u05d9 " + account.email});
                boiler.turnOff(now);
                log(boiler.name + " off");
                return changed(boiler, now);
            }
            case "resetTemperature":
            case "resetFixedTemperatureTimer":
            case "enableDolphin":
            case "disableDolphin":
            case "enableShabbat":
            case "disableShabbat":
            case "enableFixedTemperature":
            case "disableFixedTemperature": {
                if (boiler == null || boiler.owner == null) return error("noDevice");
                if (!boiler.online()) return error("boilerOffline");
                if (name.equals("resetTemperature")) {
                    // Clears the target and requested showers; manual heating stops with them.
                    if (boiler.manual) boiler.turnOff(now);
                    boiler.target = null;
                    boiler.showers = null;
                } else if (name.equals("resetFixedTemperatureTimer")) {
                    boiler.fixedShowerCount = 0;
                    boiler.fixedPaused = false;
                } else if (name.endsWith("Dolphin")) {
                    boiler.disabled = name.startsWith("disable");
                    if (boiler.disabled) boiler.turnOff(now);
                } else {
                    boolean on = name.startsWith("enable");
                    if (name.endsWith("Shabbat")) boiler.shabbat = on;
                    else boiler.fixedTemperature = on;
                    boiler.fixedPaused = false;
                    if (on && boiler.manual) boiler.turnOff(now);
                }
                log(boiler.name + " " + name);
                return changed(boiler, now);
            }
            case "getNetworkInfo": {
                if (boiler == null) return error("noDevice");
                // Signal figures are made up from the name's hash rather than measured. rssi falls
                // in −79..−40, and signalStrength = 2 × (rssi + 100) gives 42..100; for example,
                // −60 gives 80.
                int rssi = -40 - Math.floorMod(boiler.name.hashCode(), 40);
                int hash = boiler.name.hashCode();
                String mac = String.format(Locale.US, "D0:1F:%02X:%02X:%02X:%02X",
                        (hash >> 24) & 255, (hash >> 16) & 255, (hash >> 8) & 255, hash & 255);
                if (boiler.uplink.equals("wifi"))
                    return map("ssid", boiler.ssid, "signalStrength", String.valueOf(Math.min(100, 2 * (rssi + 100))),
                            "rssi", String.valueOf(rssi), "ip", boiler.address, "macAddress", mac);
                if (boiler.uplink.equals("cell"))
                    return map("ssid", "", "signalStrength", "", "rssi", "", "ip", boiler.address, "macAddress", mac);
                return map("ssid", "OFFLINE", "signalStrength", "", "rssi", "", "ip", "", "macAddress", "");
            }
            case "resetNetwork": {
                if (boiler == null) return error("noDevice");
                if (boiler.uplink.equals("cell")) return error("notOnWiFi");
                if (boiler.uplink.equals("wifi")) {
                    boiler.turnOff(now);
                    boiler.uplink = "wifi-down";
                }
                boiler.ssid = "OFFLINE";
                log(boiler.name + " forgot its Wi-Fi network");
                return done();
            }
            case "getTimers": {
                return boiler == null ? new ArrayList<>() : boiler.timers;
            }
            case "setTimer": {
                if (boiler == null) return error("noDevice");
                Map<String, Object> timer = map("ID", String.valueOf(nextId), "isActive", "1");
                String problem = putTimer(timer, boiler, f);
                if (problem != null) return error(problem);
                nextId++;
                boiler.timers.add(timer);
                return timerReply(timer);
            }
            case "editTimer": {
                Map<String, Object> timer = findById("timer", f.get("ID"));
                if (timer == null || boiler == null) return error("notFound");
                Map<String, Object> edited = new LinkedHashMap<>(timer);
                String problem = putTimer(edited, boiler, f);
                if (problem != null) return error(problem);
                if (f.containsKey("isActive")) edited.put("isActive", "1".equals(f.get("isActive")) ? "1" : "0");
                timer.putAll(edited);
                return timerReply(timer);
            }
            case "enableTimer":
            case "disableTimer":
            case "deleteTimer": {
                Map<String, Object> timer = findById("timer", f.get("ID"));
                if (timer == null) return error("notFound");
                if (name.equals("deleteTimer")) boilers.get((String) timer.get("deviceName")).timers.remove(timer);
                else timer.put("isActive", name.equals("enableTimer") ? "1" : "0");
                return timerReply(timer);
            }
            case "getFixedTemperatureTimers": {
                return boiler == null ? new ArrayList<>() : boiler.schedules;
            }
            case "setFixedTemperatureTimer": {
                if (boiler == null) return error("noDevice");
                String problem = scheduleError(boiler, f, "");
                if (problem != null) return error(problem);
                Map<String, Object> schedule = map("ID", String.valueOf(nextId++), "isActive", "1");
                putSchedule(schedule, boiler, f);
                boiler.schedules.add(schedule);
                return done();
            }
            case "editFixedTemperatureTimer": {
                Map<String, Object> schedule = findById("schedule", f.get("ID"));
                if (schedule == null || boiler == null) return error("notFound");
                String problem = scheduleError(boiler, f, f.get("ID"));
                if (problem != null) return error(problem);
                putSchedule(schedule, boiler, f);
                return done();
            }
            case "enableFixedTemperatureTimer":
            case "disableFixedTemperatureTimer":
            case "deleteFixedTemperatureTimer": {
                Map<String, Object> schedule = findById("schedule", f.get("ID"));
                if (schedule == null) return error("notFound");
                if (name.startsWith("delete")) boilers.get((String) schedule.get("deviceName")).schedules.remove(schedule);
                else schedule.put("isActive", name.startsWith("enable") ? "1" : "0");
                return done();
            }
            case "getHistory": {
                int year = parseInt(f.get("year"), 0);
                int month = parseInt(f.get("month"), 0);
                List<Map<String, Object>> days = new ArrayList<>();
                int total = 0;
                double cost = 0;
                if (boiler != null) {
                    // With 3000 W, the cost is 3 kWh / 60 × 0.6 = 0.03 per minute, so a day with
                    // 30 minutes of heating costs 0.90.
                    double perMinute = boiler.heaterWatts() / 1000 / 60 * Boiler.PRICE_PER_KWH;
                    for (Map.Entry<LocalDate, List<int[]>> day : boiler.sessions.entrySet()) {
                        if (day.getKey().getYear() != year || day.getKey().getMonthValue() != month) continue;
                        int minutes = 0;
                        for (int[] session : day.getValue()) minutes += session[1];
                        total += minutes;
                        cost += minutes * perMinute;
                        days.add(map("date", day.getKey().toString(), "minutes", String.valueOf(minutes),
                                "cost", String.format(Locale.US, "%.2f", minutes * perMinute)));
                    }
                }
                return map("totalTime", String.valueOf(total), "cost", String.format(Locale.US, "%.2f", cost),
                        "histories", days);
            }
            case "getGraphHistory": {
                List<Map<String, Object>> list = new ArrayList<>();
                LocalDate date = parseDate(f.get("date"));
                if (boiler == null || date == null) return list;
                for (int[] sample : boiler.samples.getOrDefault(date, Collections.emptyList()))
                    list.add(map("time", String.format(Locale.US, "%02d:%02d", sample[0] / 60, sample[0] % 60),
                            "powerState", sample[1] == 1 ? "on" : "off", "temperature", Math.round(sample[2] / 10f)));
                // Today's stored samples stop at the last quarter hour, so a live point from the
                // real clock is appended.
                if (date.equals(LocalDate.now(Boiler.ZONE))) {
                    LocalDateTime time = LocalDateTime.now(Boiler.ZONE);
                    list.add(map("time", String.format(Locale.US, "%02d:%02d", time.getHour(), time.getMinute()),
                            "powerState", boiler.power ? "on" : "off", "temperature", (int) Math.round(boiler.temperature)));
                }
                return list;
            }
            case "getSharedAccounts": {
                List<Map<String, Object>> list = new ArrayList<>();
                if (account != null) for (String email : account.sharedWith) list.add(map("email", email));
                return list;
            }
            case "shareAccount": {
                if (account == null) return error("notFound");
                String shared = f.getOrDefault("sharedEmail", "").trim().toLowerCase(Locale.ROOT);
                if (!shared.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error("invalidEmail");
                if (shared.equals(account.email)) return error("sameAccount");
                if (account.sharedWith.contains(shared)) return error("alreadyShared");
                boolean owns = false;
                for (Boiler b : boilers.values()) owns |= account.email.equals(b.owner);
                if (!owns) return error("noDevice");
                account.sharedWith.add(shared);
                return done();
            }
            case "deleteSharedAccount": {
                if (account == null) return error("notFound");
                String shared = f.getOrDefault("sharedEmail", "").trim().toLowerCase(Locale.ROOT);
                return account.sharedWith.remove(shared) ? done() : error("notFound");
            }
            case "getNotifications": {
                List<Map<String, Object>> list = new ArrayList<>();
                if (account == null || boiler == null) return list;
                for (String[] type : NOTIFICATION_TYPES) {
                    boolean onOff = type[1].equals("1");
                    String value = account.notification(boiler.name, type[0], onOff ? "1" : "0");
                    list.add(map("ID", type[0], "notificationType", type[1], "descriptionEnglish", type[2],
                            "descriptionHebrew", type[3], "requireDolphinPlus", type[4],
                            "enabled", onOff ? value : (value.equals("0") ? "0" : "1"),
                            "temperature", onOff ? 0 : parseInt(value, 0)));
                }
                return list;
            }
            case "enableNotification":
            case "disableNotification":
            case "setNotificationTemperature": {
                if (account == null || boiler == null) return error("notFound");
                String[] type = null;
                for (String[] t : NOTIFICATION_TYPES) if (t[0].equals(f.get("notificationID"))) type = t;
                boolean temperatureKind = name.equals("setNotificationTemperature");
                if (type == null || type[1].equals("1") == temperatureKind) return error("notFound");
                if (type[4].equals("1") && !boiler.plus) return error("requiresDolphinPlus");
                String value = name.startsWith("enable") ? "1" : "0";
                if (temperatureKind) {
                    int temperature = parseInt(f.get("temperature"), -1);
                    if (temperature != 0 && (temperature < 35 || temperature > 75)) return error("invalidValue");
                    value = String.valueOf(temperature);
                }
                account.notifications.put(boiler.name + "|" + type[0], value);
                return done();
            }
            case "getNotificationsHistory": {
                List<Map<String, Object>> list = new ArrayList<>();
                if (account == null || boiler == null) return list;
                for (String text : account.history(boiler.name)) list.add(0, map("notification", text));
                return list;
            }
            default:
                throw new IllegalStateException(name);
        }
    }

    private static LocalDate parseDate(String text) {
        if (text == null) return null;
        for (String pattern : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy", "dd.MM.yyyy", "yyyy/MM/dd"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
