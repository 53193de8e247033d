/*
 * Stands in for Toro's exoplayer2 Media (im.ene.toro.exoplayer2), which no registry serves: the
 * media item an ExoPlayerView plays, an http(s) URL or a local file.
 */
package im.ene.toro.exoplayer2;

import android.net.Uri;

public class Media {

	private final Uri mediaUri;

	public Media(Uri mediaUri)
	{
		this.mediaUri=mediaUri;
	}

	public Uri getMediaUri()
	{
		return mediaUri;
	}
}
