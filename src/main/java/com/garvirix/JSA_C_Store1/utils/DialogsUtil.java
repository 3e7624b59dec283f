/*
 * Each call builds a MaterialDialog with a title, a message and an OK button and shows it at once.
 * The three-argument form passes no callback.
 */
package com.garvirix.JSA_C_Store1.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Message dialogs with a single OK button.
 */
public class DialogsUtil {

    public static void showError(Context context, String title, String message) {
        showError(context, title, message, null);
    }

    /**
     * The callback, when given, receives the OK click.
     */
    public static void showError(Context context, String title, String message, MaterialDialog.ButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message == null ? "" : message)
                .positiveText(android.R.string.ok);
        // Without a callback, pressing OK only closes the dialog.
        if (callback != null)
            builder.callback(callback);
        builder.show();
    }
}
