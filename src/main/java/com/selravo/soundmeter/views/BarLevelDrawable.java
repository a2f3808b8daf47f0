/*
 * A custom view that draws a level bar. setLevel stores the fraction and asks for a redraw. onDraw
 * clamps the fraction, fills the whole view dark grey, then paints green from the left edge.
 */
package com.selravo.soundmeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal level bar: a dark track filled from the left to the set fraction of its width.
 */
public class BarLevelDrawable extends View {
	/**
	 * One Paint serves both rectangles, with its colour switched between them, so onDraw allocates
	 * nothing.
	 */
	private final Paint mPaint = new Paint();
	private double mLevel;

	public BarLevelDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the filled fraction, 0 to 1; values outside are clamped when drawn. */
	public void setLevel(double level) {
		mLevel = level;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double level = Math.max(0, Math.min(1, mLevel));
		mPaint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(Color.GREEN);
		// For example, a width of 400 and a level of 0.25 give a green strip 100 pixels wide;
		// CalibrateActivityTest counts exactly these green pixels.
		canvas.drawRect(0, 0, (float) (getWidth() * level), getHeight(), mPaint);
	}
}
