/*
 * A minimal activity that registers one DragSourceSample with a DragManager, through the
 * DragWindow in sample_layout; no targets are added. The manager is a field initializer, so it
 * exists before onCreate calls setUp.
 */
package pl.renvivo.drag.sample;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import pl.renvivo.drag.DragManager;
import pl.renvivo.drag.DragWindow;
import pl.renvivo.drag.OccupyListener;
import pl.renvivo.drag.R;

public class DragAndDropActivitySecond extends Activity implements OccupyListener {

	DragManager dragManager = new DragManager(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample_layout);
		setUp();
	}

	private void setUp() {
		DragWindow drag_window = findViewById(R.id.drag_window);
		drag_window.setDragManager(dragManager);
		addTarget();
		addSources();
	}

	public void testClick(View v){
		Log.i("testClick" , "click");
	}

	private void addTarget(){

	}

	private void addSources(){
		DragSourceSample source = findViewById(R.id.source_sample1);
		// createDragElements must run before registration so the source has an element to drag.
		source.createDragElements();
		dragManager.addDragSource(source);
	}



	@Override
	protected void onPause() {
		Log.i("OnPause" , "OnPause");
		// Ends any drag still running before the activity pauses.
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

}
