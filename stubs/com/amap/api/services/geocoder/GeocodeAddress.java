// Stand-in for AMap search SDK's GeocodeAddress (the AMap map service SDK is not served by any registry): written
// from this project's callers. One place found for a geocode query.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private final LatLonPoint mLatLonPoint;

	GeocodeAddress(LatLonPoint latLonPoint) {
		mLatLonPoint = latLonPoint;
	}

	public LatLonPoint getLatLonPoint() {
		return mLatLonPoint;
	}
}
