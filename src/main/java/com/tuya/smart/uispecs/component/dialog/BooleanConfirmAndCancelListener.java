package com.tuya.smart.uispecs.component.dialog;

/**
 * The answer to a confirm-or-cancel dialog; true closes the dialog.
 */
public interface BooleanConfirmAndCancelListener {
    /**
     * The button handlers in FamilyDialogUtils pass null here. Returning false leaves the dialog
     * open.
     */
    boolean onConfirm(Object o);

    boolean onCancel(Object o);
}
