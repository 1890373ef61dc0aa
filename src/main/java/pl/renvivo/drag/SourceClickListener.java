/*
 * Receives click and long-click gestures on a source's floating drag view.
 */
package pl.renvivo.drag;

public interface SourceClickListener {
	public boolean onSourceDragViewClick(DragView dragView, DragSource source);
	public boolean onSourceDragViewLongClick(DragView dragView, DragSource source);
}
