/*
 * Runs a loop of camera requests told apart by request code. onCreate asks for the first shot, and
 * onActivityResult starts the next request for each result. After the second shot, joinShots
 * writes the twin picture and its path goes to MaskActivity. Every file lives under tempDirectory,
 * which onCreate sets.
 */
package com.evnonex.twinpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The twin camera: asks the camera app for two shots, joins the left half of the first and the
 * right half of the second into one picture in /TwinPictemp/, and opens MaskActivity on it. When
 * MaskActivity comes back it asks for the two shots again; a cancelled shot finishes it.
 */
public class MyActivity extends Activity {

	static final int FIRST_SHOT = 10;
	static final int SECOND_SHOT = 20;
	static final int MASK_SCREEN = 40;

	/**
	 * Ends in a slash, so joinShots can append a file name to it directly.
	 */
	String tempDirectory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tempDirectory = Environment.getExternalStorageDirectory().toString()
				+ "/TwinPictemp/";
		// A screen recreated while the camera app is open gets that shot's result.
		if (savedInstanceState == null) {
			takeShot(FIRST_SHOT);
		}
	}

	/**
	 * Any code other than FIRST_SHOT, MASK_SCREEN included, gives second.jpg.
	 */
	private File shotFile(int requestCode) {
		return new File(tempDirectory, requestCode == FIRST_SHOT ? "first.jpg"
				: "second.jpg");
	}

	private void takeShot(int requestCode) {
		// MaskActivity's Back deletes the folder.
		new File(tempDirectory).mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this file and joinShots reads it back; the data Intent of the
		// result is never read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(shotFile(requestCode)));
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tested before the result code, so even a cancelled MaskActivity leads to a new first
		// shot.
		if (requestCode == MASK_SCREEN) {
			takeShot(FIRST_SHOT);
		} else if (resultCode != RESULT_OK) {
			finish();
		} else if (requestCode == FIRST_SHOT) {
			takeShot(SECOND_SHOT);
		} else {
			try {
				Intent intent = new Intent(MyActivity.this, MaskActivity.class);
				intent.putExtra("bitmappath", joinShots());
				startActivityForResult(intent, MASK_SCREEN);
			} catch (IOException e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	/** Writes the twin picture, the size of the first shot, and returns its path. */
	private String joinShots() throws IOException {
		Bitmap first = BitmapFactory.decodeFile(shotFile(FIRST_SHOT).getPath());
		Bitmap second = BitmapFactory.decodeFile(shotFile(SECOND_SHOT).getPath());
		// The twin has the first shot's size. A width of 41 gives width / 2 = 20, so the first
		// shot fills columns 0 to 19 and the second fills the 21 columns from 20.
		int width = first.getWidth();
		int height = first.getHeight();
		Bitmap twin = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(twin);
		canvas.drawBitmap(first, new Rect(0, 0, width / 2, height), new Rect(0,
				0, width / 2, height), null);
		// The second shot's right half is scaled to fit: an 80x60 second over a 40x30 first maps
		// source (40,0,80,60) onto (20,0,40,30).
		canvas.drawBitmap(second, new Rect(second.getWidth() / 2, 0,
				second.getWidth(), second.getHeight()), new Rect(width / 2, 0,
				width, height), null);
		first.recycle();
		second.recycle();

		String path = tempDirectory + "twinpic.jpg";
		FileOutputStream fileOutputStream = new FileOutputStream(path);
		try {
			twin.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		} finally {
			fileOutputStream.close();
			twin.recycle();
		}
		return path;
	}
}
