package com.evnonex.twinpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * Ad unit ids the tests serve to; the popup and the exit dialog load their ads from these
	 * units, as their tests show.
	 */
	private static final String POPUP_UNIT = "ca-app-pub-0000000000000000/0000000000";
	private static final String DIALOG_UNIT = "ca-app-pub-0000000000000000/1111111111";

	/**
	 * Returns only after the posted loads of creation have run, which the colour checks made right
	 * after start rely on.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Marks the shadowed default network inactive, which the tests take as being offline from then
	 * on.
	 */
	private static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setDefaultNetworkActive(false);
	}

	/**
	 * Takes the next started activity off the shadow's list, so each call checks a new Intent, and
	 * fails unless that Intent is a VIEW.
	 */
	private static String nextView(MainActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * An 8x8 ad image of one colour, so any pixel of it tells which served ad is shown.
	 */
	private static NativeAd.Image image(int color) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new NativeAd.Image(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
	}

	/**
	 * Pixel (0,0) of the popup button's icon, which names the served ad whose image the button
	 * shows.
	 */
	private static int buttonColor(MainActivity activity) {
		ImageView icon = activity.findViewById(R.id.popUpImageView);
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainScreenShowsButtonsAndWebBadge() {
		MainActivity activity = start();
		assertEquals("Start", text(activity.getWindow().getDecorView(), R.id.start));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMore).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnFree).getVisibility());
		WebView webView = activity.findViewById(R.id.webView);
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(activity.URL1, shadowOf(webView).getLastLoadedUrl());

		goOffline();
		// A freshly built activity is checked, so the badge hides when the screen is set up
		// offline.
		assertEquals(View.GONE, start().findViewById(R.id.webView).getVisibility());
	}

	@Test
	public void moreAndFreeOpenStoreSearchesOnlyOnline() {
		MainActivity activity = start();
		activity.findViewById(R.id.btnMore).performClick();
		assertEquals("market://search?q=pub:Sample+Publisher", nextView(activity));
		activity.findViewById(R.id.btnFree).performClick();
		assertEquals("market://search?q=pub:Example Studio", nextView(activity));

		goOffline();
		activity.findViewById(R.id.btnMore).performClick();
		// Offline, the click starts nothing and only shows the toast.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webBadgeLinkOpensStorePage() {
		MainActivity activity = start();
		WebView webView = activity.findViewById(R.id.webView);
		// Calls the badge's WebViewClient directly, as if the loaded page had followed a market
		// link.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"market://details?id=com.example.game");
		assertEquals("market://details?id=com.example.game", nextView(activity));
	}

	@Test
	public void startOpensTwinCameraOnlyWithRearCamera() {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		MainActivity activity = start();
		activity.findViewById(R.id.start).performClick();
		assertEquals(MyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With the camera feature turned off, the same button starts nothing and shows an alert
		// instead.
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		activity.findViewById(R.id.start).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("This application requires rear camera"));
	}

	@Test
	public void appInstallPopupShowsAdAndClosesForANewOne() {
		// Three ads in one queue: the first load shows red, the load after closing the popup takes
		// green, and the load after Back takes blue.
		for (int color : new int[] { Color.RED, Color.GREEN, Color.BLUE }) {
			MobileAds.serve(POPUP_UNIT, new NativeAppInstallAd("Headline " + color, "Body", "Install",
					image(color), Collections.<NativeAd.Image>emptyList()));
		}
		MainActivity activity = start();
		View popupButton = activity.findViewById(R.id.popupButton);
		View container = activity.findViewById(R.id.layoutContainer);
		FrameLayout placeholder = activity.findViewById(R.id.popup_adplaceholder);
		assertEquals(View.VISIBLE, popupButton.getVisibility());
		assertEquals(Color.RED, buttonColor(activity));

		popupButton.performClick();
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(View.GONE, popupButton.getVisibility());
		assertEquals("Headline " + Color.RED, text(placeholder, R.id.popup_appinstall_headline));
		assertEquals("Body", text(placeholder, R.id.popup_appinstall_body));
		assertEquals("Install", text(placeholder, R.id.popup_appinstall_call_to_action));

		placeholder.findViewById(R.id.close_ad_popup).performClick();
		// Closing posts the next load, so the looper must run before the button shows green.
		idle();
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(0, placeholder.getChildCount());
		assertEquals(View.VISIBLE, popupButton.getVisibility());
		assertEquals(Color.GREEN, buttonColor(activity));

		popupButton.performClick();
		// Back while the popup is open is consumed, closes the popup and loads another ad; the
		// null dialog check at the end shows no exit dialog opened.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		idle();
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(Color.BLUE, buttonColor(activity));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void contentPopupShowsLogoOrPlaceholder() {
		// The first content ad has a magenta logo for the button; the second has no logo and no
		// images.
		MobileAds.serve(POPUP_UNIT, new NativeContentAd("Title", "Text", "Open", image(Color.MAGENTA),
				Collections.singletonList(image(Color.CYAN))));
		MobileAds.serve(POPUP_UNIT, new NativeContentAd("Plain", "Text", "Open", null,
				Collections.<NativeAd.Image>emptyList()));
		MainActivity activity = start();
		assertEquals(Color.MAGENTA, buttonColor(activity));

		activity.findViewById(R.id.popupButton).performClick();
		FrameLayout placeholder = activity.findViewById(R.id.popup_adplaceholder);
		assertEquals("Title", text(placeholder, R.id.contentAdsTitle));
		assertEquals("Open", text(placeholder, R.id.contentAction));

		placeholder.findViewById(R.id.close_ad_content).performClick();
		idle();
		// With no logo, the button falls back to this fixed colour.
		assertEquals(Color.rgb(46, 125, 50), buttonColor(activity));
	}

	@Test
	public void backOpensExitDialogWithItsAd() {
		// One ad for the dialog unit: the first activity's exit dialog takes it, leaving the queue
		// empty for the second activity.
		MobileAds.serve(DIALOG_UNIT, new NativeAppInstallAd("Dialog ad", "Body", "Get", image(Color.RED),
				Collections.singletonList(image(Color.BLUE))));
		MainActivity activity = start();
		// Down then up, as a device delivers a Back press; the dialog opens and the activity stays
		// alive.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals("Would you like to try more?", text(root, R.id.pic_reset_txt));
		assertEquals(View.VISIBLE, root.findViewById(R.id.layoutContainer_dialog).getVisibility());
		assertEquals("Dialog ad", text(root, R.id.popup_appinstall_headline_dialog));

		// pic_dialog_no opens the publisher search and finishes the activity.
		root.findViewById(R.id.pic_dialog_no).performClick();
		assertEquals("market://search?q=pub:Example Studio", nextView(activity));
		assertTrue(activity.isFinishing());

		MainActivity other = start();
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		View otherRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// No ad was left to serve, so the dialog's ad area stays hidden.
		assertEquals(View.GONE, otherRoot.findViewById(R.id.layoutContainer_dialog).getVisibility());
		// The view with id pic_dialog_yes shows the text No; clicking it finishes without starting
		// anything.
		assertEquals("No", text(otherRoot, R.id.pic_dialog_yes));
		otherRoot.findViewById(R.id.pic_dialog_yes).performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
		assertTrue(other.isFinishing());
	}
}
