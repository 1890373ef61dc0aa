/*
 * Describes one dragged item: its bitmap, the source it came from, the container it last landed
 * in, and where its floating view sits relative to the finger. DragView reads the bitmap, scale
 * and offsets to size and place itself, and passes drawing and animation events to the empty hooks
 * here, which subclasses can override.
 */
package pl.renvivo.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

public class DragElement implements Cloneable {

	public static final float PADING_LEFT_VIEW = 0.8f;
	public static final float PADING_TOP_VIEW = 0.8f;

	protected float dragViewBitmapScale = 1.0F;
	protected Bitmap mBitmap = null;

	public DragSource dragSource = null;

	public DragContainer lastContainer = null;

	protected ViewGroup dragingLayout = null;
	public int leftPading = 0;
	public int topPading = 0;

	public DragElement(DragSource dragSource) {
		this.dragSource = dragSource;
		// A fresh element counts as held by its source until a drop or a failed drop updates this.
		this.lastContainer = dragSource;
	}

	public void setDrawViewBitmapScale(float scale) {
		this.dragViewBitmapScale = scale;
	}

	public float getDrawViewBitmapScale() {
		return dragViewBitmapScale;
	}

	public ViewGroup getDragingLayout() {
		return dragingLayout;
	}

	public void setDragingLayout(ViewGroup dragingLayout) {
		this.dragingLayout = dragingLayout;
	}

	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	public void clearPading() {
		leftPading = 0;
		topPading = 0;
	}

	public int getDragViewLeftPading() {
		if (mBitmap == null)
			return 0;
		// Zero means unset, so an explicit offset of zero cannot be kept; a 100-wide bitmap then
		// gives -(int)(100*0.8) = -80, placing the view 80 px left of the touch point.
		if (leftPading != 0)
			return leftPading;
		else
			return -(int) (mBitmap.getWidth() * PADING_LEFT_VIEW);
	}

	public int getDragViewTopPading() {
		if (mBitmap == null)
			return 0;
		if (topPading != 0)
			return topPading;
		else
			return -(int) (mBitmap.getHeight() * PADING_TOP_VIEW);
	}

	public Bitmap getElementBitmap() {
		return mBitmap;
	}

	public void drawOnDragingView(Canvas canvas, int width, int height) {

	}

	public Object clone() {
		Object o = null;
		try {
			// Shallow copy: the clone shares the bitmap, source, container and layout references.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}

		return o;
	}

	protected void changeDragView(DragView dragView) {

	}

	public void onDragViewAnimationStarted(DragView dragView) {

	}

	public void onDragViewAnimationEnded(DragView dragView) {

	}
}
