/*
 * Checks the second sample screen built from its layout: dragging the source's image away and
 * back, pausing mid-drag, and the test button. Views are found by id after full activity setup.
 */
package pl.renvivo.drag.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static pl.renvivo.drag.Screen.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.renvivo.drag.DragWindow;
import pl.renvivo.drag.R;

/** Screen 2 (sample_layout): the source's 64x64 image sits at (100,100). */
@RunWith(RobolectricTestRunner.class)
public class DragAndDropActivitySecondTest {

	private ActivityController<DragAndDropActivitySecond> controller;
	private DragWindow window;
	private DragSourceSample source;

	@Before
	public void start() {
		// setup drives the activity through create, start and resume, so the window and its
		// manager are ready.
		controller = Robolectric.buildActivity(DragAndDropActivitySecond.class).setup();
		window = controller.get().findViewById(R.id.drag_window);
		source = controller.get().findViewById(R.id.source_sample1);
	}

	@Test
	public void opensAndDragsTheImageOffAndBack() {
		assertNotNull(source.getDrawable());
		// (132,132) is the centre of the 64x64 image at (100,100); pressing there empties the
		// source while the drag view shows.
		down(window, 132, 132);
		assertNull(source.getDrawable());
		assertNotNull(dragView(window));
		// (10,10) lies off the image; letting go there still brings the image back and removes the
		// drag view.
		move(window, 10, 10);
		up(window, 10, 10);
		assertNotNull(source.getDrawable());
		assertNull(dragView(window));
		down(window, 132, 132);
		// A short drag that ends over the source itself also returns the image.
		up(window, 140, 140);
		assertNotNull(source.getDrawable());
		assertNull(dragView(window));
	}

	@Test
	public void pauseBringsTheImageBack() {
		down(window, 132, 132);
		// Pausing while the finger is still down must end the drag without any further touch.
		controller.pause();
		assertNotNull(source.getDrawable());
		assertNull(dragView(window));
	}

	@Test
	public void testClickLogsClick() {
		// The button is found among the window's direct children.
		button(window).performClick();
		assertEquals("click", lastLog("testClick"));
	}
}
