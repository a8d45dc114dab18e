package com.evnonex.twinpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskActivityTest {

	private static File temp() {
		return new File(Environment.getExternalStorageDirectory(), "TwinPictemp");
	}

	/** Starts the result screen as MyActivity does, on a 60x40 green picture in TwinPictemp/. */
	private static MaskActivity start() throws Exception {
		temp().mkdirs();
		File picture = new File(temp(), "twinpic.jpg");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		Intent intent = new Intent().putExtra("bitmappath", picture.getPath());
		return Robolectric.buildActivity(MaskActivity.class, intent).setup().get();
	}

	/**
	 * Fails unless the folder holds exactly one file whose name is 36 hex digits and dashes, the
	 * shape of a UUID's string form, plus .jpg.
	 */
	private static File onlyFile(String folder) {
		File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("[0-9a-f-]{36}\\.jpg"));
		return files[0];
	}

	@Test
	public void showsThePicture() throws Exception {
		ImageView image = start().findViewById(R.id.fisrtimg);
		assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void saveWritesAJpegUnderTwinPic() throws Exception {
		// A path to no file: the save click then shows no toast.
		Intent missing = new Intent().putExtra("bitmappath", new File(temp(), "none.jpg").getPath());
		Robolectric.buildActivity(MaskActivity.class, missing).setup().get()
				.findViewById(R.id.save).performClick();
		assertNull(ShadowToast.getLatestToast());

		start().findViewById(R.id.save).performClick();
		// Decoding the saved file proves it is a readable picture with the original 60 pixel
		// width.
		assertEquals(60, BitmapFactory.decodeFile(onlyFile("TwinPic").getPath()).getWidth());
		assertEquals("save success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareHandsTheSavedJpegToTheShareKit() throws Exception {
		MaskActivity activity = start();
		activity.findViewById(R.id.share).performClick();
		// Sharing saves under Twinpic, a name whose case differs from the TwinPic that save uses.
		File shared = onlyFile("Twinpic");
		assertEquals(60, BitmapFactory.decodeFile(shared.getPath()).getWidth());

		// MaskActivity asks for the share screen with request code 30, the code the interstitial
		// test replays.
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(30, request.requestCode);
		assertEquals(Photoshare.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(shared), request.intent.getData());
		assertEquals("Twinpic", request.intent.getStringExtra("foldername"));

		// Builds the share kit's activity on the very Intent it was handed, to check the chooser
		// it sends on and that it finishes.
		Photoshare photoshare = Robolectric.buildActivity(Photoshare.class, request.intent).setup().get();
		Intent chooser = shadowOf(photoshare).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(photoshare.isFinishing());
	}

	@Test
	public void returnFromShareShowsLoadedInterstitialAndLoadsAnother() throws Exception {
		MobileAds.serve("ca-app-pub-0000000000000000/0000000000", "first");
		MobileAds.serve("ca-app-pub-0000000000000000/0000000000", "second");
		MaskActivity activity = start();
		// A private field read by name; renaming it in MaskActivity breaks this test.
		InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitial");
		assertTrue(interstitial.isLoaded());

		shadowOf(activity).callOnActivityResult(30, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(interstitial.isLoaded());

		shadowOf(activity).callOnActivityResult(30, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The second return shows the ad again, and the reload finds the queue empty, so loaded
		// stays false.
		assertFalse(interstitial.isLoaded());
	}

	@Test
	public void adjustFinishesAndBackClearsTheTempFolder() throws Exception {
		MaskActivity adjusted = start();
		adjusted.findViewById(R.id.adjust).performClick();
		assertTrue(adjusted.isFinishing());
		// Adjust finishes but keeps the temp folder, which Back deletes below.
		assertTrue(temp().exists());

		MaskActivity backed = start();
		backed.onBackPressed();
		assertFalse(temp().exists());
		assertTrue(backed.isFinishing());
	}
}
