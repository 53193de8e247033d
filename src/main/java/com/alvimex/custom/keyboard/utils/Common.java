/*
 * Applies the typeface loaded from the app asset fonts/shruti.ttf to a TextView or an EditText,
 * loading it again from the asset on every call.
 */
package com.alvimex.custom.keyboard.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

public class Common {

    public static void setTypeface(Context context, TextView tv) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        tv.setTypeface(tf);
    }

    public static void setTypefaceEditText(Context context, EditText ev) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        ev.setTypeface(tf);
    }

}
