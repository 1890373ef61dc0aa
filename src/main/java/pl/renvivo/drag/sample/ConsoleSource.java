/*
 * An image view that acts as a drag source, handing out copies of one bordered element built from
 * its own drawable. createDragElement must run before any drag starts. It stores an element whose
 * bitmap comes from the view's BitmapDrawable. On every drag, dragFromSource returns a clone of
 * the first stored element. Nothing in the class removes an element, so the view keeps its image
 * and can be dragged from again. A drop back onto itself is routed to onDragFailure.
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

public class ConsoleSource extends ImageView implements DragSource {

	/**
	 * Capacity read by isFull; after one createDragElement call the source already reports full.
	 */
	private final int SOURCE_MAX_ELEMENTS =1;


	protected OccupyListener occupyListener = null;

	private ArrayList<DragElement> dragElements = new ArrayList<DragElement>();

	private SourceStageListener sourceStageListener = null;

	public ConsoleSource(Context context) {
		super(context);
	}

	public ConsoleSource(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConsoleSource(Context context, AttributeSet attrs, int defStyle) {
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

	}

	/**
	 * Casts getDrawable to BitmapDrawable, so the view's image must be a bitmap; a missing
	 * drawable, or one of another type, makes this throw. Each call appends another element, but
	 * dragFromSource only reads index 0.
	 */
	public void createDragElement() {
		DragElementWithBorder dragElement = new DragElementWithBorder(this);
		BitmapDrawable d = (BitmapDrawable) getDrawable();
		dragElement.setBitmap(d.getBitmap());
		dragElement.setDrawViewBitmapScale(0.5f);
		dragElements.add(dragElement);
	}

	@Override
	public DragElement dragFromSource(float viewX, float viewY) {
		// A clone is returned, not the stored element, so the original stays in the list for the
		// next drag. The result is null if createDragElement has not run.
		if(dragElements.size() > 0){
			DragElement dragElement = dragElements.get(0);
			DragElementWithBorder clone = (DragElementWithBorder) dragElement.clone() ;
			return clone;
		}else{
			return null;
		}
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

		return false;
	}

	@Override
	public boolean onDragFailure(int x, int y, DragView dragView) {
		return false;
	}

	@Override
	public void onDragForceEnd(DragView dragView) {

	}

	@Override
	public boolean onSourceDrop(int viewX, int viewY, DragView dragView,  int x, int y) {
		// A drop onto its own view is treated the same as a failed drag.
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
