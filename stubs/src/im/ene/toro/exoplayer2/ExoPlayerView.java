/*
 * Stands in for Toro's ExoPlayerView (im.ene.toro.exoplayer2), which no registry serves: a player
 * view built on Android's own VideoView, with a MediaController for play/pause and seeking.
 */
package im.ene.toro.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.exoplayer2.ParserException;

public class ExoPlayerView extends FrameLayout {

	private final VideoView videoView;
	private final MediaController controller;
	private long resumePosition;

	public ExoPlayerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		videoView=new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		controller=new MediaController(context);
		controller.setAnchorView(this);
	}

	/** With true the play/pause and seek controls show when the video is tapped. */
	public void setUseController(boolean useController)
	{
		videoView.setMediaController(useController ? controller : null);
	}

	/** Where the next media starts, in milliseconds. */
	public void setResumePosition(long positionMs)
	{
		resumePosition=positionMs;
	}

	/**
	 * Loads the media (an http(s) URL, a file:// URI or a plain file path) and, with playWhenReady,
	 * starts it. A media without a URI cannot be read.
	 */
	public void setMedia(Media media, boolean playWhenReady) throws ParserException
	{
		Uri uri=media.getMediaUri();
		if(uri==null || uri.toString().isEmpty())
		{
			throw new ParserException("no media to play");
		}
		videoView.setVideoURI(uri);
		videoView.seekTo((int) resumePosition);
		if(playWhenReady)
		{
			videoView.start();
		}
	}

	public void pause()
	{
		videoView.pause();
	}

	/** The player is released with its view. */
	@Override
	protected void onDetachedFromWindow()
	{
		videoView.stopPlayback();
		super.onDetachedFromWindow();
	}
}
