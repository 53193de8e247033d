/*
 * Stands in for Toro's ToroPlayer (im.ene.toro), which no registry serves: a player in a list,
 * known by the id of its media.
 */
package im.ene.toro;

import android.support.annotation.Nullable;

public interface ToroPlayer extends MediaPlayer {

	@Nullable String getMediaId();
}
