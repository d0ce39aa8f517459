package com.bradalin.stub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for one purifier, humidifier, dehumidifier, fresh-air unit or water purifier, living in
 * the cloud stand-in (CloudStandIn). It keeps the last state that command frames set and the
 * readings of its sensors, and answers a query frame with those readings.
 *
 * Frames are the app's device frames: 0xAA, cmd, len, data[len], checksum..., 0x55; the value of
 * a command is its last data byte. Two frame families exist: len 1 (KJProtocolCode) and len 2
 * (ProtocolCode, data = family, value). FIELDS below is the one place that says which command sets
 * which state field; QUERIES says which commands ask for readings.
 */
public class SimulatedDevice {
    /** "family/cmd" to state field; family 1 = len-1 frames, 2 = len-2 frames. */
    static final Map<String, String> FIELDS = new LinkedHashMap<String, String>();
    /** "family/cmd" of commands that ask for the readings instead of setting a field. */
    static final java.util.Set<String> QUERIES = new java.util.HashSet<String>();

    /**
     * What the app's state query (yaduserv queryDeviceInfoTest) reports for each list: reply key =
     * state field, or @reading.
     */
    static final Map<String, String[]> REPORTS = new LinkedHashMap<String, String[]>();

    /**
     * "family/value" of a work-mode frame (cmd 0F) to the mode code that family's device reports:
     * purifiers (00, 06) 1 auto, 2 sleep, 3 meeting, 4 smoke; humidifiers (03) 0 auto, 1 sleep;
     * M057 (01) 1 sleep, 2 low, 3 normal, 4 high humidity;
     * dehumidifiers (04) 0 manual, 1 gale, 2 silence, 3 quick; 838 (05) 0 manual, 1 auto, 2 air,
     * 3 gale, 4 quick; fresh-air (08, 09) 0 purify, 1 fresh air, 2 auto, 3 sleep.
     */
    static final Map<String, Long> MODES = new LinkedHashMap<String, Long>();

    /**
     * "message code/family" of a query (kj: a KJProtocolCode frame; "/subDomainId" for one model) to
     * the bytes of the answer its screen reads: reading=byte, or reading=high,low (the app's
     * bytesToInt takes the low byte first).
     */
    static final Map<String, String> LAYOUTS = new java.util.HashMap<String, String>();

