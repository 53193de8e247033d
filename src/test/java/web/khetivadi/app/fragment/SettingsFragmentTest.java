/*
 * Checks that SettingsFragment's keyboard-language switch writes 1 when on and 0 when off to the
 * KeyboardLanguage preference, and that a freshly added fragment reads that value back into its
 * switch.
 */
package web.khetivadi.app.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import web.khetivadi.app.R;
import web.khetivadi.app.util.AppPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * commitNow adds each new fragment at once, so its view exists on return. Earlier fragments
     * stay in the container, but only the new one's switch is returned.
     */
    private SwitchCompat open(FragmentActivity activity) {
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.sw_keyboard_language);
    }

    private String stored(FragmentActivity activity) {
        return AppPreference.getStringPref(activity, "prefKeyboardLanguage", "KeyboardLanguage");
    }

    @Test
    public void switchStoresTheKeyboardChoiceAndShowsItNextTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SwitchCompat sw = open(activity);
        assertFalse(sw.isChecked()); // nothing stored: the Gujarati keyboard
        sw.setChecked(true);
        assertEquals("1", stored(activity));
        // A new fragment, rather than the same switch, proves the state is read back from the
        // preference.
        SwitchCompat again = open(activity);
        assertTrue(again.isChecked());
        again.setChecked(false);
        assertEquals("0", stored(activity));
        assertFalse(open(activity).isChecked());
    }
}
