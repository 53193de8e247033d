/*
 * Stands in for knowledge4's K4LVideoTrimmer library (life.knowledge4.videotrimmer), which no
 * registry serves: the trimmer view's preview is ready.
 */
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

	void onVideoPrepared();
}