    static {
        String[] kj = {"power", "windSpeed", "timerHours", "light", "autoMode", "sleep", "strong"};
        for (int i = 0; i < kj.length; i++)
            FIELDS.put("1/" + (i + 1), kj[i]);
        QUERIES.add("1/8");
        String[] pc = {"power", "windSpeed", "beeper", "targetHumidity", "light", "timerHours", "autoMode", "sleep",
                "strong", "childLock", "resetFilter", null, "humidify", "anion", "workMode", "swing"};
        for (int i = 0; i < pc.length; i++)
            if (pc[i] != null)
                FIELDS.put("2/" + (i + 1), pc[i]);
        QUERIES.add("2/12");
        for (String m : ("0/1=2 0/2=3 0/3=4 1/7=2 1/6=3 1/8=4 6/1=2 6/2=3 6/3=4 6/4=1 3/4=0 3/1=1 4/9=0 4/5=1 4/11=2 4/10=3 5/9=0 5/4=1 "
                + "5/13=2 5/5=3 5/10=4 8/15=0 8/14=1 8/4=2 9/15=0 9/14=1 9/4=2 9/1=3").split(" "))
            MODES.put(m.split("=")[0], Long.valueOf(m.split("=")[1]));
        for (String l : ("68/0 pm25=4,3 temperature=6,5 humidity=7;68/0/1075 pm25=4,3 formaldehyde=6,5;"
                + "68/0/1083 pm25=4,3 formaldehyde=6,5;69/0 pm25=5,4;68/kj pm25=4,3;69/2 pm25=12,11;69/8 pm25=3,2;"
                + "69/9 pm25=4,3 tvoc=6,5;68/3 humidity=3;68/1 humidity=11;69/4 humidity=3;68/5 humidity=5").split(";"))
            LAYOUTS.put(l.substring(0, l.indexOf(' ')), l.substring(l.indexOf(' ') + 1));
        REPORTS.put("actionData", new String[]{"runStatus=power", "runModel=workMode", "windSpeed=windSpeed",
                "indicatorLight=light", "warningTone=beeper", "duration=autoOpenPm25", "remainingTime=@filter",
                "airQuantity=@pm25", "orderHours=timerHours", "modelChangeStartTime=modelChangeStartTime"});
        REPORTS.put("actionData4humidy", new String[]{"runStatus=power", "model=workMode", "indicatorLight=light",
                "warningTone=beeper", "duration=filterHours", "windSpeed=windSpeed", "anionStatus=anion",
                "lackingWater=lackingWater", "humidityValue=@humidity"});
        REPORTS.put("airFresherData", new String[]{"power=power", "mode=workMode", "wind=windSpeed", "filter=@filter"});
        REPORTS.put("waterPurifierData", new String[]{"power=power", "errorState=errorState", "purifiedWaterTDS=@tds"});
        REPORTS.put("defrostData", new String[]{"runStatus=power", "runModel=workMode", "windSpeed=windSpeed",
                "settingHumidify=targetHumidity", "babyLock=childLock", "cleanFrost=defrost",
                "lackingWater=lackingWater", "errorStatus=errorState", "mode=autoMode"});
        // "list/subDomainId": a list as those models report it: the mini, KJ1000 and 3566 purifiers give
        // their child lock as airQuantity (the 3566 its humidify as modelChangeStartTime), the M057 its
        // target humidity as windSpeed, the 838 its swing as runModel and its work mode as mode
        for (String v : new String[]{"actionData/1013/1014/6218/1075/1083 airQuantity=childLock",
                "actionData/5449 airQuantity=childLock modelChangeStartTime=humidify",
                "actionData4humidy/952 windSpeed=targetHumidity", "defrostData/5032/5229/5837 runModel=swing mode=workMode"}) {
            String[] parts = v.split(" "), models = parts[0].split("/"), pairs = REPORTS.get(models[0]).clone();
            for (int i = 0; i < pairs.length; i++)
                for (int j = 1; j < parts.length; j++)
                    if (pairs[i].split("=")[0].equals(parts[j].split("=")[0]))
                        pairs[i] = parts[j];
            for (int m = 1; m < models.length; m++)
                REPORTS.put(models[0] + "/" + models[m], pairs);
        }
    }

