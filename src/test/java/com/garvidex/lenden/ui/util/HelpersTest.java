/*
 * Checks the ui.util helpers inside a Robolectric-built LenDenActivity: the device id read from
 * Settings.Secure.ANDROID_ID, the two deep-link forms built from it, and showing, hiding and
 * toggling the soft keyboard through the shadow InputMethodManager.
 */
package com.garvidex.lenden.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvidex.lenden.ui.LenDenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static LenDenActivity startOnDevice(String androidId) {
        LenDenActivity activity = Robolectric.buildActivity(LenDenActivity.class).setup().get();
        // The id is written after setup, so the helpers pass only if they read it at call time
        // rather than during activity startup.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return activity;
    }

    @Test
    public void deepLinksAndDeviceId() {
        LenDenActivity activity = startOnDevice("dev7");
        assertEquals("dev7", DeviceIdUtils.getDeviceId(activity));
        assertEquals("https://YOUR_APP_CODE.app.goo.gl/?link=https://invite-app.example/dev7/&apn=com.garvidex.lenden",
                DynamicLinkManager.generateDeepLink(activity));

        DynamicLinkManager manager = new DynamicLinkManager();
        // The link asserted comes from the second call on the same manager, so a repeated build
        // must give this exact link.
        manager.buildDeepLink(activity);
        Uri link = manager.buildDeepLink(activity);
        // The inner link carries invitedby=dev7 and is percent-encoded as a single query value,
        // alongside amv=15 and the encoded store address.
        assertEquals("https://lenden.app.goo.gl/?link=https%3A%2F%2Finvites.example%2Finvite%3F%26invitedby%3Ddev7"
                + "&apn=com.garvidex.lenden&amv=15&afl=http%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D",
                link.toString());
    }

    @Test
    public void keyboardShowsHidesAndToggles() {
        LenDenActivity activity = startOnDevice("dev7");
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        EditText field = new EditText(activity);
        // The field starts unfocusable, so the focus asserted below is only gained if
        // showSoftInput makes it focusable before requesting focus.
        field.setFocusable(false);
        ((android.view.ViewGroup) activity.findViewById(com.garvidex.lenden.R.id.container)).addView(field);
        KeyboardUtils.showSoftInput(field, activity);
        assertTrue(field.hasFocus());
        assertTrue(keyboard.isSoftInputVisible());
        // Hiding takes only the activity, not the field that showed the keyboard.
        KeyboardUtils.hideSoftInput(activity);
        assertFalse(keyboard.isSoftInputVisible());
        // Toggling from the hidden state must show the keyboard again.
        KeyboardUtils.toggleSoftInput(activity);
        assertTrue(keyboard.isSoftInputVisible());
    }
}
