/*
 * Wires one DragManager to the main2 layout. The manager is built in the constructor and handed to
 * the DragWindow. Then the activity registers a trash target, a label view that is both source and
 * target, and three console sources. Registration happens in onCreate after setContentView,
 * because every view is looked up by id. The activity also listens for the label's empty and full
 * events, and only logs them.
 */
package pl.renvivo.drag.sample;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import pl.renvivo.drag.DragManager;
import pl.renvivo.drag.DragWindow;
import pl.renvivo.drag.OccupyListener;
import pl.renvivo.drag.R;

// drag elements to the label or to the trash bin
public class DragAndDropActivity extends Activity implements OccupyListener ,View.OnTouchListener{

	DragManager dragManager ;

	public DragAndDropActivity() {
		super();
		dragManager =  new DragManager(this);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		setUp();
	}

	private void setUp() {
		// The layout must hold views with these ids of the declared types, since findViewById's
		// result is taken as that type.
		DragWindow drag_window = findViewById(R.id.drag_window);
		drag_window.setDragManager(dragManager);
		addTarget();
		addSources();
	}

	public void testClick(View v){
		Log.i("testClick" , "click");
		// The touch listener is attached only once the view is clicked, and onTouch returns false
		// so events are not consumed.
		v.setOnTouchListener(this);
	}

	private void addTarget(){

		TrashView trash_bin = findViewById(R.id.trash_bin);
		dragManager.addDragTarget(trash_bin);

		// The label is registered as both source and target, so elements dropped on it can be
		// dragged out again. When such a drag fails, the label passes the element on to the trash
		// view given here.
		KubusLabelViewContainer kubusLabelView = findViewById(R.id.kubus_label_view);
		kubusLabelView.setTrashView(trash_bin);
		kubusLabelView.setOccupyListener(this);
		dragManager.addDragSource(kubusLabelView);
		dragManager.addDragTarget(kubusLabelView);
	}

	private void addSources(){

		// Each console needs createDragElement before registration, or it has no element to hand
		// out.
		ConsoleSource console_source1 = findViewById(R.id.console_source1);
		console_source1.createDragElement();
		dragManager.addDragSource(console_source1);


		ConsoleSource console_source2 = findViewById(R.id.console_source2);
		console_source2.createDragElement();
		dragManager.addDragSource(console_source2);

		ConsoleSource console_source3 = findViewById(R.id.console_source3);
		console_source3.createDragElement();
		dragManager.addDragSource(console_source3);
	}





	@Override
	protected void onPause() {
		Log.i("OnPause" , "OnPause");
		// Ends any drag still running before super.onPause runs.
		dragManager.forceEndDragIfNeeded();
		super.onPause();
	}

	@Override
	public void onEmpty() {
		Log.i("Empty" , "Empty");
	}

	@Override
	public void onFull() {
		Log.i("FULL" , "FULL");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
