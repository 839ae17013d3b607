// Stand-in for AMap search SDK's GeocodeQuery (the AMap map service SDK is not served by any registry): written from
// this project's callers. The address to look up and the city to look in ("全国" = the whole country).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private final String mLocationName;
	private final String mCity;

	public GeocodeQuery(String locationName, String city) {
		mLocationName = locationName;
		mCity = city;
	}

	String getLocationName() {
		return mLocationName;
	}

	String getCity() {
		return mCity;
	}
}
