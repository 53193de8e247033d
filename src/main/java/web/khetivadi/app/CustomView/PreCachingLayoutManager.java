package web.khetivadi.app.CustomView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that lays out extra space beyond the visible area, so items just off screen
 * are bound before they scroll in.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {
    /**
     * Extra space in pixels; 0 or less keeps the default behaviour.
     */
    private int extraLayoutSpace = -1;

    public PreCachingLayoutManager(Context context) {
        super(context);
    }

    /**
     * The value is read at each layout pass, so a change applies from the next layout.
     */
    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Only a positive value overrides. The default -1, or 0, falls back to
        // LinearLayoutManager's own extra space.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return super.getExtraLayoutSpace(state);
    }
}
