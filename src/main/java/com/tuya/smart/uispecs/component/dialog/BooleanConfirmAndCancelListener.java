package com.tuya.smart.uispecs.component.dialog;

/**
 * The buttons of a dialog whose answers decide whether it closes (true closes it).
 */
public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
