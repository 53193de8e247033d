package web.khetivadi.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows the drawable's aspect ratio at the width it is given, so a post
 * image fills the row width without being cropped or letterboxed.
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context)
	{
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The parent's measure runs first, so getMeasuredWidth holds the width it allowed; only
		// the height is replaced below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Drawable drawable=getDrawable();
		// An explicit height from the layout (or set in code) is left as measured.
		if(drawable==null || MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.EXACTLY)
		{
			return;
		}
		int drawableWidth=drawable.getIntrinsicWidth();
		int drawableHeight=drawable.getIntrinsicHeight();
		// Colors and other drawables without a size report -1, and no ratio can be taken from
		// them.
		if(drawableWidth<=0 || drawableHeight<=0)
		{
			return;
		}

		int width=getMeasuredWidth();
		int contentWidth=width-getPaddingLeft()-getPaddingRight();
		if(contentWidth<=0)
		{
			return;
		}
		// The long product keeps large sizes from overflowing before the division. For example, a
		// 1000 px content width with a 1600x900 drawable gives 1000*900/1600 = 562, plus the
		// vertical padding.
		int height=(int)((long)contentWidth*drawableHeight/drawableWidth)+getPaddingTop()+getPaddingBottom();
		setMeasuredDimension(width, height);
	}
}
