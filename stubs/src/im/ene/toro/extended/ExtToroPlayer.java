/*
 * Stands in for Toro's ExtToroPlayer (im.ene.toro.extended), which no registry serves: a player
 * that tells what should play once it has finished.
 */
package im.ene.toro.extended;

import im.ene.toro.ToroPlayer;

public interface ExtToroPlayer extends ToroPlayer {

	enum Target {
		NONE, THIS_PLAYER, NEXT_PLAYER
	}

	Target getNextTarget();
}
