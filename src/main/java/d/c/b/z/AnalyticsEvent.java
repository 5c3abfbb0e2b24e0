package d.c.b.z;

import java.util.HashMap;
import java.util.Map;

/** An app event with its parameters, posted on the event bus (CollectionUtils.post). */
public class AnalyticsEvent {

    private final String name;
    private final Map<String, Object> params = new HashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
