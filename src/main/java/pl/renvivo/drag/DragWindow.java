/*
 * Root absolute layout that hands every touch event to a DragManager and hosts floating drag views
 * by default.
 */
package pl.renvivo.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

public class DragWindow extends AbsoluteLayout {

	private DragManager dragManager = null;
	boolean initialized = false;

	public DragWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DragWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    public DragWindow(Context context) {
        super(context);
    }
    
	public DragManager getDragManager() {
		return dragManager;
	}

	public void setDragManager(DragManager dragManager) {
		this.dragManager = dragManager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Window location and size are read on the first touch, after layout has run; a
		// DragManager must be set before then.
		if (!initialized) {
			initialize();
			initialized = true;
		}
		// MotionEvent coordinates are relative to this view, while containers are located in
		// window coordinates.
		return dragManager.onTouchEvent(ev);
	}

	private void initialize() {
		int location[] = new int[2]; 
		this.getLocationInWindow(location);
		
		float windowX = location[0];
		float windowY = location[1];
		
		dragManager.setWindowParameters(windowX, windowY,
				this.getHeight(), this.getWidth(), this);
	}

}
