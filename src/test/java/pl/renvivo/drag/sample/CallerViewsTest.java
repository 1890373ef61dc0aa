/*
 * Builds the sample screen in code rather than from a layout, and checks the label, trash and test
 * source working together. Views are added to the window before it becomes the content, then
 * registered: the test source before the label as sources, and the label before the trash as
 * targets. The tests drop the source's element on the label, render the window to check the
 * element is drawn where the drag view was, move it within the label, and drag it out to the
 * trash. Positions follow from the 51 px offset, so the drag view's centre is the finger plus
 * 32−51 = −19 on each axis.
 */
package pl.renvivo.drag.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.renvivo.drag.Screen.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.renvivo.drag.DragManager;
import pl.renvivo.drag.DragWindow;
import pl.renvivo.drag.R;

/**
 * KubusLabelView and DragSourceTest2 placed and registered by a caller: the label fills
 * (0,0)-(300,200), its trash (220,220)-(300,300), the source (0,300)-(100,400). (150,250) is empty
 * ground. The source's 64x64 element hangs 51 px up and left of the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerViewsTest {

	private DragWindow window;
	private KubusLabelView label;

	@Before
	public void place() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		window = new DragWindow(activity);
		label = new KubusLabelView(activity);
		TrashView trash = new TrashView(activity);
		DragSourceTest2 source = new DragSourceTest2(activity);
		source.createDragElements();
		// Bounds are given explicitly and take effect when the looper runs layout in `place`.
		put(label, 0, 0, 300, 200);
		put(trash, 220, 220, 80, 80);
		put(source, 0, 300, 100, 100);
		activity.setContentView(window);
		DragManager manager = new DragManager(activity);
		window.setDragManager(manager);
		// The label hands elements dragged out of it to this trash, which then animates them away.
		label.setTrashView(trash);
		manager.addDragSource(source);
		manager.addDragSource(label);
		manager.addDragTarget(label);
		manager.addDragTarget(trash);
		// Runs layout so every view has its bounds before the first touch.
		idle(10);
	}

	private void put(View view, int x, int y, int width, int height) {
		window.addView(view, new AbsoluteLayout.LayoutParams(width, height, x, y));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void droppedElementLandsWhereTheDragViewWas() {
		// let go at (150,120): the drag view covered (99,69)-(163,133)
		drag(window, 50, 350, 150, 120);
		// Letting go over the label, and not the trash or empty ground, makes the label keep the
		// element.
		assertFalse(label.isEmpty());
		// The bitmap spans the window's used area of 300 by 400, so window coordinates map one to
		// one onto its pixels.
		Bitmap screen = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// (131,101) is the centre of (99,69)-(163,133), inside the dropped element.
		assertEquals("the label, with no background, draws it", ananas(), screen.getPixel(131, 101));
		assertTrue("picked up at the drag view's centre", down(window, 131, 101));
	}

	@Test
	public void labelMovesElementsAndHandsThoseDraggedOutToItsTrash() {
		drag(window, 50, 350, 150, 120);
		// moved: let go at (231,151), the drag view covered (180,100)-(244,164)
		drag(window, 131, 101, 231, 151);
		assertFalse("nothing is left at the old place", down(window, 131, 101));
		// (212,132) is the centre of (180,100)-(244,164), that is 180+32 and 100+32.
		assertTrue(down(window, 212, 132));
		// (150,250) is empty ground, so letting go there hands the element to the trash.
		move(window, 150, 250);
		up(window, 150, 250);
		assertTrue(label.isEmpty());
		assertNotNull("the trash plays it away", dragView(window).getAnimation());
		idle(1100);
		assertNull(dragView(window));
	}

	@Test
	public void testSourceAlwaysYieldsTheAnanasElement() {
		int ananas = ananas();
		// A second pass shows the source still gives an element after the first was let go on
		// empty ground.
		for (int i = 0; i < 2; i++) {
			assertTrue(down(window, 50, 350));
			// Compares top-left pixels with the drawable's own bitmap, read by `ananas`.
			assertEquals(ananas, dragView(window).getDragElement().getElementBitmap().getPixel(0, 0));
			up(window, 150, 250);
		}
	}

	private int ananas() {
		// The reference colour is the drawable's top-left pixel.
		return ((BitmapDrawable) window.getContext().getDrawable(R.drawable.ananas2)).getBitmap().getPixel(0, 0);
	}
}
