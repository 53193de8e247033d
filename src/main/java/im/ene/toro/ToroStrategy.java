package im.ene.toro;

import android.support.annotation.Nullable;
import android.view.ViewParent;

import java.util.List;

public interface ToroStrategy {

  /**
   * Checks video player could play or not.
   */
  boolean allowsToPlay(ToroPlayer player, ViewParent grandParent);

  /**
   * May return null, so callers must handle the case where no candidate is chosen.
   */
  @Nullable ToroPlayer findBestPlayer(List<ToroPlayer> candidates);

  String getDescription();
}
