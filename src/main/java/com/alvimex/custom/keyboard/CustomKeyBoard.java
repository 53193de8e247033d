/*
 * Routes key presses from an on-screen LatinKeyboardView into whichever EditText currently has
 * window focus, in place of the system soft keyboard. The constructors wire the keyboard view to
 * one key listener and build three layouts. registerEditText binds a field to show and hide the
 * keyboard and sets up a horizontal word-suggestion list loaded from an asset file. Every key goes
 * through onKey, which first copies the focused field's Editable and cursor into the shared fields
 * editable, edit and start; character keys then reach setSuggestionManually, where listed key
 * codes show a row of variants that repeated presses cycle through using count, prevKeycode and
 * prevEnd. The host activity or fragment must implement DrawableTouchListner, since it is cast and
 * called back whenever the keyboard shows or hides.
 */
package com.alvimex.custom.keyboard;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wpa2.applicationspecifickeyboard.R;
import com.alvimex.custom.keyboard.utils.Common;
import com.alvimex.custom.keyboard.utils.DrawableTouchListner;
import com.alvimex.custom.keyboard.utils.OnItemClickListner;
import com.alvimex.custom.keyboard.utils.WordSuggestionAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance drives one keyboard view, but the keyboard view and both suggestion containers are
 * static fields, so each later construction or registerEditText call replaces them for every
 * instance.
 */
public class CustomKeyBoard {

    /**
     * Built with new in the field initialiser; keyDownUp, sendKey, handleBackspace, setSuggestions
     * and handleCharacter reach the current input connection and editor info through it.
     */
    InputMethodService inputMethodService = new InputMethodService();
    String translateWord = "";
    /**
     * True after a delete or when a press starts a new variant cycle, and false while the same key
     * is being cycled; setSuggestionManually uses it to choose between inserting a fresh variant
     * and overwriting the char before the cursor.
     */
    boolean freshKeyPress = false;
    /**
     * Replaced by the lines read in loadSuggestionFromAssets on each registerEditText call, then
     * handed to the adapter that filters it.
     */
    ArrayList<String> suggestionList = new ArrayList<>();
    /**
     * Static, so hideCustomKeyboard and setSuggestionManually always act on the list found by the
     * most recent registerEditText call, and are null until that call has run.
     */
    private static RecyclerView rv_suggestion;
    /**
     * Horizontal manager for rv_suggestion, rebuilt on every registration, so the list scrolls
     * sideways under the text field.
     */
    public LinearLayoutManager horizontalLayoutManager;
    /**
     * Receives the whole field text as its filter string on every text change, through the
     * TextWatcher set in registerEditText.
     */
    WordSuggestionAdapter wordSuggestionAdapter;
    private KeyboardView mKeyboardView;
    /**
     * Static and set by each constructor; every show, hide, layout switch and shift query goes
     * through this view.
     */
    private static LatinKeyboardView mInputView;
    /**
     * Null after construction and never filled here, so pickSuggestionManually only takes its
     * completion branch if another part of the program sets it.
     */
    private CompletionInfo[] mCompletions;
    /**
     * Text held back before it is written; commitTyped appends it to edit and then empties it.
     */
    private StringBuilder mComposing = new StringBuilder();
    private InputConnection ic;
    private InputMethodManager inputMethodManager;

    /**
     * Flipped by checkToggleCapsLock on a fast double shift and read by updateShiftKeyState to set
     * the shifted state of the qwerty layout.
     */
    private boolean mCapsLock;
    /**
     * Read once from the word_separators string resource; isWordSeparator treats each char of it
     * as a separator.
     */
    private String mWordSeparators;
    /**
     * Static row that holds the variant TextViews for the last listed key; setSuggestionManually
     * empties and refills it on each character press, and delete and hide set it GONE.
     */
    private static LinearLayout ll_Suggestion;
    private Activity mHostActivity;
    /**
     * The three layouts that mode change and shift swap between; they are compared by identity
     * with mInputView.getKeyboard(), so they must be the same objects passed to setLatinKeyboard.
     */
    private LatinKeyboard mQwertyKeyboard;
    private LatinKeyboard mSymbolsKeyboard;
    private LatinKeyboard mSymbolsShiftedKeyboard;
    /**
     * Points at the same Editable as editable after each onKey; commitTyped appends to it, so it
     * is null until at least one key has been pressed.
     */
    Editable edit;
    /**
     * Text of the focused field, captured right before each key press or suggestion tap;
     * setSuggestionManually edits it directly, and the variant click listeners append to whatever
     * value it holds when they are tapped.
     */
    Editable editable;
    /**
     * Selection start of the focused field at the moment of the press, used as the insert
     * position; when a range is selected only its start is used and the range is not replaced.
     */
    int start;
    /**
     * Set true in both constructors; handleCharacter composes text and pickSuggestionManually
     * replaces composing text only while it is true.
     */
    private boolean mPredictionOn;
    private boolean mCompletionOn;
    private long mMetaState;
    /**
     * Created only by onCreateCandidatesView; every use checks it for null, so suggestions are
     * simply stored when no candidate view exists.
     */
    private CandidateView mCandidateView;
    /**
     * The list last passed to setSuggestions, possibly null; pickSuggestionManually reads from it
     * by index.
     */
    private List<String> mSuggestions;
    /**
     * Time in milliseconds of the last unpaired shift press, reset to 0 after a toggle so a third
     * press cannot toggle again at once.
     */
    private long mLastShiftTime;
    /**
     * The single listener attached to mInputView by both constructors; it works on the window's
     * focused view rather than on a stored field, so one listener serves every registered
     * EditText.
     */
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        // CodeDelete and CodeCancel hold the same values as Keyboard.KEYCODE_DELETE and
        // Keyboard.KEYCODE_CANCEL, which onKey tests in their place; CodeDone is 10, the char
        // value of a newline, so a key with that code hides the keyboard instead of breaking the
        // line.
        public final static int CodeDelete = -5;
        public final static int CodeCancel = -3;
        public final static int CodeDone = 10;
        public final static int CodeEnter = 13;
        // Custom codes from 55000 upward that keys in the layout XML must use exactly; onKey has
        // no branch for CodePrev or CodeNext, so those two codes reach setSuggestionManually like
        // a character key.
        public final static int CodePrev = 55000;
        public final static int CodeAllLeft = 55001;
        public final static int CodeLeft = 55002;
        public final static int CodeRight = 55003;
        public final static int CodeAllRight = 55004;
        public final static int CodeNext = 55005;
        public final static int CodeClear = 55006;

