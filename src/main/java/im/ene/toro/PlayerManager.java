package im.ene.toro;

import android.support.annotation.Nullable;

/**
 * Playback state is saved and restored by a String tag. getPlayer may return null before a player
 * is set.
 */
public interface PlayerManager extends Removable {

  /**
   * Called when the manager has become active, i.e "registered" to ToroPlayer
   */
  void onRegistered();

  /**
   * Called when the manager has become its inactive state, i.e "unregistered" from ToroPlayer
   */
  void onUnregistered();

  @Nullable ToroPlayer getPlayer();

  void setPlayer(ToroPlayer player);

  /**
   * delayMillis may be null, and timeOut is a required long.
   */
  void savePlaybackState(String tag, @Nullable Long delayMillis, long timeOut);

  @Nullable PlaybackState getPlaybackState(String tag);

  void restorePlaybackState(String tag);

  /**
   * These deprecated methods have the same signatures as savePlaybackState, getPlaybackState and
   * restorePlaybackState.
   */
  @Deprecated void saveVideoState(String tag, @Nullable Long delayMillis, long timeOut);

  @Deprecated @Nullable PlaybackState getSavedState(String tag);

  @Deprecated void restoreVideoState(String tag);

  void startPlayback();

  void pausePlayback();

  void stopPlayback();

  class Factory {
    /**
     * Returns a new PlayerManagerImpl on every call, not a shared instance.
     */
    public static PlayerManager getInstance() {
      return new PlayerManagerImpl();
    }
  }
}
