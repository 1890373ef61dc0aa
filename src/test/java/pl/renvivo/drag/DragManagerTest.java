/*
 * Checks how DragManager picks the source that starts a drag, which target takes a drop and which
 * layout receives the drag view. Each test gets a fresh activity whose content is a DragWindow
 * wired to a new DragManager. It places 100 px sample views with `put` and `source`, then drives
 * touches through the Screen helpers. Registration order matters throughout: the earliest usable
 * source or target added wins, and the tests rely on that to tell the candidates apart.
 */
package pl.renvivo.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pl.renvivo.drag.Screen.*;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.renvivo.drag.sample.DragSourceSample;
import pl.renvivo.drag.sample.DragSourceTest2;
import pl.renvivo.drag.sample.KubusLabelView;
import pl.renvivo.drag.sample.TrashView;

/** The rules DragManager, DragElement and DragView keep, on the sample views in a DragWindow. */
@RunWith(RobolectricTestRunner.class)
public class DragManagerTest {

	private Activity activity;
	private DragWindow window;
	private DragManager manager;

	@Before
	public void place() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The window gets its manager only after it becomes the activity's content, so every touch
		// it receives is handled by that manager.
		window = new DragWindow(activity);
		activity.setContentView(window);
		manager = new DragManager(activity);
		window.setDragManager(manager);
	}

	/** Places a view at (x,y), 100 px square. */
	private <T extends View> T put(T view, int x, int y) {
		window.addView(view, new AbsoluteLayout.LayoutParams(100, 100, x, y));
		// Lets the main looper run the pending layout so the view has its bounds before the next
		// touch is hit-tested.
		idle(10);
		return view;
	}

	private DragSourceTest2 source(int x, int y) {
		DragSourceTest2 source = put(new DragSourceTest2(activity), x, y);
		// Elements are created before registration so the source has something to hand out on the
		// first touch.
		source.createDragElements();
		manager.addDragSource(source);
		return source;
	}

	@Test
	public void firstNonEmptySourceUnderTheFingerStartsAShownDrag() {
		// This DragSourceSample never gets createDragElements, so it is registered first yet has
		// nothing to give and must be passed over.
		manager.addDragSource(put(new DragSourceSample(activity), 0, 0));
		DragSourceTest2 first = source(0, 0);
		// A second filled source at the same place is added after `first`, so only registration
		// order can make `first` win.
		source(0, 0);
		boolean[] shown = new boolean[1];
		// Records, at the moment the source stage is reported, whether the drag view is already
		// flagged as dragged and already attached to the window.
		first.setSourceStageListener((view, source) -> shown[0] = view.isDraged && view.getParent() == window);
		// (150,150) lies outside every 100 px square placed at (0,0).
		assertFalse("no source there", down(window, 150, 150));
		assertTrue(down(window, 50, 50));
		assertSame(first, dragView(window).getDragElement().dragSource);
		assertTrue(shown[0]);
	}

	@Test
	public void releaseOverTheSourceComesBeforeAnyTarget() {
		DragSourceSample source = put(new DragSourceSample(activity), 0, 0);
		source.setImageResource(R.drawable.ananas2);
		source.createDragElements();
		manager.addDragSource(source);
		// The trash covers exactly the same square as the source, so the release below falls over
		// both.
		manager.addDragTarget(put(new TrashView(activity), 0, 0));
		down(window, 50, 50);
		// (60,60) is over the source and the trash at once; an empty window top and a restored
		// drawable show the source took it back.
		up(window, 60, 60);
		assertNull("the trash would keep it for its animation", dragView(window));
		assertNotNull(source.getDrawable());
	}

	@Test
	public void fullTargetsAreSkippedAndTheFirstTargetAddedWins() {
		// The source sits at (0,300), so presses at (50,350) hit it and (50,50) falls on the
		// targets at (0,0).
		source(0, 300);
		KubusLabelView full = put(new KubusLabelView(activity), 0, 0);
		manager.addDragTarget(full);
		// The loop only has to make isFull true; the next assertion checks that it did.
		for (int i = 0; i < 10; i++)
			drag(window, 50, 350, 50, 50);
		assertTrue(full.isFull());
		// The trash and a second label share the full label's square and are added after it, trash
		// first.
		manager.addDragTarget(put(new TrashView(activity), 0, 0));
		KubusLabelView later = put(new KubusLabelView(activity), 0, 0);
		manager.addDragTarget(later);
		down(window, 50, 350);
		up(window, 50, 50);
		// The full label is skipped, and the trash, added before the later label, takes the drop
		// while the later label stays empty.
		assertNotNull("the trash keeps it for its animation", dragView(window));
		assertTrue(later.isEmpty());
	}

	@Test
	public void dragViewGoesIntoTheElementsElseTheSourcesLayout() {
		source(0, 300);
		KubusLabelView label = put(new KubusLabelView(activity), 0, 0);
		manager.addDragSource(label);
		// The label is both a source and a target, so an element dropped on it can be picked up
		// from it again.
		manager.addDragTarget(label);
		AbsoluteLayout sourceLayout = new AbsoluteLayout(activity);
		AbsoluteLayout elementLayout = new AbsoluteLayout(activity);
		// The label's own dragging layout, used when the element sets none.
		label.setDragingLayout(sourceLayout);
		// Drops the test source's element onto the label at (60,60).
		drag(window, 50, 350, 60, 60);
		// Picking the element back up from the label puts its drag view on top of the label's
		// layout.
		down(window, 60, 60);
		DragView view = dragView(sourceLayout);
		assertNotNull(view);
		// Lets go where it was taken, so the element returns to the label before its own layout is
		// set.
		up(window, 60, 60);
		view.getDragElement().setDragingLayout(elementLayout);
		down(window, 60, 60);
		assertNotNull(dragView(elementLayout));
		// With the element's layout set, the drag view goes only there and the label's layout
		// stays empty.
		assertEquals(0, sourceLayout.getChildCount());
	}
}
