// Stand-in for the Umeng update SDK. There is no update server: update() reports no update
// (status 1) unless a test's own call to setResponse has put a response in place, which it
// reports with status 0.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static UpdateResponse response;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setDownloadListener(UmengDownloadListener downloadListener) {
	}

	public static void setResponse(UpdateResponse updateResponse) {
		response = updateResponse;
	}

	/**
	 * Calls the listener at once on the caller's thread, while the Umeng SDK first asks its server
	 * in the background.
	 */
	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(response == null ? 1 : 0, response);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context).setTitle(updateInfo.version)
				.setMessage(updateInfo.notes).setPositiveButton(android.R.string.ok, null).show();
	}
}
