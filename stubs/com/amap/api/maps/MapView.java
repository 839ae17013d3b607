// Stand-in for the AMap map SDK's MapView (AMap's map renderer can't be had: no registry serves it): written from this
// project's callers. A plain view, not a map: no tiles, gestures or camera. On a light background it draws the map's
// lines as grey strokes and its markers as red dots with their titles, all fitted into the view (north up). The
// lifecycle calls a MapView takes from its activity do nothing here.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

public class MapView extends View {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double south, west, north, east;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.parseColor("#e8eee0"));
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		south = west = Double.MAX_VALUE;
		north = east = -Double.MAX_VALUE;
		for (Marker marker : map.markers) {
			include(marker.getPosition());
		}
		for (PolylineOptions line : map.lines) {
			for (LatLng point : line.getPoints()) {
				include(point);
			}
		}
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		for (PolylineOptions line : map.lines) {
			for (int i = 1; i < line.getPoints().size(); i++) {
				LatLng a = line.getPoints().get(i - 1), b = line.getPoints().get(i);
				canvas.drawLine(x(a), y(a), x(b), y(b), paint);
			}
		}
		float radius = 6 * getResources().getDisplayMetrics().density;
		for (Marker marker : map.markers) {
			paint.setColor(Color.RED);
			canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), radius, paint);
			paint.setColor(Color.BLACK);
			if (marker.getTitle() != null) {
				canvas.drawText(marker.getTitle(), x(marker.getPosition()) + radius * 2, y(marker.getPosition()), paint);
			}
		}
	}

	private void include(LatLng point) {
		south = Math.min(south, point.latitude);
		north = Math.max(north, point.latitude);
		west = Math.min(west, point.longitude);
		east = Math.max(east, point.longitude);
	}

	/** A fifth of the view is left free at each side; a single point stands in the middle. */
	private float x(LatLng point) {
		float margin = getWidth() / 5f;
		return east == west ? getWidth() / 2f : margin + (float) ((point.longitude - west) / (east - west)) * (getWidth() - 2 * margin);
	}

	private float y(LatLng point) {
		float margin = getHeight() / 5f;
		return north == south ? getHeight() / 2f : margin + (float) ((north - point.latitude) / (north - south)) * (getHeight() - 2 * margin);
	}
}
