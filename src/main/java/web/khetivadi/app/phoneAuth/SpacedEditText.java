package web.khetivadi.app.phoneAuth;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

/**
 * The confirmation-code field. Its letters may be shown with spaces between them; the code itself
 * is the text without those spaces.
 */
public class SpacedEditText extends AppCompatEditText {

    public SpacedEditText(Context context) {
        super(context);
    }

    public SpacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes only plain spaces and returns a new builder, so editing the result leaves the field
     * unchanged; "1 2 3 4" gives "1234".
     */
    public Editable getUnspacedText() {
        return new SpannableStringBuilder(getText().toString().replace(" ", ""));
    }
}
