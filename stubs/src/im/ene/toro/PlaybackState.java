/*
 * Stands in for Toro's PlaybackState (im.ene.toro), which no registry serves: where a media was
 * when its state was saved.
 */
package im.ene.toro;

import android.support.annotation.Nullable;

public final class PlaybackState {

	private final Long position;

	public PlaybackState(@Nullable Long position)
	{
		this.position=position;
	}

	@Nullable
	public Long getPosition()
	{
		return position;
	}
}
