/*
 * An image view acting as a single-item drag source whose picture disappears while its element is
 * dragged. createDragElements must run first; it stores one element built from the view's
 * BitmapDrawable. dragFromSource clears the image and hands out that same stored element. A
 * successful drop removes the element from the list. A failure, a forced end or a drop back onto
 * itself restores the image from the element's bitmap. checkOccupyListener reports full or empty
 * to the occupy listener.
 */
package pl.renvivo.drag.sample;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import pl.renvivo.drag.DragElement;
import pl.renvivo.drag.DragSource;
import pl.renvivo.drag.DragTarget;
import pl.renvivo.drag.DragView;
import pl.renvivo.drag.OccupyListener;
import pl.renvivo.drag.SourceClickListener;
import pl.renvivo.drag.SourceStageListener;

public class DragSourceSample extends ImageView implements DragSource {

	/**
	 * One stored element is enough for isFull to return true.
	 */
	protected final int SOURCE_MAX_ELEMENTS = 1;


	protected OccupyListener occupyListener = null;

	protected ArrayList<DragElement> dragElements = new ArrayList<DragElement>();

	protected SourceStageListener sourceStageListener = null;

	public DragSourceSample(Context context) {
		super(context);
	}

	public DragSourceSample(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragSourceSample(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isEmpty() {
		return dragElements.size() <= 0;
	}


	@Override
	public boolean isFull() {
		return dragElements.size() >= SOURCE_MAX_ELEMENTS;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void removeDragElement(DragElement dragElement) {
		dragElements.remove(dragElement);
	}

	public void createDragElements() {
		DragElement dragElement = new DragElement(this);
		// The drawable must be a BitmapDrawable; a missing one, or one of another type, makes this
		// throw.
		BitmapDrawable d = (BitmapDrawable) getDrawable();
		dragElement.setBitmap(d.getBitmap());
		dragElements.add(dragElement);
	}

	@Override
	public DragElement dragFromSource(float viewX, float viewY) {
		// The image is cleared so the view looks empty during the drag; the element itself stays
		// listed until onDragSuccess removes it.
		setImageDrawable(null);
		return dragElements.size() > 0 ? dragElements.get(0) : null;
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
	public void chooseDragElementToDraging(DragElement dragElement) {

	}

	@Override
	public boolean onDragSuccess(int x, int y, DragTarget dragTarget, DragView dragView) {
		// After removal the list is empty, so a later onDragFailure has no bitmap to restore and
		// only invalidates.
		removeDragElement(dragView.getDragElement());
		setImageDrawable(null);
		return false;
	}

	@Override
	public boolean onDragFailure(int x, int y, DragView dragView) {
		// The picture comes back only while the element is still stored; every outcome returns
		// false.
		if(dragElements.size() > 0){
			setImageBitmap(dragElements.get(0).getElementBitmap());
		}
		invalidate();
		return false;
	}

	/**
	 * true checks for full and false checks for empty; the listener is called only when that state
	 * actually holds.
	 */
	protected void checkOccupyListener(boolean emptyOrFull) {
		if(occupyListener != null){
			if(emptyOrFull == true){
				if(isFull()){
					occupyListener.onFull();
				}
			}else {
				if(isEmpty()){
					occupyListener.onEmpty();
				}
			}
		}
	}

	@Override
	public void onDragForceEnd(DragView dragView) {
		// A forced end is handled like a failure, so the image is restored.
		onDragFailure(0, 0, dragView);
	}

	@Override
	public boolean onSourceDrop(int viewX, int viewY, DragView dragView,  int x, int y) {
		return onDragFailure(x, y, dragView);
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
	public ViewGroup getDragingLayout() {
		return null;
	}

	@Override
	public void setDragingLayout(ViewGroup secondWindow) {
	}

	@Override
	public void setSourceClickListener(SourceClickListener dragHandler) {
	}

	@Override
	public SourceClickListener getSourceClickListener() {
		return null;
	}

}
