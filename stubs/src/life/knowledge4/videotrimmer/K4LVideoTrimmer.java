/*
 * Stands in for knowledge4's K4LVideoTrimmer view (life.knowledge4.videotrimmer), which no registry
 * serves: a preview of the video, a start bar and an end bar (the part between them never longer
 * than the maximum duration), the chosen times and the file's size, and Save and Cancel. Save cuts
 * the MP4 with mp4parser (isoparser) into MP4_<time>.mp4 on external storage, off the main thread,
 * and reports the new file on the main thread.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends LinearLayout {

	private final VideoView videoView;
	private final SeekBar startBar;
	private final SeekBar endBar;
	private final TextView info;
	private final Handler main=new Handler(Looper.getMainLooper());
	private OnTrimVideoListener trimListener;
	private OnK4LVideoListener videoListener;
	private File source;
	private int maxDurationMs=Integer.MAX_VALUE/2;
	private volatile boolean destroyed;

	public K4LVideoTrimmer(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		videoView=new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		startBar=new SeekBar(context);
		endBar=new SeekBar(context);
		addView(startBar);
		addView(endBar);
		info=new TextView(context);
		info.setVisibility(GONE);
		addView(info);
		Button cancel=new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> trimListener.cancelAction());
		Button save=new Button(context);
		save.setText("Save");
		save.setOnClickListener(v -> save());
		LinearLayout buttons=new LinearLayout(context);
		buttons.addView(cancel);
		buttons.addView(save);
		addView(buttons);
		SeekBar.OnSeekBarChangeListener bars=new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
			{
				keep(bar);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar)
			{
			}
		};
		startBar.setOnSeekBarChangeListener(bars);
		endBar.setOnSeekBarChangeListener(bars);
	}

	/** The longest part that can be kept, in seconds. */
	public void setMaxDuration(int seconds)
	{
		maxDurationMs=seconds*1000;
		keep(startBar);
	}

	public void setOnTrimVideoListener(OnTrimVideoListener listener)
	{
		trimListener=listener;
	}

	public void setOnK4LVideoListener(OnK4LVideoListener listener)
	{
		videoListener=listener;
	}

	/** The video to trim: a file URI or a plain path. The part first chosen is its beginning. */
	public void setVideoURI(Uri uri)
	{
		source=new File(uri.getPath());
		videoView.setOnPreparedListener(player -> {
			if(videoListener!=null)
			{
				videoListener.onVideoPrepared();
			}
		});
		videoView.setVideoURI(uri);
		long durationMs=0;
		try(FileDataSourceImpl data=new FileDataSourceImpl(source))
		{
			for(Track track : MovieCreator.build(data).getTracks())
			{
				durationMs=Math.max(durationMs, track.getDuration()*1000/track.getTrackMetaData().getTimescale());
			}
		}
		catch(IOException | RuntimeException e)
		{
			trimListener.onError("Cannot read the video: "+e.getMessage());
		}
		startBar.setMax((int) durationMs);
		endBar.setMax((int) durationMs);
		startBar.setProgress(0);
		endBar.setProgress((int) durationMs);
		keep(startBar);
	}

	/** Shows or hides the chosen times and the file's size. */
	public void setVideoInformationVisibility(boolean visible)
	{
		info.setVisibility(visible ? VISIBLE : GONE);
	}

	/** Stops the preview; a cut still running reports nothing. */
	public void destroy()
	{
		destroyed=true;
		videoView.stopPlayback();
	}

	/** After one bar moved: the other follows so that start <= end <= start + maximum. */
	private void keep(SeekBar moved)
	{
		int start=startBar.getProgress();
		int end=endBar.getProgress();
		if(moved==startBar)
		{
			endBar.setProgress(Math.min(Math.max(end, start), start+maxDurationMs));
			videoView.seekTo(start);
		}
		else
		{
			startBar.setProgress(Math.max(Math.min(start, end), end-maxDurationMs));
		}
		info.setText(String.format(Locale.US, "%s - %s  (%d KB)", time(startBar.getProgress()), time(endBar.getProgress()),
				source==null ? 0 : source.length()/1024));
	}

	private static String time(int ms)
	{
		return String.format(Locale.US, "%02d:%02d.%d", ms/60000, ms/1000%60, ms/100%10);
	}

	private void save()
	{
		// Always cuts a new file, even for the whole video; the library then reports the source
		// URI unchanged.
		trimListener.onTrimStarted();
		final double start=startBar.getProgress()/1000.0;
		final double end=endBar.getProgress()/1000.0;
		final File out=new File(Environment.getExternalStorageDirectory(), "MP4_"+System.currentTimeMillis()+".mp4");
		new Thread(() -> {
			try
			{
				cut(source, out, start, end);
				// Reported on the main thread; the library calls getResult from its worker thread.
				deliver(() -> trimListener.getResult(Uri.fromFile(out)));
			}
			catch(IOException | RuntimeException e)
			{
				deliver(() -> trimListener.onError("Cannot trim the video: "+e.getMessage()));
			}
		}, "K4LVideoTrimmer").start();
	}

	private void deliver(Runnable report)
	{
		main.post(() -> {
			if(!destroyed)
			{
				report.run();
			}
		});
	}

	/**
	 * Writes the part from start to end (seconds) of the source into out. The part begins at the
	 * last key frame at or before start, so that it starts with a whole picture.
	 */
	static void cut(File source, File out, double start, double end) throws IOException
	{
		if(end<=start)
		{
			throw new IOException("the end is not after the start");
		}
		try(FileDataSourceImpl data=new FileDataSourceImpl(source); FileOutputStream stream=new FileOutputStream(out))
		{
			Movie movie=MovieCreator.build(data);
			for(Track track : movie.getTracks())
			{
				if(track.getSyncSamples()!=null && track.getSyncSamples().length>0)
				{
					start=keyFrameTime(track, start);
				}
			}
			Movie part=new Movie();
			for(Track track : movie.getTracks())
			{
				part.addTrack(new CroppedTrack(track, sampleAt(track, start), sampleAt(track, end)));
			}
			DefaultMp4Builder builder=new DefaultMp4Builder();
			// Chunks of two seconds that also hold a part shorter than that (the builder's own
			// default writes no samples then).
			builder.setFragmenter(new DefaultFragmenterImpl(2));
			Container container=builder.build(part);
			container.writeContainer(stream.getChannel());
		}
	}

	/** Index of the first sample that starts at or after time (seconds); the sample count if none does. */
	private static int sampleAt(Track track, double time)
	{
		long[] durations=track.getSampleDurations();
		double timescale=track.getTrackMetaData().getTimescale();
		long t=0;
		int i=0;
		while(i<durations.length && t/timescale<time)
		{
			t+=durations[i++];
		}
		return i;
	}

	/** Start (seconds) of the track's last key frame at or before time; key frame numbers count from 1. */
	private static double keyFrameTime(Track track, double time)
	{
		long[] durations=track.getSampleDurations();
		long[] keyFrames=track.getSyncSamples();
		double timescale=track.getTrackMetaData().getTimescale();
		double found=0;
		long t=0;
		for(int i=0, k=0; i<durations.length && t/timescale<=time; t+=durations[i++])
		{
			if(k<keyFrames.length && keyFrames[k]==i+1)
			{
				found=t/timescale;
				k++;
			}
		}
		return found;
	}
}
