package com.alvimex.custom.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import web.khetivadi.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app keyboard as a screen registers it for its text field. */
@RunWith(RobolectricTestRunner.class)
public class CustomKeyBoardTest {
    private KeyboardHostActivity activity;
    private EditText field;
    private LatinKeyboardView keys;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(KeyboardHostActivity.class).setup().get();
        field = activity.findViewById(R.id.et_post_text);
        keys = activity.findViewById(R.id.keyboard);
        field.requestFocus();
    }

    /** A key press as the keyboard view sends it; the key must be on the layout shown. */
    private void press(int code) {
        boolean onLayout = false;
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            // Only each key's first code is compared, and that is the code onKey receives below.
            onLayout |= key.codes[0] == code;
        }
        assertTrue("no key sends " + code, onLayout);
        // KeyboardView does not expose its listener publicly, so it is fetched by reflection.
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(
                KeyboardView.class, keys, "getOnKeyboardActionListener");
        // The three calls go in the order a real tap delivers them, so state kept between press
        // and release sees a full sequence.
        listener.onPress(code);
        listener.onKey(code, new int[]{code});
        listener.onRelease(code);
    }

    /** Lets the word filter run until the row holds n words, then lays the row out. */
    private RecyclerView rows(int n) throws InterruptedException {
        RecyclerView row = activity.findViewById(R.id.rv_suggestion);
        // This waits at most 200 rounds of 10 ms, about 2 s. The filter's result reaches the row
        // only through the main looper, which is idled each round.
        for (int i = 0; i < 200 && row.getAdapter().getItemCount() != n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, row.getAdapter().getItemCount());
        // The row is measured and laid out by hand to the 2000x150 bounds so getChildAt returns
        // the first word's view.
        row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 2000, 150);
        return row;
    }

    private int colorOf(LinearLayout strip, int i) {
        return ((TextView) strip.getChildAt(i)).getCurrentTextColor();
    }

    @Test
    public void repeatedKeyCyclesItsVariantsAndDeleteRemovesOneChar() {
        assertEquals(View.VISIBLE, keys.getVisibility());
        press(2709);
        assertEquals("ક", field.getText().toString());
        press(2709);
        assertEquals("ખ", field.getText().toString());
        LinearLayout strip = activity.findViewById(R.id.ll_Suggestion);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip shows both variants of the key pressed twice.
        assertEquals(2, strip.getChildCount());
        // The variant now in the field, the second, is orange; the other one is gray.
        assertEquals(activity.getResources().getColor(R.color.orange), colorOf(strip, 1));
        assertEquals(activity.getResources().getColor(R.color.drakGray), colorOf(strip, 0));
        press(2709); // past the last variant: back to the first, still in place of the one char
        assertEquals("ક", field.getText().toString());
        press(2693); // another key adds its own letter
        assertEquals("કઅ", field.getText().toString());
        // The delete removes only the last letter, and the strip hides again.
        press(-5);
        assertEquals("ક", field.getText().toString());
        assertEquals(View.GONE, strip.getVisibility());
        press(2709);
        press(55002); // the cursor back between the two letters: the next press is a new letter
        press(2709);
        assertEquals("કકક", field.getText().toString());
    }

    @Test
    public void modeKeysSwitchLayoutsAndDoneHidesTheKeyboard() {
        press(-2);
        press(49);
        press(-1);
        press(2791);
        // The mode keys switch layouts, so the two presses land characters from different layouts.
        assertEquals("1૧", field.getText().toString());
        press(-2);
        press(2709);
        press(10);
        // The last press hides the keyboard and calls the host's visibleFabIcon.
        assertEquals(View.GONE, keys.getVisibility());
        assertTrue(activity.fabShown);
    }

    @Test
    public void lastWordPrefixFiltersTheWordListAndPickingReplacesIt() throws InterruptedException {
        // Because the text ends with a space, the word being typed is only the letter pressed
        // next.
        field.setText("ખેતી ");
        field.setSelection(field.length());
        press(2709);
        TextView first = (TextView) rows(5).getChildAt(0); // કપાસ, કપાસિયા, કઠોળ, કૂવો, કેળા
        assertEquals("કપાસ", first.getText().toString());
        first.performClick();
        assertEquals("ખેતી કપાસ ", field.getText().toString());
        press(2709); // a new letter after the picked word, not a variant in place of the space
        assertEquals("ખેતી કપાસ ક", field.getText().toString());
    }

    @Test
    public void pickingAWordAfterALineBreakKeepsTheLineBefore() throws InterruptedException {
        // Here a line break, not a space, ends the previous word; picking must replace only the
        // text after it.
        field.setText("ખેતી\n");
        field.setSelection(field.length());
        press(2709);
        ((TextView) rows(5).getChildAt(0)).performClick();
        assertEquals("ખેતી\nકપાસ ", field.getText().toString());
    }
}
