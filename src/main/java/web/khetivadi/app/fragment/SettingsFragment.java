/*
 * Shows a switch that picks the keyboard language, saved as a string preference, and colours the
 * chosen side's label in the app colour. onCreateView sets context, calls init to find the views
 * and apply the Shruti font, and reads the saved value to set the switch and colours. Only then
 * does it attach the listener that writes "1" when checked and "0" when unchecked.
 */
package web.khetivadi.app.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import web.khetivadi.app.R;
import web.khetivadi.app.util.AppPreference;

public class SettingsFragment extends Fragment {
    SwitchCompat sw_keyboard_language;
    Typeface tfShruti;
    TextView tv_keyboard_lang, tv_gujarti_keyboard, tv_english_keyboard;
    Context context;
    /**
     * Read once in each onCreateView, from the same preference name and key that the switch
     * listener writes to.
     */
    String prefLang;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_layout, container, false);
        // Must be set before init runs, because init loads the font through this context.
        context = getActivity().getApplicationContext();

        init(rootView);

        prefLang = AppPreference.getStringPref(context, "prefKeyboardLanguage", "KeyboardLanguage");

        // An empty string or "0" leaves the switch unchecked with tv_gujarti_keyboard highlighted.
        // Any other stored value, such as "1", checks the switch and highlights
        // tv_english_keyboard.
        if (!prefLang.equals("") && !prefLang.equals("0")) {
            sw_keyboard_language.setChecked(true);
            tv_english_keyboard.setTextColor(getResources().getColor(R.color.app_color));
            tv_gujarti_keyboard.setTextColor(getResources().getColor(R.color.darkGreyColor));
        } else {
            sw_keyboard_language.setChecked(false);
            tv_gujarti_keyboard.setTextColor(getResources().getColor(R.color.app_color));
            tv_english_keyboard.setTextColor(getResources().getColor(R.color.darkGreyColor));
        }

        // Attached after the initial setChecked, so restoring the saved state does not fire this
        // listener and write the preference back.
        sw_keyboard_language.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_english_keyboard.setTextColor(getResources().getColor(R.color.app_color));
                    tv_gujarti_keyboard.setTextColor(getResources().getColor(R.color.darkGreyColor));
                    AppPreference.setStringPref(context, "prefKeyboardLanguage", "KeyboardLanguage", "1");
                } else {
                    tv_gujarti_keyboard.setTextColor(getResources().getColor(R.color.app_color));
                    tv_english_keyboard.setTextColor(getResources().getColor(R.color.darkGreyColor));
                    AppPreference.setStringPref(context, "prefKeyboardLanguage", "KeyboardLanguage", "0");
                }
            }
        });


        return rootView;
    }

    private void init(View rootView) {
        tv_keyboard_lang = (TextView) rootView.findViewById(R.id.tv_keyboard_lang);
        tv_gujarti_keyboard = (TextView) rootView.findViewById(R.id.tv_gujarti_keyboard);
        tv_english_keyboard = (TextView) rootView.findViewById(R.id.tv_english_keyboard);
        sw_keyboard_language = (SwitchCompat) rootView.findViewById(R.id.sw_keyboard_language);
        // An alpha of 255 makes the switch's background drawable fully opaque.
        sw_keyboard_language.getBackground().setAlpha(255);

        // Loaded here and applied to all three labels. It relies on context having been set first
        // in onCreateView.
        tfShruti = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");

        tv_keyboard_lang.setTypeface(tfShruti);
        tv_gujarti_keyboard.setTypeface(tfShruti);
        tv_english_keyboard.setTypeface(tfShruti);


    }

}
