/*
 * Stands in for Toro's PlaybackState (im.ene.toro), which no registry serves: where a media was
 * when its state was saved.
 */
package im.ene.toro;

import android.support.annotation.Nullable;

public final class PlaybackState {

	private final String mediaId;
	private final Long position;
	private final long duration;

	public PlaybackState(String mediaId, @Nullable Long position, long duration)
	{
		this.mediaId=mediaId;
		this.position=position;
		this.duration=duration;
	}

	public String getMediaId()
	{
		return mediaId;
	}

	@Nullable
	public Long getPosition()
	{
		return position;
	}

	public long getDuration()
	{
		return duration;
	}
}
