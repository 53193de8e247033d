/*
 * Shows the page or image at the "url" Intent extra inside a zoomable web view, under a title made
 * from the "fname" and "lname" extras, with a close button that finishes the activity. onCreate
 * reads the extras, calls init to look up views and load the font, styles the title, sets zoom and
 * viewport options, starts the load and then installs a WebViewClient. While loading, the spinner
 * shows and the title bar is hidden; onPageFinished reverses that.
 */
package web.khetivadi.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import web.khetivadi.app.CustomView.MyWebView;

public class FullScreenImageActivity extends Activity {
    Activity mActivity;
    Context mContext;
    String url = "",fname="",lname="";
    Typeface tfShruti;
    ImageView iv_close;
    TextView txt_name;
    LinearLayout ll_title;
    MyWebView myWebview;
    ProgressBar progressBar;
    /**
     * Becomes true once the load starts, and onPageFinished restores the title only when it is
     * true. Being a plain field, it is false again in a recreated activity, which then reloads the
     * url.
     */
    boolean isLoadUrl=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_image_activity);
        mActivity = this;
        mContext = this;
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        fname=intent.getStringExtra("fname");
        lname=intent.getStringExtra("lname");
        // init must run before the views and tfShruti are used below, or those fields are still
        // null here.
        init();

        // A missing extra comes back from getStringExtra as null, and string concatenation prints
        // it as "null", so fname "A" with no lname shows "A null".
        txt_name.setText(fname+" "+lname);
        txt_name.setTypeface(tfShruti);

        iv_close.setColorFilter(getResources().getColor(R.color.white));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pinch zoom is on but the on-screen zoom buttons are hidden. Overview mode plus a wide
        // viewport start the page zoomed out to fit the screen width.
        myWebview.getSettings().setBuiltInZoomControls(true);
        myWebview.getSettings().setDisplayZoomControls(false);
        myWebview.getSettings().setLoadWithOverviewMode(true);
        myWebview.getSettings().setUseWideViewPort(true);

        // isLoadUrl starts false in a new instance and is set only here, so this branch runs on
        // every onCreate.
        if (!isLoadUrl) {
            progressBar.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.GONE);
            myWebview.loadUrl(url);
            isLoadUrl=true;
        }
        myWebview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (isLoadUrl) {
                    progressBar.setVisibility(View.GONE);
                    ll_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void init() {
        // createFromAsset throws a RuntimeException if fonts/shruti.ttf is not in the app's
        // assets.
        tfShruti= Typeface.createFromAsset(mContext.getAssets(), "fonts/shruti.ttf");
        myWebview=(MyWebView)findViewById(R.id.myWebview);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        txt_name=(TextView)findViewById(R.id.txt_name);
        iv_close=(ImageView)findViewById(R.id.iv_close);
        ll_title=(LinearLayout)findViewById(R.id.ll_title);
    }
}
