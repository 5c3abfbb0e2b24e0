/*
 * Stand-in (not part of the program) for the analytics tracker: it records the events the program
 * tracks, in memory, and sends nothing anywhere.
 */
package com.tapatalk.base.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TapatalkTracker {

    /** One tracked event: its name and parameters. */
    public static class Event {
        public final String name;
        public final Map<String, ?> params;

        Event(String name, Map<String, ?> params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final TapatalkTracker INSTANCE = new TapatalkTracker();

    public final List<Event> events = new ArrayList<>();

    public static TapatalkTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void trackEvent(String name) {
        events.add(new Event(name, new HashMap<String, Object>()));
    }

    public synchronized void trackWithAll(String name, Map<String, ?> params) {
        events.add(new Event(name, params));
    }

    public synchronized void trackProtected(String name, Map<String, ?> params) {
        events.add(new Event(name, params));
    }

    public synchronized void trackProtected(String name, String key, Object value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        events.add(new Event(name, params));
    }
}
