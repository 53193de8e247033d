package com.alvimex.custom.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/** The in-app keyboard's view, named in the screens' layouts (id keyboard). */
public class LatinKeyboardView extends KeyboardView {

    /**
     * Layout inflation calls these AttributeSet constructors. The three-argument one also takes a
     * default style.
     */
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
