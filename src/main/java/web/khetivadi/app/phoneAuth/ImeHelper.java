/*
 * Attaches an editor action listener to an EditText that calls a supplied callback when the soft
 * keyboard's Done action or an Enter key event arrives. Only those two cases are consumed; for any
 * other action the listener returns false, so the default handling still runs.
 */
package web.khetivadi.app.phoneAuth;

import android.support.annotation.RestrictTo;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ImeHelper  {
    public static void setImeOnDoneListener(final EditText doneEditText,
                                            final DonePressedListener onDonePressed) {
        doneEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // event is null for actions sent by the input method, so it is checked
                        // before its key code is read.
                        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                                actionId == EditorInfo.IME_ACTION_DONE) {
                            onDonePressed.onDonePressed();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Interface required in {@link #setImeOnDoneListener(EditText, DonePressedListener)} to process
     * a done button pressed event.
     */
    public interface DonePressedListener {
        void onDonePressed();
    }
}
