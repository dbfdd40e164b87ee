/*
 * Wraps configuration signals in small event objects and hands them to EventSender.send. Receivers
 * tell them apart by event class: ConfigTypeEvent, TypeBundleEvent or EmptyEvent.
 */
package unnamed;

import android.os.Bundle;

import com.tuyasmart.stencil.event.EventSender;

public class ConfigEventSender extends EventSender {

    public static void postConfigType(DeviceConfigType type) {
        ConfigTypeEvent event = new ConfigTypeEvent(type);
        EventSender.send(event);
    }

    public static void postType(int type) {
        // Sent without a bundle, so getBundle on the receiving side returns null.
        TypeBundleEvent event = new TypeBundleEvent(type);
        EventSender.send(event);
    }

    public static void postTypeWithBundle(int type, Bundle bundle) {
        TypeBundleEvent event = new TypeBundleEvent(type, bundle);
        EventSender.send(event);
    }

    public static void postEmpty() {
        EmptyEvent event = new EmptyEvent();
        EventSender.send(event);
    }
}
