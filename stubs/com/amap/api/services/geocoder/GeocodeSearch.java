// Stand-in for AMap search SDK's GeocodeSearch (the AMap map service SDK is not served by any registry): written from
// this project's callers. getFromLocationNameAsyn looks the address up with the platform's android.location.Geocoder
// on a worker thread and answers OnGeocodeSearchListener.onGeocodeSearched on the main thread, with the codes of the
// old AMap SDK the callers check: 0 = done (the list is empty when nothing was found), 27 = network error (the
// geocoder failed with an IOException). When the device has no geocoding backend it answers an empty result with
// code 31, which the callers show as "错误代码31".
package com.amap.api.services.geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private static final int CODE_SUCCESS = 0;
	private static final int CODE_NETWORK_ERROR = 27;
	private static final int CODE_NO_GEOCODER = 31;
	private static final int MAX_RESULTS = 5;
	/** 表示不限城市 */
	private static final String CITY_WHOLE_COUNTRY = "全国";

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener mListener;

	public GeocodeSearch(Context context) {
		mContext = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	/** 异步地理编码：地址 → 经纬度 */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		if (!Geocoder.isPresent()) {
			deliver(new GeocodeResult(new ArrayList<GeocodeAddress>()), CODE_NO_GEOCODER);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
				int code = CODE_SUCCESS;
				try {
					Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
					List<Address> addresses = geocoder.getFromLocationName(locationText(query), MAX_RESULTS);
					if (addresses != null) {
						for (Address address : addresses) {
							if (address.hasLatitude() && address.hasLongitude()) {
								found.add(new GeocodeAddress(
										new LatLonPoint(address.getLatitude(), address.getLongitude())));
							}
						}
					}
				} catch (IOException e) {
					code = CODE_NETWORK_ERROR;
				}
				deliver(new GeocodeResult(found), code);
			}
		}).start();
	}

	/** 指定了城市时把城市放在地址前面，“全国”即不限 */
	private static String locationText(GeocodeQuery query) {
		String name = query.getLocationName();
		String city = query.getCity();
		if (TextUtils.isEmpty(city) || CITY_WHOLE_COUNTRY.equals(city) || name.startsWith(city)) {
			return name;
		}
		return city + name;
	}

	private void deliver(final GeocodeResult result, final int code) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGeocodeSearched(result, code);
				}
			}
		});
	}
}
