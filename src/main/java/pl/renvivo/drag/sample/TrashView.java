package pl.renvivo.drag.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;

import pl.renvivo.drag.DragElement;
import pl.renvivo.drag.DragTarget;
import pl.renvivo.drag.DragView;
import pl.renvivo.drag.OccupyListener;
import pl.renvivo.drag.SourceStageListener;

/**
 * Drop target that swallows elements; it is an animation listener so that it
 * can remove the dropped view once its animation ends.
 */
public class TrashView extends ImageView implements DragTarget, Animation.AnimationListener {

	/**
	 * Not consulted: isFull() and isEmpty() below return constants.
	 */
	private final int SOURCE_MAX_ELEMENTS = 1;
	private ArrayList<DragElement> dragElements = new ArrayList<DragElement>();
	private SourceStageListener sourceStageListener = null;
	protected OccupyListener occupyListener = null;
	private DragView dragView = null;

	public TrashView(Context context) {
		super(context);
	}

	public TrashView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isEmpty() {
		// always accepting so it's always empty
		return true;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public boolean isFull() {
		// can always accept
		return false;
	}

	@Override
	public boolean onDrop(int viewX, int viewY, DragView dragView) {

		// Animation - first calculate the start location and the trash location
		int[] dragLoc = new int[2];
		dragView.getLocationInWindow(dragLoc);
		int[] trashLoc = new int[2];
		this.getLocationInWindow(trashLoc);

		// padings - based on the size of the trash and the element
		int padingLeft = this.getWidth() / 2 - dragView.getWidth() / 2;
		int padingTop = this.getHeight() / 2 - dragView.getHeight() / 2;
		this.dragView = dragView;

		// move the element to the centre of the trash
		TranslateAnimation anim = new TranslateAnimation(0, trashLoc[0] - dragLoc[0] + padingLeft,
				0, trashLoc[1] - dragLoc[1] + padingTop);

		anim.setDuration(500);
		// Keeps the view at the trash after moving, so it does not jump back while shrinking.
		anim.setFillAfter(true);

		// shrinking animation - starts when the movement ends
		ScaleAnimation shrink = new ScaleAnimation(1, 0, 1, 0, dragView.getWidth() / 2,
				dragView.getHeight() / 2);
		shrink.setDuration(200);
		// The shrink starts when the 500 ms move ends, so the whole set lasts 700 ms.
		shrink.setStartOffset(500);

		// combine both animations so they run together
		AnimationSet as = new AnimationSet(false);

		as.addAnimation(shrink);
		as.addAnimation(anim);

		as.setAnimationListener(this);
		dragView.startAnimation(as);
		// inform that the element can be removed

		return true;
	}

	@Override
	public void addDragElement(DragElement dragElement) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Now let's remove the object from the memory
		if (dragView != null) {
			dragView.remove();
			// Cleared so that a later animation end does not remove the same view again.
			dragView = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void setOccupyListener(OccupyListener listener) {
		occupyListener = listener;

	}

	@Override
	public OccupyListener getOccupyListener() {
		return occupyListener;
	}
}
