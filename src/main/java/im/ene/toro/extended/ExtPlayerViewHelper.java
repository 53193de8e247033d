/*
 * Extends the long-click helper so a finished player either scrolls its adapter to the next video
 * or restores and restarts its own media, as the player's reported target chooses.
 */
package im.ene.toro.extended;

import android.support.annotation.NonNull;
import android.view.View;

import im.ene.toro.PlayerManager;
import im.ene.toro.ToroPlayer;

public class ExtPlayerViewHelper extends LongClickableViewHelper {
  public ExtPlayerViewHelper(@NonNull ToroPlayer player, @NonNull View itemView) {
    super(player, itemView);
  }

  /**
   * Reacts only when playback has ended; the base handling runs first.
   */
  @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    super.onPlayerStateChanged(playWhenReady, playbackState);

    // 4: playback ended (it still reports playWhenReady when it played through)
    if (playbackState == 4) {
      // The cast is unchecked, so this helper must only wrap players that implement ExtToroPlayer.
      ExtToroPlayer.Target nextTarget = ((ExtToroPlayer) player).getNextTarget();
      PlayerManager manager = super.getPlayerManager(itemView.getParent());
      switch (nextTarget) {
        case NEXT_PLAYER:
          if (manager instanceof ExtToroAdapter) {
            ((ExtToroAdapter) manager).scrollToNextVideo();
          }
          break;
        case THIS_PLAYER:
          // State saved for this media id is restored first, so playback restarts from it.
          if (manager != null) {
            manager.restorePlaybackState(player.getMediaId());
            manager.startPlayback();
          }
          break;
      }
    }
  }
}
