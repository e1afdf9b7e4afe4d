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
		// True only when an active network exists, is connected or connecting, and reports
		// available.
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null) {
			return false;
		}
		if (!i.isConnectedOrConnecting()) {
			return false;
		}
		if (!i.isAvailable()) {
			return false;
		}
		return true;
	}
	
	
}
