package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builders of the app's plain AlertDialogs.
 */
public class DialogUtil {

    /**
     * A question with a confirm (BUTTON_POSITIVE) and a cancel (BUTTON_NEGATIVE) button.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, so it must branch on the which argument it gets.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
        // The dialog is shown before it is returned, so the caller only keeps it to dismiss it.
        dialog.show();
        return dialog;
    }

    /**
     * A question with a confirm (BUTTON_POSITIVE) and a cancel (BUTTON_NEGATIVE) button, not shown yet; a non-empty
     * neutral text adds a third button.
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, String confirm,
                                                  String cancel, String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, listener)
                .setNegativeButton(cancel, listener);
        // A null or empty neutral text leaves a two-button dialog. The neutral button shares the
        // listener and arrives as BUTTON_NEUTRAL.
        if (neutral != null && !neutral.isEmpty()) {
            builder.setNeutralButton(neutral, listener);
        }
        // The dialog is created but not shown; the caller shows it.
        return builder.create();
    }

    // ---- panels: a list of actions (delete a timer) ----

    public static AlertDialog showListDialog(android.app.Activity activity, String title, String[] items,
                                             final android.widget.AdapterView.OnItemClickListener listener) {
        // An item click also closes the dialog.
        return new AlertDialog.Builder(activity).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No AdapterView or row View stands behind these items, so both are null and the
                // id is the position. The listener may use only position and id.
                listener.onItemClick(null, null, which, which);
            }
        }).show();
    }

    // ---- camset ----

    /** A message with a confirm (BUTTON_POSITIVE) and a cancel (BUTTON_NEGATIVE) button. */
    public static AlertDialog simpleConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // The null title leaves the dialog without one.
        return showConfirmDialog(context, null, message, listener);
    }

    /** What the user does with an input dialog. */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String text);

        void onNegative(DialogInterface dialog);
    }

    /** A text input filled with the text (as a password when asked); OK hands the text on. */
    public static AlertDialog showInputDialog(Context context, String title, String text, boolean password,
                                              final SimpleInputDialogInterface listener) {
        final android.widget.EditText input = new android.widget.EditText(context);
        // The fixed id lets the field be found in the dialog with findViewById.
        input.setId(com.tuya.smart.R.id.et_dialog_input);
        input.setText(text);
        if (password) {
            // Both flags are needed because the password variation only applies within the text
            // class. Without password the field keeps EditText's default input type.
            input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is pressed, so edits made after opening count.
                        listener.onPositive(dialog, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
