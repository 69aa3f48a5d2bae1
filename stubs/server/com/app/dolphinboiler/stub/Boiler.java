package com.app.dolphinboiler.stub;

/*
 * Stand-in for the product's backend, which commands real water boilers over the network. There
 * are no boilers here: each Boiler is a simulated one held in memory by StubServer. Its water
 * temperature follows simple physics in real time (heater power against a cooling loss), and its
 * timers, fixed-temperature schedules, thermostat and maximum manual duration act as time passes.
 * The 45 days before the server started are replayed from a made-up daily routine, so the usage
 * history and graph have a past.
 */

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Boiler {

    static final ZoneId ZONE = ZoneId.systemDefault();
    static final double AMBIENT = 20.0;
    /** Electricity price per kWh, for the history's cost. */
    static final double PRICE_PER_KWH = 0.6;

    final String name;
    final String address;
    final boolean plus;
    final boolean oldGen;
    /** wifi, cell, wifi-down, cell-down or never (never reached the server). */
    String uplink;
    /** Owner's email (lower case), or null while the boiler is free. */
    String owner;
    String nickname;
    String ssid = "";

    int boilerSize = 120;
    String orientation = "";
    String solarPanels = "";
    String isHeatPump = "";
    String isTurboHeater = "";
    /** Set once someone has saved the specs; until then the main screen answers firstLogin. */
    boolean specsConfirmed;

    boolean shabbat;
    boolean fixedTemperature;
    boolean disabled;
    String maxManualDuration = "0";

    boolean power;
    boolean manual;
    /**
     * A simulated boiler starts its 45-day replay at 30 C, because no sensor exists to read from.
     */
    double temperature = 30;
    Integer target;
    Integer showers;
    long onSince;
    long lastTick;
    /** Re-heats made by fixed-temperature schedules since the last shower-count reset. */
    int fixedShowerCount;
    /** Set while the running schedule needs a re-heat that its maximum showers forbids. */
    boolean fixedPaused;

    final List<Map<String, Object>> timers = new ArrayList<>();
    final List<Map<String, Object>> schedules = new ArrayList<>();
    /** Per day: heating sessions as {start minute of day, minutes}. */
    final TreeMap<LocalDate, List<int[]>> sessions = new TreeMap<>();
    /** Per day: graph samples as {minute of day, 1 when on, temperature * 10}. */
    final TreeMap<LocalDate, List<int[]>> samples = new TreeMap<>();
    /** Things that happened, for StubServer to turn into notifications: {type ID, English, Hebrew}. */
    final List<String[]> events = new ArrayList<>();

    Boiler(String name, String address, boolean plus, boolean oldGen, String uplink, long now) {
        this.name = name;
        this.address = address;
        this.plus = plus;
        this.oldGen = oldGen;
        this.uplink = uplink;
        replayPast(now);
    }

    boolean online() {
        return uplink.equals("wifi") || uplink.equals("cell");
    }

    double heaterWatts() {
        return "yes".equals(isTurboHeater) ? 6000 : 3000;
    }

    /**
     * Temperature options: for each shower count n, the temperature that gives n showers of 40 L
     * at 40 C mixed with 20 C cold water, kept between 40 and 75 C. {degree, showers}.
     */
    static List<int[]> options(int size) {
        // 800 is 40 L times (40 − 20) C, the degree-litres one shower needs above 20 C. For 120 L,
        // t = 20 + 6.67n, so n = 1 and 2 fall under 40 C and are skipped, n = 3 gives {40, 3}, n =
        // 8 gives {74, 8}, and n = 9 reaches 80, which ends the list.
        List<int[]> list = new ArrayList<>();
        for (int n = 1; ; n++) {
            double t = AMBIENT + 800.0 * n / size;
            if (t > 75) break;
            if (t >= 40) list.add(new int[]{(int) Math.ceil(t), n});
        }
        return list;
    }

    /**
     * A quantity as the app sends it: a shower count (under 30), a degree (30 and up), or null for
     * the smallest option. Returns {degree, showers}, or null when no option has that many showers.
     */
    int[] resolve(Integer quantity) {
        List<int[]> options = options(boilerSize);
        if (quantity == null) return options.get(0);
        if (quantity < 30) {
            for (int[] o : options) if (o[1] == quantity) return o;
            return null;
        }
        int degree = Math.min(quantity, 75);
        int showers = 0;
        for (int[] o : options) if (o[0] <= degree) showers = o[1];
        return new int[]{degree, showers};
    }

    void turnOn(int[] option, long t, boolean manual) {
        if (!power) onSince = t;
        power = true;
        this.manual = manual;
        target = option[0];
        showers = option[1] > 0 ? option[1] : null;
    }

    void turnOff(long t) {
        if (!power) return;
        LocalDateTime start = local(onSince);
        // Rounds up to whole minutes with a minimum of one, so a run of 61 s is recorded as 2
        // minutes.
        int minutes = (int) Math.max(1, (t - onSince + 59999) / 60000);
        sessions.computeIfAbsent(start.toLocalDate(), d -> new ArrayList<>())
                .add(new int[]{start.getHour() * 60 + start.getMinute(), minutes});
        power = false;
        manual = false;
    }

    /** Factory state, when the owner deletes the account. */
    void release() {
        turnOff(lastTick);
        owner = null;
        nickname = null;
        specsConfirmed = false;
        shabbat = false;
        fixedTemperature = false;
        disabled = false;
        fixedShowerCount = 0;
        fixedPaused = false;
        maxManualDuration = "0";
        target = null;
        showers = null;
        timers.clear();
        schedules.clear();
    }

    /** Lets time pass up to now, in steps of at most 10 s (at most the last two days). */
    void tick(long now) {
        // Unlike a real boiler, the simulation moves only when tick runs (StubServer calls it on
        // each request). A gap longer than two days is jumped over without physics, so the water
        // keeps its last temperature across that gap.
        lastTick = Math.max(lastTick, now - 2 * 86400000L);
        while (lastTick < now) {
            long t0 = lastTick;
            long t1 = Math.min(now, t0 + 10000);
            physics((t1 - t0) / 1000.0);
            lastTick = t1;
            if (t0 / 60000 != t1 / 60000) onMinute(t1 / 60000 * 60000);
            if (power && target != null && temperature >= target) {
                turnOff(t1);
                event("2", name + " reached " + target + "\u00b0C", name + " \u05d4\u05d2\u05d9\u05e2 \u05dc-" + target + "\u00b0C");
            }
            int max = parseInt(maxManualDuration, 0);
            if (power && manual && max > 0 && t1 - onSince >= max * 60000L) {
                turnOff(t1);
                event("1", name + " was turned off after " + max + " minutes",
                        name + " \u05db\u05d5\u05d1\u05d4 \u05d0\u05d7\u05e8\u05d9 " + max + " \u05d3\u05e7\u05d5\u05ea");
            }
        }
    }

    private void physics(double seconds) {
        // Idealised heating: 3000 or 6000 W into boilerSize litres at 4186 J per kg and degree.
        // For example, 3000 W for one 10 s step into 120 L adds about 0.06 C, so the target check
        // after each step can overshoot by about that much. The loss pulls toward 20 C with a
        // 36-hour time constant.
        if (power) temperature += heaterWatts() * seconds / (boilerSize * 4186.0);
        temperature -= (temperature - AMBIENT) * seconds / (36 * 3600.0);
    }

    private void onMinute(long t) {
        LocalDateTime time = local(t);
        int minute = time.getHour() * 60 + time.getMinute();
        if (minute % 15 == 0) sample(time.toLocalDate(), minute);
        if (disabled) return;
        String day = dayName(time.getDayOfWeek());
        if (!fixedTemperature) {
            for (Map<String, Object> timer : timers) {
                String days = (String) timer.get("day");
                if (!"1".equals(timer.get("isActive")) || minutes((String) timer.get("time")) != minute
                        || !(days.equals("once") || Arrays.asList(days.split(",")).contains(day)))
                    continue;
                int[] option = resolve(parseInt((String) timer.get("quantity"), -1));
                if (option == null) continue;
                turnOn(option, t, false);
                if (days.equals("once")) timer.put("isActive", "0");
                event("3", "A timer turned " + name + " on, heating to " + option[0] + "\u00b0C",
                        "\u05d8\u05d9\u05d9\u05de\u05e8 \u05d4\u05e4\u05e2\u05d9\u05dc \u05d0\u05ea " + name + ", \u05d7\u05d9\u05de\u05d5\u05dd \u05dc-" + option[0] + "\u00b0C");
            }
            return;
        }
        Map<String, Object> s = activeSchedule(day, minute);
        fixedPaused = false;
        if (s == null) return;
        int degree = (Integer) s.get("temperature");
        int threshold = parseInt((String) s.get("triggerThreshold"), 0);
        if (threshold == 0) threshold = 2;
        int maxShowers = parseInt((String) s.get("maxShowers"), 0);
        boolean start = "1".equals(s.get("isTargetOnStart")) && minute == minutes((String) s.get("beginTime"));
        if (!power && (temperature < degree - threshold || start && temperature < degree)) {
            if (maxShowers > 0 && fixedShowerCount >= maxShowers) {
                fixedPaused = true;
                return;
            }
            fixedShowerCount++;
            turnOn(new int[]{degree, 0}, t, false);
        }
    }

    Map<String, Object> activeSchedule(String day, int minute) {
        for (Map<String, Object> s : schedules) {
            int begin = minutes((String) s.get("beginTime"));
            int end = minutes((String) s.get("endTime"));
            boolean inside = end > begin ? minute >= begin && minute < end : minute >= begin || minute < end;
            if ("1".equals(s.get("isActive")) && inside
                    && Arrays.asList(((String) s.get("day")).split(",")).contains(day))
                return s;
        }
        return null;
    }

    /** The running schedule's maximum showers while it is paused by that limit, for the main screen. */
    String exceededShowerLimit(long now) {
        if (!fixedTemperature || !fixedPaused) return null;
        LocalDateTime time = local(now);
        Map<String, Object> s = activeSchedule(dayName(time.getDayOfWeek()), time.getHour() * 60 + time.getMinute());
        return s == null ? null : (String) s.get("maxShowers");
    }

    private void sample(LocalDate day, int minute) {
        samples.computeIfAbsent(day, d -> new ArrayList<>())
                .add(new int[]{minute, power ? 1 : 0, (int) Math.round(temperature * 10)});
    }

    private void event(String type, String english, String hebrew) {
        events.add(new String[]{type, english, hebrew});
    }

    /**
     * Replays 45 days of a household routine (a morning and usually an evening heating, with
     * showers drawn after each), recording sessions and graph samples, then runs today up to now.
     */
    private void replayPast(long now) {
        LocalDate today = local(now).toLocalDate();
        for (int back = 45; back >= 1; back--) {
            LocalDate day = today.minusDays(back);
            // The made-up past is seeded by name and day, so every start replays the same history
            // for a boiler.
            Random random = new Random(name.hashCode() * 31L + day.toEpochDay());
            List<int[]> list = new ArrayList<>();
            list.add(new int[]{360 + random.nextInt(90), 15 + random.nextInt(40)});
            if (random.nextInt(10) < 7) list.add(new int[]{1080 + random.nextInt(120), 20 + random.nextInt(50)});
            sessions.put(day, list);
            for (int minute = 0; minute < 1440; minute++) {
                power = false;
                for (int[] s : list) {
                    if (minute >= s[0] && minute < s[0] + s[1]) power = true;
                    // Twenty minutes after a session ends, one or two showers' worth of heat is
                    // drawn, 800/boilerSize C each, which is 6.67 C for 120 L.
                    if (minute == s[0] + s[1] + 20) temperature -= 800.0 / boilerSize * (1 + random.nextInt(2));
                }
                temperature = Math.max(temperature, AMBIENT);
                if (minute % 15 == 0) sample(day, minute);
                physics(60);
            }
        }
        power = false;
        lastTick = today.atStartOfDay(ZONE).toInstant().toEpochMilli() - 1;
        tick(now);
    }

    static LocalDateTime local(long t) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZONE);
    }

    static String dayName(DayOfWeek day) {
        return day.getDisplayName(TextStyle.SHORT, Locale.US);
    }

    /** Minute of day of "H:m" or "H:m:s", or -1. */
    static int minutes(String time) {
        String[] parts = time == null ? new String[0] : time.trim().split(":");
        if (parts.length < 2) return -1;
        int h = parseInt(parts[0], -1);
        int m = parseInt(parts[1], -1);
        return h < 0 || h > 23 || m < 0 || m > 59 ? -1 : h * 60 + m;
    }

    static String hms(int minutes) {
        return String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60);
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
