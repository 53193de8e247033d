package com.alvimex.custom.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/** One of the keyboard's layouts (letters, symbols, shifted symbols), read from its Keyboard XML. */
public class LatinKeyboard extends Keyboard {

    /**
     * xmlLayoutResId must be a Keyboard XML resource listing the rows and keys.
     */
    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
