/*
 * A relative layout acting as a drag source for one element. Its bitmap comes from the ananas2
 * drawable resource, not from a view image. createDragElements stores the element. dragFromSource
 * returns that same stored element on each drag, without changing the view. removeDragElement
 * drops the element from the list. The drag result callbacks return false and leave the list as it
 * is. A drop back onto itself goes to onDragFailure.
 */
package pl.renvivo.drag.sample;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import pl.renvivo.drag.DragElement;
import pl.renvivo.drag.DragSource;
import pl.renvivo.drag.DragTarget;
import pl.renvivo.drag.DragView;
import pl.renvivo.drag.OccupyListener;
import pl.renvivo.drag.R;
import pl.renvivo.drag.SourceClickListener;
import pl.renvivo.drag.SourceStageListener;

public class DragSourceTest2 extends RelativeLayout implements DragSource{

	private final int SOURCE_MAX_ELEMENTS =1;


	protected OccupyListener occupyListener = null;

	private ArrayList<DragElement> dragElements = new ArrayList<DragElement>();

	private SourceStageListener sourceStageListener = null;

	private int choosenIndex = -1;


	public DragSourceTest2(Context context) {
		super(context);
	}

	public DragSourceTest2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragSourceTest2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isEmpty() {
		return dragElements.size() <= 0;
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
		// The resource is cast to BitmapDrawable, so it must be a bitmap image. Each call appends
		// one more element, while dragFromSource reads only index 0.
		BitmapDrawable d = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.ananas2);
		dragElement.setBitmap(d.getBitmap());
		dragElements.add(dragElement);
	}

	@Override
	public DragElement dragFromSource(float viewX, float viewY) {
		// Returns the stored instance itself, not a copy, so the drag and the list share one
		// element; null before createDragElements runs.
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
	public boolean isFull() {
		// A single element is enough to count as full.
		return dragElements.size() >= SOURCE_MAX_ELEMENTS;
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
		// A drop back onto this view is handled as a failure, which returns false.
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
