/*
 * Holds the Application in static state, maps service names to implementation objects, and fans
 * route requests and events out to each registered BaseEventRouter in the order they were
 * registered. getApplication and getContext return null until init runs, and a later init with a
 * different application drops every service and router registered before it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's context holder, service registry (interface name to implementation) and module event bus.
 */
public class ServiceLocator {

    private static Application application;
    private static final Map<String, Object> services = new HashMap<>();
    private static final List<BaseEventRouter> eventRouters = new ArrayList<>();

    public static void init(Application app) {
        // Calling init again with the same application keeps both registries as they are.
        if (application != app) {
            // the services and event routers belong to one application
            services.clear();
            eventRouters.clear();
        }
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static ProcessInfo getProcessInfo() {
        return new ProcessInfo();
    }

    public static void registerService(String name, Object service) {
        // A second registration under the same name replaces the first.
        services.put(name, service);
    }

    public static Object findService(String name) {
        return services.get(name);
    }

    public static void registerEventRouter(BaseEventRouter router) {
        eventRouters.add(router);
    }

    /** A route target that no screen is registered for, handed to each module. */
    public static void route(Context context, String target, Bundle bundle, int requestCode) {
        // Every router receives every target; the loop does not stop after one router handles it.
        for (BaseEventRouter router : eventRouters) {
            router.route(context, target, bundle, requestCode);
        }
    }

    public static void sendEvent(String tag, Bundle bundle) {
        for (BaseEventRouter router : eventRouters) {
            router.invokeEvent(tag, bundle);
        }
    }

    public static class ProcessInfo {
        public String getProcessName() {
            // Application.getProcessName is a static platform method added in Android 9 (API 28).
            return Application.getProcessName();
        }
    }
}
