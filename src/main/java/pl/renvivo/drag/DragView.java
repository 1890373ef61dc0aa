/*
 * Floating image that follows the finger during a drag. It shows a private copy of the element's
 * bitmap in an absolute layout taken from the element, the source or the drag window, sized by the
 * element's scale and offset by its padding. DragManager calls show, then move for each step, then
 * remove.
 */
package pl.renvivo.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class DragView extends ImageView {

	private AbsoluteLayout layout;
	AbsoluteLayout.LayoutParams mLayoutParams;
	private Bitmap mBitmap = null;
	private DragElement dragElement = null;
	private int mRegistrationX;
	private int mRegistrationY;
	/**
	 * True from show until remove; while it holds, DragManager sends touch events to the active
	 * drag.
	 */
	public boolean isDraged = false;

	public DragView(Context context, DragElement dragElement, int xOnWindow, int yOnWindow, 
					ViewGroup dragWindow, DragSource dragSource){
		super(context);

		this.dragElement = dragElement;
		this.mRegistrationX = xOnWindow;
		this.mRegistrationY = yOnWindow;
		
		setDragingLayout(dragSource,this.dragElement, dragWindow);
		// The bitmap is copied, so recycling it on detach leaves the element's own bitmap intact.
		mBitmap = createScaledBitmapIfNeeded(this.dragElement.getDrawViewBitmapScale());

		setImageBitmap(mBitmap);
		
		this.dragElement.changeDragView(this);
	}

    private Bitmap createScaledBitmapIfNeeded(float scale){
        Bitmap bitmap = dragElement.getElementBitmap();
        if(bitmap==null)
            return null;
        Bitmap.Config conf = bitmap.getConfig();
        Bitmap result = null;
        // getConfig returns null for formats without a public config, so ARGB_8888 is used then.
        if(conf==null)
            result =  bitmap.copy(Bitmap.Config.ARGB_8888, true);
        else
            result =  bitmap.copy(bitmap.getConfig(), true);
        return result;
    }

	private void setDragingLayout(DragSource dragSource,
			DragElement dragElement, ViewGroup dragWindow) {
		// The element's layout wins over the source's, which wins over the drag window; the one
		// picked must be an AbsoluteLayout or the cast throws.
		if(dragElement.getDragingLayout()!=null){ 
			layout = (AbsoluteLayout)dragElement.getDragingLayout();
		}else if(dragSource.getDragingLayout()!=null){
			layout = (AbsoluteLayout)dragSource.getDragingLayout(); 
		} else {
			layout = (AbsoluteLayout)dragWindow; 
		} 
	}
	
	@Override
	protected void onAnimationStart() { 
		dragElement.onDragViewAnimationStarted(this);
	}

	@Override
	protected void onAnimationEnd() { 
		dragElement.onDragViewAnimationEnded(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		dragElement.drawOnDragingView(canvas, getWidth(), getHeight());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mBitmap != null) {
			mBitmap.recycle();
		}
	}

	public void show(int x, int y) {
		int w = getViewWidth();
		int h = getViewHeight();

		// Scale 1.5 on a 100x60 bitmap gives a 150x90 view; the default offsets use the unscaled
		// size, so it starts at (x-80, y-48).
		mLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x , y );
		mLayoutParams.x =  dragElement.getDragViewLeftPading() + x ;
		mLayoutParams.y =  dragElement.getDragViewTopPading() + y ;
		layout.addView(this, mLayoutParams);
		Log.i("show","show");
		isDraged = true;
	}

	protected int getViewWidth() {
		if (mBitmap == null)
			return 0;
		return (int) (mBitmap.getWidth() * dragElement.getDrawViewBitmapScale());
	}

	protected int getViewHeight() {
		if (mBitmap == null)
			return 0;
		return (int) (mBitmap.getHeight() * dragElement.getDrawViewBitmapScale());
	}

	public void move(int xOnWindow, int yOnWindow) {
		mLayoutParams.x = dragElement.getDragViewLeftPading() + xOnWindow;
		mLayoutParams.y = dragElement.getDragViewTopPading() + yOnWindow;
		layout.updateViewLayout(this, mLayoutParams);
	}
	
	public void changeBitmap(Bitmap bitmap){
		if (mBitmap != null)
			mBitmap.recycle();
		mBitmap = bitmap;
		setImageBitmap(mBitmap);
	}

	public void remove() {
		// A second call does nothing.
		if(isDraged){
			layout.removeView(this);
			isDraged = false;
		}
	}

	public DragElement getDragElement() {
		return dragElement;
	}

}
