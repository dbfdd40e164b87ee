package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builders for the app's alert dialogs. Every method returning AlertDialog shows it before
 * returning it.
 */
public class FamilyDialogUtils {

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * A message with one confirm button.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, final ConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener may be null. The button then only closes the dialog.
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    // ---- sharing: confirm or cancel, and a name input ----

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface InputDialogListener {
        /** Answers whether the dialog may close. */
        boolean onConfirm(String text);
    }

    /** A question with the confirm button named by the caller and a cancel button. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                final ConfirmAndCancelListener listener) {
        // Uses the platform's Cancel string as the cancel text.
        return showConfirmAndCancelDialog(context, title, message, confirmText, context.getString(android.R.string.cancel), listener);
    }

    /** A question with confirm and cancel buttons named by the caller; no cancel button for a null cancel text. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText, String cancelText,
                                final ConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Called unchecked, so this listener must not be null, unlike the one in
                        // showConfirmDialog.
                        listener.onConfirmClick();
                    }
                });
        // A null cancel text gives only the confirm button. showMessageDialog relies on this.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancelClick();
                }
            });
        }
        // These buttons keep AlertDialog's own click handling, so the dialog closes after either
        // listener call.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** A message with one confirm button. */
    public static AlertDialog showMessageDialog(android.app.Activity activity, String title, String message,
                                ConfirmAndCancelListener listener) {
        // OK is the only button, so onCancelClick is never called.
        return showConfirmAndCancelDialog(activity, title, message, activity.getString(android.R.string.ok), null, listener);
    }

