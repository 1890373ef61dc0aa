/*
 * A drag element that paints a dashed white frame over its dragged view and hides it while the
 * drag view animates. The two animation callbacks toggle the flag that drawBorder reads.
 * Invalidating at animation start makes the frame vanish at once.
 */
package pl.renvivo.drag.sample;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import pl.renvivo.drag.DragElement;
import pl.renvivo.drag.DragSource;
import pl.renvivo.drag.DragView;

public class DragElementWithBorder extends DragElement {
	protected boolean shouldDrawingBorder = true;

	@Override
	public void onDragViewAnimationEnded(DragView dragView) {
		shouldDrawingBorder = true;
	}

	@Override
	public void onDragViewAnimationStarted(DragView dragView) {
		shouldDrawingBorder = false;
		dragView.invalidate();
	}

	public DragElementWithBorder(DragSource dragSource) {
		super(dragSource);
	}

	@Override
	public void drawOnDragingView(Canvas canvas, int width, int height) {
		// The frame covers the full width by height of the drag view, with 5px dashes, 5px gaps
		// and a 5px stroke.
		drawBorder(Color.WHITE, 5, 5, new Rect(0,0,width, height), canvas);
	}

	private void drawBorder(int borderColor, int lineSpace, int lineThickness,
			Rect rect, Canvas canvas) {
		if(shouldDrawingBorder){
			Paint borderPaint = new Paint();
			borderPaint.setColor(borderColor);
			DashPathEffect dashPathEffect = new DashPathEffect(new float[] {
					lineSpace, lineSpace }, 0);
			borderPaint.setPathEffect(dashPathEffect);
			borderPaint.setStrokeWidth(lineThickness);
			borderPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, borderPaint);
			canvas.drawLine(rect.left, rect.top, rect.right, rect.top,
					borderPaint);
		}
	}

}
