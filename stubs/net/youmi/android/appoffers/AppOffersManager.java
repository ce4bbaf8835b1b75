// Stand-in for the ad network's offer wall. It answers unpaid: points start at 0 and nothing here
// raises them; spendPoints takes from them.
package net.youmi.android.appoffers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class AppOffersManager {
	public static void init(Context context, String appId, String appSecret, boolean testMode) {
	}

	public static int getPoints(Context context) {
		return prefs(context).getInt("points", 0);
	}

	public static void spendPoints(Context context, int amount) {
		prefs(context).edit().putInt("points", getPoints(context) - amount).commit();
	}

	public static void showAppOffers(Context context) {
		new AlertDialog.Builder(context).setTitle("积分墙")
				.setMessage("积分墙服务不可用，暂无可完成的任务。").show();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("appoffers", Context.MODE_PRIVATE);
	}
}
