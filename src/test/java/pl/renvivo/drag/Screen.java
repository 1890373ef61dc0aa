/*
 * Static helpers that the tests import to act on a DragWindow and read the result. Touches are
 * built as MotionEvents in the window's own coordinates and dispatched to it directly. `idle`
 * advances Robolectric's paused main looper so queued layout, posts and animations run. The
 * reading helpers inspect the window's direct children and the shadow log.
 */
package pl.renvivo.drag;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** What a user does to a DragWindow and reads off it: touches local to it, and what shows. */
public class Screen {

	public static boolean down(View window, int x, int y) {
		// Returns whether the window reported the touch as handled, which tests use to tell
		// whether a press started anything.
		return touch(window, MotionEvent.ACTION_DOWN, x, y);
	}

	public static boolean move(View window, int x, int y) {
		return touch(window, MotionEvent.ACTION_MOVE, x, y);
	}

	public static boolean up(View window, int x, int y) {
		return touch(window, MotionEvent.ACTION_UP, x, y);
	}

	/** Presses at the start, moves to the end and lets go there, then lets the animations run. */
	public static void drag(View window, int x, int y, int toX, int toY) {
		down(window, x, y);
		move(window, toX, toY);
		up(window, toX, toY);
		// Waits long enough that the drop animations the tests check have finished and their views
		// are gone.
		idle(1100);
	}

	public static void idle(long millis) {
		// Runs every main-looper task that falls due within the given time, advancing the looper
		// clock instead of sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The drag view on top of the layout, or null when none shows. */
	public static DragView dragView(ViewGroup layout) {
		// On an empty layout the index is -1, for which ViewGroup.getChildAt returns null, so the
		// method returns null.
		View top = layout.getChildAt(layout.getChildCount() - 1);
		return top instanceof DragView ? (DragView) top : null;
	}

	/** left, top, width and height of a laid out view. */
	public static int[] box(View view) {
		// Runs pending layout first so the bounds reflect the latest moves and drops.
		idle(10);
		return new int[] { view.getLeft(), view.getTop(), view.getWidth(), view.getHeight() };
	}

	public static Button button(ViewGroup layout) {
		// Only direct children are searched, and the first Button found is returned.
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof Button)
				return (Button) layout.getChildAt(i);
		return null;
	}

	/** The last message logged under the tag, or null. */
	public static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// The last logged item under the tag is taken as the latest message.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private static boolean touch(View window, int action, int x, int y) {
		// Down time and event time are both 0 and meta state is 0 for every event, so gestures
		// differ only in action and position.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		boolean handled = window.dispatchTouchEvent(event);
		// The event is returned to the pool once dispatch has finished with it.
		event.recycle();
		return handled;
	}
}
