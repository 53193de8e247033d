/*
 * Loads the URL from the intent into a JavaScript-enabled WebView. The URL serves as the toolbar
 * title until a page finishes loading; then the page's title replaces it and the progress bar is
 * hidden. Back, by key or by toolbar arrow, walks the WebView's history before leaving.
 */
package web.khetivadi.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Opens a link from a post (extra "url") in a WebView, under the back arrow and the page's title.
 */
public class LinkWebviewActivity extends Activity implements View.OnClickListener {
    private WebView myWebview;
    private ProgressBar progressBar;
    private TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_webview);
        String url = getIntent().getStringExtra("url");

        ImageView iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);
        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_left.setOnClickListener(this);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf"));
        toolbar_title.setText(url);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        myWebview = (WebView) findViewById(R.id.myWebview);
        myWebview.getSettings().setJavaScriptEnabled(true);
        // Setting a client also keeps link navigation inside this WebView. onPageFinished runs
        // after every load, so the bar hidden after the first page stays hidden for later ones.
        myWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // A missing or empty title leaves the previous text in place, which at first is
                // the URL.
                if (view.getTitle() != null && !view.getTitle().equals("")) {
                    toolbar_title.setText(view.getTitle());
                }
            }
        });
        myWebview.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The arrow and the system Back both end here, so they behave the same.
        if (myWebview.canGoBack()) {
            myWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
