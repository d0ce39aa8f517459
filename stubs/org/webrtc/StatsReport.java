// Stand-in for the legacy org.webrtc.StatsReport of the WebRTC Android library, which no registry
// serves: one stats record (id, type, name/value pairs).
package org.webrtc;

public class StatsReport {
    public static class Value {
        public String name;
        public String value;
    }

    public String id;
    public String type;
    public Value[] values;
}
