// Stand-in for the Umeng SDK's log switch (the SDK is served by no registry reachable here).
package com.umeng.common;

public class Log {
	public static boolean LOG = false;
}
