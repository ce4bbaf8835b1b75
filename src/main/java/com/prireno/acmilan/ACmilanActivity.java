/*
 * Shows a fullscreen gallery of 23 drawable pictures, stepped through by tapping the next and
 * previous text views, with an ad banner layered over the layout. The index photoIndex is the
 * shared state: both tap handlers move it with wrap-around, and the menu reads it to pick the
 * bitmap to set as wallpaper or to export. Export needs at least 25 points from the offer wall,
 * and exportImage writes wallPaper as a JPEG on external storage, named from the current time.
 * Points are spent only when that write succeeds, and the static block sets up the ad library
 * before any instance exists.
 */
package com.prireno.acmilan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.appoffers.AppOffersManager;

public class ACmilanActivity extends Activity {
	AdView adView;
	TextView nextPicText, prePicText;
	TextView serialTextTitle,serialTextNum;
	/**
	 * photoIndex indexes this array, and the shown number is index plus one, so the counter runs
	 * from 1 to 23.
	 */
	int[] photoID = { R.drawable.acmilan1, R.drawable.acmilan2,R.drawable.acmilan3,
			R.drawable.acmilan4,
			R.drawable.acmilan5,R.drawable.acmilan6,R.drawable.acmilan7,R.drawable.acmilan8,R.drawable.acmilan9,R.drawable.acmilan10,R.drawable.acmilan11,R.drawable.acmilan12,R.drawable.acmilan13,R.drawable.acmilan14,R.drawable.acmilan15,R.drawable.acmilan16,R.drawable.acmilan17,R.drawable.acmilan18,R.drawable.acmilan19,R.drawable.acmilan20,R.drawable.acmilan21
			,R.drawable.acmilan22,R.drawable.acmilan23};

	/**
	 * Kept within 0 to photoID.length - 1 by the wrap logic in both tap handlers.
	 */
	int photoIndex = 0;
	/**
	 * exportImage reads this field, so case 3 must load the current picture into it before calling
	 * that method.
	 */
	Bitmap wallPaper;
	static {
		//初始化有米广告PID和PK
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 5, false);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//全屏显示
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//初始化有米积分墙PID和PKEY
		AppOffersManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", false);
		setContentView(R.layout.main);
		
		serialTextTitle=(TextView)findViewById(R.id.serialTextTitle);
		serialTextNum=(TextView)findViewById(R.id.serialTextNum);
		
		nextPicText = (TextView) findViewById(R.id.txtNext);
		imgView = (ImageView) findViewById(R.id.imageView1);
		nextPicText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断待显示的数字位置
				if (photoIndex == photoID.length - 1)
					photoIndex = 0;
				else
					photoIndex++;
				//设置图片到UI界面
				imgView.setImageResource(photoID[photoIndex]);
				//设置系列说明数字到UI界面
				serialTextNum.setText(photoIndex+1+"");
			    
			}
		});
		prePicText = (TextView) findViewById(R.id.txtPre);
		prePicText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断待显示的数字位置
				if (photoIndex == 0)
					photoIndex = photoID.length - 1;
				else
					photoIndex--;
				//设置图片到UI界面
				imgView.setImageResource(photoID[photoIndex]);
				//设置系列说明数字到UI界面
				serialTextNum.setText(photoIndex+1+"");
			}
		});

		adView = new AdView(this, Color.GRAY, Color.WHITE, 160);
		adView.setPadding(0, 0, 0, 0);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// addContentView adds the banner on top of the main layout instead of replacing it.
		this.addContentView(adView, params);
		
	
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// IDs 0 to 4 are the values the switch in onOptionsItemSelected matches, and the order
		// argument sets the menu order.
		menu.add(0, 0, 0, R.string.setting);
		menu.add(0, 1, 1, R.string.exit);
		menu.add(0, 2, 2, R.string.help);
		menu.add(0, 3, 3, R.string.export);
		menu.add(0, 4, 4, R.string.appWall);
		
		
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
          try {
            // Takes the bitmap behind the current picture's drawable, and the cast requires it to
            // be a BitmapDrawable.
            wallPaper = ((BitmapDrawable) getResources().getDrawable(
			photoID[photoIndex])).getBitmap();
			setWallpaper(wallPaper);
			Toast.makeText(this, R.string.settingInfo,
			Toast.LENGTH_LONG).show();
            } catch (IOException e) {
			e.printStackTrace();
			}
           break;
           
           
			case 1:

				finish();
				break;
				
			case 2:
				int points = AppOffersManager.getPoints(this);
				Dialog dialog = new AlertDialog.Builder(this).setTitle("帮助信息"+" 您现在的积分:"+points)
				.setMessage(R.string.helpInfo).create();
				dialog.show();
				break;
			case 3:
				points = AppOffersManager.getPoints(this);
				// The threshold equals the amount spent below, so with 30 points the export goes
				// ahead and leaves 5.
				if(points >=25){
					System.out.println("积分足够导出该图片");
				wallPaper = ((BitmapDrawable) getResources().getDrawable(
				photoID[photoIndex])).getBitmap();
				// Points are deducted only when the file write reported success.
				boolean consumeFlag = exportImage();
				if(consumeFlag){
				//扣除积分
					AppOffersManager.spendPoints(this, 25);
				//提示消费成功
				showMessageBox("积分消费成功","文件名:"+exportImageFileName+".您消费了25积分，您现在的积分是："+AppOffersManager.getPoints(this));
				}
				else{
					showMessageBox("积分消费失败","您现在的积分是："+AppOffersManager.getPoints(this));
				}
				
				
				
				}else{
					System.out.println("您的积分不足");
					showMessageBox("您的积分不足","导出图片需要您参与积分墙计划，您现在的积分是："+AppOffersManager.getPoints(this));
				}
				break;
				
			case 4:
				// 展示积分墙界面
				AppOffersManager.showAppOffers(this);
				break;
		
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Any exception from building or showing the dialog is caught and ignored, so the menu action
	 * still finishes.
	 */
	private void showMessageBox(String title, String message) {
		try {
			new AlertDialog.Builder(this).setTitle(title)
					.setMessage(message).create().show();
		} catch (Exception e) {

		}
	
		
	}
	
	private boolean exportImage(){
		boolean exportFlag = true;
		Date time=new Date();
		// Each name is 14 digits plus .jpg. Two exports in the same second get the same name, and
		// the later write replaces the earlier file.
		exportImageFileName = android.text.format.DateFormat.format("yyyyMMddkkmmss", time)+".jpg";
		File file=new File(Environment.getExternalStorageDirectory().toString(),exportImageFileName);
		try {
		FileOutputStream out = new FileOutputStream(file);
		// Quality 100 is the highest JPEG setting.
		wallPaper.compress(CompressFormat.JPEG, 100, out);
		out.close();
		} catch (IOException e) {
		// A file that can't be opened or written counts as failure here.
		exportFlag = false;
		e.printStackTrace();
		}
		return exportFlag;
		}
	
	/**
	 * Set by exportImage and read by the success message in case 3, so that message must come
	 * after the export call.
	 */
	String exportImageFileName;

	ImageView imgView;

}
