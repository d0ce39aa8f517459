/*
 * Turns a command into a device message and passes it, with a sub-domain string and a device id,
 * to sendToDeviceWithOption on the object returned by AC.bindMgr(), which reports back through the
 * caller's PayloadCallback. A text command goes through getACDeviceMsg, a large string switch that
 * pairs each known command name with a message code and a payload constant from ProtocolCode or
 * KJProtocolCode. Two other send methods skip that table and wrap caller-supplied bytes instead.
 * Every send method first maps the numeric product type to a sub-domain with getSubDomain, which
 * falls back to a default string for unlisted types. The command and sub-domain of the latest call
 * are kept in two instance fields that each send overwrites, and byteToBit is a standalone helper
 * that renders a byte as eight binary digits.
 */
package com.zenveza.smartcontrolor.framework.controller;

import android.util.Log;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACDeviceMsg;
import com.zenveza.smartcontrolor.framework.config.KJProtocolCode;
import com.zenveza.smartcontrolor.framework.config.ProtocolCode;

/**
 * Instances carry only per-call scratch state in the two fields below; everything that picks the
 * target (product type, device id, callback) arrives as method arguments on each call.
 */
public class SendToDevice {
    /**
     * Command string of the most recent send call; it starts empty and each of the three public
     * send methods replaces it outright. Only ToDevice reads it, for its empty-command log checks.
     */
    private String controlCommand = "";
    /**
     * Sub-domain chosen by getSubDomain for the most recent send. Each send uses the value
     * computed in the same call, so the field only mirrors the last routing decision and is shared
     * by all calls made on this instance.
     */
    private String subDomain = "";

    /**
     * Sends a named command: the product type picks the sub-domain, the command name picks the
     * message from the lookup table, and the outcome goes to callback through the send call.
     * productType must be non-null because intValue() is called on it. command must be non-null
     * because equals is invoked on it before anything is sent.
     */
    public void ToDevice(final String command, Long productType, final long deviceId, PayloadCallback<ACDeviceMsg> callback) {
        // Stored before any check, so even a name that later fails lookup is recorded as the
        // latest command.
        controlCommand = command;
        // intValue() narrows the long to 32 bits. A product type of 4294967583 (2^32 + 287)
        // becomes 287 and is routed like type 287. A null productType throws NullPointerException
        // here before anything is sent.
        subDomain = getSubDomain(productType.intValue());
        // Only the exact empty string is logged; a blank or unknown name passes without a log
        // line, and getACDeviceMsg turns it into null. The log does not stop the send that
        // follows.
        if (controlCommand.equals("")) {
            Log.i("command value", "ToDevice command value is empty");
        }
        // The message is built from the command argument, not the field. An empty or unrecognised
        // name yields a null message, which is passed on as is. The option value 2 is the same in
        // every send call in this file.
        AC.bindMgr().sendToDeviceWithOption(subDomain, deviceId, getACDeviceMsg(command), 2, callback);
        // Repeats the empty check after the send call returns, so an empty command is logged
        // twice, once on each side of the call; nothing in this method changes controlCommand in
        // between.
        if (controlCommand.equals("")) {
            Log.i("command value", "ToDevice executed command value is empty");
        }
    }

    /**
     * Sends caller-built bytes instead of a table entry. data is wrapped with message code 68, the
     * code most table entries use, so the caller decides the exact payload layout. The command
     * string is only recorded in the field and has no effect on what is sent. The same productType
     * rules as in ToDevice apply: null throws, and large values wrap when narrowed.
     */
    public void toDeviceKJ525Ga20(final String command, Long productType, final long deviceId, byte[] data, PayloadCallback<ACDeviceMsg> callback) {
        // Recorded for the shared state only; unlike ToDevice, this method makes no empty check
        // and the value plays no part in the message.
        controlCommand = command;
        // Routing uses the same table as the named-command path, so a product type unknown to
        // getSubDomain is sent under the default sub-domain here too.
        subDomain = getSubDomain(productType.intValue());
        // No length or content check is made on data; an empty or null array reaches the message
        // constructor unchanged.
        AC.bindMgr().sendToDeviceWithOption(subDomain, deviceId, new ACDeviceMsg(68, data), 2, callback);
    }

    /**
     * Same steps as toDeviceKJ525Ga20, line for line: sub-domain from product type, raw data
     * wrapped with code 68, option 2, result to callback. Because the two are separate entry
     * points, changing one payload path leaves the other untouched.
     */
    public void toDeviceM057(final String command, Long productType, final long deviceId, byte[] data, PayloadCallback<ACDeviceMsg> callback) {
        controlCommand = command;
        subDomain = getSubDomain(productType.intValue());
        // Message code 68 here matches the code used for the M057 table entries below, so raw and
        // named M057 sends go out under the same code.
        AC.bindMgr().sendToDeviceWithOption(subDomain, deviceId, new ACDeviceMsg(68, data), 2, callback);
    }

