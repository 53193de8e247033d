/*
 * Stands in for Toro's ExtToroAdapter (im.ene.toro.extended), which no registry serves: a list
 * adapter that manages its players and can move on to the next video.
 */
package im.ene.toro.extended;

import android.support.v7.widget.RecyclerView;

import im.ene.toro.PlayerManager;

public abstract class ExtToroAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements PlayerManager {

	public abstract void scrollToNextVideo();
}
