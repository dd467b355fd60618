/*
 * Stand-in for multi-image-selector's MultiImageSelectorActivity (not served by any registry):
 * a plain list of the images MediaStore knows (their file paths) with multiple choice up to
 * EXTRA_SELECT_COUNT (one in single mode); "确定" returns RESULT_OK with the chosen paths as the
 * ArrayList<String> extra "select_result", back returns RESULT_CANCELED. No camera entry.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final int MODE_MULTI = 1;

	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView list;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// In single mode the choice still waits for 确定 here, while the library returns as soon as
		// one image is tapped.
		maxCount = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI
				? intent.getIntExtra(EXTRA_SELECT_COUNT, 9) : 1;
		loadImages();

		Button done = new Button(this);
		done.setText("确定");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected()));
				finish();
			}
		});
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Going past the limit just unchecks the row without a word, where the library
				// shows a limit message.
				if (list.isItemChecked(position) && selected().size() > maxCount) {
					list.setItemChecked(position, false);
				}
			}
		});
		ArrayList<String> preselected = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (preselected != null) {
			for (String path : preselected) {
				int i = paths.indexOf(path);
				if (i >= 0 && selected().size() < maxCount) {
					list.setItemChecked(i, true);
				}
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(done);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** Paths of the images in MediaStore, newest first. */
	private void loadImages() {
		Cursor cursor = null;
		try {
			// The query runs on the main thread, and the rows are one flat list of paths, where
			// the library loads through a Loader and groups the images into folders.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				if (cursor.getString(0) != null) {
					paths.add(cursor.getString(0));
				}
			}
		} catch (SecurityException e) {
			// no permission to read the images: an empty list
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private ArrayList<String> selected() {
		ArrayList<String> result = new ArrayList<String>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < checked.size(); i++) {
			if (checked.valueAt(i)) {
				result.add(paths.get(checked.keyAt(i)));
			}
		}
		return result;
	}
}
