/*
 * A linear layout that is both drop target and drag source, keeping dropped elements with their
 * positions and painting their bitmaps itself. dragElements and dragPositions are parallel lists,
 * so every add and remove touches both at the same index. dragFromSource records the picked index
 * in chooseIndex, and onDraw skips that index while it is dragged. The success, failure, force-end
 * and self-drop paths reset chooseIndex to -1. A failed drag removes the element and passes it to
 * the trash view, and occupy events fire when the label fills or empties.
 */
package pl.renvivo.drag.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pl.renvivo.drag.DragElement;
import pl.renvivo.drag.DragSource;
import pl.renvivo.drag.DragTarget;
import pl.renvivo.drag.DragView;
import pl.renvivo.drag.OccupyListener;
import pl.renvivo.drag.SourceClickListener;
import pl.renvivo.drag.SourceStageListener;

public class KubusLabelView extends LinearLayout implements DragSource, DragTarget {

	/**
	 * isFull reports full from ten elements on.
	 */
	private final int SOURCE_MAX_ELEMENTS = 10;

	private ArrayList<DragElement> dragElements = new ArrayList<DragElement>();

	/**
	 * Rect of the element at the same index in dragElements, in this view's coordinates.
	 */
	private ArrayList<Rect> dragPositions = new ArrayList<Rect>();


	private SourceStageListener sourceStageListener = null;

	private TrashView trashView = null;

	protected OccupyListener occupyListener = null;

	/**
	 * Index of the element being dragged out, or -1 when none; it must stay valid for both lists
	 * until the drag ends.
	 */
	private int chooseIndex = -1;
	
	
	ViewGroup dragingLayout = null;

	@Override
	public void setDragingLayout(ViewGroup secondWindow) {
		dragingLayout = secondWindow;
	}

	@Override
	public ViewGroup getDragingLayout(){
		return dragingLayout;
	}


	public KubusLabelView(Context context) {
		super(context);
		// Layouts skip onDraw by default; this turns drawing on so the stored bitmaps appear.
		setWillNotDraw(false);
	}

	public KubusLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	public boolean isEmpty() {
		return dragElements.size() <= 0;
	}

	@Override
	public View getView() {
		return this;
	}

	public void setTrashView(TrashView trashView) {
		this.trashView = trashView;
	}

	@Override
	public void removeDragElement(DragElement dragElement) {
		// Removes by chooseIndex, not by the passed element, so it acts only after dragFromSource
		// picked an element; with -1 nothing is removed.
		if(chooseIndex >= 0){
			dragElements.remove(chooseIndex);
			dragPositions.remove(chooseIndex);
		}
	}


	@Override
	public DragElement dragFromSource(float viewX, float viewY) {
		// The last rect containing the point wins, so on overlap the top-drawn element is picked. A
		// point outside every rect gives null.
		chooseIndex = getElementByLocation((int)viewX, (int)viewY);
		if(chooseIndex < 0){
			return null;
		}
		return dragElements.get(chooseIndex);
	}



	@Override
	public void setSourceStageListener(SourceStageListener sourceStageListener) {
		this.sourceStageListener = sourceStageListener;
	}

	@Override
	public SourceStageListener getSourceStageListener() {
		return sourceStageListener;
	}

	@Override
	public boolean isFull() {
		return dragElements.size() >= SOURCE_MAX_ELEMENTS;
	}

	@Override
	public void chooseDragElementToDraging(DragElement dragElement) {
		// Redraws so onDraw hides the chosen element, which is now shown by the drag view.
		invalidate();
	}

	@Override
	public boolean onDragSuccess(int x, int y, DragTarget dragTarget, DragView dragView) {
		removeDragElement(dragView.getDragElement());
		// Reset after removal, because the old index would now point at another element or past
		// the end.
		chooseIndex = -1;
		invalidate();
		// false asks for the empty check, so the listener hears onEmpty when the last element
		// leaves.
		sendListenerOccupyMessageIfNeeded(false);
		return false;
	}

