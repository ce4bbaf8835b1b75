/*
 * Drives ACmilanActivity under Robolectric and checks what the user would see. Before each test,
 * start() builds a fresh activity, and that activity is the only state the tests share. Each test
 * clicks the previous or next labels or a menu item, then inspects the shown drawable, the
 * counter, the latest dialog or toast, the wallpaper, or the files in external storage. Points
 * live in the "appoffers" preferences under "points"; setPoints writes them directly and the
 * offers manager reads them back.
 */
package com.prireno.acmilan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ACmilanActivityTest {
	/**
	 * Rebuilt by start() before every test, so no clicks or photo position carry over between
	 * tests.
	 */
	ACmilanActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so views and the ad strip
		// exist before any assertion.
		activity = Robolectric.buildActivity(ACmilanActivity.class).setup().get();
	}

	/**
	 * Identifies the photo by the resource id its drawable was created from; the counter text is
	 * 1-based, so the first photo shows "1".
	 */
	void assertShows(int photo, String counter) {
		assertEquals(photo, shadowOf(activity.imgView.getDrawable()).getCreatedFromResId());
		assertEquals(counter, activity.serialTextNum.getText().toString());
	}

	/**
	 * Reads only the most recently shown dialog, so call it after the action that opens the
	 * dialog; earlier dialogs are ignored.
	 */
	void assertDialog(String title, String message) {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(title, dialog.getTitle().toString());
		assertEquals(message, dialog.getMessage().toString());
	}

	/**
	 * Uses the same preferences file and key the offers manager reads; commit() writes
	 * synchronously, so the value is in place before the menu click.
	 */
	void setPoints(int points) {
		activity.getSharedPreferences("appoffers", 0).edit().putInt("points", points).commit();
	}

	@Test
	public void launchShowsFirstPhotoFullScreenUnderTheAdStrip() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertShows(R.drawable.acmilan1, "1");
		assertEquals(activity.getString(R.string.previous), activity.prePicText.getText().toString());
		assertEquals(activity.getString(R.string.next), activity.nextPicText.getText().toString());
		assertEquals(activity.getString(R.string.serialTextInfo), activity.serialTextTitle.getText().toString());
		// Index 0 must be the photo layout and index 1 the ad view, which means the ad strip was
		// added to the content after the layout.
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(R.id.RelativeLayout1, content.getChildAt(0).getId());
		assertSame(activity.adView, content.getChildAt(1));
	}

	@Test
	public void nextAdvancesAndWrapsFromTheLastPhotoToTheFirst() {
		activity.nextPicText.performClick();
		assertShows(R.drawable.acmilan2, "2");
		// After the first click the counter shows 2, and the loop adds 21 more clicks (i = 2..22),
		// reaching photo 23, the last one; one more click wraps to 1.
		for (int i = 2; i < 23; i++)
			activity.nextPicText.performClick();
		assertShows(R.drawable.acmilan23, "23");
		activity.nextPicText.performClick();
		assertShows(R.drawable.acmilan1, "1");
	}

	@Test
	public void previousWrapsFromTheFirstPhotoToTheLastAndGoesBack() {
		// From photo 1, previous wraps to the last photo, 23, and then steps down normally to 22.
		activity.prePicText.performClick();
		assertShows(R.drawable.acmilan23, "23");
		activity.prePicText.performClick();
		assertShows(R.drawable.acmilan22, "22");
	}

	@Test
	public void menuHoldsTheFiveItemsInOrder() {
		// RoboMenu lets onCreateOptionsMenu be called directly; each item id must equal its
		// position, 0 to 4, which the clickMenuItem calls below rely on.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		int[] titles = { R.string.setting, R.string.exit, R.string.help, R.string.export, R.string.appWall };
		assertEquals(titles.length, menu.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(i, menu.getItem(i).getItemId());
			assertEquals(activity.getString(titles[i]), menu.getItem(i).getTitle().toString());
		}
	}

	@Test
	public void settingMakesTheShownPhotoTheWallpaper() {
		activity.nextPicText.performClick();
		// Item 0 sets the wallpaper; the earlier next click makes photo 2 the one expected.
		shadowOf(activity).clickMenuItem(0);
		// sameAs compares pixels, so the wallpaper must be the undecorated resource bitmap for the
		// system flag.
		assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.acmilan2).sameAs(
				shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
		assertEquals(activity.getString(R.string.settingInfo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitFinishesTheActivity() {
		shadowOf(activity).clickMenuItem(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void helpShowsThePointsAndTheHelpText() {
		shadowOf(activity).clickMenuItem(2);
		// The title shows 0 points because nothing was stored and the preference defaults to 0.
		assertDialog("帮助信息 您现在的积分:0", activity.getString(R.string.helpInfo));
	}

	@Test
	public void exportWithTooFewPointsWritesNothing() {
		// 24 is one point below the 25 that an export costs.
		setPoints(24);
		shadowOf(activity).clickMenuItem(3);
		assertDialog("您的积分不足", "导出图片需要您参与积分墙计划，您现在的积分是：24");
		// An empty listing proves no image was written for the refused export.
		assertEquals(0, Environment.getExternalStorageDirectory().list().length);
	}

	@Test
	public void exportWritesTheShownPhotoAndSpendsTwentyFivePoints() throws Exception {
		setPoints(30);
		activity.nextPicText.performClick();
		shadowOf(activity).clickMenuItem(3);
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		assertEquals(1, files.length);
		// The exported name must be exactly fourteen digits followed by .jpg.
		assertTrue(files[0].getName().matches("\\d{14}\\.jpg"));
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// The expected bytes come from JPEG quality 100 of the same resource, so the export must
		// encode the bitmap exactly this way.
		BitmapFactory.decodeResource(activity.getResources(), R.drawable.acmilan2).compress(CompressFormat.JPEG, 100, shown);
		assertArrayEquals(shown.toByteArray(), Files.readAllBytes(files[0].toPath()));
		// 30 points minus the 25-point price leaves 5.
		assertDialog("积分消费成功", "文件名:" + files[0].getName() + ".您消费了25积分，您现在的积分是：5");
	}

	@Test
	public void exportThatCannotWriteSpendsNothing() {
		setPoints(30);
		// delete() succeeds only on an existing, empty directory; once it is gone the export
		// cannot write, and the points must stay at 30.
		assertTrue(Environment.getExternalStorageDirectory().delete());
		shadowOf(activity).clickMenuItem(3);
		assertDialog("积分消费失败", "您现在的积分是：30");
	}

	@Test
	public void offerWallShowsTheStandInsDialog() {
		shadowOf(activity).clickMenuItem(4);
		// Only checks that a dialog is showing, not its text.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