        // Any exception in the branches, including a ClassCastException when the focused view is
        // not an EditText, is printed and the key is dropped; the key code is logged either way.
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            // get the EditText and its Editable
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            // With no focused view in the window the key is ignored entirely, not even logged.
            if (focusCurrent != null) {
                try {
                    EditText edittext = (EditText) focusCurrent;
                    // The field's typeface is applied again on every key press, before any edit
                    // happens.
                    Common.setTypefaceEditText(mHostActivity.getApplicationContext(), edittext);
                    editable = edittext.getText();
                    start = edittext.getSelectionStart();
                    // An empty field restarts the variant cycle, so the first press after clearing
                    // always starts with variant 0.
                    if (editable.length() == 0) {
                        count = 0;
                    }
                    edit = editable;
                    // Cancel only hides the keyboard; unlike CodeDone it does not call
                    // visibleFabIcon.
                    if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                        hideCustomKeyboard();
                    } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                        // Delete clears all cycle state, so the next press of any key, even the
                        // same one, starts a new cycle at variant 0 and inserts rather than
                        // replaces.
                        count = 0;
                        prevKeycode = 0;
                        freshKeyPress = true;
                        // The variant row is hidden, but rv_suggestion keeps its visibility.
                        ll_Suggestion.setVisibility(View.GONE);
                        String selectedText = getCurrentWord(edittext);
                        if (selectedText.length() > 0) {

                        }
                        // Removes one char before the cursor; for example with start 5 it deletes
                        // index 4, and at start 0 nothing happens.
                        if (editable != null && start > 0) {
                            editable.delete(start - 1, start);
                        }
                    } else if (primaryCode == CodeClear) {
                        // After clear the field is empty, so the next key press resets count in
                        // the length check above.
                        if (editable != null) {
                            editable.clear();
                        }
                    } else if (primaryCode == CodeLeft) {
                        // Moves the cursor one position, stopping at 0 on the left and at the text
                        // length on the right.
                        if (start > 0) {
                            edittext.setSelection(start - 1);
                        }
                    } else if (primaryCode == CodeRight) {
                        if (start < edittext.length()) {
                            edittext.setSelection(start + 1);
                        }
                    } else if (primaryCode == CodeAllLeft) {
                        // Jumps the cursor to the very start of the text; CodeAllRight below jumps
                        // to its end.
                        edittext.setSelection(0);
                    } else if (primaryCode == CodeAllRight) {
                        edittext.setSelection(edittext.length());
                    } else if (primaryCode == CodeEnter) {
                        // The newline goes in at the cursor, not at the end of the text.
                        editable.insert(start, "\n");
                    } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                            && mInputView != null) {
                        // From qwerty or the initial layout this switches to unshifted symbols,
                        // and from either symbols layout it returns to qwerty; when mInputView is
                        // null the code falls through to the character branch.
                        Keyboard current = mInputView.getKeyboard();
                        if (current != mSymbolsKeyboard && current != mSymbolsShiftedKeyboard) {
                            setLatinKeyboard(mSymbolsKeyboard);
                            mSymbolsKeyboard.setShifted(false);
                        } else {
                            setLatinKeyboard(mQwertyKeyboard);
                        }
                    } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                        // Shift only swaps between the two symbols layouts; see handleShift.
                        handleShift();
                    } else if (primaryCode == CodeDone) {
                        // After hiding, the host listener is told to show its floating button
                        // again, if a listener is set.
                        hideCustomKeyboard();
                        if (drawableTouchListner != null) {
                            drawableTouchListner.visibleFabIcon();
                        }
                    } else {
                        // insert character in the edittext
                        setSuggestionManually(primaryCode, "", false);
                    }

                } catch (Exception e) {
                    // The stack trace is printed and nothing is rolled back, so an edit made
                    // before the failure stays in the text.
                    e.printStackTrace();

                }
                Log.d("Test", "KEYCODE: " + primaryCode);
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }


        @Override
        public void onRelease(int primaryCode) {
            // On each key release any pending composed text is appended to the end of edit;
            // mComposing is not filled by onKey, so this only acts when other code has composed
            // text.
            if (mComposing.length() > 0) {
                commitTyped();
            }

        }

        @Override
        public void onText(CharSequence text) {
            // Text sent by a key's text attribute is not inserted here; only pending composed text
            // is committed.
            if (mComposing.length() > 0) {
                commitTyped();
            }
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * The host activity or fragment cast in the constructor; a host that does not implement the
     * interface makes the constructor throw ClassCastException.
     */
    DrawableTouchListner drawableTouchListner;

    /**
     * Create a custom keyboard, that uses the KeyboardView (with resource id
     * <var>viewid</var>) of the <var>host</var>
     * activity, and load the keyboard layout from xml file <var>layoutid</var>
     * (see {@link Keyboard} for description).
     * Note that the <var>host</var> activity must have a <var>KeyboardView</var>
     * in its layout (typically aligned with the bottom of the activity).
     * Note that the keyboard layout xml file may include key codes for
     * navigation; see the constants in this class for their values.
     *
     * @param host     The hosting activity.
     * @param viewid   The id of the KeyboardView.
     * @param layoutid The id of the xml file containing the keyboard layout.
     */
    public CustomKeyBoard(Activity host, int viewid, int layoutid) {
        // The host provides the window, resources and assets for every later lookup, and must also
        // implement DrawableTouchListner.
        mHostActivity = host;
        drawableTouchListner = (DrawableTouchListner) host;
        // The view with viewid must be a LatinKeyboardView, or the cast throws; it becomes the
        // static keyboard view shared by all instances.
        mInputView = (LatinKeyboardView) mHostActivity.findViewById(viewid);
        // The first layout comes from layoutid and is a plain Keyboard, not one of the three
        // LatinKeyboards below, so the first mode change always goes to symbols.
        mInputView.setKeyboard(new Keyboard(mHostActivity, layoutid));
        // Key previews are turned off, so no popup shows above a pressed key.
        mInputView.setPreviewEnabled(false);
        mInputView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        mWordSeparators = host.getResources().getString(R.string.word_separators);
        // Asks the window to keep the system soft keyboard hidden whenever it would otherwise
        // open.
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mQwertyKeyboard = new LatinKeyboard(mHostActivity, R.xml.qwerty);
        mSymbolsKeyboard = new LatinKeyboard(mHostActivity, R.xml.symbols);
        mSymbolsShiftedKeyboard = new LatinKeyboard(mHostActivity, R.xml.symbols_shift);
        // Prediction is on and completion off from the start, which makes updateCandidates and
        // handleCharacter take their composing paths.
        mPredictionOn = true;
        mCompletionOn = false;
        mCompletions = null;
    }

    /**
     * Same setup as the activity constructor, except that the keyboard view is looked up in
     * rootView and the fragment, which must implement DrawableTouchListner, receives the show and
     * hide callbacks while the activity still supplies window and resources.
     */
    public CustomKeyBoard(Activity host, int viewid, int layoutid, View rootView, Fragment fragment) {
        mHostActivity = host;
        drawableTouchListner = (DrawableTouchListner) fragment;
        mInputView = (LatinKeyboardView) rootView.findViewById(viewid);
        mInputView.setKeyboard(new Keyboard(mHostActivity, layoutid));
        mInputView.setPreviewEnabled(false);
        mInputView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        mWordSeparators = host.getResources().getString(R.string.word_separators);
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mQwertyKeyboard = new LatinKeyboard(mHostActivity, R.xml.qwerty);
        mSymbolsKeyboard = new LatinKeyboard(mHostActivity, R.xml.symbols);
        mSymbolsShiftedKeyboard = new LatinKeyboard(mHostActivity, R.xml.symbols_shift);
        mPredictionOn = true;
        mCompletionOn = false;
        mCompletions = null;
    }


    /**
     * Returns whether the CustomKeyboard is visible.
     */
    public boolean isCustomKeyboardVisible() {
        // Both INVISIBLE and GONE count as not visible; hideCustomKeyboard sets GONE.
        return mInputView.getVisibility() == View.VISIBLE;
    }

    /**
     * Make the CustomKeyboard visible, and hide the system keyboard for view v.
     */
    public void showCustomKeyboard(View v) {
        // The view is shown and enabled before the host is told, so OnDisplay sees it visible.
        mInputView.setVisibility(View.VISIBLE);
        mInputView.setEnabled(true);
        // With a null view the keyboard still appears, but the host is not notified and the system
        // keyboard is not hidden.
        if (v != null) {
            drawableTouchListner.OnDisplay(v, mInputView);
            ((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Hides only the system keyboard for v's window; the custom keyboard is left as it is.
     */
    public void hideDefaultKeyboard(View v) {
        if (v != null) {
            ((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Make the CustomKeyboard invisible.
     */
    public void hideCustomKeyboard() {

        // Precondition: registerEditText must have run first, or the static suggestion fields are
        // null and this throws.
        mInputView.setVisibility(View.GONE);
        mInputView.setEnabled(false);
        ll_Suggestion.setVisibility(View.GONE);
        rv_suggestion.setVisibility(View.GONE);
        // The host is notified after everything is hidden, even when the keyboard was already
        // hidden.
        drawableTouchListner.OnHide(mInputView);
    }

    /**
     * Register <var>EditText<var> with resource id <var>resid</var> (inside
     * <var>rootview</var>) for using this CustomKeyboard.
     *
     * @param resid The resid of the EditText that is to use this CustomKeyboard.
     */
    public void registerEditText(int resid, int wordSuggestionResid, View rootview) {
        // Find the EditText 'resid'
        final EditText edittext = (EditText) rootview.findViewById(resid);
        // The variant row always comes from the fixed id ll_Suggestion inside rootview, unlike the
        // list, whose id is passed in.
        ll_Suggestion = (LinearLayout) rootview.findViewById(R.id.ll_Suggestion);
        rv_suggestion = (RecyclerView) rootview.findViewById(wordSuggestionResid);
        // Each registration builds a new manager and adds another divider to the list view it
        // finds.
        horizontalLayoutManager = new LinearLayoutManager(mHostActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_suggestion.setLayoutManager(horizontalLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_suggestion.getContext(),
                horizontalLayoutManager.getOrientation());
        rv_suggestion.addItemDecoration(dividerItemDecoration);
        rv_suggestion.setVisibility(View.VISIBLE);
        // The asset file is read again on every registration, and the new list replaces the old
        // one.
        suggestionList = loadSuggestionFromAssets();
        // Tapping a word re-reads the focused field's text and cursor and passes the word with
        // wordFlag true, which takes the word-replacing path of setSuggestionManually.
        wordSuggestionAdapter = new WordSuggestionAdapter(mHostActivity, suggestionList, new OnItemClickListner() {
            @Override
            public void onItemClick(String item, int position) {
                View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
                if (focusCurrent != null) {
                    try {
                        EditText edittext = (EditText) focusCurrent;
                        editable = edittext.getText();
                        start = edittext.getSelectionStart();
                        setSuggestionManually(0, item, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        rv_suggestion.setAdapter(wordSuggestionAdapter);

        // In this variant focus only prepares the field; the keyboard appears on click, and losing
        // focus hides it.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    disableSoftInputFromAppearing(edittext);
                } else {
                    hideCustomKeyboard();
                }
            }
        });


        // A click first closes the host's reveal layout and floating button, then shows the
        // keyboard for the clicked field.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawableTouchListner.checkAndCloseRevealLayout();
                drawableTouchListner.closeFabIcon();
                showCustomKeyboard(v);
            }
        });

        // The field's Layout is copied into the public layout field after every layout pass, so it
        // is null until the first pass.
        final ViewTreeObserver vto = edittext.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout = edittext.getLayout();
            }
        });

        // Whatever edits the text, the keyboard or any other source, triggers this watcher.
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Prints the text as it was before each change.
                System.out.println("Text [" + s + "]");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full field text, not only the current word, is the filter string for the
                // word list.
                wordSuggestionAdapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Register <var>EditText<var> with resource id <var>resid</var> (on the
     * hosting activity) for using this CustomKeyboard.
     *
     * @param resid The resid of the EditText that is to use this CustomKeyboard.
     */
    public void registerEditText(int resid, int wordSuggestionResid) {
        // Find the EditText 'resid'
        final EditText edittext = (EditText) mHostActivity.findViewById(resid);
        // Same wiring as the rootview variant, but all views come from the host activity and the
        // keyboard also appears when the field gains focus.
        ll_Suggestion = (LinearLayout) mHostActivity.findViewById(R.id.ll_Suggestion);
        rv_suggestion = (RecyclerView) mHostActivity.findViewById(wordSuggestionResid);
        horizontalLayoutManager = new LinearLayoutManager(mHostActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_suggestion.setLayoutManager(horizontalLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_suggestion.getContext(),
                horizontalLayoutManager.getOrientation());
        rv_suggestion.addItemDecoration(dividerItemDecoration);
        rv_suggestion.setVisibility(View.VISIBLE);
        suggestionList = loadSuggestionFromAssets();
        // Same tap handling as the rootview variant: text and cursor are captured first, then the
        // word goes through setSuggestionManually with wordFlag true.
        wordSuggestionAdapter = new WordSuggestionAdapter(mHostActivity, suggestionList, new OnItemClickListner() {
            @Override
            public void onItemClick(String item, int position) {
                View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
                if (focusCurrent != null) {
                    try {
                        EditText edittext = (EditText) focusCurrent;
                        start = edittext.getSelectionStart();
                        editable = edittext.getText();
                        setSuggestionManually(0, item, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        rv_suggestion.setAdapter(wordSuggestionAdapter);

        // Make the custom keyboard appear
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus both prepares the field and shows the keyboard, so moving focus by code
                // also opens it.
                if (hasFocus) {
                    disableSoftInputFromAppearing(edittext);
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });


        // Clicking an already focused field shows the keyboard again, without the host calls that
        // the rootview variant makes.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });

        // Same watcher as the rootview variant: each change prints the old text and filters the
        // word list with the new one.
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("Text [" + s + "]");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordSuggestionAdapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Static and usable on any EditText; the registered fields pass themselves in each time they
     * gain focus.
     */
    public static void disableSoftInputFromAppearing(EditText editText) {
        // From API 11 the field keeps a text input class and its text stays selectable, so cursor
        // moves and selection still work; below that level the raw input type becomes TYPE_NULL
        // and the field is kept focusable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }

    // Loads the word suggestion list, one word per line, from assets
    private ArrayList<String> loadSuggestionFromAssets() {
        // On an IOException the lines read so far are returned, so a missing file gives an empty
        // list rather than an exception.
        ArrayList<String> values = new ArrayList<>();
        try {
            // The file is read with the platform's default charset, one list entry per line.
            BufferedReader bReader = new BufferedReader(new InputStreamReader(mHostActivity.getAssets().open("gujarati_suggestions.txt")));
            String line = bReader.readLine();
            // Every line is kept, including empty ones, in file order.
            while (line != null) {
                values.add(line);
                line = bReader.readLine();
            }
            bReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return values;
    }


    /**
     * Does nothing when nothing is composed, so repeated calls from onRelease are harmless.
     */
    private void commitTyped() {
        if (mComposing.length() > 0) {
            // Appends at the end of the text, not at the cursor; for example "ab" with "cd"
            // composed becomes "abcd".
            edit.append(mComposing);
            // Emptying the buffer first means updateCandidates sees length 0 and clears the
            // suggestions.
            mComposing.setLength(0);
            updateCandidates();
        }
    }

    /**
     * Sends a full press as a down event followed by an up event for the same key code, both to
     * the current input connection.
     */
    private void keyDownUp(int keyEventCode) {
        inputMethodService.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        inputMethodService.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Maps a char code to a key event: newline becomes Enter and digits become digit key events;
     * everything else is committed as text.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case 10: // `\n`
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    // Digit key codes are consecutive, so '7' (55) gives 55 - 48 + KEYCODE_0,
                    // which is KEYCODE_7.
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    // Any other code is cast to one char and committed, leaving the cursor after
                    // it.
                    inputMethodService.getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }


    /**
     * Index of the variant currently shown for the key being cycled; it wraps back to 0 once it
     * reaches the length of that key's array.
     */
    private int count = 0;
    /**
     * The key code of the cycle in progress; delete sets it to 0, so the next press never counts
     * as a repeat.
     */
    private int prevKeycode = 0;
    /**
     * Cursor end after the last character edit, -1 until the first; a press counts as a repeat
     * only when the cursor has not moved from here.
     */
    private int prevEnd = -1;

    /**
     * Two modes share this method: wordFlag true puts a chosen word plus a space into the text,
     * and wordFlag false handles one key press, with variant cycling for the codes listed in the
     * switch. Both read the editable and start fields, so callers must set those first.
     */
    private void setSuggestionManually(int keyCode, String item, boolean wordFlag) {
        // The word path works on the end of the text, except when the text already ends in
        // whitespace or the cursor is at 0, where it inserts at the cursor.
        if (wordFlag) {
            if (start > 0) {
                boolean isSpace = true;
                // Checks the last char of the whole text, not the char before the cursor; with
                // start above 0 the text cannot be empty, so charAt has an index.
                isSpace = Character.isWhitespace(editable.charAt((editable.length() - 1)));
                // A single whitespace anywhere in the text means there are earlier words to keep.
                Pattern pattern = Pattern.compile("\\s");
                Matcher matcher = pattern.matcher(editable.toString());
                boolean containSpace = matcher.find();
                // Text ending in whitespace gets the word added at the cursor with no removal.
                if (isSpace) {
                    editable.insert(start, item + " ");
                } else if (containSpace) {
                    // Removes the last word and appends the chosen one; for example "hello wor"
                    // splits into "hello" and "wor", so mystart is 9 - 3 = 6, the text becomes
                    // "hello " and then "hello item ".
                    String all = editable.toString();
                    String[] words = all.split("\\s");
                    String lastWord = words[words.length - 1];
                    int length = lastWord.length();
                    int mystart = editable.length() - length;
                    editable.replace(mystart, editable.length(), "");
                    editable.insert(editable.length(), item + " ");
                } else {
                    Log.i("Length", String.valueOf(editable.length()));
                    // With no whitespace at all the whole text is one partial word, so it is
                    // replaced entirely by the chosen word and a space.
                    editable.replace(0, editable.length(), "");
                    editable.insert(0, item + " ");
                }
            } else {
                // At cursor 0 the word is put at the very start and nothing is removed.
                editable.insert(start, item + " ");
            }

        } else {
            // Both suggestion views are shown on every character press, even for codes that add no
            // variants.
            ll_Suggestion.setVisibility(View.VISIBLE);
            rv_suggestion.setVisibility(View.VISIBLE);
            // Old variant views are removed so the row only ever shows the current key's array.
            if (ll_Suggestion.getChildCount() > 0) {
                ll_Suggestion.removeAllViews();
            }
            // Pressing the same key again, with the cursor still just after its character, cycles
            // through its variants
            if (editable.length() > 0 && prevKeycode == keyCode && start == prevEnd) {
                count++;
                freshKeyPress = false;
            } else {
                // Any other press starts a new cycle at variant 0 and remembers this key.
                count = 0;
                prevKeycode = keyCode;
                freshKeyPress = true;
            }
            String[] latterArray;
            // Each listed key code loads its own string array and builds one TextView per entry;
            // the entry at count is highlighted and written into the text, and all entries stay
            // tappable.
            switch (keyCode) {

                // Example cycle with variants A, B, C in an empty field: the first press inserts A
                // at 0, the second replaces it with B, the third with C, and the fourth wraps
                // count to 0 and puts A back.
                case 2726://d
                    latterArray = mHostActivity.getResources().getStringArray(R.array.d_suggestion_list);
                    // The wrap is checked before the loop, so count always points at an existing
                    // entry; an empty array inserts nothing.
                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    // The views are added in array order, so the highlighted view's position in
                    // the row equals count.
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        // Only the entry at count gets the orange colour and is written into the
                        // text; the others are grey.
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            // A repeat (freshKeyPress false) or a count above 0 with room before
                            // the cursor overwrites the one char before the cursor; a fresh press
                            // inserts at the cursor instead.
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                // Exactly one char is removed before the new variant is inserted
                                // in its place, and the cursor ends after the inserted variant.
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        // A tapped variant is appended to the end of whatever text editable holds
                        // at tap time, not at the cursor, and the cycle state is not changed.
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        // The padding of 20 on every side is in pixels, as TextView.setPadding
                        // takes it.
                        ll_Suggestion.addView(tv);
                    }
                    break;
                // Same cycle as the case above, using this key's own array.
                case 2693://a
                    latterArray = mHostActivity.getResources().getStringArray(R.array.a_suggestion_list);
                    if (count >= latterArray.length) {
                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }
                    break;

                // Same cycle again; here the layout params go through a local variable, with the
                // same width and height as the other cases.
                case 2709://k
                    latterArray = mHostActivity.getResources().getStringArray(R.array.k_suggestion_list);
                    if (count >= latterArray.length) {
                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height));
                        tv.setLayoutParams(params);
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }
                    break;

                case 2731://f
                    latterArray = mHostActivity.getResources().getStringArray(R.array.f_suggestion_list);
                    if (count >= latterArray.length) {
                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }
                    break;

                case 2711://g
                    latterArray = mHostActivity.getResources().getStringArray(R.array.g_suggestion_list);
                    if (count >= latterArray.length) {
                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }
                    break;
                case 2745://h
                    latterArray = mHostActivity.getResources().getStringArray(R.array.h_suggestion_list);
                    if (count >= latterArray.length) {
                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }
                    break;
                case 2716://j
                    latterArray = mHostActivity.getResources().getStringArray(R.array.j_suggestion_list);
                    if (count >= latterArray.length) {
                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2717://z

                    latterArray = mHostActivity.getResources().getStringArray(R.array.z_suggestion_list);
                    if (count >= latterArray.length) {
                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }
                    break;
                case 2744://s
                    latterArray = mHostActivity.getResources().getStringArray(R.array.s_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height));
                        tv.setLayoutParams(params);
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2753://u
                    latterArray = mHostActivity.getResources().getStringArray(R.array.u_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }
                    break;
                case 2715://c
                    latterArray = mHostActivity.getResources().getStringArray(R.array.c_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2724://t
                    latterArray = mHostActivity.getResources().getStringArray(R.array.t_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height));
                        tv.setLayoutParams(params);
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                // Code 113 inserts nothing and builds no variants, yet the cycle state is still
                // updated and the emptied row stays visible.
                case 113://q
                    break;
                // Same cycle as the other keys, with one extra rule below.
                case 2736://r
                    latterArray = mHostActivity.getResources().getStringArray(R.array.r_suggestion_list);

                    // For this key an empty field also resets count, in addition to the wrap check
                    // the other cases use.
                    if (editable.length() == 0 || count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2755://x
                    latterArray = mHostActivity.getResources().getStringArray(R.array.x_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2696://i
                    latterArray = mHostActivity.getResources().getStringArray(R.array.i_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2705://o
                    latterArray = mHostActivity.getResources().getStringArray(R.array.o_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {
                        TextView tv = new TextView(mHostActivity);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                // Code 119 uses the same cycle with the w array.
                case 119://w
                    latterArray = mHostActivity.getResources().getStringArray(R.array.w_suggestion_list);
                    if (count >= latterArray.length) {


                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2735://y
                    latterArray = mHostActivity.getResources().getStringArray(R.array.y_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2741://v
                    latterArray = mHostActivity.getResources().getStringArray(R.array.v_suggestion_list);

                    if (count >= latterArray.length) {
                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2738://l
                    latterArray = mHostActivity.getResources().getStringArray(R.array.l_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2759://e
                    latterArray = mHostActivity.getResources().getStringArray(R.array.e_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2734://m
                    latterArray = mHostActivity.getResources().getStringArray(R.array.m_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2732://b
                    latterArray = mHostActivity.getResources().getStringArray(R.array.b_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2728://n
                    latterArray = mHostActivity.getResources().getStringArray(R.array.n_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                case 2730://p
                    latterArray = mHostActivity.getResources().getStringArray(R.array.p_suggestion_list);

                    if (count >= latterArray.length) {

                        count = 0;
                    }
                    for (int i = 0; i < latterArray.length; i++) {

                        TextView tv = new TextView(mHostActivity);

                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mHostActivity.getResources().getDimension(R.dimen.suggestioList_height)));
                        tv.setText(latterArray[i]);
                        tv.setTextSize(mHostActivity.getResources().getDimension(R.dimen.suggestion_textsize));
                        Common.setTypeface(mHostActivity.getApplicationContext(), tv);
                        if (count == i) {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.orange));
                            if ((start > 0 && count > 0) || !freshKeyPress) {
                                editable.replace(start - 1, start, "");
                                editable.insert(start - 1, latterArray[i]);
                            } else {
                                editable.insert(start, latterArray[i]);
                            }
                        } else {
                            tv.setTextColor(mHostActivity.getResources().getColor(R.color.drakGray));
                        }
                        tv.setPadding(20, 20, 20, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editable.insert(editable.length(), ((TextView) v).getText().toString());
                            }
                        });
                        ll_Suggestion.addView(tv);
                    }

                    break;
                // Any code not listed, such as a digit or a symbols-layout key, is inserted as a
                // single char at the cursor, and the variant row stays empty.
                default:
                    editable.insert(start, Character.toString((char) keyCode));
                    break;
            }
            // Records where the cursor ended after this edit, so the next press of the same key
            // counts as a repeat only when the cursor has not moved since.
            prevEnd = Selection.getSelectionEnd(editable);
        }
    }


    /**
     * Picks the entry at index either from completions or from the composing suggestions; an index
     * out of range in the first path or negative in the second makes it fall through or commit
     * unchanged.
     */
    public void pickSuggestionManually(int index) {
        // The completion path needs completion mode on and completions set, which nothing here
        // does; it adds the picked completion's text to mSuggestions and clears the candidate
        // view.
        if (mCompletionOn && mCompletions != null && index >= 0 && index < mCompletions.length) {
            CompletionInfo ci = mCompletions[index];
            mSuggestions.add(ci.toString());

            if (mCandidateView != null) {
                mCandidateView.clear();
            }
        } else if (mComposing.length() > 0) {
            // With composing text present the picked suggestion replaces it before committing;
            // after updateCandidates the list holds only the composing text itself, so index 0
            // commits it unchanged.
            if (mPredictionOn && mSuggestions != null && index >= 0) {
                mComposing.replace(0, mComposing.length(), mSuggestions.get(index));
            }
            commitTyped();
        }
    }

    /**
     * Creates the candidate view bound to this object; until it is called, setSuggestions only
     * stores the list.
     */
    public View onCreateCandidatesView() {
        mCandidateView = new CandidateView(mHostActivity);
        mCandidateView.setService(this);
        return mCandidateView;
    }


    /**
     * Returns the separators read from resources in the constructor.
     */
    private String getWordSeparators() {
        return mWordSeparators;
    }

    /**
     * Casts the code to one char and looks it up in the separator string; for example code 32 is a
     * space, and it counts only if the resource contains a space.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char) code));
    }

    /**
     * Helper function to delete characters in the current input connection.
     */
    private void handleBackspace() {
        // Three cases: more than one composed char drops the last one, exactly one clears the
        // buffer, and none sends a delete key event to the connection.
        int length = mComposing.length();
        if (length > 1) {
            mComposing.delete(length - 1, length);
            inputMethodService.getCurrentInputConnection().setComposingText(mComposing, 1);
            updateCandidates();
        } else if (length > 0) {
            // The last composed char is removed by clearing the buffer and committing an empty
            // string.
            mComposing.setLength(0);
            inputMethodService.getCurrentInputConnection().commitText("", 0);
            updateCandidates();
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        // The shift state is refreshed after every backspace, whichever case ran.
        updateShiftKeyState(inputMethodService.getCurrentInputEditorInfo());

    }

    /**
     * Does nothing while completion mode is on, so that completions are not overwritten.
     */
    private void updateCandidates() {
        if (!mCompletionOn) {
            // With composing text, the only suggestion is that text itself, marked as a completion
            // and as a valid word.
            if (mComposing.length() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(mComposing.toString());
                Log.d("SoftKeyboard", "REQUESTING: " + mComposing.toString());
                setSuggestions(list, true, true);
            } else {
                // No composing text sends a null list, which clears the candidates.
                setSuggestions(null, false, false);
            }
        }
    }

    /**
     * Stores the list for pickSuggestionManually and forwards it to the candidate view if one
     * exists.
     */
    public void setSuggestions(List<String> suggestions, boolean completions,
                               boolean typedWordValid) {
        // A non-empty list sets the keyboard view's vertical correction to 1.
        if (suggestions != null && suggestions.size() > 0) {
            mInputView.setVerticalCorrection(1);
        } else if (inputMethodService.isExtractViewShown()) {
        }
        // Stored even when null, so pickSuggestionManually checks for null before indexing.
        mSuggestions = suggestions;
        if (mCandidateView != null) {
            mCandidateView.setSuggestions(suggestions, completions, typedWordValid);
        }
    }

    /**
     * Without a keyboard view the call returns at once.
     */
    private void handleShift() {
        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();
        if (mQwertyKeyboard == currentKeyboard) {
            // Alphabet keyboard

        } else if (currentKeyboard == mSymbolsKeyboard) {
            // From symbols, shift marks the symbols layout shifted and switches to the shifted
            // symbols layout, leaving that one unshifted.
            mSymbolsKeyboard.setShifted(true);
            setLatinKeyboard(mSymbolsShiftedKeyboard);
            mSymbolsShiftedKeyboard.setShifted(false);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
            // From shifted symbols, shift returns to plain symbols and clears both shifted flags.
            mSymbolsShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mSymbolsKeyboard);
            mSymbolsKeyboard.setShifted(false);
        }
    }

    /**
     * Two shift presses within 800 ms toggle caps lock. For example a press at 1000 stores 1000; a
     * press at 1500 sees 1800 > 1500, toggles and stores 0; a press at 2600 sees 800 <= 2600 and
     * just stores 2600.
     */
    private void checkToggleCapsLock() {
        long now = System.currentTimeMillis();
        if (mLastShiftTime + 800 > now) {
            mCapsLock = !mCapsLock;

            // Resetting to 0 means a third quick press starts a new pair instead of toggling
            // again.
            mLastShiftTime = 0;
        } else {
            mLastShiftTime = now;
        }
    }

    /**
     * Acts only when editor info exists and the qwerty layout is showing; caps stays 0 here, so
     * the shifted state follows mCapsLock alone.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (attr != null
                && mInputView != null && mQwertyKeyboard == mInputView.getKeyboard()) {
            int caps = 0;
            mInputView.setShifted(mCapsLock || caps != 0);
        }
    }

    /**
     * Appends a character to the composing text, or commits it directly
     * when prediction is off.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        // Upper-casing happens only while the input view is shown and shifted;
        // Character.toUpperCase works on the code point, so codes without an upper case stay the
        // same.
        if (inputMethodService.isInputViewShown()) {
            if (mInputView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        // With prediction on the char joins the composing text shown in the connection, and the
        // shift state and candidates are refreshed.
        if (mPredictionOn) {
            mComposing.append((char) primaryCode);
            inputMethodService.getCurrentInputConnection().setComposingText(mComposing, 1);
            updateShiftKeyState(inputMethodService.getCurrentInputEditorInfo());
            updateCandidates();
        } else {
            // With prediction off the char is committed at once and no candidates change.
            inputMethodService.getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
        }
    }


    /**
     * Setting the keyboard on the view is the whole switch; the shifted state of the target layout
     * is managed by the callers.
     */
    private void setLatinKeyboard(LatinKeyboard nextKeyboard) {
        mInputView.setKeyboard(nextKeyboard);
    }


    /**
     * Set by the global layout listener registered in the rootview variant of registerEditText,
     * and null until the first layout pass.
     */
    public Layout layout;

    /**
     * Returns the run of word chars that touches the cursor, or an empty string when the cursor
     * touches none.
     */
    public String getCurrentWord(EditText editText) {
        Spannable textSpan = editText.getText();
        int selection = editText.getSelectionStart();

        // Without the Unicode flag, \w matches only ASCII letters, digits and underscore, so words
        // in other scripts are not found and the result is empty.
        Pattern pattern = Pattern.compile("\\w+");
        Matcher matcher = pattern.matcher(textSpan);

        String currentWord = "";
        // Matches are scanned left to right and the first one that touches the cursor wins.
        while (matcher.find()) {
            // These locals hide the start field within this loop.
            int start = matcher.start();
            int end = matcher.end();

            // Both ends are inclusive, so the cursor may sit right before or right after the word;
            // in "ab cd", cursor 2 gives "ab" and cursor 3 gives "cd".
            if (start <= selection && selection <= end) {
                currentWord = textSpan.subSequence(start, end).toString();
                break;
            }
        }

        return currentWord;
    }

    private Uri mImageCaptureUri;
    private static final int CAMERA_CODE = 101, GALLERY_CODE = 201;
}
