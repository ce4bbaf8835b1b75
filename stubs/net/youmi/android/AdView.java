// Stand-in for the ad network's banner: a plain strip in the given colours; no ad is fetched.
package net.youmi.android;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, int backgroundColor, int textColor, int alpha) {
		super(context);
		setBackgroundColor(backgroundColor);
		getBackground().setAlpha(alpha);
		setTextColor(textColor);
		setGravity(Gravity.CENTER);
		setText("广告");
	}
}
