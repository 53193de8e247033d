/*
 * Rewrites a code-entry field after each edit: placeholders and spaces are stripped, the rest is
 * cut to the expected length and padded back with placeholders, then the callback hears whether
 * all slots are filled.
 */
package web.khetivadi.app.phoneAuth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field at a fixed number of slots: typed characters fill the slots from the left and the
 * empty slots show the placeholder. The callback hears whether every slot is filled.
 */
public class BucketedTextChangeListener implements TextWatcher {

    public interface ContentChangeCallback {
        void whileComplete();

        void whileIncomplete();
    }

    private final EditText mEditText;
    private final int mExpectedContentLength;
    private final String mPlaceHolder;
    private final ContentChangeCallback mCallback;

    public BucketedTextChangeListener(EditText editText, int expectedContentLength, String placeHolder,
                                      ContentChangeCallback callback) {
        mEditText = editText;
        mExpectedContentLength = expectedContentLength;
        mPlaceHolder = placeHolder;
        mCallback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With 6 slots and placeholder "-", typing 3 into "12----" gives "123----", which strips
        // to "123", pads to "123---", puts the cursor at 3 and calls whileIncomplete().
        String content = s.toString().replace(mPlaceHolder, "").replace(" ", "");
        if (content.length() > mExpectedContentLength) {
            content = content.substring(0, mExpectedContentLength);
        }
        StringBuilder slots = new StringBuilder(content);
        while (slots.length() < mExpectedContentLength) {
            slots.append(mPlaceHolder);
        }
        // Without detaching, setText would call afterTextChanged again and recurse.
        mEditText.removeTextChangedListener(this);
        mEditText.setText(slots);
        // The cursor sits after the last real character, so the next key fills the first empty
        // slot.
        mEditText.setSelection(content.length());
        mEditText.addTextChangedListener(this);

        // Runs after every edit, so whileComplete() fires again on each change while all slots
        // stay full.
        if (content.length() == mExpectedContentLength) {
            mCallback.whileComplete();
        } else {
            mCallback.whileIncomplete();
        }
    }
}
