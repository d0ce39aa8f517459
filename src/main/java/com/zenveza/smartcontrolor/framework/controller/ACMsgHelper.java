/*
 * Wraps the cloud SDK's static AC entry point for the app's controllers. Most methods build an
 * ACMsg with a message name and parameters, send it to a backend service with AC.sendToService,
 * and turn the asynchronous reply into app model objects for the caller's callback. The rest go
 * through SDK managers for binding, timers, notifications, files and the user profile. The class
 * has no fields. The only shared state it writes is ConstantCache.personHash, in getUserInfo.
 * Several parsers wrap a local failure in an INTERNAL_ERROR ACException, so callers get one error
 * type for both request and parse failures.
 */
package com.zenveza.smartcontrolor.framework.controller;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACTimerManager;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.ProgressCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACACL;
import com.bradalin.service.ACException;
import com.bradalin.service.ACFileInfo;
import com.bradalin.service.ACFileMgr;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACTimerTask;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.config.Config;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.model.LocalHumidityInfo;
import com.zenveza.smartcontrolor.framework.model.LocalHumidityInfo_Recode;
import com.zenveza.smartcontrolor.framework.model.LocalPm25Info;
import com.zenveza.smartcontrolor.framework.model.LocalPm25Info_Recode;
import com.zenveza.smartcontrolor.framework.model.Pm25InfoObj;
import com.zenveza.smartcontrolor.framework.model.SpaceDeviceInfo;
import com.zenveza.smartcontrolor.framework.model.TimerTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no fields, so one instance can serve any number of requests. Every method is void and
 * reports its outcome through the callback it is given.
 */
public class ACMsgHelper {

