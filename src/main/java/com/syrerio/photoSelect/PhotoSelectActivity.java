/*
 * Lets the user pick up to a given number of gallery images from a three-column grid and returns
 * their file paths. onCreate reads the limit, builds the title bar and grid in code, and then
 * either loads photos at once or first asks for read permission and loads once it is granted.
 * loadPhotos queries the media store on a background thread and hands the path list to the UI
 * thread, where PhotoAdapter renders it. Taps toggle paths in selectedList, which drives both the
 * check marks and the "完成(n/max)" counter, and the finish button returns that list.
 */
package com.syrerio.photoSelect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.syrerio.ui.view.TitleBarPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册多选图片。<br/>
 * extra "already_selected_photo_number"：还可以选择的张数（字符串）；<br/>
 * 点"完成"以结果码 RESULT_CODE_SELECTED 返回，"selected_photo_list" 为选中图片的文件路径列表。
 */
public class PhotoSelectActivity extends Activity {

	/**
	 * Callers must compare the result code against this value, not RESULT_OK, to read the selected
	 * list.
	 */
	public static final int RESULT_CODE_SELECTED = 3425232;
	public static final String EXTRA_SELECTED_PHOTO_LIST = "selected_photo_list";

	/**
	 * Matched in onRequestPermissionsResult to recognise this request.
	 */
	private static final int REQUEST_READ_PERMISSION = 1;

	/** 最多可选张数 */
	private int maxNumber;
	/**
	 * All image paths from the media store, newest first; it is changed only inside runOnUiThread,
	 * so the adapter reads it on one thread.
	 */
	private List<String> photoList = new ArrayList<String>();
	/**
	 * Paths in tap order; declared as ArrayList because putStringArrayListExtra requires one.
	 */
	private ArrayList<String> selectedList = new ArrayList<String>();

	private TextView finishTv;
	private PhotoAdapter adapter;
	/**
	 * Shared by every cell: memory caching, EXIF orientation applied, exact scaling to the cell
	 * size, and RGB_565 to use half the bitmap memory of ARGB_8888.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The extra must be present and numeric, because parseInt throws on null or non-digits;
		// "9" allows at most nine images.
		maxNumber = Integer.parseInt(getIntent().getStringExtra("already_selected_photo_number"));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		setContentView(buildContentView());
		// Runs after buildContentView because finishTv is created there; with a limit of 9 it
		// shows "完成(0/9)".
		updateFinishText();

		// Android 13 and later guard images with READ_MEDIA_IMAGES, while older releases use
		// READ_EXTERNAL_STORAGE.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		// Below Android 6 permissions are granted at install time, so the runtime check is skipped
		// and photos load at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, REQUEST_READ_PERMISSION);
		} else {
			loadPhotos();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_READ_PERMISSION) {
			// An empty grantResults means the request was interrupted and counts as a denial; the
			// grid then stays empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadPhotos();
			} else {
				Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private View buildContentView() {
		float density = getResources().getDisplayMetrics().density;
		// 14dp in pixels; at density 2.0 this is 28px on every side of the finish text.
		int pad = (int) (14 * density);

		finishTv = new TextView(this);
		finishTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		finishTv.setTextColor(Color.parseColor("#27b3a6"));
		finishTv.setPadding(pad, pad, pad, pad);
		finishTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Returns the selection in tap order, and it may be empty.
				data.putStringArrayListExtra(EXTRA_SELECTED_PHOTO_LIST, selectedList);
				setResult(RESULT_CODE_SELECTED, data);
				finish();
			}
		});
		// The title bar page is the root layout; the grid is appended below it.
		LinearLayout root = new TitleBarPage(this, "取消", "选择图片", finishTv);

		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		int spacing = (int) (2 * density);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		// Columns stretch to share the width, and PhotoItem's square measure then makes each row
		// as tall as a column is wide.
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photoList.get(position);
				// Tapping a selected image always deselects it, even at the limit; only new picks
				// are blocked. With a limit of 3 and 3 chosen, a fourth new tap shows the toast
				// and changes nothing.
				if (selectedList.contains(path)) {
					selectedList.remove(path);
				} else if (selectedList.size() >= maxNumber) {
					Toast.makeText(PhotoSelectActivity.this, "最多只能选择" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
					// Nothing changed, so the counter and grid refresh are skipped.
					return;
				} else {
					selectedList.add(path);
				}
				updateFinishText();
				// Redraws every visible cell so check marks and masks match selectedList.
				adapter.notifyDataSetChanged();
			}
		});
		// Zero height with weight 1 makes the grid fill the space left under the title bar.
		root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	private void updateFinishText() {
		finishTv.setText("完成(" + selectedList.size() + "/" + maxNumber + ")");
	}

	/**
	 * 查询相册里的图片（按时间倒序）
	 */
	private void loadPhotos() {
		// The media query runs off the UI thread, and its results are applied through
		// runOnUiThread because photoList backs the adapter.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> list = new ArrayList<String>();
				// Reads only the DATA column, the file path, newest first; rows with a null path
				// are dropped.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_ADDED + " DESC");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						if (path != null) {
							list.add(path);
						}
					}
					cursor.close();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing before adding means a repeated load replaces the list instead
						// of duplicating entries.
						photoList.clear();
						photoList.addAll(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, since paths have no numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoItem item;
			// A null convertView needs a new cell; otherwise the recycled PhotoItem is reused.
			if (convertView == null) {
				item = new PhotoItem(PhotoSelectActivity.this);
			} else {
				item = (PhotoItem) convertView;
			}
			String path = photoList.get(position);
			if (!path.equals(item.imageView.getTag())) {
				item.imageView.setTag(path);
				item.imageView.setImageDrawable(null);
				ImageLoader.getInstance().displayImage("file://" + path, item.imageView, options);
			}
			// Set on every call, outside the tag check, because the selection can change while the
			// path stays the same.
			item.setChecked(selectedList.contains(path));
			return item;
		}
	}

	/**
	 * 正方形的图片格子，右上角显示是否选中
	 */
	private static class PhotoItem extends FrameLayout {
		/**
		 * Package-private so PhotoAdapter can reach the image view and its tag directly.
		 */
		ImageView imageView;
		TextView checkView;
		View maskView;

		PhotoItem(Context context) {
			super(context);
			float density = context.getResources().getDisplayMetrics().density;
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(Color.LTGRAY);
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Children stack in the order they are added: image, then the dimming mask, then the
			// check badge on top.
			maskView = new View(context);
			maskView.setBackgroundColor(Color.parseColor("#66000000"));
			addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			checkView = new TextView(context);
			checkView.setText("✓");
			checkView.setTextColor(Color.WHITE);
			checkView.setGravity(Gravity.CENTER);
			checkView.setBackgroundColor(Color.parseColor("#27b3a6"));
			// A 22dp square badge, set 4dp in from the top and right edges.
			int size = (int) (22 * density);
			LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
			lp.setMargins(0, (int) (4 * density), (int) (4 * density), 0);
			addView(checkView, lp);
		}

		void setChecked(boolean checked) {
			// Mask and badge switch together, using GONE rather than INVISIBLE.
			checkView.setVisibility(checked ? VISIBLE : GONE);
			maskView.setVisibility(checked ? VISIBLE : GONE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Passing the width spec as the height spec makes each cell square, with its height
			// equal to the column width.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
