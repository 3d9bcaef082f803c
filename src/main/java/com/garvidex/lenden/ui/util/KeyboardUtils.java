/*
 * Static helpers that hide, show or toggle the on-screen keyboard through the system
 * InputMethodManager.
 */
package com.garvidex.lenden.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    private KeyboardUtils() {

    }

    /**
     * Hide keyboard.
     *
     * @param activity The activity.
     */
    public static void hideSoftInput(final Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View stands in so a window token can still be passed to
        // hideSoftInputFromWindow.
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Show the keyboard.
     */
    public static void showSoftInput(final EditText editText, final Context context) {
        // The field is made focusable before requestFocus, since a view that cannot take focus
        // gives the keyboard no target.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Toggle the keyboard.
     */
    public static void toggleSoftInput(final Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }
}
