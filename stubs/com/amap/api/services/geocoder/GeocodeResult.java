// Stand-in for AMap search SDK's GeocodeResult (the AMap map service SDK is not served by any registry): written from
// this project's callers. The places found for a geocode query (possibly none).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

	private final List<GeocodeAddress> mGeocodeAddressList;

	GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
		mGeocodeAddressList = geocodeAddressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return mGeocodeAddressList;
	}
}
