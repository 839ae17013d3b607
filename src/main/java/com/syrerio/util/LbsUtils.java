/*
 * Performs one location lookup per instance, started by the constructor, and reports through
 * either a coordinate callback or an address callback. startLocation first tries the last known
 * fix from the network, GPS and passive providers in that order. If none exists, it requests a
 * single update from the enabled network or GPS provider and arms a 15-second timeout. Every
 * outcome is delivered on the main thread, and the finished flag lets at most one success or
 * failure reach the caller. For the address variant, a found location is reverse-geocoded on a
 * worker thread before the result is posted back.
 */
package com.syrerio.util;

import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 一次性定位：构造时开始定位，结果通过回调在主线程返回。
 * 先用系统最近一次的位置，没有时请求一次新位置；没有可用的定位方式或超时则回调 onError。
 */
public class LbsUtils {
	// 等待新位置的最长时间
	private static final long TIMEOUT = 15000;

	private final Context mContext;
	/**
	 * Deliveries, the timeout and worker-thread results all run through this main-thread handler,
	 * so finished is only read and written on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationManager mLocationManager;
	private LocationCallBack mLocationCallBack;
	private AddressCallBack mAddressCallBack;
	/**
	 * Set once a result or error is delivered; every delivery path checks it first, so later
	 * events are dropped.
	 */
	private boolean finished;

	public interface LocationCallBack {
		void onSuccess(Double lat, Double lng);

		void onError(String error);
	}

	public interface AddressCallBack {
		void onSuccess(String address);

		void onError(String error);
	}

	/**
	 * Each instance sets only one of the two callbacks; callBack must not be null, because onFail
	 * falls back to the address callback whenever the coordinate one is absent.
	 */
	public LbsUtils(Context context, LocationCallBack callBack) {
		mContext = context.getApplicationContext();
		mLocationCallBack = callBack;
		// Lookup starts right away, but every result is posted or arrives later, so no callback
		// runs inside this constructor.
		startLocation();
	}

	public LbsUtils(Context context, AddressCallBack callBack) {
		mContext = context.getApplicationContext();
		mAddressCallBack = callBack;
		startLocation();
	}

	private final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// The single update arrived, so the pending timeout is cancelled before delivery.
			mHandler.removeCallbacks(mTimeout);
			onLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			// Stops the outstanding single-update request so that a late fix cannot follow the
			// timeout error.
			mLocationManager.removeUpdates(mListener);
			onFail("定位超时");
		}
	};

	private void startLocation() {
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			// 最近一次的位置，网络定位优先
			Location last = null;
			// Providers the device lacks are skipped, because getLastKnownLocation rejects unknown
			// provider names; the first non-null fix wins, whatever its age.
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER,
					LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER }) {
				if (mLocationManager.getAllProviders().contains(provider)) {
					last = mLocationManager.getLastKnownLocation(provider);
					if (last != null) {
						break;
					}
				}
			}
			if (last != null) {
				final Location location = last;
				// Posted rather than called directly, so even a cached fix reaches the caller only
				// after the constructor returns.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onLocation(location);
					}
				});
				return;
			}
			// The passive provider is not requested here; only an enabled network or GPS provider
			// is used, network first.
			String provider = null;
			if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			}
			if (provider == null) {
				postFail("定位服务未开启");
				return;
			}
			mLocationManager.requestSingleUpdate(provider, mListener, Looper.getMainLooper());
			// Whichever comes first, the update or the TIMEOUT runnable, decides the result; each
			// one cancels the other.
			mHandler.postDelayed(mTimeout, TIMEOUT);
		} catch (SecurityException e) {
			// A missing location permission surfaces from the manager calls as SecurityException
			// and is reported asynchronously like the other failures.
			postFail("没有定位权限");
		} catch (IllegalArgumentException e) {
			postFail("定位失败");
		}
	}

	private void postFail(final String error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onFail(error);
			}
		});
	}

	private void onFail(String error) {
		if (finished) {
			return;
		}
		finished = true;
		if (mLocationCallBack != null) {
			mLocationCallBack.onError(error);
		} else {
			mAddressCallBack.onError(error);
		}
	}

	/**
	 * Coordinate mode finishes at once; address mode leaves finished false until the geocode
	 * result is posted back, since that step can still fail.
	 */
	private void onLocation(final Location location) {
		if (finished) {
			return;
		}
		if (mLocationCallBack != null) {
			finished = true;
			mLocationCallBack.onSuccess(location.getLatitude(), location.getLongitude());
			return;
		}
		// 逆地理编码要联网，放到子线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				String address = null;
				try {
					Geocoder geocoder = new Geocoder(mContext, Locale.CHINA);
					List<Address> list = geocoder.getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						// Only the first address line of the first match is returned.
						address = list.get(0).getAddressLine(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String result = address;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread before delivery; a null result turns
						// into an address failure through onFail.
						if (finished) {
							return;
						}
						if (result == null) {
							onFail("获取地址失败");
						} else {
							finished = true;
							mAddressCallBack.onSuccess(result);
						}
					}
				});
			}
		}).start();
	}
}
