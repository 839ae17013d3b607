// Stand-in for AMap search SDK's RegeocodeResult (the AMap map service SDK is not served by any registry): written
// from this project's callers, which only name it as the parameter type of
// OnGeocodeSearchListener.onRegeocodeSearched. This stand-in never does reverse geocoding, so it has no content.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	RegeocodeResult() {
	}
}
