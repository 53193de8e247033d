/*
 * Lets the user trim a video whose path arrives in the "EXTRA_VIDEO_PATH" extra, using
 * K4LVideoTrimmer with a maximum duration of 10, and returns the trimmed file's path to the
 * caller. The trimmer calls back into this activity: onTrimStarted shows a progress dialog,
 * getResult closes it and finishes with RESULT_OK and the path, cancelAction closes it and
 * finishes without a result, and onError closes it and shows a toast.
 */
package web.khetivadi.app.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import web.khetivadi.app.R;
import web.khetivadi.app.util.Common;

public class TrimmerActivity extends AppCompatActivity  implements OnTrimVideoListener, OnK4LVideoListener{

    private TextView toolbar_title;
    private K4LVideoTrimmer mVideoTrimmer;


    private Context context;
    private Activity activity;
    Typeface tfShrutiNormal;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        activity=this;
        context=this;
        tfShrutiNormal = Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf");
        // Stays "" only if there is no intent; getStringExtra gives null when the extra is absent.
        String path="";

        final Intent extraIntent = getIntent();
        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }

        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.khetivadi));
        toolbar_title.setTypeface(tfShrutiNormal);

        mVideoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));
        // If the layout has no timeLine view, no listeners are set and none of the callbacks below
        // ever fire.
        if (mVideoTrimmer != null) {

            mVideoTrimmer.setMaxDuration(10);
            // This activity fills both listener roles, so the trim and prepare events come back to
            // the methods below.
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(path));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }

    }

    @Override
    public void onTrimStarted() {
        // The dialog stays up until getResult, cancelAction or onError dismisses it.
        Common.ProgressDialogShow(context,"મહેરબાની કરી રાહ જુવો...");
    }

    @Override
    public void getResult(final Uri uri) {
        Common.ProgressDialogDismiss();

        runOnUiThread(new Runnable() {
            public void run() {


            }

        });

        Intent intent = new Intent();
        // The caller receives only the path part of the uri, under the key "uri".
        String trimmedPath = uri.getPath();

        intent.putExtra("uri", trimmedPath);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void cancelAction() {
        Common.ProgressDialogDismiss();
        // No setResult is called on this path, so the caller gets the default RESULT_CANCELED.
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        // The toast is posted to the UI thread through runOnUiThread, and the screen stays open so
        // the user can try again.
        Common.ProgressDialogDismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