    /** A question with OK and cancel buttons. */
    public static AlertDialog showOkCancelDialog(Context context, String title, String message, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), listener);
    }

    /** A name input filled with the current text; the listener's true closes it. */
    public static AlertDialog showInputDialog(Context context, String title, String hint, String text, String cancelText,
                                String confirmText, final InputDialogListener listener) {
        final android.widget.EditText input = new android.widget.EditText(context);
        // With an id, the field's text is saved and restored with the dialog's state.
        input.setId(com.tuya.smart.R.id.et_dialog_input);
        input.setHint(hint);
        input.setText(text);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, null)
                .create();
        // Buttons exist only after show. getButton returns null before it.
        dialog.show();
        // Replacing the button's own click listener stops AlertDialog's automatic dismiss. The
        // dialog closes only when onConfirm returns true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The text is passed as typed, not trimmed.
                if (listener.onConfirm(input.getText().toString())) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    // ---- confirm or cancel ----

    /** A message with a confirm and a cancel button; the listener's true closes the dialog. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                         String confirmText, String cancelText, boolean cancelable,
                                                         final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, null)
                .setNegativeButton(cancelText, null)
                .create();
        return showAskingListener(dialog, listener);
    }

    /** Shows the dialog; its buttons ask the listener, whose true closes it. */
    private static AlertDialog showAskingListener(final AlertDialog dialog,
                                                  final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        // Shown first, because getButton returns null until then.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // null is passed: these dialogs have no value to hand on.
                if (listener.onConfirm(null)) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener.onCancel(null)) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    // ---- pairing area: a custom view, two buttons ----

    /**
     * A custom view with a cancel and a confirm button; the listener's answer decides whether the dialog closes.
     */
    public static AlertDialog showCustomViewDialog(android.app.Activity activity, String title, String message, android.view.View view,
                                String cancelText, String confirmText,
                                final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(view)
                .setPositiveButton(confirmText, null).setNegativeButton(cancelText, null).create();
        return showAskingListener(dialog, listener);
    }

    /** Answers which button of a multi-button dialog was pressed (0 the first, 1 the second). */
    public interface MultiButtonDialogListener {
        void onButtonClick(int index);
    }

    /** A message with two buttons; the listener hears the index of the one pressed. */
    public static AlertDialog showMultiButtonDialog(android.app.Activity activity, String title, String message, String firstText,
                                String secondText, final MultiButtonDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(firstText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 for the positive button, 1 for the negative. The dialog closes after
                        // either.
                        listener.onButtonClick(0);
                    }
                })
                .setNegativeButton(secondText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onButtonClick(1);
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /** A message with no title and one confirm button. */
    public static AlertDialog showMessageDialog(android.app.Activity activity, String message, ConfirmAndCancelListener listener) {
        // A null title leaves the dialog without a title.
        return showMessageDialog(activity, null, message, listener);
    }

    // ---- speech area: a custom view, a confirm button and an optional cancel button ----

    /**
     * A custom view with a confirm button and, when cancelText is not empty, a cancel button; the listener's answer
     * decides whether the dialog closes.
     */
    public static AlertDialog showCustomViewConfirmDialog(Context context, String title, String message, String confirmText, String cancelText,
                                boolean cancelable, android.view.View view,
                                final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view)
                .setCancelable(cancelable).setPositiveButton(confirmText, null);
        // A null or empty cancel text gives no cancel button.
        if (!android.text.TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        return showAskingListener(builder.create(), listener);
    }

    // ---- panels: a question whose listener decides whether it closes (firmware upgrade offer) ----

    public static AlertDialog showQuestionDialog(Context context, String title, String message, String confirmText, String cancelText,
                                boolean cancelable,
                                final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        // The same as the boolean-listener showConfirmAndCancelDialog.
        return showConfirmAndCancelDialog(context, title, message, confirmText, cancelText, cancelable, listener);
    }

    // ---- Bluetooth area: a message with an OK button ----

    public static AlertDialog showConfirmDialog(Context context, String title, String message) {
        // An empty listener, so OK only closes the dialog.
        return showConfirmDialog(context, title, message, new ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        });
    }

    /** A question by resource ids with OK and cancel buttons (remove a device, dismiss a group). */
    public static AlertDialog showOkCancelDialog(android.app.Activity activity, int titleRes, int messageRes, ConfirmAndCancelListener listener) {
        // Both ids are resolved to strings with the activity before the dialog is built.
        return showOkCancelDialog(activity, activity.getString(titleRes), activity.getString(messageRes), listener);
    }

    /** A name input: cancel ({@link #onCancel()}) or save; the save's true keeps the dialog open (the name was refused). */
    public interface SaveListener {
        void onCancel();

        boolean onSave(String content);
    }

    /** A name input with a message and a hint, filled with the text; Save and Cancel. */
    public static AlertDialog showSaveInputDialog(Context context, String title, String message, String hint, String text,
                                final SaveListener listener) {
        final android.widget.EditText input = new android.widget.EditText(context);
        input.setId(com.tuya.smart.R.id.et_dialog_input);
        input.setHint(hint);
        input.setText(text);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Cancel always closes the dialog after onCancel.
                        listener.onCancel();
                    }
                })
                .setPositiveButton(com.tuya.smart.R.string.save, null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // This is the reverse of InputDialogListener: true keeps the dialog open, false
                // closes it.
                if (!listener.onSave(input.getText().toString())) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /** The same question, closed by Back too. */
    public static AlertDialog showQuestionDialog(Context context, String title, String message, String confirmText, String cancelText,
                                com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        // Cancelable, so Back closes the dialog without calling the listener.
        return showQuestionDialog(context, title, message, confirmText, cancelText, true, listener);
    }

    // ---- the Home tab's quick control: a dialog of pages (bool, enum, value, countdown) ----

    /** Hears a dialog page's choices and changes, and the values changed when it is confirmed. */
    public interface ConfirmReturnListener extends com.tuya.smart.uispecs.component.dialog.IDialogListener {
        /**
         * position is the page's index. For a single-choice page, value is the row tapped.
         */
        void onItemSelected(int position, Object value);

        void onItemChanged(int position, Object value);

        /**
         * Holds only the pages the user changed, so it may be empty.
         */
        void onConfirm(java.util.Map<Integer, Object> values);
    }

    /** A dialog with a page for each bean and a confirm button; null when there is no page. */
    public static com.tuya.smart.uispecs.component.dialog.CustomDialog showContentDialog(Context context,
            java.util.List<com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean> pages,
            final ConfirmReturnListener listener) {
        // With no pages nothing is built and null is returned, so callers must check the result.
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        return unnamed.FamilyDialog.Builder.create()
                .setContentManager(new com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager(context, pages, listener))
                .setFooterManager(new unnamed.ConfirmFooterManager(context,
                        new com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener() {
                            @Override
                            @SuppressWarnings("unchecked")
                            public boolean onConfirm(Object o) {
                                // Unchecked cast: o must be the Map that
                                // ContentViewpagerManager.getValue builds, from page position to
                                // changed value.
                                listener.onConfirm((java.util.Map<Integer, Object>) o);
                                // Confirm always closes the dialog.
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                // Cancel closes the dialog without telling the listener.
                                return true;
                            }
                        }, context.getString(com.tuya.smart.uispecs.R.string.ty_confirm)))
                .setCancelableOnTouchOutside(true)
                .build().createDialog(context);
    }
}
