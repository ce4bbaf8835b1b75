/*
 * Builds the main activity the way the system launches it and prints the resource name of the
 * first photo, the counter line and the two navigation labels, giving a text view of the opening
 * screen without a device.
 */
package com.prireno.acmilan;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would and prints what its screen shows; run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		ACmilanActivity activity = Robolectric.buildActivity(ACmilanActivity.class).setup().get();
		// Turns the drawable's creating resource id into its entry name, for example acmilan1.
		System.out.println("photo: " + activity.getResources().getResourceEntryName(
				shadowOf(activity.imgView.getDrawable()).getCreatedFromResId()));
		// The empty string turns the first CharSequence into a String, so that + concatenates the
		// two texts.
		System.out.println(activity.serialTextTitle.getText() + "" + activity.serialTextNum.getText());
		System.out.println(activity.prePicText.getText() + " | " + activity.nextPicText.getText());
	}
}
