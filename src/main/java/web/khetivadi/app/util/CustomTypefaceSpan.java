package web.khetivadi.app.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Applies a Typeface object (for example one loaded from assets) to a span of text; the plain
 * TypefaceSpan only understands family names.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

	private final Typeface newType;

	public CustomTypefaceSpan(String family, Typeface type)
	{
		// family is passed to the base class, but drawing and measuring below use newType.
		super(family);
		newType=type;
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		applyCustomTypeFace(ds, newType);
	}

	@Override
	public void updateMeasureState(TextPaint paint)
	{
		applyCustomTypeFace(paint, newType);
	}

	/**
	 * Keeps a bold or italic style already requested on the paint by faking it when the new
	 * typeface does not provide that style itself.
	 */
	private static void applyCustomTypeFace(Paint paint, Typeface tf)
	{
		if(tf==null)
		{
			return;
		}
		int oldStyle;
		Typeface old=paint.getTypeface();
		if(old==null)
		{
			oldStyle=Typeface.NORMAL;
		}
		else
		{
			oldStyle=old.getStyle();
		}

		// Styles the paint asked for that tf lacks. An old BOLD_ITALIC (3) with a BOLD tf (1)
		// gives 3 & ~1 = 2, so only italic is faked.
		int fake=oldStyle & ~tf.getStyle();
		if((fake & Typeface.BOLD)!=0)
		{
			paint.setFakeBoldText(true);
		}
		if((fake & Typeface.ITALIC)!=0)
		{
			// A negative skew slants glyphs to the right, like italic.
			paint.setTextSkewX(-0.25f);
		}
		paint.setTypeface(tf);
	}
}
