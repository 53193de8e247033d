package web.khetivadi.app.CustomView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom and drag. The image is fitted and centred in the view at zoom 1; the
 * zoom stays between 1 and the maximum set with setMaxZoom(), and dragging never moves an edge of
 * a zoomed image inside the view.
 */
public class TouchImageView extends ImageView {
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    private float maxZoom = 3f;
    /**
     * Zoom relative to the fitted image: 1 is fitted, and the matrix already includes this factor.
     */
    private float currentZoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        // ImageView applies setImageMatrix only with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps to [1, maxZoom] and applies only the ratio, because the matrix already
                // holds currentZoom. For example, current 2.5, max 3 and detector factor 1.5 give
                // newZoom 3 and factor 1.2.
                float newZoom = Math.max(1f, Math.min(maxZoom, currentZoom * detector.getScaleFactor()));
                float factor = newZoom / currentZoom;
                currentZoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        // The view has no size yet at construction, so this only resets. onSizeChanged fits again
        // once the size is known.
        fitImageToView();
    }

    /**
     * Largest zoom factor relative to the fitted image; values below 1 are treated as 1.
     */
    public void setMaxZoom(float maxZoom) {
        // A current zoom above the new maximum is pulled down on the next pinch step.
        this.maxZoom = Math.max(1f, maxZoom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable is refitted, which resets zoom and pan.
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resizing refits and discards the current zoom and pan.
        fitImageToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress() is current when ACTION_MOVE is
        // handled.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Restart the drag from the remaining finger so the image does not jump.
                int index = event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
            case MotionEvent.ACTION_MOVE:
                // While pinching, the focal-point scaling moves the image. last is still updated,
                // so the drag resumes afterwards without a jump.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                }
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Scales the image to fit inside the view, centres it and resets the zoom to 1.
     */
    private void fitImageToView() {
        if (matrix == null) {
            // Called from the ImageView constructor before init() has run.
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        currentZoom = 1f;
        matrix.reset();
        // An empty view, or a drawable without an intrinsic size, leaves the identity matrix.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // For example, view 1080x1920 and image 2000x1000 give scale = min(0.54, 1.92) = 0.54.
            // The image becomes 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
            float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                    (float) viewHeight / drawable.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - scale * drawable.getIntrinsicWidth()) / 2f,
                    (viewHeight - scale * drawable.getIntrinsicHeight()) / 2f);
        }
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view, and otherwise keeps
     * its edges from moving inside the view.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image's current bounds in view coordinates.
            matrix.mapRect(rect);
            matrix.postTranslate(getFixOffset(rect.left, rect.right, getWidth()),
                    getFixOffset(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift to add on one axis. For viewSize 1000: an image spanning -100..700 (fits)
     * gets 200 - (-100) = 300 and is centred; start 50 with end 2050 gets -50; start -1200 with
     * end 800 gets 200.
     */
    private float getFixOffset(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
