/*
 * Common contract for drag source and target areas: fill state, backing view and occupancy
 * listener.
 */
package pl.renvivo.drag;

import android.view.View;

public interface DragContainer {
	public boolean isEmpty();

	public boolean isFull();

	public View getView();

	public void setOccupyListener(OccupyListener listener);
	public OccupyListener getOccupyListener();
}
