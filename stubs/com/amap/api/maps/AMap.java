// Stand-in for the AMap map SDK's AMap (AMap's map renderer can't be had: no registry serves it): written from this
// project's callers. Keeps the markers and lines added to the map; its MapView draws them.
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

public class AMap {
	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	final List<PolylineOptions> lines = new ArrayList<PolylineOptions>();

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		lines.add(options);
		view.invalidate();
	}

	/** The markers the map shows. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}
}
