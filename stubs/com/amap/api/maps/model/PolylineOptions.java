// Stand-in for the AMap map SDK's PolylineOptions (AMap's map renderer can't be had: no registry serves it): written
// from this project's callers. The points of a line drawn on the map, in order.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions add(LatLng... points) {
		this.points.addAll(Arrays.asList(points));
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
