/*
 * Area that accepts dropped elements at container-local coordinates.
 */
package pl.renvivo.drag;

public interface DragTarget extends DragContainer {
	public boolean onDrop(int x, int y, DragView dragView);
	public void addDragElement(DragElement dragElement);

}
