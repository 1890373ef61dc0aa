/*
 * Checks the main sample screen built from its layout: dropping fruits on the label, the trash,
 * and what the label does with elements already on it. A fruit's copy is dragged at half size,
 * offset 80% of its size up and left of the finger, and it grows back to full size around its own
 * centre when it lands. Elements on the label can be moved, tapped, long-pressed or dragged out to
 * the trash. Pausing the activity ends a drag in progress. Touch timing for tap and long press
 * uses real sleeps, while animations are run by idling the looper.
 */
package pl.renvivo.drag.sample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pl.renvivo.drag.Screen.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.renvivo.drag.DragView;
import pl.renvivo.drag.DragWindow;
import pl.renvivo.drag.R;

/**
 * Screen 1 (main2): the label fills (0,0)-(320,200), the trash (240,220)-(320,300), the fruits are
 * 64x64 at (0,320), (80,320) and (160,320). (100,250) is empty ground.
 */
@RunWith(RobolectricTestRunner.class)
public class DragAndDropActivityTest {

	private ActivityController<DragAndDropActivity> controller;
	private DragWindow window;
	private KubusLabelViewContainer label;

	@Before
	public void start() {
		// Full setup so the window, label and manager exist before any touch.
		controller = Robolectric.buildActivity(DragAndDropActivity.class).setup();
		window = controller.get().findViewById(R.id.drag_window);
		label = controller.get().findViewById(R.id.kubus_label_view);
	}

	/** Drops the first fruit on the label: it shows 64x64 at (83,33), around (115,65). */
	private void dropFruit() {
		// Presses the centre of the first fruit, (32,352) = (0+32, 320+32), and lets go at
		// (150,100) on the label.
		drag(window, 32, 352, 150, 100);
	}

	@Test
	public void opensAndDropsAFruitOnTheLabel() {
		// The window and the activity share one manager.
		assertSame(window.getDragManager(), controller.get().dragManager);
		assertTrue(controller.get().findViewById(R.id.trash_bin) instanceof TrashView);
		// 32, 112 and 192 are the centres of the fruits at x 0, 80 and 160.
		for (int x : new int[] { 32, 112, 192 }) {
			assertTrue("each fruit starts a drag", down(window, x, 352));
			// (100,250) is empty ground, so each trial drag ends with nothing landing.
			up(window, 100, 250);
		}
		down(window, 32, 352);
		DragView copy = dragView(window);
		assertTrue(copy.getDragElement() instanceof DragElementWithBorder);
		move(window, 150, 100);
		// half size, 80% of the fruit's size up and left of the finger
		assertArrayEquals(new int[] { 99, 49, 32, 32 }, box(copy));
		// The copy's box follows from the move: 150−51 = 99 and 100−51 = 49, with half of 64
		// giving 32.
		up(window, 150, 100);
		idle(1100);
		assertNull(dragView(window));
		assertEquals(1, label.getChildCount());
		// grown to full size around the copy's centre
		assertArrayEquals(new int[] { 83, 33, 64, 64 }, box(label.getChildAt(0)));
		assertTrue("the fruit drags again", down(window, 32, 352));
	}

	@Test
	public void fruitLetGoOnEmptyGroundDisappears() {
		// A fruit let go on empty ground lands nowhere and leaves no drag view.
		drag(window, 32, 352, 100, 250);
		assertNull(dragView(window));
		assertEquals(0, label.getChildCount());
	}

	@Test
	public void fruitDroppedInTheTrashShrinksAway() {
		down(window, 32, 352);
		// (280,260) lies inside the trash at (240,220)-(320,300).
		move(window, 280, 260);
		up(window, 280, 260);
		assertNotNull(dragView(window).getAnimation());
		idle(1100);
		assertNull(dragView(window));
		assertEquals(0, label.getChildCount());
	}