	@Override
	public boolean onDragFailure(int x, int y, DragView dragView) {
		removeDragElement(dragView.getDragElement());
		chooseIndex = -1;
		invalidate();
		sendListenerOccupyMessageIfNeeded(false);
		// The removed element is dropped on the trash view at 0,0, and the trash view's result
		// becomes this method's result.
		if(trashView != null){
			return trashView.onDrop(0, 0, dragView);
		}else{
			return false;
		}
	}

	@Override
	public void onDragForceEnd(DragView dragView) {
		Log.i("Endining" , "Force");
		// Only the choice is cleared, so the element stays in both lists and is drawn again.
		chooseIndex = -1;
		invalidate();

	}

	@Override
	public boolean onSourceDrop(int viewX, int viewY, DragView dragView,  int x, int y) {
		// A move inside the label removes the old entry and appends it again with a new rect. The
		// moved element ends up last: drawn on top, and picked first on overlap.
		if(chooseIndex >= 0){
			dragElements.remove(chooseIndex);
			dragPositions.remove(chooseIndex);
		}
		chooseIndex = -1;
		addDragElement(dragView.getDragElement());
		Rect rect = createElementRect(dragView.getDragElement(), viewX, viewY);
		dragPositions.add(rect);
		// No occupy message is sent here, since a move leaves the element count unchanged.
		invalidate();
		return false;
	}



	@Override
	public boolean onDrop(int viewX, int viewY, DragView dragView) {
		// Element and rect are appended together so their indexes match; true then asks for the
		// full check.
		addDragElement(dragView.getDragElement());
		Rect rect = createElementRect(dragView.getDragElement(), viewX, viewY);
		dragPositions.add(rect);
		invalidate();
		sendListenerOccupyMessageIfNeeded(true);
		return false;
	}

	/**
	 * true checks for full and false checks for empty; the listener is called only when that state
	 * holds.
	 */
	protected void sendListenerOccupyMessageIfNeeded(boolean full){
		if(occupyListener != null){
			if(full){
				if(isFull()){
					occupyListener.onFull();
				}
			}else{
				if(isEmpty()){
					occupyListener.onEmpty();
				}
			}
		}
	}

	@Override
	public void addDragElement(DragElement dragElement) {
		dragElements.add(dragElement);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i=0 ; i < dragElements.size(); i++) {
			// The chosen element is skipped because the drag view is showing it.
			if(i != chooseIndex){
				DragElement dragElement = dragElements.get(i);
				Rect rect = dragPositions.get(i);
				drawOneElement(dragElement, rect , canvas);
			}
		}
	}

	private void drawOneElement(DragElement dragElement, Rect rect ,Canvas canvas){
		// Draws at the rect's top-left corner at the bitmap's own size, with a null paint.
		canvas.drawBitmap(dragElement.getElementBitmap(), rect.left, rect.top, null);
	}

	/**
	 * The rect is placed so the bitmap keeps its offset under the finger. Example: a drop at (100,
	 * 80) with padding (20, 10) and a 40x30 bitmap gives left 120, top 90, right 160, bottom 120.
	 */
	private Rect createElementRect(DragElement dragElement, int viewX, int viewY) {
		Rect rect = new Rect();
		rect.left = viewX + dragElement.getDragViewLeftPading();
		rect.top = viewY + dragElement.getDragViewTopPading();
		int width = 0;
		int height = 0;
		// A missing bitmap gives a zero-size rect, which contains no point, so that element can
		// never be picked.
		if (dragElement.getElementBitmap() != null) {
			width = dragElement.getElementBitmap().getWidth();
			height = dragElement.getElementBitmap().getHeight();
		}
		rect.right = rect.left + width;
		rect.bottom = rect.top + height;
		return rect;
	}

	private int getElementByLocation(int viewX, int viewY) {
		for (int i = dragPositions.size() - 1; i >= 0; i--) {
			Rect rect = dragPositions.get(i);
			if (rect.contains(viewX, viewY)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void setOccupyListener(OccupyListener occupyListener) {
		this.occupyListener = occupyListener;
	}

	@Override
	public OccupyListener getOccupyListener() {
		return occupyListener;
	}

	@Override
	public void setSourceClickListener(SourceClickListener dragHandler) {
	}

	@Override
	public SourceClickListener getSourceClickListener() {
		return null;
	}

}
