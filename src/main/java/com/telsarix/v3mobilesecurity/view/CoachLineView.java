/*
 * A view that draws a white dashed quadratic curve from the bottom-left corner up to a point inset
 * from the top-right corner. It then draws an open V-shaped arrowhead at that point. Every
 * constructor reads the same inset dimension and dash effect, and onDraw strokes the curve and
 * then the arrow, both ending at x = width − inset.
 */
package com.telsarix.v3mobilesecurity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.telsarix.v3mobilesecurity.soda.R;

public class CoachLineView extends View {

	private static final float ARROW_SIZE = 20;

	private float inset;
	private DashPathEffect dashEffect;
	
	public CoachLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		inset = context.getResources().getDimensionPixelSize(R.dimen.height_1_2);
		// Dashes are 5 px on and 5 px off, with the pattern shifted by 2 px.
		dashEffect = new DashPathEffect(new float[]{5,5}, 2);
		
	}
	
	public CoachLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inset = context.getResources().getDimensionPixelSize(R.dimen.height_1_2);
		dashEffect = new DashPathEffect(new float[]{5,5}, 2);
	}

	public CoachLineView(Context context) {
		super(context);
		
		inset = context.getResources().getDimensionPixelSize(R.dimen.height_1_2);
		dashEffect = new DashPathEffect(new float[]{5,5}, 2);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
				
		drawCurve(canvas);
		drawArrowTips(canvas);
	}
	
	private void drawCurve(Canvas canvas) {
		
		final float width = canvas.getWidth();
		final float height = canvas.getHeight();
		
		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		paint.setPathEffect(dashEffect);

		Path path = new Path();
		// Bezier
		path.moveTo(0, height);
		// The control point at 7/8 of the width and height bends the line toward the lower right
		// before it rises. For an 800×400 canvas with inset 10, the curve starts at (0,400), is
		// pulled toward (700,350) and ends at (790,0).
		path.quadTo(7*width/8, 7*height/8, width-inset, 0);
		path.setLastPoint(width-inset, 0);
				
		canvas.drawPath(path, paint);
	}
	
	private void drawArrowTips(Canvas canvas) {

		// This is the arrow tip's x coordinate, the same point where the curve ends.
		final float width = canvas.getWidth() - inset;
		
		final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
		
		Path path = new Path();
		
		path.moveTo(width, 0);	// Tip
		// Two 20 px strokes from the tip form the V. With the tip at (790,0) they reach (770,20)
		// and (810,20).
		path.lineTo(width - ARROW_SIZE, ARROW_SIZE);
		// Tip
		path.moveTo(width, 0);
		path.lineTo(width + ARROW_SIZE, ARROW_SIZE);
		canvas.drawPath(path, paint);
	}
}
