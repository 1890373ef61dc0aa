/*
 * Turns touch events from a DragWindow into drag-and-drop between registered sources and targets.
 * A DOWN inside a non-empty source picks that source and asks it for an element, then a DragView
 * follows MOVE events until UP. The drop then goes to the source itself, to the first free target
 * under the finger, or to the source's failure handler. The chosen source, the current view and
 * the end flag are shared by all steps of one gesture. When the source has a click listener, the
 * start time and point also decide whether the gesture counts as a click or a long click.
 */
package pl.renvivo.drag;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DragManager {

	float dragWindowX = 0;
	float dragWindowY = 0;
	int dragWindowHeight = 0;
	int dragWindowWidth = 0;
	private DragWindow dragWindow = null;
	/**
	 * Set once the drop, long click or forced end is handled, so later MOVE and UP events for the
	 * same view are ignored.
	 */
	private boolean dragEnded = false;

	private DragSource choosenDragSource = null;

	private ArrayList<DragSource> dragSources = new ArrayList<DragSource>();
	private ArrayList<DragTarget> dragTargets = new ArrayList<DragTarget>();

	private int[] dragingStartPosition = new int[2];

	private final int CLICK_DELAY = 500;
	private final int LONG_CLICK_DELAY = 800;
	private final int LONG_CLICK_MOVE_NOISE = 20;

	/**
	 * Zero turns off click and long-click detection for the current drag.
	 */
	private long startDragingTime = 0;
	private DragView dragView = null;
	private Context context = null;

	public DragManager(Context context) {
		this.context = context;
	}

	public void setWindowParameters(float dragWindowX, float dragWindowY,
			int dragWindowHeight, int dragWindowWidth, DragWindow dragWindow) {
		this.dragWindowX = dragWindowX;
		this.dragWindowY = dragWindowY;
		this.dragWindowHeight = dragWindowHeight;
		this.dragWindowWidth = dragWindowWidth;
		this.dragWindow = dragWindow;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		// While a view is still shown every event comes here, even after the drag ended, so a new
		// DOWN cannot start another drag until the view is removed.
		if (dragView != null && dragView.isDraged) {
			if (checkIfLongClick(x, y)) {
				onLongClick();
				return result;
			}
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (!dragEnded)
					dragView.move(x, y);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (!dragEnded)
					dragEnd(x, y);
			}

		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (checkIfStartDrag(x, y)) {
					result = startDrag(x, y, choosenDragSource);
				} else {
					// Returning false for DOWN leaves the gesture unconsumed, so Android sends its
					// later events elsewhere.
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	private boolean checkIsInContainer(DragContainer dragContainer, int x, int y) {

		boolean result = false;
		Rect r = null;
		int[] tmp = new int[2];
		if (dragContainer.getView() != null) {
			View container = dragContainer.getView();
			r = new Rect();
			container.getLocationInWindow(tmp);
			r.left = tmp[0];
			r.right = tmp[0] + container.getWidth();
			r.top = tmp[1];
			r.bottom = tmp[1] + container.getHeight();

			// Rect.contains includes left and top but not right and bottom: a view at (50,100)
			// sized 200x80 contains (50,100) but not (250,120).
			if (r.contains(x, y)) {
				result = true;
			}
		}
		return result;
	}

	private int[] changePositionToContainerPosition(
			DragContainer dragContainer, int x, int y) {
		View container = dragContainer.getView();
		int[] tmp = new int[2];
		container.getLocationInWindow(tmp);
		// A touch at (120,140) over a view located at (50,100) becomes (70,40).
		tmp[0] = x - tmp[0];
		tmp[1] = y - tmp[1];
		return tmp;
	}

	public void addDragSource(DragSource dragSource) {
		dragSources.add(dragSource);
	}

	public void removeDragSource(DragSource dragSource) {
		dragSources.remove(dragSource);
	}

	public void addDragTarget(DragTarget dragTarget) {
		dragTargets.add(dragTarget);
	}

	public void removeDragTarget(DragTarget dragTarget) {
		dragTargets.remove(dragTarget);
	}

	private boolean checkIfStartDrag(float x, float y) {

		// The first non-empty source under the point, in registration order, wins and is kept for
		// the rest of the gesture.
		for (DragSource dragSource : dragSources) {
			if (!dragSource.isEmpty()) {
				if (checkIsInContainer(dragSource, (int) x, (int) y)) {
					choosenDragSource = dragSource;
					return true;
				}
			}
		}
		return false;
	}

	private DragTarget checkIfDropOnTarget(float x, float y) {
		DragTarget resultTarget = null;

		// Full targets are skipped; the first free one under the point, in registration order, is
		// returned, or null.
		for (DragTarget check : dragTargets) {
			if (!check.isFull()) {
				if (checkIsInContainer(check, (int) x, (int) y)) {
					resultTarget = check;
					break;
				}
			}
		}
		return resultTarget;
	}

	private boolean checkIfDropOnSource(float x, float y) {
		return checkIsInContainer(choosenDragSource, (int) x, (int) y);
	}

	private boolean startDrag(int xOnWindow, int yOnWindow, DragSource dragSource) {

		boolean result = false;
		int[] localPointer = changePositionToContainerPosition(dragSource,
				xOnWindow, yOnWindow);
		DragElement dragElement = dragSource.dragFromSource(localPointer[0],
				localPointer[1]);

		// A null element means nothing can be taken here, so no view is created and the touch is
		// not consumed.
		if (dragElement != null) {
			dragEnded = false;
			dragView = new DragView(context, dragElement, xOnWindow,
					yOnWindow, dragWindow, dragSource);
			dragView.show(xOnWindow, yOnWindow);
			dragSource.chooseDragElementToDraging(dragElement);
			if (dragSource.getSourceStageListener() != null) {
				dragSource.getSourceStageListener().onDragViewCreated(
						dragView, dragSource);
			}

			result = true;

			setLongClick(xOnWindow, yOnWindow);
		}

		return result;
	}

	private void setLongClick(int x, int y) {
		// Timing is recorded only when the source has a click listener; otherwise the start time
		// is left as it was.
		if (choosenDragSource.getSourceClickListener() != null) {
			startDragingTime = System.currentTimeMillis();
			dragingStartPosition[0] = x;
			dragingStartPosition[1] = y;
		}
	}

	private void dragEnd(int x, int y) {
		// The source is checked before the targets, so a release over the source never reaches a
		// target, even where the two overlap.
		if (checkIfDropOnSource(x, y)) {
			onSourceDrop(x, y, choosenDragSource);
		} else {
			DragTarget target = checkIfDropOnTarget(x, y);

			if (target != null) {
				onDrop(target, x, y);
			} else {
				onFailDrop(choosenDragSource, x, y);
			}
		}
		// The end flag is set before the click test, so a quick release is reported as a click
		// after the drop callbacks have run.
		dragEnded = true;
		if (checkIfClick()) {
			onClick();
		}
	}

	private void onDrop(DragTarget target, int xOnWindow, int yOnWindow) {
		int[] localPointer = changePositionToContainerPosition(target,
				xOnWindow, yOnWindow);

		DragElement dragElement = dragView.getDragElement();
		dragElement.lastContainer = target;
		// The last container is updated before either callback; the view is removed only when both
		// the target and the source return false, so a true result from either one takes over the
		// view.
		boolean dropResult = target.onDrop(localPointer[0], localPointer[1], dragView);
		boolean dragSuccessResult = choosenDragSource.onDragSuccess(xOnWindow, yOnWindow,
																	target, dragView);

		if (!dropResult && !dragSuccessResult) {
			dragView.remove();
		}
	}

	private void onSourceDrop(int xOnWindow,
			int yOnWindow, DragSource target) {
		int[] localPointer = changePositionToContainerPosition(target,
				xOnWindow, yOnWindow);
		boolean result = choosenDragSource.onSourceDrop(localPointer[0], localPointer[1], dragView,
				xOnWindow, yOnWindow);

		if (!result) {
			dragView.remove();
		}

	}

	private void onFailDrop(DragSource source, int x,
			int y) {

		DragElement dragElement = dragView.getDragElement();
		dragElement.lastContainer = source;
		boolean result = source.onDragFailure(x, y, dragView);
		if (!result) {
			dragView.remove();
		}
	}

	public void forceEndDragIfNeeded() {
		if (dragView != null && dragView.isDraged && !dragEnded)
			forceEndDrag();
	}

	protected void forceEndDrag() {
		choosenDragSource.onDragForceEnd(dragView);
		dragView.remove();
		dragEnded = true;
	}

	private boolean checkIfLongClick(int x, int y) {
		boolean result = false;

		if (startDragingTime != 0) {
			// Pressed at (100,100), an event 850 ms later at (110,115) is 18 px away (sqrt 325,
			// truncated), within the 20 px noise and past 800 ms, so a long click fires once.
			// Moving farther cancels detection for the rest of the drag, including the click.
			if (checkIfMoveInNoise(x, y, dragingStartPosition[0],
					dragingStartPosition[1])) {
				long time = System.currentTimeMillis();
				if (time - startDragingTime >= LONG_CLICK_DELAY) {
					result = true;
					startDragingTime = 0;
				}
			} else {
				startDragingTime = 0;
			}
		}
		return result;
	}

	private boolean checkIfClick() {
		boolean result = false;
		if (startDragingTime != 0) {
			long time = System.currentTimeMillis();
			time -= startDragingTime;
			if (time <= CLICK_DELAY) {
				result = true;
			}
		}
		startDragingTime = 0;
		return result;
	}

	private boolean checkIfMoveInNoise(int x, int y, int xStart, int yStart) {

		int range = (int) Math.sqrt(Math.pow(x - xStart, 2)
				+ Math.pow(y - yStart, 2));
		return (range <= LONG_CLICK_MOVE_NOISE);
	}

	private void onLongClick() {
		if (choosenDragSource.getSourceClickListener() != null) {
			boolean result = choosenDragSource.getSourceClickListener()
					.onSourceDragViewLongClick(dragView, choosenDragSource);
			// A false result removes the view; either way the drag counts as ended, so the next UP
			// causes no drop.
			if (!result) {
				dragView.remove();
			}

		} else {
			forceEndDrag();
		}

		dragEnded = true;

	}

	private void onClick() {
		if (choosenDragSource.getSourceClickListener() != null) {
			choosenDragSource.getSourceClickListener().onSourceDragViewClick(
					dragView, choosenDragSource);
		}

	}

}
