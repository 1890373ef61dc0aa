/*
 * Keeps draggable bitmap elements in an absolute layout and acts as both a drag source and a drop
 * target for them. The dragElements list and the child views stay paired, with element i shown by
 * child i. Every add appends to both, and every removal drops the same index from both. A drag
 * picks the topmost child under the touch, hides it and records its index in chooseIndex. The
 * success, failure, force-end, source-drop and long-click paths then either remove that index or
 * show the child again, and reset chooseIndex to -1. Drops from elsewhere grow the dragged view
 * for one second before the element is appended.
 */
package pl.renvivo.drag.sample;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import pl.renvivo.drag.DragElement;
import pl.renvivo.drag.DragSource;
import pl.renvivo.drag.DragTarget;
import pl.renvivo.drag.DragView;
import pl.renvivo.drag.OccupyListener;
import pl.renvivo.drag.SourceClickListener;
import pl.renvivo.drag.SourceStageListener;

public class KubusLabelViewContainer extends AbsoluteLayout implements DragSource,
		DragTarget, SourceClickListener, Animation.AnimationListener {

	/**
	 * Capacity checked by isFull: once the list holds 100 elements, isFull reports true and the
	 * occupy listener may get onFull.
	 */
	protected final int SOURCE_MAX_ELEMENTS = 100;
	protected ArrayList<DragElement> dragElements = new ArrayList<DragElement>();
	protected SourceStageListener sourceStageListener = null;
	private TrashView trashView = null;
	protected OccupyListener occupyListener = null;
	protected SourceClickListener sourceDragLongClickListener = null;
	/**
	 * Index into both dragElements and the children of the element being dragged; -1 means no
	 * element is chosen.
	 */
	private int chooseIndex = -1;
	ViewGroup dragingLayout = null;
	/**
	 * Last DragView passed to animateGrowing or the long-click shrink. Both animation-end handlers
	 * read this field, so starting a second animation before the first ends changes which view the
	 * first handler acts on.
	 */
	DragView dragView = null;
	/**
	 * Scale at which dropped elements are shown; it is compared with the element's bitmap scale
	 * for both the position correction and the grow animation.
	 */
	protected float dragViewScale = 1;

	public KubusLabelViewContainer(Context context) {
		super(context);
	}

	public KubusLabelViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDragingLayout(ViewGroup secondWindow) {
		dragingLayout = secondWindow;

	}

	@Override
	public boolean isEmpty() {
		if (dragElements.size() <= 0)
			return true;
		else
			return false;
	}

	@Override
	public View getView() {
		return this;
	}

	public void setTrashView(TrashView view) {
		trashView = view;
		// The container registers itself as the click listener here, so the long-click
		// shrink-and-delete path is wired up only once a trash view is set.
		setSourceClickListener(this);
	}

	@Override
	public void removeDragElement(DragElement dragElement) {
		// Removes by the recorded chooseIndex rather than by the passed element; a negative index
		// leaves the list unchanged.
		if (chooseIndex >= 0)
			dragElements.remove(chooseIndex);
	}

	@Override
	public DragElement dragFromSource(float viewX, float viewY) {
		// Returns null when the touch hits no element (index -1); DragManager then starts no drag.
		chooseIndex = getElementByLocation((int) viewX, (int) viewY);
		DragElement element = null;
		if (chooseIndex < 0)
			element = null;
		else {
			// INVISIBLE keeps the child in the layout, so list and child indexes stay paired until
			// the drag outcome is known.
			hideView(chooseIndex);

			setElementPadings(chooseIndex, (int) viewX, (int) viewY);

			element = dragElements.get(chooseIndex);

		}
		return element;
	}

	private void setElementPadings(int index, int viewX, int viewY) {
		View view = getChildAt(index);
		Rect rect = new Rect();
		view.getHitRect(rect);
		DragElement element = dragElements.get(index);
		// Inside the hit rect these offsets are zero or negative. A touch at x 55 on a child whose
		// left is 40 gives leftPading -15, which keeps the finger's grip on the view when the view
		// is placed at a later drop point.
		element.leftPading = rect.left - viewX;
		element.topPading = rect.top - viewY;
	}

	@Override
	public void setSourceStageListener(SourceStageListener listener) {
		sourceStageListener = listener;
	}

	@Override
	public SourceStageListener getSourceStageListener() {
		return sourceStageListener;
	}

	@Override
	public boolean isFull() {
		if (dragElements.size() >= SOURCE_MAX_ELEMENTS)
			return true;
		else
			return false;
	}

	@Override
	public void chooseDragElementToDraging(DragElement dragElement) {

	}

	/**
	 * Called when the element was accepted by a target, which now takes over
	 * responsibility for it. The element and its view are removed from this
	 * container.
	 */
	@Override
	public boolean onDragSuccess(int x, int y, DragTarget target, DragView dragView) {
		removeDragElement(dragView.getDragElement());
		// This must run before chooseIndex is reset below, so the child removal matches the list
		// removal.
		removeViewFromContainer(chooseIndex);
		// also reset the index
		chooseIndex = -1;

		this.sendListenerOccupyMessageIfNeeded(false);
		return false;
	}

	/**
	 * Called when no target accepted the element. The element and its view are
	 * removed from this container and handed to the trash view, if any.
	 */
	@Override
	public boolean onDragFailure(int x, int y, DragView dragView) {
		// Failure removes the element just like success. If a trash view exists, its onDrop gets
		// the drag view and its result is returned; TrashView places its animation by window
		// locations and ignores the 0, 0 coordinates.
		removeDragElement(dragView.getDragElement());
		removeViewFromContainer(chooseIndex);
		// also reset the index
		chooseIndex = -1;

		this.sendListenerOccupyMessageIfNeeded(false);

		// pass the element to the trash view in order to play its animation
		if (trashView != null)
			return trashView.onDrop(0, 0, dragView);

		return false;
	}

	@Override
	public void onDragForceEnd(DragView dragView) {
		Log.i("Endining", "Force");
		// The element never left the list, so its view simply reappears at its old position.
		showView(chooseIndex);
		// Also reset the index
		chooseIndex = -1;
	}

	// called when the element is dropped back onto this source
	@Override
	public boolean onSourceDrop(int viewX, int viewY, DragView dragView, int x, int y) {
		if (chooseIndex >= 0) {
			// The old entry is dropped and re-appended at the end, so a re-dropped element becomes
			// the last child: it is drawn on top and is found first by getElementByLocation.
			dragElements.remove(chooseIndex);
			removeViewFromContainer(chooseIndex);
		}
		chooseIndex = -1;

		addDragElement(dragView.getDragElement());
		int[] position = changeDropPositionByPadingAndScale(dragViewScale,
				dragView.getDragElement(), viewX, viewY);
		addView(dragElements.size() - 1, position[0], position[1]);

		return false;
	}

	@Override
	public boolean onDrop(int viewX, int viewY, DragView dragView) {
		// compute the drop position corrected by the paddings and scale
		int[] position = changeDropPositionByPadingAndScale(dragViewScale,
				dragView.getDragElement(), viewX, viewY);
		// The element joins this container only when the growing animation ends, and the occupy
		// listener is told there.
		animateGrowing(dragView, dragViewScale, position);
		// after scaling, reset the bitmap scale of the element
		dragView.getDragElement().setDrawViewBitmapScale(1);
		return true;
	}

	public void animateGrowing(DragView dragView, float viewScale, final int[] position) {

		float scale = dragView.getDragElement().getDrawViewBitmapScale();

		// The growth factor is viewScale divided by the bitmap scale. A bitmap shown at 0.5 with
		// viewScale 1 grows the drag view to twice its size about its centre.
		ScaleAnimation anim = new ScaleAnimation(1, viewScale / scale, 1, viewScale / scale, dragView.getWidth() / 2,
				dragView.getHeight() / 2);

		anim.setDuration(1000);
		this.dragView = dragView;
		Animation.AnimationListener listaner = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (KubusLabelViewContainer.this.dragView != null)
					KubusLabelViewContainer.this.dragView.remove();
				// The element joins the list, and its view is created, only here. Until the
				// animation ends, isFull and hit tests do not count it.
				addDragElement(KubusLabelViewContainer.this.dragView.getDragElement());
				addView(dragElements.size() - 1, position[0], position[1]);
				// notify the occupy listener
				sendListenerOccupyMessageIfNeeded(true);
			}
		};
		anim.setAnimationListener(listaner);
		dragView.startAnimation(anim);

	}

	protected int[] changeDropPositionByPadingAndScale(float viewScale, DragElement dragElement,
			int viewX, int viewY) {
		int[] position = new int[] { dragElement.getDragViewLeftPading() + viewX,
				dragElement.getDragViewTopPading() + viewY };
		// Shifts by half the size difference between the two scales. For a bitmap 100 wide, bitmap
		// scale 1.5 and viewScale 1, x moves by 100 * 0.5 / 2 = 25.
		if (viewScale != dragElement.getDrawViewBitmapScale()) {
			position[0] = (int) (position[0] + dragElement.getElementBitmap().getWidth()
					* (dragElement.getDrawViewBitmapScale() - viewScale) / 2);
			position[1] = (int) (position[1] + dragElement.getElementBitmap().getHeight()
					* (dragElement.getDrawViewBitmapScale() - viewScale) / 2);
		}
		return position;

	}

	protected void sendListenerOccupyMessageIfNeeded(boolean increasing) {
		if (occupyListener != null) {
			// Adding checks only for full and removing checks only for empty, so a removal never
			// reports onFull.
			if (increasing) {
				if (this.isFull())
					occupyListener.onFull();
			} else {
				if (this.isEmpty())
					occupyListener.onEmpty();
			}

		}
	}

	@Override
	public void addDragElement(DragElement dragElement) {
		dragElements.add(dragElement);
	}

	private int getElementByLocation(int viewX, int viewY) {
		// Returns the last hit in index order, which is the top-drawn view when several overlap.
		for (int i = dragElements.size() - 1; i >= 0; i--) {
			View view = getChildAt(i);
			Rect rect = new Rect();
			view.getHitRect(rect);
			if (rect.contains(viewX, viewY))
				return i;
		}
		return -1;
	}

	@Override
	public void setOccupyListener(OccupyListener listener) {
		occupyListener = listener;

	}

	@Override
	public OccupyListener getOccupyListener() {
		return occupyListener;
	}

	@Override
	public ViewGroup getDragingLayout() {
		return dragingLayout;
	}

	/**
	 * Appends a new ImageView as the last child at the given absolute position; callers pass the
	 * last list index so the new child lines up with it.
	 */
	protected void addView(int index, int positionX, int positionY) {
		DragElement dragElement = dragElements.get(index);
		ImageView v = new ImageView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, positionX, positionY);
		v.setLayoutParams(layoutParams);
		v.setImageBitmap(dragElement.getElementBitmap());
		addView(v);
	}

	protected void changeViewPosition(int index, int positionX, int positionY) {
		View v = getChildAt(index);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, positionX, positionY);
		// Replaces the layout params outright, so the view keeps its wrap_content size and moves
		// to the new absolute x and y.
		updateViewLayout(v, layoutParams);
	}

	protected void removeViewFromContainer(int index) {

		this.removeViewAt(index);

	}

	protected void hideView(int index) {
		View view = this.getChildAt(index);
		view.setVisibility(View.INVISIBLE);
	}

	protected void showView(int index) {
		this.getChildAt(index).setVisibility(View.VISIBLE);
	}

	@Override
	public void setSourceClickListener(SourceClickListener listener) {
		sourceDragLongClickListener = listener;

	}

	@Override
	public SourceClickListener getSourceClickListener() {
		return sourceDragLongClickListener;
	}

	@Override
	public boolean onSourceDragViewLongClick(DragView dragView, DragSource source) {
		Log.i("LongPressed", "LongPressed");

		// Shrinks the view to nothing about its centre over 1000 ms; this container is the
		// listener, so its onAnimationEnd then deletes the element.
		ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0, dragView.getWidth() / 2,
				dragView.getHeight() / 2);

		anim.setDuration(1000);
		anim.setAnimationListener(this);
		this.dragView = dragView;
		this.dragView.startAnimation(anim);
		return true;
	}

	@Override
	public boolean onSourceDragViewClick(DragView view, DragSource source) {
		Log.i("OnCLick", "OnClick");
		return false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// the long-clicked element has shrunk away - remove it
		removeDragElement(dragView.getDragElement());
		// Relies on the chooseIndex recorded by dragFromSource for the same press.
		removeViewFromContainer(chooseIndex);
		// also need to reset the index
		chooseIndex = -1;

		this.sendListenerOccupyMessageIfNeeded(false);

		if (dragView != null)
			dragView.remove();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
