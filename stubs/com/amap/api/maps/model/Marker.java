// Stand-in for the AMap map SDK's Marker (AMap's map renderer can't be had: no registry serves it): written from this
// project's callers. A marker added to the map.
package com.amap.api.maps.model;

public class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}
}
