/*
 * Stands in for Toro's LongClickableViewHelper (im.ene.toro.extended), which no registry serves:
 * ties a player in a list row to the manager of its list.
 */
package im.ene.toro.extended;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import im.ene.toro.PlayerManager;
import im.ene.toro.ToroPlayer;

public class LongClickableViewHelper {

	protected final ToroPlayer player;
	protected final View itemView;

	public LongClickableViewHelper(ToroPlayer player, View itemView)
	{
		this.player=player;
		this.itemView=itemView;
	}

	/** A player that is set to play becomes its list manager's current player. */
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
	{
		PlayerManager manager=getPlayerManager(itemView.getParent());
		if(playWhenReady && manager!=null)
		{
			manager.setPlayer(player);
		}
	}

	/** The manager of the list the row is in: its RecyclerView's adapter, when that is one. */
	@Nullable
	protected PlayerManager getPlayerManager(ViewParent parent)
	{
		if(parent instanceof RecyclerView && ((RecyclerView) parent).getAdapter() instanceof PlayerManager)
		{
			return (PlayerManager) ((RecyclerView) parent).getAdapter();
		}
		return null;
	}
}
