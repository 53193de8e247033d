package web.khetivadi.app.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that can be declared in layouts under this package's name.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    /**
     * Layout inflation needs the AttributeSet constructor.
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
