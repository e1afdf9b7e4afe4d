/*
 * Reports whether an active network exists, is connected or connecting, and is available;
 * PlayerActivity uses it to close playback or skip the mp4 request when offline.
 */
package com.example.loseweight;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {
	/**
	 * 检查当前网络是否可用
	 */
	public static boolean checkConnectivity(Context mContext) {
		ConnectivityManager conMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		if (!info.isConnectedOrConnecting()) {
			return false;
		}
		if (!info.isAvailable()) {
			return false;
		}
		return true;
	}
	
	
}
