/*
 * Plain holder pairing a title and icon with the Intent to launch.
 */
package web.khetivadi.app.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
