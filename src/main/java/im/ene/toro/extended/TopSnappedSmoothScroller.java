/*
 * Smooth scroller that lines the target item's top edge up with the list's start.
 */
package im.ene.toro.extended;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class TopSnappedSmoothScroller extends LinearSmoothScroller {

  TopSnappedSmoothScroller(Context context) {
    super(context);
  }

  @Override protected int getVerticalSnapPreference() {
    return SNAP_TO_START;
  }

  @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
    // Five times the per-pixel time makes scrolling five times slower.
    return super.calculateSpeedPerPixel(displayMetrics) * 5;
  }
}
