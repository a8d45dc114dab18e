/*
 * Plays both the camera app and the media provider so that MyActivity runs its whole loop: two OK
 * shots, the twin picture handed to MaskActivity, and a new first shot when that screen returns.
 * Each step takes the activity's pending request off the shadow and answers it with
 * callOnActivityResult. The steps must therefore follow the order in which the activity asks.
 */
package com.evnonex.twinpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyActivityTest {

	/**
	 * Plays the media provider, which on a device scans the file that the camera is to write for an
	 * app that targets an old SDK, and answers the Uri that the camera gets: here the file's own.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void setUpMediaProvider() {
		// Registered before each test under the media store's authority, so calls to that
		// authority reach the class above.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Plays the camera app: writes a picture of one colour where the activity asked for it. */
	private static void shoot(MyActivity activity, int color) throws Exception {
		// Pops the request MyActivity last started, so each call answers a new one.
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// 40x30, so the twin's halves split at x = 20.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// Answers with the request's own code, which sends MyActivity on to its next step.
		shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
	}

	/**
	 * JPEG alters colours slightly, so each channel only has to land within 15 of the expected
	 * one.
	 */
	private static void assertNear(int expected, int actual) {
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 16);
		assertTrue(Math.abs(Color.green(expected) - Color.green(actual)) < 16);
		assertTrue(Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
	}

	@Test
	public void twoShotsMakeOneTwinPictureForTheResultScreen() throws Exception {
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		shoot(activity, Color.RED);
		shoot(activity, Color.BLUE);

		IntentForResult mask = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MaskActivity.class.getName(), mask.intent.getComponent().getClassName());
		Bitmap twin = BitmapFactory.decodeFile(mask.intent.getStringExtra("bitmappath"));
		// 40 is the first shot's width, which the twin keeps.
		assertEquals(40, twin.getWidth());
		// x = 5 falls in the red first shot's left half, and x = 35 in the blue second shot's
		// right half.
		assertNear(Color.RED, twin.getPixel(5, 15));
		assertNear(Color.BLUE, twin.getPixel(35, 15));

		// Even a cancelled MaskActivity result leads to a new capture request.
		shadowOf(activity).callOnActivityResult(mask.requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void cancelledShotFinishes() {
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}
}
