/*
 * Reads the start and end coordinates and the shop address from the launching intent, then builds
 * the whole layout in code. Both points and one straight line between them are drawn on an AMap
 * MapView. A text row shows the distance from Location.distanceBetween, formatted as meters or
 * kilometers. The navigation button hands the end point to whichever app handles a geo: URI. The
 * activity forwards its create, resume, pause and destroy calls to the MapView.
 */
package com.syrerio.AMap;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.syrerio.ui.view.TitleBarPage;

/**
 * 店铺位置：显示店铺地址和与当前位置的直线距离，地图上标出当前位置和店铺，两点连线是去店铺的路；"导航"交给手机上的地图应用。<br/>
 * extra：lat_start、lng_start（当前位置），lat_end、lng_end（店铺位置），address（店铺地址）。
 */
public class LocationActivity extends Activity {

	private double latStart, lngStart, latEnd, lngEnd;
	private String address;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// A missing extra reads as 0, so that point sits at latitude or longitude 0 and the
		// distance is measured from there.
		latStart = intent.getDoubleExtra("lat_start", 0);
		lngStart = intent.getDoubleExtra("lng_start", 0);
		latEnd = intent.getDoubleExtra("lat_end", 0);
		lngEnd = intent.getDoubleExtra("lng_end", 0);
		address = intent.getStringExtra("address");
		// buildContentView creates mapView, so it has to run before mapView.onCreate and
		// showPlaces, which would otherwise see a null field.
		setContentView(buildContentView());
		mapView.onCreate(savedInstanceState);
		showPlaces();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 地图上的当前位置、店铺和两点间的连线
	 */
	private void showPlaces() {
		LatLng start = new LatLng(latStart, lngStart);
		LatLng end = new LatLng(latEnd, lngEnd);
		AMap map = mapView.getMap();
		// A single straight segment from start to end; no route is requested.
		map.addPolyline(new PolylineOptions().add(start, end));
		map.addMarker(new MarkerOptions().position(start).title("我的位置"));
		// A null address becomes an empty marker title.
		map.addMarker(new MarkerOptions().position(end).title(address == null ? "" : address));
	}

	private View buildContentView() {
		float density = getResources().getDisplayMetrics().density;
		// Converts 14 dp to pixels, e.g. 42 px at density 3.0.
		int pad = (int) (14 * density);

		LinearLayout root = new TitleBarPage(this, "返回", "店铺位置", null);

		TextView addressTv = new TextView(this);
		addressTv.setText(address == null ? "" : address);
		addressTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addressTv.setTextColor(Color.BLACK);
		addressTv.setPadding(pad, pad, pad, pad / 2);
		root.addView(addressTv);

		TextView distanceTv = new TextView(this);
		distanceTv.setText("距离您约 " + formatDistance(distance()));
		distanceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		distanceTv.setTextColor(Color.GRAY);
		distanceTv.setPadding(pad, 0, pad, pad);
		root.addView(distanceTv);

		Button navi = new Button(this);
		navi.setText("导航");
		navi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMap();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(pad, pad, pad, pad);
		root.addView(navi, lp);
		mapView = new MapView(this);
		// Height 0 with weight 1 makes the map take all the vertical space the text rows and
		// button leave.
		root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	/**
	 * 当前位置到店铺的直线距离（米）
	 */
	private float distance() {
		float[] results = new float[1];
		// distanceBetween writes the distance in meters into results[0]; a length-1 array asks for
		// that value only, not the bearings.
		Location.distanceBetween(latStart, lngStart, latEnd, lngEnd, results);
		return results[0];
	}

	private static String formatDistance(float meters) {
		// Below 1 km shows whole meters, e.g. 456.6 gives 457米. From 1000 up it shows kilometers
		// to one decimal, e.g. 1234 gives 1.2公里.
		if (meters < 1000) {
			return Math.round(meters) + "米";
		}
		return String.format("%.1f公里", meters / 1000);
	}

	/**
	 * 用手机上的地图应用打开店铺位置
	 */
	private void openMap() {
		String label = address == null ? "" : address;
		// The shop coordinates go in as the point and again as the query, with the encoded address
		// as the label in parentheses, e.g. geo:31.2,121.5?q=31.2,121.5(label).
		Uri uri = Uri.parse("geo:" + latEnd + "," + lngEnd + "?q=" + latEnd + "," + lngEnd + "(" + Uri.encode(label) + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
		}
	}
}
