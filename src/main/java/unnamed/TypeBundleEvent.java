/*
 * Event carrying an int type and an optional Bundle; the two-argument constructor chains to the
 * one-argument form, which leaves the bundle null.
 */
package unnamed;

import android.os.Bundle;

/**
 * 携带类型和Bundle信息
 */
public class TypeBundleEvent {
    private int type;
    private Bundle bundle;

    public TypeBundleEvent(int type, Bundle bundle) {
        this(type);
        this.bundle = bundle;
    }

    public TypeBundleEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
