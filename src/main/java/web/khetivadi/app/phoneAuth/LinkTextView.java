package web.khetivadi.app.phoneAuth;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view that shows the phone number on the confirmation-code screen.
 */
public class LinkTextView extends AppCompatTextView {

    public LinkTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so an XML-declared view needs it.
     */
    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
