/*
 * Stands in for Toro's PlayerManagerImpl (im.ene.toro), which no registry serves: keeps the
 * current player of a list and the saved playback state of each media, and drives the player.
 */
package im.ene.toro;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class PlayerManagerImpl implements PlayerManager {

	private final Map<String, PlaybackState> states=new HashMap<>();
	private ToroPlayer player;

	@Override
	public void onRegistered()
	{
	}

	/** An unregistered manager stops its player and lets it go. */
	@Override
	public void onUnregistered()
	{
		stopPlayback();
		player=null;
	}

	@Nullable
	@Override
	public ToroPlayer getPlayer()
	{
		return player;
	}

	@Override
	public void setPlayer(ToroPlayer player)
	{
		this.player=player;
	}

	/** Only the position is kept: it is what a restore seeks to. */
	@Override
	public void savePlaybackState(String tag, @Nullable Long position, long duration)
	{
		states.put(tag, new PlaybackState(position));
	}

	@Nullable
	@Override
	public PlaybackState getPlaybackState(String tag)
	{
		return states.get(tag);
	}

	/** Seeks the current player to the saved position when it plays that media. */
	@Override
	public void restorePlaybackState(String tag)
	{
		PlaybackState state=states.get(tag);
		if(player!=null && state!=null && state.getPosition()!=null && tag.equals(player.getMediaId()))
		{
			player.seekTo(state.getPosition());
		}
	}

	@Deprecated
	@Override
	public void saveVideoState(String tag, @Nullable Long position, long duration)
	{
		savePlaybackState(tag, position, duration);
	}

	@Deprecated
	@Nullable
	@Override
	public PlaybackState getSavedState(String tag)
	{
		return getPlaybackState(tag);
	}

	@Deprecated
	@Override
	public void restoreVideoState(String tag)
	{
		restorePlaybackState(tag);
	}

	@Override
	public void startPlayback()
	{
		if(player!=null)
		{
			player.start();
		}
	}

	@Override
	public void pausePlayback()
	{
		if(player!=null)
		{
			player.pause();
		}
	}

	@Override
	public void stopPlayback()
	{
		if(player!=null)
		{
			player.stop();
		}
	}

	@Override
	public void remove()
	{
		onUnregistered();
		states.clear();
	}
}
