/*
 * Stands in for shts's TriangleLabelView (jp.shts.android.library), which no registry serves: a
 * corner label, here a filled triangle across the view's top right corner with its text written
 * along the diagonal.
 */
package jp.shts.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleLabelView extends View {

	private final Paint triangle=new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text=new Paint(Paint.ANTI_ALIAS_FLAG);
	private String primaryText="";

	public TriangleLabelView(Context context)
	{
		this(context, null);
	}

	public TriangleLabelView(Context context, AttributeSet attrs)
	{
		// XML attributes are not read; color, size and corner stay fixed, unlike the library.
		super(context, attrs);
		triangle.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
		text.setColor(Color.WHITE);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(11*getResources().getDisplayMetrics().scaledDensity);
	}

	public void setPrimaryText(int resId)
	{
		primaryText=getResources().getString(resId);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int w=getWidth(), h=getHeight();
		Path path=new Path();
		path.moveTo(0, 0);
		path.lineTo(w, 0);
		path.lineTo(w, h);
		path.close();
		canvas.drawPath(path, triangle);
		// The text runs parallel to the diagonal, nearer the corner than the diagonal.
		canvas.save();
		canvas.translate(w*0.7f, h*0.3f);
		canvas.rotate(45);
		canvas.drawText(primaryText, 0, -(text.ascent()+text.descent())/2, text);
		canvas.restore();
	}
}
