/*
 * Container that items are dragged out of. DragManager asks it for an element at a point relative
 * to its view, then reports how the drag ended through the drop, success, failure or forced-end
 * callbacks. A true boolean result keeps the floating view.
 */
package pl.renvivo.drag;

import android.view.ViewGroup;

public interface DragSource extends DragContainer {
	public DragElement dragFromSource(float xOnWindow, float yOnWindow);
	
	public ViewGroup getDragingLayout();
	public void setDragingLayout(ViewGroup dragingLayout);
	
	public boolean onSourceDrop(int x, int y, DragView dragView,int xOnWindow,int yOnWindow);
	public boolean onDragSuccess(int x, int y, DragTarget target,DragView dragView);
	public boolean onDragFailure(int x, int y,DragView dragView);
	public void onDragForceEnd(DragView dragView);
	public void removeDragElement(DragElement dragElement);
	public void setSourceClickListener(SourceClickListener listener);
	public SourceClickListener getSourceClickListener();
	
	public void setSourceStageListener(SourceStageListener listener);
	public SourceStageListener getSourceStageListener();
	
	public void chooseDragElementToDraging(DragElement dragElement);
}
