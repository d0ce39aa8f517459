/*
 * Manages the signed-in user's scheduled cloud tasks and task groups by talking to the
 * "zc-timer-task" service through the request machinery inherited from ACBaseManager. Each public
 * method first checks that the user is logged in and reports a NO_LOGIN error otherwise. It then
 * builds an ACMsg named after a remote operation, serialises the message's own fields into its
 * JSON payload and passes it to sendReq. Operations that return data unmarshal the reply back into
 * the message and convert it with the private converters at the end of the class. Those converters
 * map ACUserTask to and from the nested ACObject layout the service uses, and they fall back to
 * the manager's timeZone field when a task carries no zone.
 */
package com.bradalin.cloudservice;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACObject;
import com.bradalin.service.ACUserCommand;
import com.bradalin.service.ACUserGroup;
import com.bradalin.service.ACUserTask;
import com.bradalin.service.ACUserTimerMgr;
import com.bradalin.utils.PreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements ACUserTimerMgr over the base manager's request channel; apart from the default time
 * zone it keeps no state between calls.
 */
public class ACUserTimerManager extends ACBaseManager implements ACUserTimerMgr {

    /**
     * Zone used only when a task has no zone of its own; its ID string, not the object, is what
     * gets sent. It is fixed at construction.
     */
    private TimeZone timeZone;

    /**
     * Captures the JVM default zone at construction time, so a later change to the default does
     * not affect this instance.
     */
    public ACUserTimerManager() {
        // Both constructors bind to the same service name and router address; only the fallback
        // time zone differs.
        super("zc-timer-task", 1, ACConfiguration.getRouterAddr());
        timeZone = TimeZone.getDefault();
    }

    /**
     * The given zone must not be null if any task without its own zone will be sent, because both
     * task converters call getID on it.
     */
    public ACUserTimerManager(TimeZone timeZone) {
        super("zc-timer-task", 1, ACConfiguration.getRouterAddr());
        this.timeZone = timeZone;
    }

