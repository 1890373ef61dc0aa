/*
 * Notified once a drag view has been shown for a source.
 */
package pl.renvivo.drag;

public interface SourceStageListener {
	public void onDragViewCreated(DragView dragView, DragSource source);
}
