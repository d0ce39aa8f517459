/*
 * Manages cloud timer tasks and task groups for one device. Each call checks login, builds a named
 * request whose fields are also marshalled into a JSON payload, and sends it through the inherited
 * sendReq. Tasks are converted in both directions by two pairs of helpers: getObjFromTask and
 * getObjsFromTasks turn ACDeviceTask values into nested ACObject maps (name, desc, timeRule,
 * command.deviceCmd), and getTaskFromObj and getTasksFromObjs rebuild tasks from reply objects.
 * The device id and time zone set at construction are shared by every request.
 */
package com.bradalin.cloudservice;

import android.util.Base64;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACDeviceGroup;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACDeviceTask;
import com.bradalin.service.ACDeviceTimerMgr;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ACDeviceTimerManager extends ACBaseManager implements ACDeviceTimerMgr {

    /**
     * Serves as the ownerId when listing tasks and groups, and as the target deviceId in every
     * command built here. listTaskGroups rejects values of 0 or less.
     */
    private long deviceId;
    /**
     * The fallback zone. Its ID is written into a task's timeRule when the task has no zone of its
     * own.
     */
    private TimeZone timeZone;

    public ACDeviceTimerManager(long deviceId) {
        super("zc-timer-task", 1, ACConfiguration.getRouterAddr());
        this.deviceId = deviceId;
        // Takes the default zone as it is at construction time.
        this.timeZone = TimeZone.getDefault();
    }

    public ACDeviceTimerManager(long deviceId, TimeZone timeZone) {
        super("zc-timer-task", 1, ACConfiguration.getRouterAddr());
        this.deviceId = deviceId;
        // Lets the caller choose the fallback zone instead of the default one.
        this.timeZone = timeZone;
    }

    @Override
    public void addTask(ACDeviceTask task, final PayloadCallback<ACDeviceTask> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // All fields are put on the request first, and then the whole message is marshalled into
        // its own payload as text/json. Any put made after the marshal call would be missing from
        // the payload.
        ACMsg req = ACMsg.getACMsg("");
        req.setName("addCloudTask");
        req.put("task", getObjFromTask(task));
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg data) {
                try {
                    // The reply's payload must be unmarshalled back into the message fields before
                    // "task" can be read. A failure here reaches the caller as MARSHAL_ERROR.
                    ACObjectMarshaller.unmarshal(data, data.getPayload());
                    // get cloud task
                    ACObject taskObj = (ACObject) data.get("task");
                    // The returned task is rebuilt from the reply, so it carries the id and status
                    // the server sent.
                    ACDeviceTask task = getTaskFromObj(taskObj);
                    callback.success(task);
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                }
            }
        });
    }

    @Override
    public void modifyTask(ACDeviceTask task, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("updateCloudTask");
        // The taskId is sent next to the full task object and identifies which task to replace.
        // The task therefore needs an id, for example one taken from addTask or listTasks.
        req.put("taskId", task.getTaskId());
        req.put("task", getObjFromTask(task));
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback);
    }

    @Override
    public void openTask(long taskId, VoidCallback callback) {
        // Only openTask rejects an id of 0 or less, and it does so before the login check. A bad
        // id therefore gives INVALID_PARAMETERS even when the user is logged out.
        if (taskId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("enableCloudTask");
        req.put("taskId", taskId);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback);
    }

    @Override
    public void closeTask(long taskId, VoidCallback callback) {
        // closeTask and deleteTask send the id as given, with no range check. The caller's
        // VoidCallback hears only success or failure.
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("disableCloudTask");
        req.put("taskId", taskId);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback);
    }

    @Override
    public void deleteTask(long taskId, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("delCloudTask");
        req.put("taskId", taskId);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback);
    }

    @Override
    public void listTasks(final PayloadCallback<List<ACDeviceTask>> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listCloudTasksByOwner");
        // Lists the tasks owned by this device: ownerType 1, with this manager's deviceId as
        // ownerId.
        req.put("ownerType", 1);
        req.put("ownerId", deviceId);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg data) {
                try {
                    ACObjectMarshaller.unmarshal(data, data.getPayload());
                    // A null "tasks" list gives an empty result, because getTasksFromObjs treats
                    // null as no tasks.
                    List<ACObject> taskObjs = (List<ACObject>) data.get("tasks");
                    List<ACDeviceTask> tasks = getTasksFromObjs(taskObjs);
                    callback.success(tasks);
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                }
            }
        });
    }

    @Override
    public void addTaskGroup(ACDeviceGroup deviceGroup, final PayloadCallback<ACDeviceGroup> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // The login check runs first. A group with a null or empty task list is then rejected with
        // INVALID_PARAMETERS, and nothing is sent.
        if (deviceGroup.getTasks() == null || deviceGroup.getTasks().size() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("addTaskGroup");
        // The tasks are converted with getObjsFromTasks, which leaves desc out when it is null.
        req.put("tasks", getObjsFromTasks(deviceGroup.getTasks()));
        req.put("groupName", deviceGroup.getGroupName());
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg data) {
                try {
                    ACObjectMarshaller.unmarshal(data, data.getPayload());
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                    return;
                }
                // The group id and name are read as strings from the reply's "group" object. Its
                // task list is rebuilt the same way as in listTasks.
                ACObject groupObj = (ACObject) data.get("group");
                String groupId = (String) groupObj.get("id");
                String groupName = (String) groupObj.get("name");
                List<ACObject> taskObjs = (List<ACObject>) groupObj.get("tasks");
                ACDeviceGroup deviceGroup = new ACDeviceGroup(groupId, groupName, getTasksFromObjs(taskObjs));
                callback.success(deviceGroup);
            }
        });
    }

    @Override
    public void modifyTaskGroup(ACDeviceGroup deviceGroup, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // The group itself and its id must also be non-null, besides having a non-empty task list,
        // because the id selects the group to update.
        if (deviceGroup == null || deviceGroup.getGroupId() == null || deviceGroup.getTasks() == null || deviceGroup.getTasks().size() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("updateTaskGroup");
        req.put("groupId", deviceGroup.getGroupId());
        req.put("tasks", getObjsFromTasks(deviceGroup.getTasks()));
        req.put("groupName", deviceGroup.getGroupName());
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback);
    }

    @Override
    public void listTaskGroups(final PayloadCallback<List<ACDeviceGroup>> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // Groups are listed for this device only, so a device id of 0 or less is refused after the
        // login check.
        if (deviceId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("listTaskGroups");
        req.put("ownerId", deviceId);
        req.put("ownerType", 1);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg data) {
                try {
                    ACObjectMarshaller.unmarshal(data, data.getPayload());
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                    return;
                }
                // A missing "groups" entry gives an empty list, not an error. Each group is
                // rebuilt from its id, name and tasks, in reply order.
                List<ACObject> groupObjs = (List<ACObject>) data.get("groups");
                List<ACDeviceGroup> groups = new ArrayList<>();
                if (groupObjs != null) {
                    for (ACObject groupObj : groupObjs) {
                        String groupId = (String) groupObj.get("id");
                        String groupName = (String) groupObj.get("name");
                        List<ACObject> taskObjs = (List<ACObject>) groupObj.get("tasks");
                        ACDeviceGroup group = new ACDeviceGroup(groupId, groupName, getTasksFromObjs(taskObjs));
                        groups.add(group);
                    }
                }
                callback.success(groups);
            }
        });
    }

    @Override
    public void getTaskGroupInfoById(String taskGroupId, final PayloadCallback<ACDeviceGroup> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("getTaskGroup");
        req.put("groupId", taskGroupId);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg data) {
                try {
                    ACObjectMarshaller.unmarshal(data, data.getPayload());
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                    return;
                }
                // Decodes the group the same way as addTaskGroup. Tasks missing from the reply
                // give an empty task list.
                ACObject groupObj = (ACObject) data.get("group");
                String groupId = (String) groupObj.get("id");
                String groupName = (String) groupObj.get("name");
                List<ACObject> taskObjs = (List<ACObject>) groupObj.get("tasks");

                ACDeviceGroup deviceGroup = new ACDeviceGroup(groupId, groupName, getTasksFromObjs(taskObjs));
                callback.success(deviceGroup);
            }
        });
    }

    @Override
    public void deleteTaskGroup(String taskGroupId, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // Deleting, enabling and disabling a group each send only the groupId and report through
        // the VoidCallback. None of them checks the id before sending.
        ACMsg req = ACMsg.getACMsg("");
        req.setName("delTaskGroup");
        req.put("groupId", taskGroupId);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback);
    }

    @Override
    public void openTaskGroup(String taskGroupId, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("enableTaskGroup");
        req.put("groupId", taskGroupId);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback);
    }

    @Override
    public void closeTaskGroup(String taskGroupId, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg req = ACMsg.getACMsg("");
        req.setName("disableTaskGroup");
        req.put("groupId", taskGroupId);
        try {
            req.setPayload(ACObjectMarshaller.marshal(req), "text/json");
        } catch (IOException e) {
        }
        sendReq(req, callback);
    }

    /**
     * Builds the nested map for one task. Name and desc sit at the top level; timeRule holds the
     * zone, cycle and point; command wraps the device command under the fixed name
     * "device-command". The task's own zone wins. If it is null, the manager zone's ID is used,
     * for example "Asia/Shanghai".
     */
    private ACObject getObjFromTask(ACDeviceTask cloudTask) {
        ACObject taskObj = new ACObject();
        taskObj.put("name", cloudTask.getName());
        taskObj.put("desc", cloudTask.getDescription());

        ACObject timeRuleObj = new ACObject();
        if (cloudTask.getTimeZone() != null) {
            timeRuleObj.put("timeZone", cloudTask.getTimeZone());
        } else {
            timeRuleObj.put("timeZone", timeZone.getID());
        }
        timeRuleObj.put("timeCycle", cloudTask.getTimeCycle());
        timeRuleObj.put("timePoint", cloudTask.getTimePoint());
        taskObj.put("timeRule", timeRuleObj);

        ACObject commandObj = new ACObject();
        commandObj.put("name", "device-command");
        ACObject deviceCmdObj = new ACObject();
        deviceCmdObj.put("deviceId", deviceId);
        // The code is sent as a decimal string, so code 68 becomes "68". The content bytes go in
        // as they are under "binary".
        deviceCmdObj.put("code", String.valueOf(cloudTask.getDeviceMsg().getCode()));
        deviceCmdObj.put("binary", cloudTask.getDeviceMsg().getContent());
        commandObj.put("deviceCmd", deviceCmdObj);
        taskObj.put("command", commandObj);
        return taskObj;
    }

    /**
     * Reverses getObjFromTask for one reply object. The id is cast to Long, and the status is read
     * with getLong and then narrowed to int. The result carries the server's id, status, zone,
     * cycle and point.
     */
    private ACDeviceTask getTaskFromObj(ACObject taskObj) {
        ACDeviceTask task = new ACDeviceTask();
        // task
        long taskId = (Long) taskObj.get("id");
        String taskName = (String) taskObj.get("name");
        String taskDesc = (String) taskObj.get("desc");
        long taskStatus = taskObj.getLong("status");
        task.setTaskId(taskId);
        task.setName(taskName);
        task.setDescription(taskDesc);
        task.setStatus((int) taskStatus);
        // task-timeRule
        ACObject timeRuleObj = (ACObject) taskObj.get("timeRule");
        String timeZone = (String) timeRuleObj.get("timeZone");
        String timeCycle = (String) timeRuleObj.get("timeCycle");
        String timePoint = (String) timeRuleObj.get("timePoint");
        task.setTimeZone(timeZone);
        task.setTimeCycle(timeCycle);
        task.setTimePoint(timePoint);
        //task-command
        ACObject commandObj = (ACObject) taskObj.get("command");
        String cmdName = (String) commandObj.get("name");
        // Only a "device-command" command fills in the device message. Any other name leaves it
        // unset on the returned task.
        if (cmdName.equals("device-command")) {
            ACObject deviceCmdObj = (ACObject) commandObj.get("deviceCmd");
            String deviceMsgCode = (String) deviceCmdObj.get("code");
            // The binary comes back as Base64 text and is decoded with Base64.DEFAULT. The code
            // string is parsed back to an int, so "68" gives 68.
            byte[] deviceMsgContent = Base64.decode(deviceCmdObj.getString("binary"),Base64.DEFAULT);
            ACDeviceMsg deviceMsg = new ACDeviceMsg(Integer.valueOf(deviceMsgCode), deviceMsgContent);
            task.setDeviceMsg(deviceMsg);
        }
        return task;
    }

    /**
     * The list form of getObjFromTask, used for group requests. It uses the same zone fallback,
     * but puts desc only when it is non-null, so a null desc is left out of the request.
     */
    private List<ACObject> getObjsFromTasks(List<ACDeviceTask> deviceTasks) {
        List<ACObject> taskObjs = new ArrayList<>();
        for (ACDeviceTask task : deviceTasks) {
            ACObject taskObj = new ACObject();
            taskObj.put("name", task.getName());
            // desc is only put when it is set
            if(task.getDescription() != null){
                taskObj.put("desc",task.getDescription());
            }
            ACObject timeRuleObj = new ACObject();
            if(task.getTimeZone() == null) {
                timeRuleObj.put("timeZone", timeZone.getID());
            }else{
                timeRuleObj.put("timeZone", task.getTimeZone());
            }
            timeRuleObj.put("timeCycle", task.getTimeCycle());
            timeRuleObj.put("timePoint", task.getTimePoint());
            taskObj.put("timeRule", timeRuleObj);

            ACObject commandObj = new ACObject();
            ACObject deviceCmdObj = new ACObject();
            deviceCmdObj.put("deviceId", deviceId);
            deviceCmdObj.put("code", String.valueOf(task.getDeviceMsg().getCode()));
            deviceCmdObj.put("binary", task.getDeviceMsg().getContent());
            commandObj.put("name", "device-command");
            commandObj.put("deviceCmd", deviceCmdObj);
            taskObj.put("command", commandObj);
            taskObjs.add(taskObj);
        }
        return taskObjs;
    }

    /**
     * The list form of getTaskFromObj. A null list gives an empty list. Here the status is cast
     * straight to Long instead of being read with getLong.
     */
    private List<ACDeviceTask> getTasksFromObjs(List<ACObject> taskObjs) {
        List<ACDeviceTask> tasks = new ArrayList<>();
        if (taskObjs != null) {
            for (ACObject taskObj : taskObjs) {
                ACDeviceTask task = new ACDeviceTask();
                // task
                long taskId = (Long) taskObj.get("id");
                String taskName = (String) taskObj.get("name");
                String taskDesc = (String) taskObj.get("desc");
                long taskStatus = (Long) taskObj.get("status");
                // task-timeRule
                ACObject timeRuleObj = (ACObject) taskObj.get("timeRule");
                String timeZone = (String) timeRuleObj.get("timeZone");
                String timeCycle = (String) timeRuleObj.get("timeCycle");
                String timePoint = (String) timeRuleObj.get("timePoint");
                task.setTaskId(taskId);
                task.setName(taskName);
                task.setDescription(taskDesc);
                task.setTimeZone(timeZone);
                task.setTimeCycle(timeCycle);
                task.setTimePoint(timePoint);
                task.setStatus((int) taskStatus);

                //task-command
                ACObject commandObj = (ACObject) taskObj.get("command");
                String cmdName = (String) commandObj.get("name");
                // Uses the same command rule as getTaskFromObj: tasks whose command has another
                // name are still added, but without a device message.
                if (cmdName.equals("device-command")) {
                    ACObject deviceCmdObj = (ACObject) commandObj.get("deviceCmd");
                    String deviceMsgCode = (String) deviceCmdObj.get("code");
                    byte[] deviceMsgContent = Base64.decode(deviceCmdObj.getString("binary"),Base64.DEFAULT);
                    ACDeviceMsg deviceMsg = new ACDeviceMsg(Integer.valueOf(deviceMsgCode), deviceMsgContent);
                    task.setDeviceMsg(deviceMsg);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }
}
