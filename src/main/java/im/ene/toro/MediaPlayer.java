/*
 * Playback control contract for starting, pausing, stopping, seeking, reading duration, position
 * and buffer percentage (0 to 100), setting volume (0 to 1), and preparing or releasing the
 * player.
 */
package im.ene.toro;

import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

public interface MediaPlayer {
  void start();

  void stop();

  void seekTo(long time);

  void pause();

  boolean isPlaying();

  long getDuration();

  long getCurrentPosition();

  /**
   * @return buffer percentage, from 0 to 100
   */
  @IntRange(from = 0, to = 100) int getBufferPercentage();

  void setVolume(@FloatRange(from = 0.f, to = 1.f) float volume);

  void preparePlayer(boolean videoSourceHasChanged);

  void releasePlayer();
}