    /** The state report of this device for one list of queryDeviceInfoTest. */
    public synchronized Map<String, Object> report(String list) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("deviceId", deviceId);
        String[] pairs = REPORTS.get(list + "/" + subDomainId);
        for (String pair : pairs != null ? pairs : REPORTS.get(list)) {
            String[] kv = pair.split("=");
            r.put(kv[0], kv[1].startsWith("@") ? readings.get(kv[1].substring(1)) : (Object) get(kv[1]));
        }
        if (list.equals("actionData") && subDomainId >= 954 && subDomainId <= 956) // 3 more while humidifying
            r.put("runModel", get("workMode") + 3 * get("humidify"));
        if (list.equals("actionData4humidy"))
            r.put("timerStr", get("timerHours") > 0 ? get("timerHours") + "h" : "");
        return r;
    }

    public final String physicalDeviceId;
    public long deviceId;
    public long subDomainId;
    public String subDomainName;
    public long majorDomainId;
    public String name;
    public long owner;
    public String aesKey;
    public long gatewayDeviceId;
    public boolean gateway;
    public long matchUntil;
    public boolean online;
    public String ssid;
    public String version = "1.0.0";
    /** The loopback address its LAN side answers on. */
    public String ip;
    public Map<String, Object> profile = new LinkedHashMap<String, Object>();
    /** Last value of each state field a command set; a field never set reads 0. */
    public final Map<String, Long> state = new LinkedHashMap<String, Long>();
    /**
     * Sensor readings: pm25 (ug/m3), temperature (tenths of a degree), humidity (%), tds (ppm), filter (life
     * left, %), formaldehyde (hundredths of mg/m3), tvoc (thousandths of mg/m3).
     */
    public final Map<String, Long> readings = new LinkedHashMap<String, Long>();

    public SimulatedDevice(String physicalDeviceId) {
        this.physicalDeviceId = physicalDeviceId;
        readings.put("pm25", 35L);
        readings.put("temperature", 235L);
        readings.put("humidity", 45L);
        readings.put("tds", 60L);
        readings.put("filter", 80L);
        readings.put("formaldehyde", 5L);
        readings.put("tvoc", 120L);
    }

    public synchronized long get(String field) {
        Long v = state.get(field);
        return v == null ? 0 : v;
    }

    /**
     * Takes one command (message code and frame) and returns the answer frame: a query gets the
     * readings, anything else is applied and echoed back.
     */
    public synchronized byte[] handle(int code, byte[] frame) {
        byte[] answer = take(code, frame);
        if (answer == frame) // a command, not a query
            CloudStandIn.log("device " + physicalDeviceId + " took " + code + " " + hex(frame) + ", reports " + state);
        return answer;
    }

    private static String hex(byte[] frame) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; frame != null && i < frame.length; i++)
            s.append(String.format("%02X", frame[i]));
        return s.toString();
    }

    private byte[] take(int code, byte[] frame) {
        // inline frames, 954-956 "BB 00 06 00 00 00 03 f v 00" and 302/448 "f v 00": f 02 fan (v = 128 + percent), 03 timer
        int at = frame == null ? -1 : frame.length == 10 && (frame[0] & 0xff) == 0xBB ? 7 : frame.length == 3 ? 0 : -1;
        if (at >= 0 && (frame[at] == 2 || frame[at] == 3)) {
            state.put(frame[at] == 2 ? "windSpeed" : "timerHours", (frame[at + 1] & 0xffL) - (frame[at] == 2 ? 128 : 0));
            return frame;
        }
        if (frame == null || frame.length < 4 || (frame[0] & 0xff) != 0xAA)
            return frame == null ? new byte[0] : frame;
        int cmd = frame[1] & 0xff;
        int len = frame[2] & 0xff;
        String key = (len >= 2 ? 2 : 1) + "/" + cmd;
        if (QUERIES.contains(key) || len == 0)
            return readingsFrame(cmd, code + "/" + (len >= 2 ? frame[3] : "kj"));
        String field = FIELDS.get(key);
        if (field == null)
            field = "cmd" + cmd;
        long value = frame[2 + len] & 0xff;
        if (len >= 2) {
            Long mode = MODES.get(frame[3] + "/" + value);
            if (cmd == 0x0F && mode != null)
                value = mode;
            if (cmd == 0x02 && frame[3] == 3) // a humidifier's low, normal, high are its modes 2, 3, 4
                state.put("workMode", value + 1);
            if (cmd == 0x04 && frame[3] == 1) // the M057 shows holding humidity as its lamp
                state.put("light", value != 0 ? 1L : 0L);
            if (cmd == 0x02 && (frame[3] == 0 || frame[3] == 6)) // purifiers report fan gear g as 8g percent
                value *= 8;
        } else if (subDomainId != 303 && subDomainId != 437 && (cmd == 2 || cmd == 4)) {
            // the KJ purifiers report fan gear g as 10g percent, and their light frame's 00, 01, 02 as 1 low, 2 high, 0 off
            value = cmd == 2 ? value * 10 : (value + 1) % 3;
        }
        state.put(field, value);
        // a purifier runs in one of its modes at a time, reported as runModel: 1 auto, 2 sleep, 3 strong
        int mode = java.util.Arrays.asList("autoMode", "sleep", "strong").indexOf(field) + 1;
        if (mode > 0 && (value != 0 || get("workMode") == mode))
            state.put("workMode", value != 0 ? (long) mode : 0L);
        if (field.equals("resetFilter"))
            readings.put("filter", 100L);
        return frame;
    }

    /** AA cmd 0C, then the readings where LAYOUTS puts them for this query, sum(2) 55. */
    private byte[] readingsFrame(int cmd, String query) {
        byte[] f = new byte[3 + 12 + 3];
        f[0] = (byte) 0xAA;
        f[1] = (byte) cmd;
        f[2] = 12;
        String layout = LAYOUTS.containsKey(query + "/" + subDomainId) ? LAYOUTS.get(query + "/" + subDomainId) : LAYOUTS.get(query);
        for (String pair : layout == null ? new String[0] : layout.split(" ")) {
            String[] at = pair.split("[=,]");
            for (int i = 1; i < at.length; i++) // high byte first
                f[Integer.parseInt(at[i])] = (byte) (readings.get(at[0]) >> 8 * (at.length - 1 - i));
        }
        int sum = 0;
        for (int i = 0; i < 15; i++)
            sum += f[i] & 0xff;
        f[15] = (byte) sum;
        f[16] = (byte) (sum >> 8);
        f[17] = 0x55;
        return f;
    }
}