	/**
	 * 领取返还
	 * @param type
	 * @param idList
	 * @param value
	 * @param callback
	 */
	public void collectReward(long type, List<Long> idList, int value, final PayloadCallback<ACMsg> callback) {
		// The reply is handed to the caller unparsed, so callers read its fields themselves. The
		// arguments travel under the keys idList, value and type, with value sent as an int and
		// type as a long.
		ACMsg msg = ACMsg.getACMsg("yadu");
		msg.setName("handleSaveGoldValue");

		msg.put("idList", idList);
		msg.put("value", value);
		msg.put("type", type);

		AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {

			@Override
			public void success(ACMsg payload) {
				callback.success(payload);
			}

			@Override
			public void error(ACException e) {
				callback.error(e);
			}
		});
	}

    public void unbindDeviceData(long deviceId, long userId, final VoidCallback callback){
        // The subdomain passed to unbindDevice comes from SendToDevice.getSubDomain, called with
        // userId narrowed to int by the cast.
        String topic = SendToDevice.getSubDomain((int) userId);

        AC.bindMgr().unbindDevice(topic,deviceId,new VoidCallback() {
            @Override
            public void success() {
                callback.success();
            }

            @Override
            public void error(ACException e) {
                callback.error(e);
            }
        });
    }

    public void unbindDeviceWithUser(long deviceId, long userId,final VoidCallback callback){
        // Unlike unbindDeviceData, this call names a fixed subdomain and passes userId itself, so
        // the unbinding is tied to that one user.
        AC.bindMgr().unbindDeviceWithUser("yadu",userId,deviceId,new VoidCallback() {
            @Override
            public void success() {
                callback.success();
            }

            @Override
            public void error(ACException e) {
                callback.error(e);
            }
        });
    }

    public void queryOrderDataList(long deviceId,final PayloadCallback<List<TimerTaskInfo>> callback){
        // A fresh ACTimerManager is created on every call. Nothing here keeps it after listTasks
        // is issued.
        ACTimerManager m_TimerTaskManager = new ACTimerManager();
        m_TimerTaskManager.listTasks(deviceId,new PayloadCallback<List<ACTimerTask>>() {
            @Override
            public void error(ACException e) {
                callback.error(e);
            }

            @Override
            public void success(List<ACTimerTask> payload) {
                // Each ACTimerTask becomes one TimerTaskInfo in reply order, and every entry gets
                // the same delete-icon drawable. An empty task list yields an empty list through
                // success.
                List<TimerTaskInfo> returnList = new ArrayList<TimerTaskInfo>();

                try{
                    long task_id;
                    String task_desc;
                    String spt;
                    String rpt;
                    int task_status;
                    // 任务名
                    String task_name;

                    // A failure on any task stops the loop and is reported through error.
                    for (ACTimerTask m_TimerTask : payload) {
                        task_id = m_TimerTask.getTaskId();
                        task_desc = m_TimerTask.getDescription();
                        spt = m_TimerTask.getTimePoint();
                        rpt = m_TimerTask.getTimeCycle();
                        task_status = m_TimerTask.getStatus();
                        // 添加任务名
                        task_name = m_TimerTask.getName();

                        returnList.add(new TimerTaskInfo(task_id, task_desc,spt,rpt,task_status,R.drawable.delete_icon, task_name));
                    }
                }catch (Exception e){
                    // The cause's toString text becomes the message of the INTERNAL_ERROR. No
                    // partial list is delivered, because this returns before success.
                    callback.error(new ACException(ACException.INTERNAL_ERROR, e.toString()));
                    return;
                }

                callback.success(returnList);
            }
        });
    }
    public void queryDeviceInfo(final long spaceId,final PayloadCallback<List<SpaceDeviceInfo>> callback){
        final ACMsg msg_s = ACMsg.getACMsg("yadu");
        msg_s.setName("queryDeviceInfo");

        // The reply must contain "deviceData". If it is absent, the loop throws inside the try and
        // the failure is reported through error.
        msg_s.put("spaceId",spaceId);

        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg_s, new PayloadCallback<ACMsg>() {
            @Override
            public void success(ACMsg msg_r) {
                List<ACObject> deviceData = msg_r.getList("deviceData");
                List<SpaceDeviceInfo> tempList = new ArrayList<SpaceDeviceInfo>();

                try{
                    long deviceId;
                    long subDomainId;

                    // A bad entry ends the loop and is reported through error.
                    for (ACObject deviceItem : deviceData) {
                        deviceId = deviceItem.getLong("deviceId");
                        subDomainId = deviceItem.getLong("subDomainId");

                        // Each entry must carry numeric deviceId and subDomainId values. The
                        // resulting list keeps the reply's order.
                        tempList.add(new SpaceDeviceInfo(deviceId, subDomainId));
                    }
                }catch (Exception e){
                    callback.error(new ACException(ACException.INTERNAL_ERROR, e.toString()));
                    return;
                }

                callback.success(tempList);
            }

            @Override
            public void error(ACException e) {
                callback.error(e);
            }
        });
    }

    public void queryDevice(ArrayList<HashMap<String, Object>> deviceIdList,
                            ArrayList<HashMap<String, Object>> humidifierDeviceIdList,
                            ArrayList<HashMap<String, Object>> airFresherIdList,
                            ArrayList<HashMap<String, Object>> waterPurifierIdList,
                            ArrayList<HashMap<String, Object>> defrostIdList,
                            final PayloadCallback<HashMap<String, List<DeviceInfo>>> callback){

        ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("queryDeviceInfoTest");

        msg.put("deviceIdList", deviceIdList);
        msg.put("humidifierDeviceIdList", humidifierDeviceIdList);
        msg.put("airFresherIdList", airFresherIdList);
        msg.put("waterPurifierIdList", waterPurifierIdList);
        msg.put("defrostIdList", defrostIdList);

        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void success(ACMsg msg) {
                // The result map holds the same five keys on every successful reply, each bound to
                // a list that may be empty. Callers look the lists up by these names, not by the
                // reply's field names.
                HashMap<String, List<DeviceInfo>> returnStr = new HashMap<>();

                List<ACObject> actionData = msg.getList("actionData");
                List<ACObject> actionData4humidy = msg.getList("actionData4humidy");
                List<ACObject> airFresherData = msg.getList("airFresherData");
                List<ACObject> waterPurifierData = msg.getList("waterPurifierData");
                List<ACObject> defrostData = msg.getList("defrostData");

                List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
                List<DeviceInfo> humidityDeviceInfoList = new ArrayList<DeviceInfo>();
                List<DeviceInfo> airDeviceInfoList = new ArrayList<DeviceInfo>();
                List<DeviceInfo> waterDeviceInfoList = new ArrayList<DeviceInfo>();
                List<DeviceInfo> defrostDeviceInfoList = new ArrayList<DeviceInfo>();

                // All five reply lists are read, and their iterators created, before the try
                // below, so these steps are outside its catch.
                Iterator<ACObject> actionDataIt = actionData.iterator();
                Iterator<ACObject> actionData4humidyIt = actionData4humidy.iterator();
                Iterator<ACObject> airFresherDataIt = airFresherData.iterator();
                Iterator<ACObject> waterPurifierDataIt = waterPurifierData.iterator();
                Iterator<ACObject> defrostDataIt = defrostData.iterator();

                // The same locals are reused across all five loops and across device types. A name
                // such as wind_speed or indicator_light therefore does not always hold the field
                // it names; each loop shows what it actually loads.
                long deviceId;// 设备ID
                long run_status;// 主机运行状态
                long run_model;// 主机模式
                long wind_speed;// 主机风速
                long indicator_light;// 指示灯
                long warning_tone;// 警示音
                long running_time;// 已运行时间(主机)
                long duration;// 滤网剩余时长(主机)
                long air_quantity;// 导入负氧离子浓度(主机)
                long orderHours;//预约时长
                long modelChangeStartTime;//模式改变开始时间   0 没有模式改变  其他 有模式改变 （程序应该提示正在改变状态）
                long setted_hum;// 设定湿度
                long baby_lock;// 童锁
                long clean_frost;// 除霜状态
                long error_status;// 报错标记
                long fresher_mode;   // 新风定时模式

                // 加湿器参数
                long humidity_model;// 加湿器模式

                // 数据
                long anion_status;// 负氧离子状态(加湿器)
                long wet_tank_status;// 水箱状态(加湿器)
                long humidity_status;// 当前湿度(加湿器)

                // 累计定时计划
                String timer_str;// 加湿器定时计划(加湿器)

	            try{
                    // The loops run in a fixed order inside one try: host, humidifier, fresh air,
                    // water purifier, dehumidifier. Suppose a humidifier entry throws. The host
                    // list is complete, the humidifier list holds the entries before the bad one,
                    // and the last three lists stay empty.
                    while(actionDataIt.hasNext()){
                        //主机的处理信息
                        ACObject temp = actionDataIt.next();

                        deviceId = temp.getLong("deviceId");
                        run_status = temp.getLong("runStatus");
                        run_model = temp.getLong("runModel");
                        wind_speed = temp.getLong("windSpeed");
                        indicator_light = temp.getLong("indicatorLight");
                        warning_tone = temp.getLong("warningTone");
                        duration = temp.getLong("duration");

                        // The reply's remainingTime goes into running_time, which the constructor
                        // call below receives after duration. Argument order, not the order the
                        // locals are declared in, decides what DeviceInfo gets.
                        running_time = temp.getLong("remainingTime");
                        air_quantity = temp.getLong("airQuantity");
                        orderHours = temp.getLong("orderHours");

                        //指示模式重置时间启动时间
                        modelChangeStartTime = temp.getLong("modelChangeStartTime");

                        // This overload takes eleven longs. The other device types below use
                        // overloads with different argument counts or a trailing String, so the
                        // types and arity pick the constructor.
                        deviceInfoList.add(new DeviceInfo(deviceId, run_status, run_model, wind_speed, indicator_light, warning_tone, duration,running_time,air_quantity,orderHours,modelChangeStartTime));
                    }

                    while(actionData4humidyIt.hasNext()){
                        //加湿器的处理信息
                        ACObject temp = actionData4humidyIt.next();

                        deviceId = temp.getLong("deviceId");
                        run_status = temp.getLong("runStatus");
                        humidity_model = temp.getLong("model");
                        indicator_light = temp.getLong("indicatorLight");
                        warning_tone = temp.getLong("warningTone");
                        duration = temp.getLong("duration");
                        wind_speed = temp.getLong("windSpeed");
                        anion_status = temp.getLong("anionStatus");
                        wet_tank_status = temp.getLong("lackingWater");
                        humidity_status = temp.getLong("humidityValue");
                        timer_str = temp.getString("timerStr");

                        // A missing timerStr is replaced by an empty string, so this path never
                        // hands DeviceInfo a null timer plan.
                        if(timer_str==null){
                            timer_str = "";
                        }

                        // Argument order here is model, indicator light, warning tone, duration,
                        // wind speed, then water-tank status before anion status. This differs
                        // from the order in which the fields are read above.
                        humidityDeviceInfoList.add(new DeviceInfo(deviceId, run_status, humidity_model, indicator_light, warning_tone, duration,wind_speed,wet_tank_status,anion_status,humidity_status,timer_str));
                    }
			
                    while(airFresherDataIt.hasNext()){
                        //新风的处理信息
                        ACObject temp = airFresherDataIt.next();

                        deviceId = temp.getLong("deviceId");
                        // For fresh-air units, power, mode, wind and filter are loaded into
                        // run_status, run_model, wind_speed and indicator_light. The filter value
                        // therefore travels in the indicator_light slot.
                        run_status = temp.getLong("power");
                        run_model = temp.getLong("mode");
                        wind_speed = temp.getLong("wind");
                        indicator_light = temp.getLong("filter");

                        // filterTime is always zero; no filter time is read from the reply for
                        // this device type.
                        long filterTime = 0;

                        airDeviceInfoList.add(new DeviceInfo(deviceId, run_status, run_model, wind_speed, indicator_light, filterTime));
                    }
					
					while(waterPurifierDataIt.hasNext()){
						//净水器的处理信息
						ACObject temp = waterPurifierDataIt.next();

						deviceId = temp.getLong("deviceId");
						// The water purifier reuses the host-named slots: power goes in as run
						// status, errorState in run_model and purifiedWaterTDS in wind_speed. The
						// last constructor argument is a constant 0L.
						run_status = temp.getLong("power");
						run_model = temp.getLong("errorState");
						wind_speed = temp.getLong("purifiedWaterTDS");

						waterDeviceInfoList.add(new DeviceInfo(deviceId, run_status, run_model, wind_speed, 0L));
					}

					while(defrostDataIt.hasNext()){
						//除湿器的处理信息
						ACObject temp = defrostDataIt.next();

						deviceId = temp.getLong("deviceId");
						// Dehumidifier entries need ten numeric fields. lackingWater lands in
						// wet_tank_status and mode in fresher_mode, and all ten are passed as
						// longs in the order shown.
						run_status = temp.getLong("runStatus");

						run_model = temp.getLong("runModel");
						wind_speed = temp.getLong("windSpeed");
						setted_hum = temp.getLong("settingHumidify");
						baby_lock = temp.getLong("babyLock");
						clean_frost = temp.getLong("cleanFrost");
						wet_tank_status = temp.getLong("lackingWater");
						error_status = temp.getLong("errorStatus");
						fresher_mode = temp.getLong("mode");

						defrostDeviceInfoList.add(new DeviceInfo(deviceId, run_status, run_model, wind_speed,
								setted_hum, baby_lock, clean_frost, wet_tank_status, error_status, fresher_mode));
					}
                }catch (Exception e){
                }

                // 解析出错时仍返回已解析的部分
                returnStr.put("deviceInfoList", deviceInfoList);
                returnStr.put("humidityDeviceInfoList", humidityDeviceInfoList);
                returnStr.put("airDeviceInfoList", airDeviceInfoList);
				returnStr.put("waterDeviceInfoList", waterDeviceInfoList);
				returnStr.put("defrostDeviceInfoList", defrostDeviceInfoList);

                // Parse failures never reach callback.error in this method; only a failed request
                // does.
                callback.success(returnStr);
            }

            @Override
            public void error(ACException e) {
                callback.error(e);
            }
        });
    }

    public void deleteUnbindDeviceInfo(long deviceId, long userId, String acControllerId, ArrayList<HashMap<String, Object>> messageIdGroup,final VoidCallback callback){
        //解锁绑定的群组信息
        ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("deleteUnbindDeviceInfo");

        msg.put("deviceId", deviceId);
        // The keys differ from the parameter names: messageIdGroup is sent as userIdList,
        // acControllerId as deviceName and userId as adminId. The reply body is discarded and only
        // completion is reported.
        msg.put("userIdList", messageIdGroup);
        msg.put("deviceName", acControllerId);
        msg.put("adminId", userId);

		AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
			@Override
			public void success(ACMsg payload) {
				callback.success();
			}

			@Override
			public void error(ACException e) {
				callback.error(e);
			}
		});
	}

    public void QueryPM25Info(final long spaceId, final int period, final PayloadCallback<Pm25InfoObj> callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("queryPm25Info");

        msg.put("spaceId",spaceId);
        msg.put("period",period);

        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {

            @Override
            public void error(ACException e) {
                callback.error(e);
            }

            @Override
            public void success(ACMsg payload) {
                ACObject actionData = payload.getACObject("actionData");
                // The extremes are read through toString and Long.valueOf, so they must print as
                // integer text. An Integer or Long works, but a Double prints as 12.0 and throws
                // NumberFormatException, with no try around it. resultList is passed on as a raw
                // List with no per-element conversion.
                Pm25InfoObj payloadObject = new Pm25InfoObj(Long.valueOf(actionData.get("maxPm25").toString()),Long.valueOf(actionData.get("MinPm25").toString()), (List) actionData.get("resultList"));
                callback.success(payloadObject);
            }
        });
    }

	public void LocalPM25(String areaCode, String city, final PayloadCallback<LocalPm25Info> callback){
		final ACMsg msg = ACMsg.getACMsg("yadu");
		msg.setName("getLatestData");
		msg.put("area",areaCode);

		// This request goes to a different service with a fixed version of 1, and it is sent with
		// sendToServiceWithoutSign rather than sendToService.
		AC.sendToServiceWithoutSign("yadu", "zc-pm25", 1, msg, new PayloadCallback<ACMsg>() {
			@Override
			public void error(ACException e) {
				callback.error(e);
			}

			@Override
			public void success(ACMsg payload) {
				// The constructor receives min, value, timestamp and max in that order, each read
				// directly from the top level of the reply.
				final LocalPm25Info pm25Info = new LocalPm25Info(payload.getLong("min"), payload.getLong("value"), payload.getString("timestamp"), payload.getLong("max"));

				callback.success(pm25Info);
			}
		});
	}

	public void LocalPM25_Day(String areaCode, long day, String city, final PayloadCallback<LocalPm25Info_Recode> callback){
		final ACMsg msg = ACMsg.getACMsg("yadu");
		msg.setName("getLastDaysData");
		msg.put("area",areaCode);
		msg.put("days",day);

		AC.sendToService("yadu", "zc-pm25", 1, msg, new PayloadCallback<ACMsg>() {
			@Override
			public void error(ACException e) {
				callback.error(e);
			}

			@Override
			public void success(ACMsg payload) {
				LocalPm25Info_Recode resultStr = new LocalPm25Info_Recode();

				// Any missing key or non-numeric value ends the loop and is reported through error.
				try{
					List<ACObject> history = payload.getList("history");
					// localmin and localmax start at zero, so a history whose max values never
					// exceed zero reports zero as localmax.
					long localmin = 0;
					long localmax = 0;

					for (int i = 0; i < history.size(); i++) {
						LocalPm25Info pm25Info = new LocalPm25Info(Long.valueOf(history.get(i).get("min").toString()), Long.valueOf(history.get(i).get("value").toString()), history.get(i).get("timestamp").toString(), Long.valueOf(history.get(i).get("max").toString()));

						// Seeds localmin from the first entry even when that value is zero. The
						// next test replaces a zero localmin with the first non-zero min, so zeros
						// are skipped unless every min is zero. Example: mins 0, 12, 8 give
						// localmin 0, then 12, then 8.
						if(i==0){
							localmin = pm25Info.getMin();
						}

						if(localmax<pm25Info.getMax()){
							localmax = pm25Info.getMax();
						}

						if(pm25Info.getMin()!=0&&((localmin>pm25Info.getMin())||localmin==0)){
							localmin = pm25Info.getMin();
						}

						// Entries are appended in reply order. If a later entry throws, none of
						// the list reaches the caller, because the error path returns before
						// success.
						resultStr.getPm25InfoList().add(pm25Info);
					}

					resultStr.setLocalmax(localmax);
					resultStr.setLocalmin(localmin);
				}catch (Exception e){
					callback.error(new ACException(ACException.INTERNAL_ERROR, e.toString()));
					return;
				}

				callback.success(resultStr);
			}
		});
	}
    public void QueryHumidityInfo(final long spaceId, final int period, final PayloadCallback<Pm25InfoObj> callback){

        final ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("queryHumidityInfo");

        msg.put("spaceId",spaceId);
        msg.put("period",period);

        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {

            @Override
            public void error(ACException e) {
            System.out.println(spaceId);
                callback.error(e);
            }

            @Override
            public void success(ACMsg payload) {
                ACObject actionData = payload.getACObject("actionData");
                // Same shape as QueryPM25Info, but read from maxHumidity and minHumidity. The
                // result reuses Pm25InfoObj as its carrier type.
                Pm25InfoObj payloadObject = new Pm25InfoObj(Long.valueOf(actionData.get("maxHumidity").toString()),Long.valueOf(actionData.get("minHumidity").toString()), (List) actionData.get("resultList"));
                System.out.println(spaceId);
                callback.success(payloadObject);
            }
        });
    }

    public void LocalHumidity(String city, PayloadCallback<LocalHumidityInfo> callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("getLatestWeatherData");
        msg.put("area", city);
        AC.sendToService("yadu", "zc-pm25", 1, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);
            }

            @Override
            public void success(ACMsg payload) {
                // The city is sent under the key area. Humidity is read with getLong, while
                // temperature goes through toString and Double.valueOf, so a fractional
                // temperature is accepted.
                LocalHumidityInfo resultGroup = new LocalHumidityInfo(payload.getLong("humidity"),Double.valueOf(payload.get("temperature").toString()), payload.getString("timestamp"));

                callback.success(resultGroup);
            }
        });
    }

    public void LocalHumidity_Hour(String city, long hour, PayloadCallback<LocalHumidityInfo_Recode> callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("getLastHoursWeatherData");
        msg.put("area",city);
        msg.put("hours", hour);
        AC.sendToService("yadu", "zc-pm25", 1, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);
            }

            @Override
            public void success(ACMsg payload) {
                LocalHumidityInfo_Recode resultGroup = new LocalHumidityInfo_Recode();

                // history is fetched before the try. Each entry must carry humidity, timestamp,
                // minHumidity and maxHumidity, and only humidity and timestamp are kept in the
                // entry list.
                List<ACObject> history = payload.getList("history");

                try{
                    long localmin = 0;
                    long localmax = 0;
                    long min = 0;
                    long max = 0;

                    for (int i = 0; i < history.size(); i++) {
                        LocalHumidityInfo humidityInfo = new LocalHumidityInfo(Long.valueOf(history.get(i).get("humidity").toString()).longValue(),history.get(i).get("timestamp").toString());

                        // The range comes from each entry's own minHumidity and maxHumidity, not
                        // from its humidity. Example: maxes 40, 55, 50 give localmax 55; mins 0,
                        // 30, 25 give localmin 0, then 30, then 25.
                        min = Long.valueOf(history.get(i).get("minHumidity").toString());
                        max = Long.valueOf(history.get(i).get("maxHumidity").toString());

                        if(i==0){
                            localmin = min;
                        }

                        if(localmax<max){
                            localmax = max;
                        }

                        if(min!=0&&((localmin>min)||localmin==0)){
                            localmin = min;
                        }

                        resultGroup.getHumidityInfoList().add(humidityInfo);
                    }

                    resultGroup.setMaxHumidity(localmax);
                    resultGroup.setMinHumidity(localmin);
                }catch (Exception e){
                    callback.error(new ACException(ACException.INTERNAL_ERROR, e.toString()));
                    return;
                }

                callback.success(resultGroup);
            }
        });
    }

    public void LocalHumidity_Day(String city, long day, PayloadCallback<LocalHumidityInfo_Recode> callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        // Parsing and aggregation are the same as in LocalHumidity_Hour; the two differ only in
        // the message name and in sending days instead of hours.
        msg.setName("getLastDaysWeatherData");
        msg.put("area",city);
        msg.put("days", day);
        AC.sendToService("yadu", "zc-pm25", 1, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);
            }

            @Override
            public void success(ACMsg payload) {
                LocalHumidityInfo_Recode resultGroup = new LocalHumidityInfo_Recode();

                List<ACObject> history = payload.getList("history");

                try{
                    long localmin = 0;
                    long localmax = 0;
                    long min = 0;
                    long max = 0;

                    for (int i = 0; i < history.size(); i++) {
                        LocalHumidityInfo humidityInfo = new LocalHumidityInfo(Long.valueOf(history.get(i).get("humidity").toString()).longValue(),history.get(i).get("timestamp").toString());

                        min = Long.valueOf(history.get(i).get("minHumidity").toString());
                        max = Long.valueOf(history.get(i).get("maxHumidity").toString());

                        if(i==0){
                            localmin = min;
                        }

                        if(localmax<max){
                            localmax = max;
                        }

                        if(min!=0&&((localmin>min)||localmin==0)){
                            localmin = min;
                        }

                        resultGroup.getHumidityInfoList().add(humidityInfo);
                    }

                    resultGroup.setMaxHumidity(localmax);
                    resultGroup.setMinHumidity(localmin);
                }catch (Exception e){
                    callback.error(new ACException(ACException.INTERNAL_ERROR, e.toString()));
                    return;
                }

                callback.success(resultGroup);
            }
        });
    }

    /**
    *
    * @param deviceId     设备ID
    * @param subDomainId  子域ID
    * @param callback
    */
    public void createDeviceInitStateInfo(long deviceId, long subDomainId, final VoidCallback callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        // The reply payload is ignored; success only means the service answered without an error.
        msg.setName("createDeviceInitState");
        msg.put("deviceId", deviceId);
        msg.put("subDomainId", subDomainId);
        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);

            }
            @Override
            public void success(ACMsg payload) {
                    callback.success();
            }
        });
    }

    /**
     * @param deviceId     设备ID
     * @param subDomainId  子域ID
     * @param callback
     */
    public void createHumidifierInitStateInfo(long deviceId, long subDomainId, final VoidCallback callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        // Same request shape as createDeviceInitStateInfo, sent under a different message name.
        msg.setName("createHumidifierInitStateInfo");
        msg.put("deviceId", deviceId);
        msg.put("subDomainId", subDomainId);
        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);

            }
            @Override
            public void success(ACMsg payload) {
                callback.success();
            }
        });
    }

	/**
	 * @param deviceId     设备ID
	 * @param subDomainId  子域ID
	 * @param callback
	 */
	public void createDehumInitStateInfo(long deviceId, long subDomainId, final VoidCallback callback){
		final ACMsg msg = ACMsg.getACMsg("yadu");
		// The message name differs from the method name; the parameters and reply handling match
		// the other init calls.
		msg.setName("createDehumidifierInitStateInfo");
		msg.put("deviceId", deviceId);
		msg.put("subDomainId", subDomainId);
		AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
			@Override
			public void error(ACException e) {
				callback.error(e);

			}
			@Override
			public void success(ACMsg payload) {
				callback.success();
			}
		});
	}

	public void createFreshInitStateInfo(long deviceId, final VoidCallback callback){
		final ACMsg msg = ACMsg.getACMsg("yadu");
		msg.setName("createFreshAirInitStateInfo");
		// Unlike the other three init calls, this one sends only deviceId, with no subDomainId.
		msg.put("deviceId", deviceId);

		AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
			@Override
			public void error(ACException e) {
				callback.error(e);

			}
			@Override
			public void success(ACMsg payload) {
				callback.success();
			}
		});
	}

    public void addAlias(long userId, final VoidCallback callback){
        // Registers userId as an alias with the notification manager. Both outcomes are forwarded
        // unchanged.
        AC.notificationMgr().addAlias(userId, new VoidCallback() {
            @Override
            public void success() {
                callback.success();
            }

            @Override
            public void error(ACException error) {
                callback.error(error);
            }
        });
    }

    public void forceUnbind(String deviceId, String domainName, String actionName, final VoidCallback callback ){
        // domainName chooses both the message domain and the target domain, while the service name
        // is fixed. deviceId travels as physicalDeviceId and actionName as deviceName.
        final ACMsg msg_r = ACMsg.getACMsg(domainName);
        msg_r.setName("forceUnbindDevice");
        msg_r.put("physicalDeviceId", deviceId);
        msg_r.put("deviceName", actionName);

        AC.sendToService(domainName, "yadutype4", Config.serviceVersion, msg_r, new PayloadCallback<ACMsg>() {

            @Override
            public void success(ACMsg msg_r) {
                callback.success();
            }

            @Override
            public void error(ACException e) {
                callback.error(e);
            }
        });
    }

    /**
     * 上传文件接口
     * @param filePath 文件路径
     * @param fileName 文件名称
     * @param callback 回调接口
     */
    public void uploadFile(String filePath, String fileName,final VoidCallback callback){
        ACFileMgr fileMgr = AC.fileMgr();
        ACACL acl = new ACACL();
        // Public read access is set on the file's ACL before upload, so reading it needs no
        // per-user grant.
        acl.setPublicReadAccess(true);
        // This bucket name must match the one in getImageUrl, which looks files up by the same
        // name.
        ACFileInfo fileInfo = new ACFileInfo("yadu_img", fileName);
        fileInfo.setACL(acl);
        fileInfo.setFile(filePath);
        // Progress updates are received and dropped. Only the final result reaches the caller, and
        // on failure the stack trace is printed first.
        fileMgr.uploadFile(fileInfo, new ProgressCallback() {
            @Override
            public void progress(double progress) {
            }
        }, new VoidCallback() {
            @Override
            public void success() {
                callback.success();
            }
            @Override
            public void error(ACException e) {
                e.printStackTrace();
                callback.error(e);
            }
        });
    }
    public void getImageUrl(String fileName ,final PayloadCallback<String> callback){
        // Looks the file up in the same bucket uploadFile writes to and forwards the returned URL
        // or error unchanged.
        AC.fileMgr().getDownloadUrl(new ACFileInfo("yadu_img", fileName), 0, new PayloadCallback<String>() {
            @Override
            public void success(String url) {
                callback.success(url);
            }

            @Override
            public void error(ACException e) {
                callback.error(e);
            }
        });
    }
    public void getUserInfo(final PayloadCallback<Boolean> back){

        AC.accountMgr().getUserProfile(new PayloadCallback<ACObject>() {
            @Override
            public void success(ACObject payload) {
                try{
                    // Each field is copied into the shared ConstantCache.personHash only if it is
                    // present and non-empty. An absent or empty value leaves any earlier cached
                    // value in place.
                    if(payload.get("headerUrl")!=null){
                        String temp = payload.get("headerUrl").toString();
                        if(temp.length()>0){
                            ConstantCache.personHash.put("headerUrl",temp);
                        }
                    }
                    if(payload.get("location")!=null){
                        String temp = payload.get("location").toString();
                        if(temp.length()>0){
                            ConstantCache.personHash.put("location",temp);
                        }
                    }
                    back.success(true);
                }catch (Exception e){
                    // A parse failure is reported as success(false) rather than error, giving
                    // three outcomes: true, false for a local failure, and error for a failed
                    // request. headerUrl may already be cached when location fails.
                    e.printStackTrace();
                    back.success(false);
                }
            }
            @Override
            public void error(ACException e) {
                back.error(e);
            }
        });

    }
    public void setUserInfo(final String key, final String value,final PayloadCallback<Boolean> back){

        ACObject o = new ACObject();
        // Only one key-value pair is sent per call. Completion reports true, and this path never
        // reports false.
        o.put(key,value);
        AC.accountMgr().setUserProfile(o, new VoidCallback() {
            @Override
            public void success() {
                back.success(true);
            }

            @Override
            public void error(ACException e) {
                back.error(e);
            }
        });

    }

    public void queryGoldDetail(final PayloadCallback<ACMsg> callback){
        ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("queryGoldDetail");

        // The raw reply is passed through unparsed, as in collectReward.
        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void success(ACMsg payload) {
                callback.success(payload);

            }

            @Override
            public void error(ACException e) {
                callback.error(e);
            }
        });
    }
    public void querySpaceForDevice(List<ACObject> deviceList,final PayloadCallback<HashMap<String, List<ACObject>>> cb){
        // 查询绑定设备的空间列表
        ACMsg msg = ACMsg.getACMsg("yadu");
        msg.put("deviceList", deviceList);
        msg.setName("querySpaceForDevice");

        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                cb.error(e);
            }

            @Override
            public void success(ACMsg payload) {
                // The reply's actionData is returned under the key simpleData, and commercialData
                // under its own name. Both lists are passed exactly as getList returns them.
                List<ACObject> simpleData = payload.getList("actionData");
                List<ACObject> commercialData = payload.getList("commercialData");
                HashMap<String, List<ACObject>> result = new HashMap<String, List<ACObject>>();
                result.put("simpleData", simpleData);
                result.put("commercialData", commercialData);
                cb.success(result);
            }
        });
    }

    public void queryUserSpaceNameList(final PayloadCallback<List<String>> cb){
        // 查询用户的空间名列表
        ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("queryDeviceSpaceList");

        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                cb.error(e);
            }

            @Override
            public void success(ACMsg payload) {
                // An unchecked cast: an element that is not a String throws ClassCastException
                // during the copy, with no try around it. The copy is a new ArrayList, so the
                // caller can change it without altering the reply's list.
                List<String> tempList = (List<String>)payload.get("spaceNameList");
                List<String> resultList = new ArrayList<>();
                for(String temp:tempList){
                    resultList.add(temp);
                }

                cb.success(resultList);
            }
        });
    }

    public void saveAutoOpenInfo(long deviceId, long value, final VoidCallback callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("setAutoOpen");
        msg.put("deviceId", deviceId);
        // The threshold value is sent under the key pm25, and the reply body is ignored.
        msg.put("pm25", value);
        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);
            }
            @Override
            public void success(ACMsg payload) {
                callback.success();
            }
        });
    }

    public void insertUserPointInfo(float user_point, final VoidCallback callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("insertUserPoint");

        // The point value is sent as a float, while queryUserPointInfo reads it back with getLong.
        msg.put("userPoint", user_point);
        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {

            @Override
            public void error(ACException e) {
                callback.error(e);
            }

            @Override
            public void success(ACMsg payload) {
                callback.success();
            }
        });
    }

    public void queryUserPointInfo(final PayloadCallback<Long> callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("queryUserPoint");
        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);
            }
            @Override
            public void success(ACMsg payload) {
                long user_point = payload.getLong("point");

                callback.success(user_point);
            }
        });
    }

    public void synUserRegisterInfo(final VoidCallback callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        // The message carries only its name; no parameters are added.
        msg.setName("synUserRegisterInfo");
        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);
            }
            @Override
            public void success(ACMsg payload) {
                callback.success();
            }
        });
    }

    /**
     * @param productId       产品ID
     * @param productModel    产品型号
     * @param mac             MAC地址
     * @param callback
     */
    public void synDeviceBindInfo(String productId, String productModel, String mac, final VoidCallback callback){
        final ACMsg msg = ACMsg.getACMsg("yadu");
        msg.setName("synDeviceBindInfo");
        // The three strings go under keys equal to their parameter names, and the reply body is
        // ignored.
        msg.put("productId", productId);
        msg.put("productModel", productModel);
        msg.put("mac", mac);
        AC.sendToService("yadu", "yaduserv", Config.serviceVersion, msg, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException e) {
                callback.error(e);
            }
            @Override
            public void success(ACMsg payload) {
                callback.success();
            }
        });
    }
}
