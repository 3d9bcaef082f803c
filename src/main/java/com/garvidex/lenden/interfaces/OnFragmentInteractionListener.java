/*
 * Callbacks a host activity gives its fragments: an interaction hook, the current screen title and
 * an invite action.
 */
package com.garvidex.lenden.interfaces;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);

    String getFragmentTitle();

    void inviteApp();
}
