/*
 * Builds a small screen in code with a text field, suggestion strip, suggestion row and keyboard
 * view under the ids that CustomKeyBoard is given, then registers the field so the keyboard tests
 * can drive it. The DrawableTouchListner callbacks do nothing except visibleFabIcon, which records
 * in fabShown that the keyboard asked its host to show the floating button, as the done key does
 * in the tests.
 */
package com.alvimex.custom.keyboard;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvimex.custom.keyboard.utils.DrawableTouchListner;

import web.khetivadi.app.R;

/** Hosts the keyboard as the post, comment and edit-comment screens do: field, strip, row, keys. */
public class KeyboardHostActivity extends Activity implements DrawableTouchListner {
    CustomKeyBoard customKeyBoard;
    /**
     * Set only by visibleFabIcon; the mode-keys test reads it after the done key hides the
     * keyboard.
     */
    boolean fabShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(this);
        field.setId(R.id.et_post_text);
        LinearLayout strip = new LinearLayout(this);
        strip.setId(R.id.ll_Suggestion);
        // The strip and the keys both start GONE, so a test that later sees them VISIBLE knows the
        // keyboard code showed them.
        strip.setVisibility(View.GONE);
        RecyclerView row = new RecyclerView(this);
        row.setId(R.id.rv_suggestion);
        LatinKeyboardView keys = new LatinKeyboardView(this, null);
        keys.setId(R.id.keyboard);
        keys.setVisibility(View.GONE);
        root.addView(field);
        root.addView(strip);
        // A fixed 150 px height, the same height the test measures and lays the row out at.
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        root.addView(keys);
        setContentView(root);
        // Created after setContentView because it is handed view ids rather than views;
        // registerEditText then pairs the field with the suggestion row by id.
        customKeyBoard = new CustomKeyBoard(this, R.id.keyboard, R.xml.qwerty);
        customKeyBoard.registerEditText(R.id.et_post_text, R.id.rv_suggestion);
    }

    @Override public void onactivityResult() { }
    @Override public void OnDisplay(View v, KeyboardView mnKeyboardView) { }
    @Override public void OnHide(KeyboardView mnKeyboardView) { }
    @Override public void visibleFabIcon() { fabShown = true; }
    @Override public void closeFabIcon() { }
    @Override public void checkAndCloseRevealLayout() { }
}
