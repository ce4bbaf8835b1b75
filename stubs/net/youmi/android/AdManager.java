// Stand-in for the ad network's SDK: takes the ids and requests nothing.
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int requestInterval, boolean testMode) {
	}
}