    /**
     * Maps a command name to a new message by exact, case-sensitive string match. Java's String
     * switch compares the hash code and then equals, so "power_on" or "POWER_ON " match nothing. A
     * name without a case leaves the result null, and a null command throws NullPointerException
     * at the switch. Most entries use code 68. The entries using 69 are NEW_PM25DATA_GET,
     * SEARCH_PM25_ANDROID, QUERY_INFO, QUERY_SENSOR, QUERY_TDS, SEARCH_DEHUMIDIFIER and
     * SEARCH_SENSOR_B150.
     */
    private ACDeviceMsg getACDeviceMsg(final String command){
        // Starts as null so the default branch can leave it unset; without this initial value the
        // return would not compile, since not every path assigns it.
        ACDeviceMsg acDeviceMsg = null;
        // Case labels must be distinct constants, so two entries can never share a name. A new
        // command needs one case with its own break, because a missing break would fall through
        // and overwrite the message with the next case's.
        switch (command) {
            // Base group using ProtocolCode. POWER_ON and POWER_OFF here send different constants
            // from the KJ, Android, M057, WIND, dehumidifier, 838, B150 and 3566 power entries
            // further down, so the name sent must match the device family.
            case "POWER_OFF":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_POWER_OFF);
                break;
            case "POWER_ON":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_POWER_ON);
                break;
            // Thirteen fan-speed steps, 0 through 12, each with its own constant. The level is
            // never computed, so a name outside this range, such as WINDSPEED_13, matches nothing
            // and yields null.
            case "WINDSPEED_0":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_0);
                break;
            case "WINDSPEED_1":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_1);
                break;
            case "WINDSPEED_2":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_2);
                break;
            case "WINDSPEED_3":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_3);
                break;
            case "WINDSPEED_4":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_4);
                break;
            case "WINDSPEED_5":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_5);
                break;
            case "WINDSPEED_6":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_6);
                break;
            case "WINDSPEED_7":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_7);
                break;
            case "WINDSPEED_8":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_8);
                break;
            case "WINDSPEED_9":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_9);
                break;
            case "WINDSPEED_10":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_10);
                break;
            case "WINDSPEED_11":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_11);
                break;
            case "WINDSPEED_12":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WINDSPEED_12);
                break;
            // The warning-tone, indicator-light and AUTOMODELD pairs each have one ON and one OFF
            // constant; no toggle exists, so the caller must know which state to request.
            case "WARNINGTONE_OFF":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WARNINGTONE_OFF);
                break;
            case "WARNINGTONE_ON":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_WARNINGTONE_ON);
                break;
            case "INDICATORLIGHT_OFF":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_INDICATORLIGHT_OFF);
                break;
            case "INDICATORLIGHT_ON":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_INDICATORLIGHT_ON);
                break;
            case "AUTOMODELD_OFF":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_AUTOMODELD_OFF);
                break;
            case "AUTOMODELD_ON":
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_AUTOMODELD_ON);
                break;
            // The only read in the base group; it keeps code 68, while NEW_PM25DATA_GET below
            // sends the same payload constant with code 69.
            case "PM25DATA_GET": 	//获取净化器PM2.5数据
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_PM25DATA_GET);
                break;
            case "RESET_FILTER": //复位滤网
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_RESET_FILTER);
                break;
            // Same ProtocolCode.CONTROL_PM25DATA_GET payload as PM25DATA_GET, with only the
            // message code changed (69 instead of 68). Switching a caller between these two names
            // changes the code without touching the payload.
            case "NEW_PM25DATA_GET": //(透传方式)获取净化器PM2.5数据
                acDeviceMsg = new ACDeviceMsg(69, ProtocolCode.CONTROL_PM25DATA_GET);
                break;
            // Three brightness states map to three separate constants; LIGHT_BRIGHTNESS_CLOSE and
            // the later CLOSE_LIGHT use different constants and are not aliases.
            case "LIGHT_BRIGHTNESS_HIGH": //灯光亮度高
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.LIGHT_BRIGHTNESS_HIGH);
                break;
            case "LIGHT_BRIGHTNESS_LOW": //灯光亮度低
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.LIGHT_BRIGHTNESS_LOW);
                break;
            case "LIGHT_BRIGHTNESS_CLOSE": //灯光关闭
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.LIGHT_BRIGHTNESS_CLOSE);
                break;
            // AUTO_ON and AUTO_OFF map to AUTO_ON_CONTROL and AUTO_OFF_CONTROL. Those are separate
            // constants from OPEN_AUTO_MODE_COMMAND and CLOSE_AUTO_MODE_COMMAND, used by
            // OPEN_AUTO_MODE and CLOSE_AUTO_MODE later, so the two pairs are not interchangeable
            // here.
            case "AUTO_ON": //启动自动模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.AUTO_ON_CONTROL);
                break;
            case "AUTO_OFF": //关闭自动模式
                acDeviceMsg =  new ACDeviceMsg(68, ProtocolCode.AUTO_OFF_CONTROL);
                break;
            case "OPEN_SLEEP_MODE": //开启睡眠模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.OPEN_SLEEP_MODE_CONTROL);
                break;
            case "CLOSE_SLEEP_MODE": // 关闭睡眠模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CLOSE_SLEEP_MODE_CONTROL);
                break;
            case "OPEN_STRONG_MODE": //开启强力模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.OPEN_STRONG_MODE_CONTROL);
                break;
            case "CLOSE_STRONG_MODE": //关闭强力模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CLOSE_STRONG_MODE_CONTROL);
                break;
            // STATUS_POWER_ON and STATUS_POWER_OFF send the STATUS_POWER_ON_ON and
            // STATUS_POWER_OFF_OFF constants. These differ from STATUS_POWER_ON_ANDROID and
            // STATUS_POWER_OFF_ANDROID, which map to POWER_ON_COMMAND and POWER_OFF_COMMAND.
            case "STATUS_POWER_ON": //开机状态
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.STATUS_POWER_ON_ON);
                break;
            case "STATUS_POWER_OFF": //关机状态
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.STATUS_POWER_OFF_OFF);
                break;
            // Start of the HUMIDITY_ group, all with code 68 and ProtocolCode constants.
            // HUMIDITY_SEARCH at its end is a query yet also uses 68, unlike SEARCH_DEHUMIDIFIER
            // further down, which uses 69.
            case "HUMIDITY_POWER_ON": //除湿开机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_POWER_ON);
                break;
            case "HUMIDITY_POWER_OFF": //除湿关机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_POWER_OFF);
                break;
            case "LOW_HUMIDITY_MODE": //柔风模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_LOW_HUMIDITY_MODE);
                break;
            case "NORMAL_HUMIDITY_MODE": //中风模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_NORMAL_HUMIDITY_MODE);
                break;
            case "HIGH_HUMIDITY_MODE": //强风模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HIGH_HUMIDITY_MODE);
                break;
            case "HUMIDITY_WARNINGTONE_ON": //打开除湿告警声
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_WARNINGTONE_ON);
                break;
            case "HUMIDITY_WARNINGTONE_OFF": //关闭除湿告警声
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_WARNINGTONE_OFF);
                break;
            case "HUMIDITY_INDICATORLIGHT_ON": //打开除湿指示灯
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_INDICATORLIGHT_ON);
                break;
            case "HUMIDITY_INDICATORLIGHT_OFF": //关闭除湿指示灯
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_INDICATORLIGHT_OFF);
                break;
            case "HUMIDITY_ANION_ON": //打开除湿负离子
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_ANION_ON);
                break;
            case "HUMIDITY_ANION_OFF": //关闭除湿负离子
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_ANION_OFF);
                break;
            case "HUMIDITY_AUTO_MODE": //自动模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_AUTO_MODE);
                break;
            case "HUMIDITY_SLEEP_MODE": //睡眠模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_SLEEP_MODE);
                break;
            case "HUMIDITY_SEARCH": //除湿机查询命令
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CONTROL_HUMIDITY_SEARCH);
                break;
            // From here down to KJ_SELEDCT_PM25DATA, each case reads KJProtocolCode instead of
            // ProtocolCode. Several constant names repeat those of ProtocolCode (CONTROL_POWER_ON,
            // CONTROL_WINDSPEED_0 and so on), but they come from the other class.
            case "KJPOWER_ON": //开机（KJ协议）
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_POWER_ON);
                break;
            case "KJPOWER_OFF": //关机（KJ协议）
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_POWER_OFF);
                break;
            // KJ fan speeds run from 0 to 10 only, eleven steps against the thirteen of the base
            // WINDSPEED_ group; KJ_WINDSPEED_11 and above match nothing and yield null.
            case "KJ_WINDSPEED_0": //风速0
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_0);
                break;
            case "KJ_WINDSPEED_1": //风速1
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_1);
                break;
            case "KJ_WINDSPEED_2": //风速2
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_2);
                break;
            case "KJ_WINDSPEED_3": //风速3
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_3);
                break;
            case "KJ_WINDSPEED_4": //风速4
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_4);
                break;
            case "KJ_WINDSPEED_5": //风速5
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_5);
                break;
            case "KJ_WINDSPEED_6": //风速6
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_6);
                break;
            case "KJ_WINDSPEED_7": //风速7
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_7);
                break;
            case "KJ_WINDSPEED_8": //风速8
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_8);
                break;
            case "KJ_WINDSPEED_9": //风速9
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_9);
                break;
            case "KJ_WINDSPEED_10": //风速10
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_WINDSPEED_10);
                break;
            // Takes no time argument; any timer value must already be inside the constant, since
            // the switch passes it unchanged.
            case "KJ_TIMER_CLOSE": //定时语音关机
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_TIMER_CLOSE);
                break;
            case "KJ_INDICATORLIGHT_LIGHT": //指示灯调亮
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_INDICATORLIGHT_LIGHT);
                break;
            case "KJ_INDICATORLIGHT_HEIGHT": //指示灯调暗
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_INDICATORLIGHT_HEIGHT);
                break;
            case "KJ_INDICATORLIGHT_OFF": //指示灯关闭
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CONTROL_INDICATORLIGHT_OFF);
                break;
            case "KJ_AUTO_ON": //启动自动模式
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.AUTO_ON_CONTROL);
                break;
            case "KJ_AUTO_OFF": //关闭自动模式
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.AUTO_OFF_CONTROL);
                break;
            case "KJ_OPEN_SLEEP_MODE": //开启睡眠模式
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.OPEN_SLEEP_MODE_CONTROL);
                break;
            case "KJ_CLOSE_SLEEP_MODE": // 关闭睡眠模式
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CLOSE_SLEEP_MODE_CONTROL);
                break;
            case "KJ_OPEN_STRONG_MODE": //开启强力模式
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.OPEN_STRONG_MODE_CONTROL);
                break;
            case "KJ_CLOSE_STRONG_MODE": //关闭强力模式
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.CLOSE_STRONG_MODE_CONTROL);
                break;
            // A query in the KJ group that keeps code 68. The SELEDCT spelling must be sent
            // exactly as written for the case to match.
            case "KJ_SELEDCT_PM25DATA": //获取净化器PM2.5数据
                acDeviceMsg = new ACDeviceMsg(68, KJProtocolCode.SELEDCT_PM25DATA_GET);
                break;
            // From here to the end, every case reads ProtocolCode again, including the KJ900_TND
            // names whose prefix resembles the KJ group.
            case "OPEN_AUTO_MODE": //开启自动模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.OPEN_AUTO_MODE_COMMAND);
                break;
            case "CLOSE_AUTO_MODE": //关闭自动模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CLOSE_AUTO_MODE_COMMAND);
                break;
            // Humidify on and off are a separate pair from the HUMIDITY_ON_3566 and
            // HUMIDITY_OFF_3566 entries, which use 3566-specific constants.
            case "OPEN_HUMIDITY_MODE": //开启加湿模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.OPEN_HUMIDITY_MODE_COMMAND);
                break;
            case "CLOSE_HUMIDITY_MODE": //关闭加湿模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CLOSE_HUMIDITY_MODE_COMMAND);
                break;
            case "OPEN_LIGHT": //灯光开启
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.OPEN_LIGHT_COMMAND);
                break;
            case "CLOSE_LIGHT": //灯光关闭
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CLOSE_LIGHT_COMMAND);
                break;
            // The _ANDROID names, the OPEN_SLEEP and CLOSE_SLEEP names and the child-lock names
            // form one family. SEARCH_PM25_ANDROID is the one among them sent with code 69.
            case "STATUS_POWER_ON_ANDROID": //(Android)开机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_ON_COMMAND);
                break;
            case "STATUS_POWER_OFF_ANDROID": //(Android)关机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_OFF_COMMAND);
                break;
            case "OPEN_SLEEP": //(Android)开启睡眠
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.OPEN_SLEEP_COMMAND);
                break;
            case "CLOSE_SLEEP": //(Android)关闭睡眠
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CLOSE_SLEEP_COMMAND);
                break;
            case "SEARCH_PM25_ANDROID": //(Android)获取pm25
                acDeviceMsg = new ACDeviceMsg(69,  ProtocolCode.SEARCH_PM25_ANDROID_COMMAND);
                break;
            case "OPEN_CHILD_LOCK": //(Android)开启儿童锁
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.OPEN_CHILD_LOCK_COMMAND);
                break;
            case "CLOSE_CHILD_LOCK": //(Android)关闭儿童锁
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.CLOSE_CHILD_LOCK_COMMAND);
                break;
            // M057 commands use fixed payload constants only; toDeviceM057 sends caller-built
            // bytes instead, for payloads no constant here covers.
            case "POWER_ON_M057": //(M057)开机
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.POWER_ON_COMMAND_M057);
                break;
            case "POWER_OFF_M057": //(M057)关机
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.POWER_OFF_COMMAND_M057);
                break;
            case "SLEEP_M057": //(M057)睡眠
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.SLEEP_COMMAND_M057);
                break;
            case "LOW_HUMIDITY_M057": //(M057)低湿度
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.LOW_HUMIDITY_COMMAND_M057);
                break;
            case "NORMAL_M057": //(M057)正常
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.NORMAL_COMMAND_M057);
                break;
            case "HIGH_HUMIDITY_M057": //(M057)高湿度
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.HIGH_HUMIDITY_COMMAND_M057);
                break;
            // Hold-humidity and timer entries are open/close pairs with no value argument; any
            // setting must be encoded in the constant itself.
            case "HOLD_HUMIDITY_OPEN_M057": //(M057)保持湿度开
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.HOLD_HUMIDITY_OPEN_COMMAND_M057);
                break;
            case "HOLD_HUMIDITY_CLOSE_M057": //(M057)保持湿度关
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.HOLD_HUMIDITY_CLOSE_COMMAND_M057);
                break;
            case "ANION_OPEN_M057": //(M057)负离子开
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.ANION_OPEN_COMMAND_M057);
                break;
            case "TIMER_OPEN_M057": //(M057)定时开
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.TIMER_OPEN_COMMAND_M057);
                break;
            case "TIMER_CLOSE_M057": //(M057)定时关
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.TIMER_CLOSE_COMMAND_M057);
                break;
            // SEARCH_DEVICE_INFO and QUERY_INFO carry the same existing comment but use different
            // constants and codes: 68 with SEARCH_DEVICE_INFO_COMMAND, and 69 with
            // QUERY_INFO_COMMAND.
            case "SEARCH_DEVICE_INFO": //查询设备信息
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.SEARCH_DEVICE_INFO_COMMAND);
                break;
            case "QUERY_INFO": //查询设备信息
                acDeviceMsg = new ACDeviceMsg(69,  ProtocolCode.QUERY_INFO_COMMAND);
                break;
            // Sits apart from its ANION_OPEN_M057 partner; case order has no effect in a string
            // switch, so the name matches the same way wherever it appears.
            case "ANION_CLOSE_M057": //(M057)负离子关
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.ANION_CLOSE_COMMAND_M057);
                break;
            // The three 1000 modes have no off entry here; leaving a mode means sending another
            // command name.
            case "SLEEP_MODE_1000": //(1000)睡眠模式
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.SLEEP_MODE_1000_COMMAND);
                break;
            case "MEETING_MODE_1000": //(1000)会议模式
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.MEETING_MODE_1000_COMMAND);
                break;
            case "SMOKE_MODE_1000": //(1000)烟雾模式
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.SMOKE_MODE_1000_COMMAND);
                break;
            // WIND family, every entry with code 68; it has its own power pair and its own three
            // wind strengths, separate from the LOW_WIND_838 and HIGH_WIND_838 entries.
            case "POWER_ON_WIND": //(WIND)开机
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.POWER_ON_WIND_COMMAND);
                break;
            case "POWER_OFF_WIND": //(WIND)关机
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.POWER_OFF_WIND_COMMAND);
                break;
            case "LOW_WIND": //(WIND)柔风
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.LOW_WIND_COMMAND);
                break;
            case "MIDDLE_WIND": //(WIND)正常
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.MIDDLE_WIND_COMMAND);
                break;
            case "HIGH_WIND": //(WIND)强风
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.HIGH_WIND_COMMAND);
                break;
            case "AUTO_MODE_WIND": //(WIND)自动
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.AUTO_MODE_WIND_COMMAND);
                break;
            case "NEW_WIND_MODE": //(WIND) 新风模式
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.NEW_WIND_MODE_COMMAND);
                break;
            case "PUBLISHER_MODE": //(WIND)媒体模式
                acDeviceMsg = new ACDeviceMsg(68,  ProtocolCode.PUBLISHER_MODE_COMMAND);
                break;
            // Both sensor queries use code 69, like the other read entries listed for this method.
            case "QUERY_SENSOR": //(Sensor)sensor查询
                acDeviceMsg = new ACDeviceMsg(69, ProtocolCode.QUERY_SENSOR_COMMAND);
                break;
            case "QUERY_TDS": //(Sensor)TDS查询
                acDeviceMsg = new ACDeviceMsg(69, ProtocolCode.QUERY_TDS_COMMAND);
                break;
            // Dehumidifier family of power, modes, wind, lock and target-humidity entries.
            // POWER_OFF_DEHUMIDIFIER sits after the humidity settings rather than next to its
            // POWER_ON partner, which case order does not affect.
            case "POWER_ON_DEHUMIDIFIER": //除湿开机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_ON_DEHUMIDIFIER_COMMAND);
                break;
            case "MANUAL_MODE_DEHUMIDIFIER": //除湿手动模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.MANUAL_MODE_DEHUMIDIFIER_COMMAND);
                break;
            case "SILENCE_MODE_DEHUMIDIFIER": //除湿静音模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SILENCE_MODE_DEHUMIDIFIER_COMMAND);
                break;
            case "QUICK_MODE_DEHUMIDIFIER": //除湿速干模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.QUICK_MODE_DEHUMIDIFIER_COMMAND);
                break;
            case "GALE_MODE_DEHUMIDIFIER": //除湿大风模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.GALE_MODE_DEHUMIDIFIER_COMMAND);
                break;
            case "DEFROST_MODE_DEHUMIDIFIER": //除湿化霜模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.DEFROST_MODE_DEHUMIDIFIER_COMMAND);
                break;
            case "LOW_WIND_DEHUMIDIFIER": //除湿柔风
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.LOW_WIND_DEHUMIDIFIER_COMMAND);
                break;
            case "GALE_WIND_DEHUMIDIFIER": //除湿大风
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.GALE_WIND_DEHUMIDIFIER_COMMAND);
                break;
            // The only entry of the dehumidifier family sent with code 69.
            case "SEARCH_DEHUMIDIFIER": //除湿器查询
                acDeviceMsg = new ACDeviceMsg(69, ProtocolCode.SEARCH_DEHUMIDIFIER_COMMAND);
                break;
            // Lock and unlock are two constants, both with code 68, and both independent of the
            // 838 and 3566 baby-lock entries.
            case "OPEN_LOCK_DEHUMIDIFIER": // 除湿开锁
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.OPEN_LOCK_DEHUMIDIFIER_COMMAND);
                break;
            case "CLOSE_LOCK_DEHUMIDIFIER": // 除湿关锁
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CLOSE_LOCK_DEHUMIDIFIER_COMMAND);
                break;
            // Target humidity in steps of 5 from 30 to 80, eleven values plus the CO entry for
            // twelve cases in all. A value between steps, such as SETTING_HUMIDIFY_42, matches
            // nothing and yields null.
            case "SETTING_HUMIDIFY_CO": // 恒湿0
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_CO_COMMAND);
                break;
            case "SETTING_HUMIDIFY_30": // 恒湿30
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_30_COMMAND);
                break;
            case "SETTING_HUMIDIFY_35": // 恒湿35
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_35_COMMAND);
                break;
            case "SETTING_HUMIDIFY_40": // 恒湿40
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_40_COMMAND);
                break;
            case "SETTING_HUMIDIFY_45": // 恒湿45
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_45_COMMAND);
                break;
            case "SETTING_HUMIDIFY_50": // 恒湿50
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_50_COMMAND);
                break;
            case "SETTING_HUMIDIFY_55": // 恒湿55
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_55_COMMAND);
                break;
            case "SETTING_HUMIDIFY_60": // 恒湿60
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_60_COMMAND);
                break;
            case "SETTING_HUMIDIFY_65": // 恒湿65
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_65_COMMAND);
                break;
            case "SETTING_HUMIDIFY_70": // 恒湿70
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_70_COMMAND);
                break;
            case "SETTING_HUMIDIFY_75": // 恒湿75
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_75_COMMAND);
                break;
            case "SETTING_HUMIDIFY_80": // 恒湿80
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SETTING_HUMIDIFY_80_COMMAND);
                break;
            case "POWER_OFF_DEHUMIDIFIER": //除湿关机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_OFF_DEHUMIDIFIER_COMMAND);
                break;
            // 838 family, every entry with code 68 and a ProtocolCode constant ending in _838.
            case "POWER_ON_838": //（838）开机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_ON_COMMAND_838);
                break;
            case "POWER_OFF_838": //（838）关机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_OFF_COMMAND_838);
                break;
            case "HIGH_WIND_838": //（838）强风
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HIGH_WIND_COMMAND_838);
                break;
            case "LOW_WIND_838": //（838）柔风
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.LOW_WIND_COMMAND_838);
                break;
            case "SWING_OPEN_838": //（838）扫风开
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SWING_OPEN_COMMAND_838);
                break;
            case "SWING_CLOSE_838": //（838）扫风关
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SWING_CLOSE_COMMAND_838);
                break;
            // HUMIDIFY_..._838 runs from 30 to 90 in steps of 5, thirteen values plus CO, and
            // reaches ten points higher than the SETTING_HUMIDIFY_ range, which stops at 80. For
            // example HUMIDIFY_85_838 exists but SETTING_HUMIDIFY_85 does not.
            case "HUMIDIFY_CO_838": //（838）加湿0
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_CO_COMMAND_838);
                break;
            case "HUMIDIFY_30_838": //（838）加湿30
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_30_COMMAND_838);
                break;
            case "HUMIDIFY_35_838": //（838）加湿35
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_35_COMMAND_838);
                break;
            case "HUMIDIFY_40_838": //（838）加湿40
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_40_COMMAND_838);
                break;
            case "HUMIDIFY_45_838": //（838）加湿45
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_45_COMMAND_838);
                break;
            case "HUMIDIFY_50_838": //（838）加湿50
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_50_COMMAND_838);
                break;
            case "HUMIDIFY_55_838": //（838）加湿55
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_55_COMMAND_838);
                break;
            case "HUMIDIFY_60_838": //（838）加湿60
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_60_COMMAND_838);
                break;
            case "HUMIDIFY_65_838": //（838）加湿65
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_65_COMMAND_838);
                break;
            case "HUMIDIFY_70_838": //（838）加湿70
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_70_COMMAND_838);
                break;
            case "HUMIDIFY_75_838": //（838）加湿75
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_75_COMMAND_838);
                break;
            case "HUMIDIFY_80_838": //（838）加湿80
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_80_COMMAND_838);
                break;
            case "HUMIDIFY_85_838": //（838）加湿85
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_85_COMMAND_838);
                break;
            case "HUMIDIFY_90_838": //（838）加湿90
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDIFY_90_COMMAND_838);
                break;
            // A sensor query sent with code 68, as is SEARCH_SENSOR_3566, whereas
            // SEARCH_SENSOR_B150 uses 69.
            case "SEARCH_SENSOR_838": //（838）查询传感器
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SEARCH_SENSOR_COMMAND_838);
                break;
            case "MANUAL_DEHUM_838": //（838）人工除湿
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.MANUAL_DEHUM_COMMAND_838);
                break;
            case "GALE_DEHUM_838": //（838）大风除湿
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.GALE_DEHUM_COMMAND_838);
                break;
            case "QUICK_DRY_838": //（838）速干除湿
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.QUICK_DRY_COMMAND_838);
                break;
            case "AUTO_DEHUM_838": //（838）自动除湿
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.AUTO_DEHUM_COMMAND_838);
                break;
            case "AIR_838": //（838）送风
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.AIR_COMMAND_838);
                break;
            case "BABY_LOCK_OPEN_838": //（838）童锁开
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.BABY_LOCK_OPEN_COMMAND_838);
                break;
            case "BABY_LOCK_CLOSE_838": //（838）童锁关
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.BABY_LOCK_CLOSE_COMMAND_838);
                break;
            // B150 family: power, three modes, three speeds, filter reset, sensor query and sleep.
            case "POWER_ON_B150": //（B150）开机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_ON_B150_COMMAND);
                break;
            case "POWER_OFF_B150": //（B150）关机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_OFF_B150_COMMAND);
                break;
            case "CLEAN_MODE_B150": //（B150）清洁模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.CLEAN_MODE_B150_COMMAND);
                break;
            case "NEW_WIND_MODE_B150": //（B150）新风模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.NEW_WIND_MODE_B150_COMMAND);
                break;
            case "AUTO_MODE_B150": //（B150）自动模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.AUTO_MODE_B150_COMMAND);
                break;
            case "LOW_SPEED_B150": //（B150）低速
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.LOW_SPEED_B150_COMMAND);
                break;
            case "MIDDLE_SPEED_B150": //（B150）中速
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.MIDDLE_SPEED_B150_COMMAND);
                break;
            case "HIGH_SPEED_B150": //（B150）高速
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HIGH_SPEED_B150_COMMAND);
                break;
            case "RESET_FILTER_B150": //（B150）滤网复位
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.RESET_FILTER_B150_COMMAND);
                break;
            // The only B150 entry sent with code 69.
            case "SEARCH_SENSOR_B150": //（B150）传感器查询
                acDeviceMsg = new ACDeviceMsg(69, ProtocolCode.SEARCH_SENSOR_B150_COMMAND);
                break;
            case "SLEEP_MODE_B150": //（B150）睡眠模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SLEEP_MODE_B150_COMMAND);
                break;
            // 3566 family; its wind levels run from 1 to 12, twelve cases with no level 0, unlike
            // the base WINDSPEED_0.
            case "POWER_OFF_3566": //（3566）关机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_OFF_3566_COMMAND);
                break;
            case "POWER_ON_3566": //（3566）开机
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.POWER_ON_3566_COMMAND);
                break;
            case "WIND_LEVEL1_3566": //（3566）风速1
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL1_3566_COMMAND);
                break;
            case "WIND_LEVEL2_3566": //（3566）风速2
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL2_3566_COMMAND);
                break;
            case "WIND_LEVEL3_3566": //（3566）风速3
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL3_3566_COMMAND);
                break;
            case "WIND_LEVEL4_3566": //（3566）风速4
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL4_3566_COMMAND);
                break;
            case "WIND_LEVEL5_3566": //（3566）风速5
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL5_3566_COMMAND);
                break;
            case "WIND_LEVEL6_3566": //（3566）风速6
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL6_3566_COMMAND);
                break;
            case "WIND_LEVEL7_3566": //（3566）风速7
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL7_3566_COMMAND);
                break;
            case "WIND_LEVEL8_3566": //（3566）风速8
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL8_3566_COMMAND);
                break;
            case "WIND_LEVEL9_3566": //（3566）风速9
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL9_3566_COMMAND);
                break;
            case "WIND_LEVEL10_3566": //（3566）风速10
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL10_3566_COMMAND);
                break;
            case "WIND_LEVEL11_3566": //（3566）风速11
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL11_3566_COMMAND);
                break;
            case "WIND_LEVEL12_3566": //（3566）风速12
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WIND_LEVEL12_3566_COMMAND);
                break;
            // Warning-tone and indicator-light pairs for 3566 use their own constants, not the
            // base WARNINGTONE_ and INDICATORLIGHT_ ones.
            case "WARNING_BEE_OPEN_3566": //（3566）打开警示音
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WARNING_BEE_OPEN_3566_COMMAND);
                break;
            case "WARNING_BEE_CLOSE_3566": //（3566）关闭警示音
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.WARNING_BEE_CLOSE_3566_COMMAND);
                break;
            case "INDICATORLIGHT_ON_3566": //（3566）打开指示灯
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.INDICATORLIGHT_ON_3566_COMMAND);
                break;
            case "INDICATORLIGHT_OFF_3566": //（3566）关闭指示灯
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.INDICATORLIGHT_OFF_3566_COMMAND);
                break;
            case "SMART_MODE_3566": //（3566）智能模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SMART_MODE_3566_COMMAND);
                break;
            case "SLEEP_MODE_3566": //（3566）睡眠模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SLEEP_MODE_3566_COMMAND);
                break;
            // The MEETTING spelling must be sent as written; MEETING_MODE_1000 uses the other
            // spelling, and neither name matches the other.
            case "MEETTING_MODE_3566": //（3566）会客模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.MEETTING_MODE_3566_COMMAND);
                break;
            case "SMOKE_MODE_3566": //（3566）除烟模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SMOKE_MODE_3566_COMMAND);
                break;
            // Sent with code 68, unlike SEARCH_SENSOR_B150.
            case "SEARCH_SENSOR_3566": //（3566）查询传感器
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.SEARCH_SENSOR_3566_COMMAND);
                break;
            case "RESET_FILTER_3566": //（3566）净化滤网复位
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.RESET_FILTER_3566_COMMAND);
                break;
            case "BABY_LOCK_ON_3566": //（3566）童锁开
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.BABY_LOCK_ON_3566_COMMAND);
                break;
            case "BABY_LOCK_OFF_3566": //（3566）童锁关
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.BABY_LOCK_OFF_3566_COMMAND);
                break;
            case "HUMIDITY_ON_3566": //（3566）加湿开
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDITY_ON_3566_COMMAND);
                break;
            case "HUMIDITY_OFF_3566": //（3566）加湿关
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.HUMIDITY_OFF_3566_COMMAND);
                break;
            // Despite the KJ prefix, these four read ProtocolCode, not KJProtocolCode; the
            // constant class is chosen per case, not by name prefix.
            case "KJ900_TND_AUTO": //（KJ900_TND）自动模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.KJ900_TND_AUTO_COMMAND);
                break;
            case "KJ900_TND_GALE": //（KJ900_TND）疾风模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.KJ900_TND_GALE_COMMAND);
                break;
            case "KJ900_TND_NORMAL": //（KJ900_TND）普通模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.KJ900_TND_NORMAL_COMMAND);
                break;
            case "KJ900_TND_SLEEP": //（KJ900_TND）睡眠模式
                acDeviceMsg = new ACDeviceMsg(68, ProtocolCode.KJ900_TND_SLEEP_COMMAND);
                break;
            // Unknown names end here and leave the message null; nothing is logged for them.
            default:
                break;
        }
        // Matched names get a new message on every call, so no message object is shared between
        // sends.
        return acDeviceMsg;
    }

    /**
     * Renders a byte as eight '0' or '1' characters, most significant bit first. Each term shifts
     * its bit down to position 0 and masks with 0x1, which discards the sign extension of negative
     * bytes. b = -91 (0xA5) gives "10100101", and b = 5 gives "00000101". The output length is
     * always 8.
     */
    public static String byteToBit(byte b) {
        // The leading "" makes every + a string concatenation; without it the first two terms
        // would be added as ints before any text is produced. The (byte) and then (int) casts
        // leave each masked value at 0 or 1.
        return "" + (int) (byte) ((b >> 7) & 0x1) + (int) (byte) ((b >> 6) & 0x1) + (int) (byte) ((b >> 5) & 0x1) + (int) (byte) ((b >> 4) & 0x1)
         + (int) (byte) ((b >> 3) & 0x1) + (int) (byte) ((b >> 2) & 0x1) + (int) (byte) ((b >> 1) & 0x1) + (int) (byte) ((b >> 0) & 0x1);

    }

    /**
     * Maps a product type number to a sub-domain name by exact match. Any number without a case
     * returns the default, including 0, negative numbers and gaps such as 289. It is static, so it
     * can be called without an instance. The send methods pass productType.intValue(), so types
     * above the int range arrive wrapped.
     */
    public static String getSubDomain(int tmpType){
        // Default kept when no case matches; every path returns a non-null string.
        String subDomain = "yadu";
        switch (tmpType) {
            // Each case only replaces the default and breaks; a missing break would let the next
            // case overwrite the value. The listed numbers are not contiguous: 287 and 288 are
            // adjacent, but 289 to 301 fall to the default.
            case 287:
                subDomain = "yadutype2";
                break;
            case 288:
                subDomain = "yadutype3";
                break;
            case 302:
                subDomain = "yadutype4";
                break;
            case 303:
                subDomain = "yadutype5";
                break;
            case 437:
                subDomain = "yadutype6";
                break;
            case 448:
                subDomain = "yadutype7";
                break;
            case 944:
                subDomain = "yadutype12";
                break;
            case 945:
                subDomain = "yadutype13";
                break;
            case 946:
                subDomain = "yadutype14";
                break;
            case 947:
                subDomain = "yadutype15";
                break;
            case 952:
                subDomain = "yadutype16";
                break;
            case 954:
                subDomain = "yadutype17";
                break;
            case 955:
                subDomain = "yadutype18";
                break;
            case 956:
                subDomain = "yadutype19";
                break;
            case 1013:
                subDomain = "yadumini1";
                break;
            case 1014:
                subDomain = "yadumini2";
                break;
            case 1075:
                subDomain = "yadutype20";
                break;
            case 1083:
                subDomain = "yadutype21";
                break;
            case 1109:
                subDomain = "freshair";
                break;
            case 1233:
                subDomain = "freshairhang";
                break;
            case 1234:
                subDomain = "freshairdetector";
                break;
            case 1250:
                subDomain = "defrosting";
                break;
            case 1256:
                subDomain = "dehum5163";
                break;
            case 1264:
                subDomain = "dehum5165";
                break;
            case 1265:
                subDomain = "dehumidifier";
                break;
            case 1285:
                subDomain = "airpurifiersn4d";
                break;
            case 1286:
                subDomain = "airpurifierp6plus";
                break;
            // Cases are listed in ascending order, and a duplicate label would not compile, so
            // each listed type maps to exactly one name.
            case 5032:
                subDomain = "kc838a";
                break;
            case 5229:
                subDomain = "c8351bw";
                break;
            case 5244:
                subDomain = "kj400gb03";
                break;
            case 5245:
                subDomain = "kj500gb04";
                break;
            case 5263:
                subDomain = "kj500g4pro";
                break;
            case 5264:
                subDomain = "kj600g5pro";
                break;
            case 5449:
                subDomain = "kjf3566";
                break;
            case 5450:
                subDomain = "yd255bk";
                break;
            case 5451:
                subDomain = "yd256bk";
                break;
            case 5755:
                subDomain = "ct4d";
                break;
            case 5756:
                subDomain = "kj500gct4ds";
                break;
            case 5757:
                subDomain = "qingtianzhu";
                break;
            case 5801:
                subDomain = "dx160b";
                break;
            case 5837:
                subDomain = "c358bw";
                break;
            case 5993:
                subDomain = "kj400gvd";
                break;
            case 6218:
                subDomain = "kj900gs9";
                break;
            // Unlisted types keep the default from the top of the method.
            default:
                break;
        }
        // The result is either the default or one case's literal, never null, so callers can pass
        // it straight to the send call.
        return subDomain;
    }
}