    @Override
    public void addTask(ACUserTask task, final PayloadCallback<ACUserTask> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("addCloudTask");
        acMsg.put("task", getObjFromTask(task));
        try {
            // The payload is a marshalled snapshot of the fields put so far, so every put for the
            // request must come before this call.
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                try {
                    // Unmarshalling fills the reply message's fields from its payload; msg.get
                    // below finds nothing without this step.
                    ACObjectMarshaller.unmarshal(msg, msg.getPayload());
                    ACUserTask resultTask = getTaskFromObj((ACObject) msg.get("task"));
                    callback.success(resultTask);
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                }
            }
        });
    }

    @Override
    public void modifyTask(ACUserTask task, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("updateCloudTask");
        acMsg.put("taskId", task.getTaskId());
        acMsg.put("task", getObjFromTask(task));
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback);
    }

    @Override
    public void openTask(long taskId, VoidCallback callback) {
        // Only openTask rejects ids of zero or below, and it does so before the login check;
        // closeTask and deleteTask send any id unchanged.
        if (taskId <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("enableCloudTask");
        acMsg.put("taskId", taskId);
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback);
    }

    @Override
    public void closeTask(long taskId, VoidCallback callback) {
        // Same request shape as openTask, differing only in the operation name; the reply has no
        // body to convert.
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("disableCloudTask");
        acMsg.put("taskId", taskId);
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback);
    }

    @Override
    public void deleteTask(long taskId, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("delCloudTask");
        acMsg.put("taskId", taskId);
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback);
    }

    @Override
    public void listTasks(final PayloadCallback<List<ACUserTask>> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("listCloudTasksByOwner");
        // Owner type value is sent as given; the same pair of owner fields is used by
        // listTaskGroups.
        acMsg.put("ownerType", 2);
        // Reads the stored user id, falling back to 0 when none has been saved under that key.
        acMsg.put("ownerId", PreferencesUtils.getLong(AC.context, "ablecloud_private_userId", 0L));
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                try {
                    ACObjectMarshaller.unmarshal(msg, msg.getPayload());
                    // If the reply has no "tasks" entry the list is null, and getTasksFromObjs
                    // turns that into an empty list, so the callback still gets success.
                    List<ACObject> tasks = (List<ACObject>) msg.get("tasks");
                    callback.success(getTasksFromObjs(tasks));
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                }
            }
        });
    }

    @Override
    public void addTaskGroup(ACUserGroup group, final PayloadCallback<ACUserGroup> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // A group must exist and hold at least one task; the group name is not checked and may be
        // sent as null.
        if (group == null || group.getTasks() == null || group.getTasks().size() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("addTaskGroup");
        // Group tasks go through getObjsFromTasks, which, unlike getObjFromTask, leaves out "desc"
        // when the description is null.
        acMsg.put("tasks", getObjsFromTasks(group.getTasks()));
        acMsg.put("groupName", group.getGroupName());
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                try {
                    // A failed unmarshal returns early, so the callback gets the error and never a
                    // success.
                    ACObjectMarshaller.unmarshal(msg, msg.getPayload());
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                    return;
                }
                ACObject groupObject = (ACObject) msg.get("group");
                // Group ids come back as strings, whereas task ids are read as Long values.
                String groupId = (String) groupObject.get("id");
                String groupName = (String) groupObject.get("name");
                List<ACObject> tasks = (List<ACObject>) groupObject.get("tasks");
                ACUserGroup userGroup = new ACUserGroup(groupId, groupName, getTasksFromObjs(tasks));
                callback.success(userGroup);
            }
        });
    }

    @Override
    public void modifyTaskGroup(ACUserGroup group, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        // Updating a group also needs its id, since the service locates the group by "groupId".
        if (group == null || group.getGroupId() == null || group.getTasks() == null || group.getTasks().size() <= 0) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("updateTaskGroup");
        acMsg.put("groupId", group.getGroupId());
        acMsg.put("tasks", getObjsFromTasks(group.getTasks()));
        acMsg.put("groupName", group.getGroupName());
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback);
    }

    @Override
    public void listTaskGroups(final PayloadCallback<List<ACUserGroup>> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("listTaskGroups");
        // Field order differs from listTasks but the message carries the same owner id and type.
        acMsg.put("ownerId", PreferencesUtils.getLong(AC.context, "ablecloud_private_userId", 0L));
        acMsg.put("ownerType", 2);
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                try {
                    ACObjectMarshaller.unmarshal(msg, msg.getPayload());
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                    return;
                }
                // A missing "groups" entry yields an empty list rather than an error; each group's
                // tasks are converted the same way as in addTaskGroup.
                List<ACObject> groups = (List<ACObject>) msg.get("groups");
                List<ACUserGroup> groupList = new ArrayList<ACUserGroup>();
                if (groups != null) {
                    for (ACObject groupObject : groups) {
                        String groupId = (String) groupObject.get("id");
                        String groupName = (String) groupObject.get("name");
                        List<ACObject> tasks = (List<ACObject>) groupObject.get("tasks");
                        groupList.add(new ACUserGroup(groupId, groupName, getTasksFromObjs(tasks)));
                    }
                }
                callback.success(groupList);
            }
        });
    }

    @Override
    public void getTaskGroup(String groupId, final PayloadCallback<ACUserGroup> callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("getTaskGroup");
        // The group id is sent without any null or empty check.
        acMsg.put("groupId", groupId);
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                try {
                    ACObjectMarshaller.unmarshal(msg, msg.getPayload());
                } catch (IOException e) {
                    callback.error(new ACException(ACException.MARSHAL_ERROR, e.toString()));
                    return;
                }
                // The group object is dereferenced directly, so a reply without "group" ends in a
                // NullPointerException inside the listener rather than a callback error.
                ACObject groupObject = (ACObject) msg.get("group");
                String id = (String) groupObject.get("id");
                String name = (String) groupObject.get("name");
                List<ACObject> tasks = (List<ACObject>) groupObject.get("tasks");
                ACUserGroup group = new ACUserGroup(id, name, getTasksFromObjs(tasks));
                callback.success(group);
            }
        });
    }

    @Override
    public void deleteTaskGroup(String groupId, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("delTaskGroup");
        acMsg.put("groupId", groupId);
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback);
    }

    @Override
    public void openTaskGroup(String groupId, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("enableTaskGroup");
        acMsg.put("groupId", groupId);
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback);
    }

    @Override
    public void closeTaskGroup(String groupId, VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("disableTaskGroup");
        acMsg.put("groupId", groupId);
        try {
            acMsg.setPayload(ACObjectMarshaller.marshal(acMsg), "text/json");
        } catch (IOException e) {
        }
        sendReq(acMsg, callback);
    }

    /**
     * Builds the service layout {name, desc, timeRule{timeZone, timeCycle, timePoint},
     * command{name: "uds-command", udsCmd{subDomain, service, method, params}}}. For example, a
     * task with a null zone sent by a manager created with zone "Asia/Shanghai" gets
     * timeRule.timeZone set to "Asia/Shanghai".
     */
    private ACObject getObjFromTask(ACUserTask task) {
        ACObject taskObj = new ACObject();
        taskObj.put("name", task.getName());
        taskObj.put("desc", task.getDescription());
        ACObject timeRuleObj = new ACObject();
        if (task.getTimeZone() != null) {
            timeRuleObj.put("timeZone", task.getTimeZone());
        } else {
            timeRuleObj.put("timeZone", timeZone.getID());
        }
        timeRuleObj.put("timeCycle", task.getTimeCycle());
        timeRuleObj.put("timePoint", task.getTimePoint());
        taskObj.put("timeRule", timeRuleObj);
        ACObject commandObj = new ACObject();
        commandObj.put("name", "uds-command");
        ACObject udsCmdObj = new ACObject();
        // The task must have a user command with a request message, or this throws; subDomain is
        // left out entirely when null.
        if (task.getUserCommand().getSubDomain() != null) {
            udsCmdObj.put("subDomain", task.getUserCommand().getSubDomain());
        }
        udsCmdObj.put("service", task.getUserCommand().getServiceName());
        // The remote method name is the request message's own name, and the whole request message
        // is also nested as "params"; getTaskFromObj reverses this by copying the params data into
        // a fresh message with that name.
        udsCmdObj.put("method", task.getUserCommand().getReq().getName());
        udsCmdObj.put("params", task.getUserCommand().getReq());
        commandObj.put("udsCmd", udsCmdObj);
        taskObj.put("command", commandObj);
        return taskObj;
    }

    private ACUserTask getTaskFromObj(ACObject object) {
        ACUserTask task = new ACUserTask();

        // Id and status must be present, because unboxing a missing value throws; the status is
        // read as a long and narrowed to int.
        long id = (Long) object.get("id");
        String name = (String) object.get("name");
        String desc = (String) object.get("desc");
        long status = object.getLong("status");
        task.setTaskId(id);
        task.setName(name);
        task.setDescription(desc);
        task.setStatus((int) status);

        // The time rule fields are copied as the strings the service returned, including the zone
        // ID, with no parsing.
        ACObject timeRuleObj = (ACObject) object.get("timeRule");
        String timeZone = (String) timeRuleObj.get("timeZone");
        String timeCycle = (String) timeRuleObj.get("timeCycle");
        String timePoint = (String) timeRuleObj.get("timePoint");
        task.setTimeZone(timeZone);
        task.setTimeCycle(timeCycle);
        task.setTimePoint(timePoint);

        ACObject commandObj = (ACObject) object.get("command");
        // Only commands named "uds-command" are rebuilt into an ACUserCommand; any other kind
        // leaves the task's user command unset. A missing command name throws here.
        if (((String) commandObj.get("name")).equals("uds-command")) {
            ACObject udsCmdObj = (ACObject) commandObj.get("udsCmd");
            String subDomain = (String) udsCmdObj.get("subDomain");
            String serviceName = (String) udsCmdObj.get("service");
            String methodName = (String) udsCmdObj.get("method");
            // The params object must be present, because its object data is copied into the new
            // message.
            ACObject paramsObj = (ACObject) udsCmdObj.get("params");
            ACMsg msg = new ACMsg();
            msg.setName(methodName);
            msg.setObjectData(paramsObj.getObjectData());
            task.setUserCommand(new ACUserCommand(subDomain, serviceName, msg));
        }

        return task;
    }

    /**
     * Produces the same layout as getObjFromTask for each task, in list order, except that "desc"
     * is omitted when null. The list must not be null.
     */
    private List<ACObject> getObjsFromTasks(List<ACUserTask> list) {
        List<ACObject> objs = new ArrayList<ACObject>();
        for (ACUserTask task : list) {
            ACObject taskObj = new ACObject();
            taskObj.put("name", task.getName());
            if (task.getDescription() != null) {
                taskObj.put("desc", task.getDescription());
            }
            ACObject timeRuleObj = new ACObject();
            if (task.getTimeZone() == null) {
                timeRuleObj.put("timeZone", timeZone.getID());
            } else {
                timeRuleObj.put("timeZone", task.getTimeZone());
            }
            timeRuleObj.put("timeCycle", task.getTimeCycle());
            timeRuleObj.put("timePoint", task.getTimePoint());
            taskObj.put("timeRule", timeRuleObj);
            ACObject commandObj = new ACObject();
            commandObj.put("name", "uds-command");
            ACObject udsCmdObj = new ACObject();
            if (task.getUserCommand().getSubDomain() != null) {
                udsCmdObj.put("subDomain", task.getUserCommand().getSubDomain());
            }
            udsCmdObj.put("service", task.getUserCommand().getServiceName());
            udsCmdObj.put("method", task.getUserCommand().getReq().getName());
            udsCmdObj.put("params", task.getUserCommand().getReq());
            commandObj.put("udsCmd", udsCmdObj);
            taskObj.put("command", commandObj);
            objs.add(taskObj);
        }
        return objs;
    }

    /**
     * Reverse of getObjsFromTasks for a reply list; a null list gives an empty result instead of
     * an error.
     */
    private List<ACUserTask> getTasksFromObjs(List<ACObject> list) {
        List<ACUserTask> tasks = new ArrayList<ACUserTask>();
        if (list != null) {
            for (ACObject taskObj : list) {
                ACUserTask task = new ACUserTask();

                long id = (Long) taskObj.get("id");
                String name = (String) taskObj.get("name");
                String desc = (String) taskObj.get("desc");
                // Status is unboxed by a direct Long cast here, while getTaskFromObj uses getLong,
                // so this path needs the stored value to be exactly a Long.
                long status = (Long) taskObj.get("status");
                ACObject timeRuleObj = (ACObject) taskObj.get("timeRule");
                String timeZone = (String) timeRuleObj.get("timeZone");
                String timeCycle = (String) timeRuleObj.get("timeCycle");
                String timePoint = (String) timeRuleObj.get("timePoint");
                task.setTaskId(id);
                task.setName(name);
                task.setDescription(desc);
                task.setTimeZone(timeZone);
                task.setTimeCycle(timeCycle);
                task.setTimePoint(timePoint);
                task.setStatus((int) status);

                ACObject commandObj = (ACObject) taskObj.get("command");
                // As in getTaskFromObj, only "uds-command" entries get a user command; other tasks
                // are still added to the result without one.
                if (((String) commandObj.get("name")).equals("uds-command")) {
                    ACObject udsCmdObj = (ACObject) commandObj.get("udsCmd");
                    String subDomain = (String) udsCmdObj.get("subDomain");
                    String serviceName = (String) udsCmdObj.get("service");
                    String methodName = (String) udsCmdObj.get("method");
                    ACObject paramsObj = (ACObject) udsCmdObj.get("params");
                    ACMsg msg = new ACMsg();
                    msg.setName(methodName);
                    msg.setObjectData(paramsObj.getObjectData());
                    task.setUserCommand(new ACUserCommand(subDomain, serviceName, msg));
                }

                tasks.add(task);
            }
        }
        return tasks;
    }

}
