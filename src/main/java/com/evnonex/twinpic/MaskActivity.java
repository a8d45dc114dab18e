/*
 * Shows a picture decoded from a file path passed in the launching intent, and lets the user save
 * it as a JPEG, share it through a share screen, or go back. onCreate loads the bitmap into the
 * outputBitmap field, which the save and share handlers and onDestroy all read. Sharing writes a
 * fresh JPEG under a folder in external storage and starts the share activity with request code
 * 30. When that result comes back, a preloaded interstitial ad is shown if it is ready, and
 * closing the ad requests the next one. Back press empties a temp folder and asks the media
 * scanner to refresh, and onDestroy detaches view drawables and recycles the bitmap.
 */
package com.evnonex.twinpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class MaskActivity extends Activity {
	ImageView imageView;
	String finalimagePath;
	Button buttonadjust, share, savebutton;
	File isfile;
	String fileName1;
	String extStorageDirectory;
	String shareImageFileName;
	private InterstitialAd interstitial;
	FrameLayout layout_MainMenu;
	AdRequest adRequest;
	/**
	 * Null when the file at bitmappath is missing or cannot be decoded; the save and share
	 * handlers receive it as it is, and it is set to null again after recycling in onDestroy.
	 */
	Bitmap outputBitmap;
	/**
	 * Compared against JELLY_BEAN_MR2 (API 18) in deleteFolder to choose between per-file scans
	 * and a single broadcast for the whole storage root.
	 */
	int currentapiVersion;
	Uri uri;
	/**
	 * Folder under external storage that holds shared copies; it is also passed to the share
	 * screen as its "foldername" extra.
	 */
	String DefaultFolderName = "Twinpic";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maskscreen);

		// Requesting the first ad here gives it the time the user spends on the share screen to
		// load, because onActivityResult shows it only if isLoaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AdUtils.ADMOB_AD_UNIT_ID);
		// Associate the listener with the interstitial ad.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		currentapiVersion = Build.VERSION.SDK_INT;
		// The "bitmappath" extra is required, because new File(null) throws NullPointerException;
		// a path to a missing file leaves outputBitmap null.
		finalimagePath = getIntent().getStringExtra("bitmappath");
		File file = new File(finalimagePath);
		if (file.exists()) {
			outputBitmap = BitmapFactory.decodeFile(finalimagePath);
		}

		share = (Button)findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This name goes unused, since saveImageForShare makes its own UUID file name.
				fileName1 = UUID.randomUUID().toString();			
				shareimage_sharekit(DefaultFolderName,outputBitmap);
			}
		});

		buttonadjust = (Button)findViewById(R.id.adjust);
		buttonadjust.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only finishes this activity; unlike onBackPressed, it leaves the TwinPictemp
				// folder in place.
				finish();
			}
		});

		imageView = (ImageView)findViewById(R.id.fisrtimg);
		imageView.setImageBitmap(outputBitmap);

		savebutton  = (Button)findViewById(R.id.save);

		savebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fileName1 = UUID.randomUUID().toString();
				// Each tap makes a new UUID name, so repeated saves create separate files instead
				// of overwriting one; the returned boolean is ignored.
				SaveImage(fileName1, 100, outputBitmap);
			}
		});

	}
	/**
	 * Builds a new request each time; called once at start and again after every ad is closed, so
	 * one ad is loaded for each ad shown.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
		.build();
		interstitial.loadAd(adRequest);
	}
	/**
	 * Deletes each direct child of strFolder and then the folder itself; File.delete on the folder
	 * only succeeds once it is empty. Above API 18, each removed file is reported through both
	 * MediaScannerConnection and a scan broadcast so media apps drop it.
	 */
	public void deleteFolder(String strFolder) {
		File dir = new File(strFolder);
		if (dir.exists()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {

				File fi = new File(dir, children[i]);
				fi.delete();                   
				if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					MediaScannerConnection.scanFile(MaskActivity.this,
							new String[] { fi.toString() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String arg0, Uri arg1) {
						}
					});
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(fi);
					mediaScanIntent.setData(contentUri);
					MaskActivity.this.sendBroadcast(mediaScanIntent);
				}
			}
			dir.delete();

			// At API 18 and below, one ACTION_MEDIA_MOUNTED broadcast for the storage root
			// replaces the per-file scans; later levels send a scan request for the folder itself.
			if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
			else {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(dir);
				mediaScanIntent.setData(uri);
				MaskActivity.this.sendBroadcast(mediaScanIntent);
			}
		}
	}
	/**
	 * If saving failed, the file is missing and the intent carries null data, yet the share screen
	 * still opens; request code 30 links its return to onActivityResult.
	 */
	private void shareimage_sharekit(String foldername,Bitmap sharebitmap) {
		Uri share_imageuri = null;
		String tempimagepath = saveImageForShare(foldername,100,sharebitmap);
		File f = new File(tempimagepath);
		if (f.exists()) {
			share_imageuri = Uri.fromFile(f);
		}
		Intent intent = new Intent(MaskActivity.this,
				Photoshare.class);
		intent.setData(share_imageuri);
		intent.putExtra("foldername", DefaultFolderName);
		String nativeadId = "YOUR_NATIVE_AD_ID";
		intent.putExtra("NativeAdId",nativeadId);
		startActivityForResult(intent,30);
		System.gc();

	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Show the interstitial when returning from the share screen
		if (requestCode == 30){
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	}

	/**
	 * Each call writes a new UUID-named JPEG under external storage in a folder named by nameFile,
	 * so shared copies pile up there; the path is returned even when writing fails, and a file
	 * that could not be written is deleted, so the caller finds it missing.
	 */
	private String saveImageForShare(String nameFile, int quality, Bitmap myImage) {
		String myfilepath = null;
		String extStorageDirectory = Environment.getExternalStorageDirectory()+ File.separator +nameFile + File.separator;
		File folder = new File(extStorageDirectory);
		// The result of mkdirs is ignored; if the folder cannot be made, opening the stream throws
		// FileNotFoundException, which is swallowed, and the path of a file that does not exist is
		// returned.
		folder.mkdirs();
		FileOutputStream fileOutputStream = null;
		try {

			String fileName = UUID.randomUUID().toString();

			myfilepath = extStorageDirectory + fileName +".jpg";

			File myfile = new File(myfilepath);
			// Either branch ends with a new empty file before the stream opens; createNewFile
			// failures are only logged.
			if (!myfile.exists()) {
				try {
					myfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				myfile.delete();
				try {
					myfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			fileOutputStream = new FileOutputStream(myfile);

			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			try {
				// A null bitmap throws here; the empty .jpg is deleted and its path still returned.
				myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				bos.flush();
			} catch (NullPointerException e) {
				myfile.delete();
			}
			bos.close();
			// Scanning makes the shared copy visible to media apps; the listener is empty, so
			// nothing waits for the scan to finish.
			MediaScannerConnection.scanFile(this,
					new String[] { myfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String arg0, Uri arg1) {
				}
			});
		} catch (FileNotFoundException e) {

		} catch (IOException el) {
			new File(myfilepath).delete();
		}
		return myfilepath;
	}
	@Override
	public void onBackPressed() {
		// TwinPictemp is a different folder from TwinPic, where saves go, and from the share
		// folder, so saved and shared images are not removed here.
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString() + "/TwinPictemp/";
		deleteFolder(extStorageDirectory);
		super.onBackPressed();
	}

	/**
	 * Writes /TwinPic/<nameFile>.jpg and returns whether it was written; with no bitmap it writes
	 * nothing. The toast appears only after the stream closes without an IOException.
	 */
	public boolean SaveImage(String nameFile, int quality, Bitmap myImage) {
		if (myImage == null) {
			return false;
		}
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString() + "/TwinPic/";
		File folder = new File(extStorageDirectory);
		folder.mkdirs();
		FileOutputStream fileOutputStream = null;
		try {
			// Both fields are overwritten on every save and keep the last path; for example,
			// nameFile "abc" gives <external storage>/TwinPic/abc.jpg.
			shareImageFileName  = extStorageDirectory+nameFile+".jpg";
			isfile =  new File(extStorageDirectory,  nameFile+".jpg");

			fileOutputStream = new FileOutputStream(isfile);

			BufferedOutputStream bos = new BufferedOutputStream(
					fileOutputStream);

			myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			bos.flush();

			bos.close();
			MediaScannerConnection.scanFile(this,
					new String[] { isfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String arg0, Uri arg1) {
				}
			});
			// Shown only on the success path; the failure paths return false with no message.
			Toast.makeText(getApplicationContext(), "save success", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	protected void onDestroy() {
		try {
			// Any exception during unbinding is caught and logged, so the bitmap is still recycled
			// and super.onDestroy still runs.
			unbindDrawables(findViewById(R.id.mainlayout));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The isRecycled check keeps a second pass from recycling twice, and setting the field to
		// null lets later null checks see the bitmap is gone.
		if(outputBitmap != null && !outputBitmap.isRecycled()){
			outputBitmap.recycle();
			outputBitmap = null;
			System.gc();
		}
		super.onDestroy();

	}

	/**
	 * Walks the tree depth-first and clears each background's callback so drawables stop referring
	 * to their views. It recurses into every child by index before removeAllViews empties the
	 * group, so the loop reaches all the children.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
