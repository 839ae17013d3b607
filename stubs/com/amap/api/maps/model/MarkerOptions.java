// Stand-in for the AMap map SDK's MarkerOptions (AMap's map renderer can't be had: no registry serves it): written
// from this project's callers. Where a marker stands and the title it shows.
package com.amap.api.maps.model;

public class MarkerOptions {
	private LatLng position;
	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