	@Test
	public void labelElementMovesInsideTheLabel() {
		dropFruit();
		// (115,65) is the centre of the element that `dropFruit` leaves on the label.
		down(window, 115, 65);
		// the element hides and its copy covers it exactly, as the finger holds it
		assertArrayEquals(new int[] { 83, 33, 64, 64 }, box(dragView(window)));
		assertEquals(View.INVISIBLE, label.getChildAt(0).getVisibility());
		move(window, 200, 150);
		up(window, 200, 150);
		assertNull(dragView(window));
		assertEquals(1, label.getChildCount());
		// The finger moved from (115,65) to (200,150), by 85 on each axis, so the element moves
		// from (83,33) to (168,118).
		assertArrayEquals(new int[] { 168, 118, 64, 64 }, box(label.getChildAt(0)));
	}

	@Test
	public void labelElementLetGoOnEmptyGroundGoesToTheTrash() {
		dropFruit();
		down(window, 115, 65);
		move(window, 100, 250);
		up(window, 100, 250);
		assertEquals(0, label.getChildCount());
		// The label logs "Empty" under the tag "Empty" once its last element is gone.
		assertEquals("Empty", lastLog("Empty"));
		assertNotNull(dragView(window).getAnimation());
		idle(1100);
		assertNull(dragView(window));
	}

	@Test
	public void labelElementDroppedOnTheTrashIsSwallowed() {
		dropFruit();
		down(window, 115, 65);
		move(window, 280, 260);
		up(window, 280, 260);
		assertEquals(0, label.getChildCount());
		assertNotNull(dragView(window).getAnimation());
		idle(1100);
		assertNull(dragView(window));
	}

	@Test
	public void longPressShrinksAndDeletesTheElement() throws InterruptedException {
		dropFruit();
		down(window, 115, 65);
		// The thread sleeps in real time rather than idling the looper; the following 3 px move is
		// shown to start the shrink animation.
		Thread.sleep(850);
		move(window, 118, 68);
		assertNotNull(dragView(window).getAnimation());
		idle(1100);
		assertEquals(0, label.getChildCount());
		assertNull(dragView(window));
	}

	@Test
	public void tapRunsTheClickAndKeepsTheElement() {
		dropFruit();
		down(window, 115, 65);
		up(window, 115, 65);
		// The tag is read with the spelling "OnCLick".
		assertEquals("OnClick", lastLog("OnCLick"));
		assertEquals(1, label.getChildCount());
		assertEquals(View.VISIBLE, label.getChildAt(0).getVisibility());
		assertArrayEquals(new int[] { 83, 33, 64, 64 }, box(label.getChildAt(0)));
	}

	@Test
	public void noClickOrLongPressOnceTheFingerStraysOrLingers() throws InterruptedException {
		dropFruit();
		down(window, 115, 65);
		// A 25 px move away and back, then a long still hold and a release, must give neither a
		// click nor a long press.
		move(window, 140, 65);
		move(window, 115, 65);
		Thread.sleep(850);
		move(window, 115, 65);
		up(window, 115, 65);
		idle(10);
		// The element is still there and can be pressed again; a 600 ms hold and release then give
		// no click or long press either.
		assertTrue(down(window, 115, 65));
		Thread.sleep(600);
		up(window, 115, 65);
		assertNull(lastLog("LongPressed"));
		assertNull(lastLog("OnCLick"));
		assertEquals(1, label.getChildCount());
	}

	@Test
	public void pauseEndsTheDragAndShowsTheElementAgain() {
		dropFruit();
		down(window, 115, 65);
		move(window, 200, 150);
		// The pause comes after a move, so the element must return from (168,118) to its old
		// place.
		controller.pause();
		assertNull(dragView(window));
		assertEquals(View.VISIBLE, label.getChildAt(0).getVisibility());
		assertArrayEquals(new int[] { 83, 33, 64, 64 }, box(label.getChildAt(0)));
	}

	@Test
	public void testClickLogsClick() {
		button(window).performClick();
		assertEquals("click", lastLog("testClick"));
	}

	@Test
	public void hundredthFruitFillsTheLabel() {
		// After 99 drops nothing has logged "FULL"; the 100th drop brings the count to 100 and
		// logs it.
		for (int i = 0; i < 99; i++)
			dropFruit();
		assertNull(lastLog("FULL"));
		dropFruit();
		assertEquals(100, label.getChildCount());
		assertEquals("FULL", lastLog("FULL"));
	}
}
