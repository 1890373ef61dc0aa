/*
 * Callbacks for a container becoming empty or becoming full.
 */
package pl.renvivo.drag;

public interface OccupyListener {
	public void onEmpty();
	public void onFull();
}
