/* Stand-in for the Umeng push SDK (old API with UmengRegistrar; not served by any registry): called members only. It registers the app with a made-up device token and keeps the aliases on the phone; no push server is reached. */
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static final Map<Context, PushAgent> agents = new HashMap<Context, PushAgent>();

    private boolean enabled;
    private boolean debugMode;
    String deviceToken;
    private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();
    private UHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        PushAgent agent = agents.get(app);
        if (agent == null) {
            agent = new PushAgent();
            agents.put(app, agent);
        }
        return agent;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public synchronized void enable() {
        enabled = true;
        if (deviceToken == null)
            deviceToken = UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized void disable() {
        enabled = false;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public void onAppStart() {
    }

    public synchronized boolean isRegistered() {
        return deviceToken != null;
    }

    /** Fails (false) while push is off or not registered; otherwise the alias is kept. */
    public synchronized boolean addAlias(String alias, String type) {
        if (!enabled || deviceToken == null)
            return false;
        if (!aliases.containsKey(type))
            aliases.put(type, new HashSet<String>());
        aliases.get(type).add(alias);
        System.out.println("[push stand-in] alias " + alias + " (" + type + ") added");
        return true;
    }

    /** False when the alias was never added. */
    public synchronized boolean removeAlias(String alias, String type) {
        boolean removed = enabled && aliases.containsKey(type) && aliases.get(type).remove(alias);
        System.out.println("[push stand-in] alias " + alias + " (" + type + ") " + (removed ? "removed" : "not held"));
        return removed;
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }
}
