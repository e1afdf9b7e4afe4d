// Stand-in for the Umeng update SDK: told the result of an update check (0: an update is there).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
