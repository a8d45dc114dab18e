/*
 * Stand-in for the share kit's Photoshare screen (com.photo.sharekit), which no registry here
 * serves. It offers the picture in its intent's data to the apps that take images, through a
 * chooser, and finishes, so that the screen that started it gets its result.
 */
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Photoshare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		send.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
		startActivity(Intent.createChooser(send, "Share"));
		finish();
	}
}
