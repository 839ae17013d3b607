// Stand-in for the AMap map SDK's LatLng (AMap's map renderer can't be had: no registry serves it): written from this
// project's callers. A latitude/longitude pair in degrees.
package com.amap.api.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
