/*
 * Runs an HTTP request on a background AsyncTask and hands the response string to the inherited
 * mHttpConnectInterface callback on the UI thread. The callback fires only while the wrapped
 * Fragment is still added. The two overrides differ only in which inherited fetch helper they
 * call: getDataByHttpClient or getJsonDataByHttpClient. The callback is read in onPostExecute, so
 * it must be set before the task finishes.
 */
package com.syrerio.erweima;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import java.util.HashMap;

public class HttpFragmentConnectUtil extends HttpConnectUtil{
	
	/**
	 * Fragment whose attached state gates delivery of every result.
	 */
	private Fragment mFragment;

	public HttpFragmentConnectUtil(Fragment fragment) {
		super();
		mFragment = fragment;
	}

	@Override
	public void asyncConnect(final String httpUrl, final HttpMethod httpMethod, final HashMap<String, String> parameters) {
		
		new AsyncTask<String, Void, String>() {
			
			@Override
			protected String doInBackground(String... params) {
				String url = params[0];
				// httpMethod and parameters are captured from the enclosing call, and only the URL
				// travels through the execute arguments.
				return getDataByHttpClient(url, httpMethod, parameters);
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Skips delivery once the fragment is detached, so callback code never runs
				// against a fragment that has left its activity.
				if (mHttpConnectInterface != null && mFragment.isAdded()) {
					mHttpConnectInterface.execute(result);
				}
			}
		}.execute(httpUrl);
		
	}
	
	@Override
	public void asyncConnectJson(final String httpUrl, final HttpMethod httpMethod, final HashMap<String, String> parameters) {
		
		new AsyncTask<String, Void, String>() {
			
			@Override
			protected String doInBackground(String... params) {
				String url = params[0];
				// Same flow as asyncConnect, but uses the JSON variant of the inherited fetch
				// helper.
				return getJsonDataByHttpClient(url, httpMethod, parameters);
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (mHttpConnectInterface != null && mFragment.isAdded()) {
					mHttpConnectInterface.execute(result);
				}
			}
		}.execute(httpUrl);
		
	}
	
}
