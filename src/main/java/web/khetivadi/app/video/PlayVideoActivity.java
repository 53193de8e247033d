/*
 * Full-screen screen that plays one video, taken from the "videoURL" extra, in an ExoPlayerView,
 * with a back arrow in a toolbar. onCreate sets the window flags and the layout and reads the
 * extras; init then finds the views and starts the player, and only after that does
 * setOnClickListner wire the arrow, because it needs the view found in init. Pausing the screen
 * pauses the player, and both pause and back play the reverse slide animation.
 */
package web.khetivadi.app.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ParserException;

import im.ene.toro.exoplayer2.ExoPlayerView;
import im.ene.toro.exoplayer2.Media;

import web.khetivadi.app.R;

public class PlayVideoActivity extends Activity implements  View.OnClickListener {
    /**
     * Replaced in onCreate by the "videoURL" extra, which is null if that extra is missing.
     */
    String mVideoUrl = "";
    String mVideoThumb = "";
    /**
     * This instance; not static, so a finished screen is not kept.
     */
    public Context context;
    Activity mActivity;

    ExoPlayerView playerView;
    Media media;
    private TextView toolbar_title;
    private ImageView iv_toolbar_left = null;
    private ImageView iv_toolbar_right = null;
    private Typeface tfShruti;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Entry animation; the exit uses the mirrored pair in onPause and onBackPressed.
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.activity_play_video);
        context = this;
        mActivity = this;
        tfShruti = Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf");
        if (getIntent() != null) {
            mVideoUrl = getIntent().getStringExtra("videoURL");
            mVideoThumb = getIntent().getStringExtra("videoThumbnail");
        }init();
        setOnClickListner();
    }

    private void setOnClickListner() {
        // Relies on iv_toolbar_left having been set by init.
        iv_toolbar_left.setOnClickListener(this);
    }

    private void init() {
        
        iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);
        toolbar_title= (TextView) findViewById(R.id.toolbar_title);
        playerView = (ExoPlayerView) findViewById(R.id.playerView);
        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);
        iv_toolbar_left.setVisibility(View.VISIBLE);

        toolbar_title.setText(R.string.video);
        toolbar_title.setTypeface(tfShruti);
        // Returns at once; the sleep happens on its own thread and does not delay the player setup
        // below.
        WaitTask();
        media = new Media(Uri.parse(mVideoUrl));
        playerView.setUseController(true);
        // Playback starts from position 0 every time the screen is created.
        playerView.setResumePosition(0l);
        try {
            // A ParserException here is only printed, and the screen stays open.
            playerView.setMedia(media, true);
        } catch (ParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true after starting a thread that sleeps five seconds and then ends, ignoring
     * any interruption.
     */
    public boolean WaitTask() {
        new Thread()    {
            @Override
            public void run() {
                try {
                    sleep(5000);
                } catch (Exception e) {

                }}}.start();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; any other id does nothing.
        switch (v.getId()){
            case R.id.iv_toolbar_left:
                onBackPressed();
                break;
            default: break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when the screen is leaving.
        playerView.pause();
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity, and the animation set after it applies to that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }
}
