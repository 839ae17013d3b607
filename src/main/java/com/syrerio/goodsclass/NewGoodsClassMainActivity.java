/*
 * Screen with one button that opens a two-level category popup: a left list of drug types and a
 * right list of the illness types of the selected drug type. mainList feeds the left list, and
 * each entry's getItemContent feeds the right list through initAdapter. Selection state lives only
 * in the two adapters and changes only what is highlighted.
 */
package com.syrerio.goodsclass;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.adapter.GoodClassAdapter;
import com.syrerio.adapter.GoodClassItemAdapter;
import com.syrerio.entity.GoodClassEntity;
import com.syrerio.entity.GoodClassEntity.IllnessType;
import com.syrerio.entity.GoodClassEntity.drugType;

import java.util.ArrayList;

public class NewGoodsClassMainActivity extends FragmentActivity implements OnClickListener {

	private TextView tx;
	private PopupWindow popWindow;
	private DisplayMetrics dm;
	private ListView mainlist;
	private ListView morelist;
	private GoodClassAdapter mainAdapter;
	private GoodClassItemAdapter itemAdapter;
	private ArrayList<drugType> mainList = new ArrayList<GoodClassEntity.drugType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_good_class);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initViews();
	}

	private void initViews() {
		tx = (TextView) findViewById(R.id.but_open);
		tx.setOnClickListener(this);
		initData();
	}

	/**
	 * Illness types of the drug type last tapped in the left list.
	 */
	private ArrayList<IllnessType> itemList;

	private void initData() {
	}

	private void showPopWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_good_class, null);
		// The popup is two thirds of the screen height, e.g. 1920 px gives 1280.
		int screenHeight = dm.heightPixels * 2 / 3;
		popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, screenHeight);
		popWindow.setFocusable(true);
		// A background is set together with outside touch so that tapping outside can dismiss the
		// popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		mainlist = (ListView) contentView.findViewById(R.id.classify_mainlist);
		morelist = (ListView) contentView.findViewById(R.id.classify_morelist);
		mainAdapter = new GoodClassAdapter(this, mainList);
		// The first drug type is selected on open and its items fill the right list, so mainList
		// needs at least one entry when the button is pressed.
		mainAdapter.setSelectItem(0);
		mainlist.setAdapter(mainAdapter);
		mainlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Swaps the right list to the tapped type's items before moving the left
				// highlight.
				itemList = (ArrayList<IllnessType>) mainList.get(position).getItemContent();
				initAdapter(itemList);
				mainAdapter.setSelectItem(position);
				mainAdapter.notifyDataSetChanged();
			}
		});
		mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		initAdapter((ArrayList<IllnessType>) mainList.get(0).getItemContent());
		morelist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				itemAdapter.setSelectItem(position);
				itemAdapter.notifyDataSetChanged();
			}
		});

		// The popup is anchored directly below the open button.
		popWindow.showAsDropDown(tx);
	}

	private void initAdapter(ArrayList<IllnessType> list) {
		// A new item adapter is built for each left-list selection, so the right list's selection
		// starts over.
		itemAdapter = new GoodClassItemAdapter(this, list);
		morelist.setAdapter(itemAdapter);
		itemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_open:
			// Each click builds a new popup and new adapters.
			showPopWindow();
			break;
		default:
			break;
		}
	}

}
