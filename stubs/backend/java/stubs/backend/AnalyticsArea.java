/*
 * Stand-in backend, analytics part: the MSD event log that the app's event client
 * (analytics3.HttpRequestTask) calls as GET <MSD log URL>/<event>?<fields>, the log URL being
 * <MSD host>log. Each event is stored with its fields, in arrival order, under state "msd.events".
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsArea implements Backend.Area {

    /** One logged event: its name (the last path segment) and its query fields. */
    public static final class MsdEvent {
        public final String name;
        public final Map<String, String> fields;

        MsdEvent(String name, Map<String, String> fields) {
            this.name = name;
            this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
        }
    }

    @Override
    public void register(Backend backend) {
        List<MsdEvent> events = Collections.synchronizedList(new ArrayList<>());
        backend.state.put("msd.events", events);
        backend.route("GET", "/log/{event}", request -> {
            if (request.query.isEmpty()) {
                return Backend.Response.error(400, "an event needs its fields");
            }
            events.add(new MsdEvent(request.var("event"), request.query));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", "Success");
            body.put("event", request.var("event"));
            body.put("count", events.size());
            return Backend.Response.json(body);
        });
    }

    /** The events that the backend has stored so far. */
    @SuppressWarnings("unchecked")
    public static List<MsdEvent> events(Backend backend) {
        return (List<MsdEvent>) backend.state.get("msd.events");
    }
}
