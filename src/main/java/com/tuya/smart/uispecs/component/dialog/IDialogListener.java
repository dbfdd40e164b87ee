package com.tuya.smart.uispecs.component.dialog;

/**
 * What listens to a dialog's content (see {@link com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmReturnListener}).
 */
public interface IDialogListener {
}
