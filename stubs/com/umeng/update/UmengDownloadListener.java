// Stand-in for the Umeng update SDK: the download listener type; this stand-in downloads nothing.
package com.umeng.update;

public interface UmengDownloadListener {
}
