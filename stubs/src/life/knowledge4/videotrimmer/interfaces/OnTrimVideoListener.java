/*
 * Stands in for knowledge4's K4LVideoTrimmer library (life.knowledge4.videotrimmer), which no
 * registry serves: what the trimmer view tells its host about a trim.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

	/** Save was pressed; the cut runs. */
	void onTrimStarted();

	/** The cut file, as a file URI. */
	void getResult(Uri uri);

	/** Cancel was pressed. */
	void cancelAction();

	void onError(String message);
}
