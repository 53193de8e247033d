/*
 * Callbacks a host implements to show or hide a KeyboardView for a view, show or close a floating
 * icon, and handle a reveal layout.
 */
package com.alvimex.custom.keyboard.utils;

import android.inputmethodservice.KeyboardView;
import android.view.View;

public interface DrawableTouchListner {
    public void onactivityResult();

    public void OnDisplay(View v, KeyboardView mnKeyboardView);

    public void OnHide(KeyboardView mnKeyboardView);

    public void visibleFabIcon();

    public void closeFabIcon();

    public void checkAndCloseRevealLayout();
}
