/*
 * Runs the start screen: a full-screen layout with start, more and free buttons, a web banner
 * shown only when a network is connected, and two native ads loaded separately through the Google
 * Mobile Ads library. refreshAd puts an ad's icon or logo on the pulsing popup button. Tapping
 * that button inflates the matching ad layout into frameLayout and sets IsNativeAdVisible, which
 * blocks the other buttons and banner touches until the ad's close button or Back clears it.
 * refreshAd_dialog preloads a second ad that launchAlertDialog shows inside the exit dialog opened
 * by Back. onCreate must look up the views before either loader starts, since the ad callbacks
 * write into them.
 */
package com.evnonex.twinpic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class MainActivity extends Activity implements OnClickListener {

	Display display;
	Button startButton, more, free;
	WebView webView;
	Animation animation;
	Button myBtn;
	LinearLayout layoutContainer;
	private LinearLayout requestPopup;
	FrameLayout frameLayout;
	ImageView popUpImageView;
	/**
	 * These record which format each loader delivered last: true for app-install and false for
	 * content. They choose both the layout that is inflated and which stored ad is read.
	 */
	boolean isNativeInstall, isNativeInstall_dialog;
	/**
	 * Display size in pixels, read once in onCreate; width sizes the web banner and height sizes
	 * the dialog ad images.
	 */
	private int width, height;
	/**
	 * Page shown in the web banner; it is loaded again whenever the page tries to follow a link.
	 */
	String URL1 = "http://www.adserver.example/BadgeAd/Android/startad.php?id=com.evnonex.twinpic";

	/**
	 * Latest ads delivered by refreshAd; only the one matching isNativeInstall is read when the
	 * popup opens.
	 */
	private NativeAppInstallAd adviewNative;
	private NativeContentAd adviewNativeContent;
	/**
	 * Latest ads delivered by refreshAd_dialog, read only by launchAlertDialog.
	 */
	private NativeContentAd adviewNativeContent_dialog;
	private NativeAppInstallAd adviewNative_dialog;

	/**
	 * True while the popup ad is on screen; onClick ignores every button and the banner's touch
	 * listener consumes every touch while it is set.
	 */
	private boolean IsNativeAdVisible = false;
	/**
	 * Written only by refreshAd_dialog's callbacks: true after either ad format loads, false after
	 * a failed load; launchAlertDialog fills the dialog's ad area only when it is true.
	 */
	boolean adloaded = false;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature has to be requested before setContentView, otherwise
		// requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_activity_update);

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// The start buttons are pushed a quarter of the screen height down, e.g. 320 pixels of top
		// padding on a 1280-pixel-high display.
		int topmargin = height / 4;
		startButton = (Button) findViewById(R.id.start);
		more = (Button) findViewById(R.id.btnMore);
		free = (Button) findViewById(R.id.btnFree);

		startButton.setOnClickListener(this);
		more.setOnClickListener(this);
		free.setOnClickListener(this);

		LinearLayout startlayout = (LinearLayout) findViewById(R.id.startbuttonlayout);
		startlayout.setPadding(0, topmargin, 0, 0);

		webView = (WebView) findViewById(R.id.webView);

		try {
			if (isConnectedToInternet()) {
				ViewGroup.LayoutParams params = webView
						.getLayoutParams();
				// Banner height is 66 percent of screen width with integer division, e.g. 720 * 66
				// / 100 = 475 pixels.
				params.height = width * 66 / 100;
				webView.setLayoutParams(params);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.loadUrl(URL1);
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setVisibility(View.VISIBLE);
				// Returning true consumes the touch, so the banner ignores taps while the popup ad
				// is open and handles them normally otherwise.
				webView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						return IsNativeAdVisible;
					}
				});
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						// The store-details prefix is removed and then prepended again, so a link
						// that already carries it comes out unchanged and any other link gets the
						// prefix in front.
						String pickedUrl = url.replace("market://details?id=",
								"");
						// Reloading the banner page and returning true keeps the web view on its
						// own page; the link is handed to actionView instead of being navigated
						// to.
						webView.loadUrl(URL1);

						actionView("market://details?id=" + pickedUrl);
						return true;

					}
				});
			} else {
				webView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		// The ads library is initialized with the AdUtils app ID before either ad loader is built.
		MobileAds.initialize(MainActivity.this, AdUtils.ADMOB_APP_ID);

		requestPopup = (LinearLayout) findViewById(R.id.popupButton);
		frameLayout = (FrameLayout) this.findViewById(R.id.popup_adplaceholder);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale);

		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
		// The bundled drawable only supplies a size; its width is used for both sides, so the
		// popup icon is square.
		Bitmap temp = BitmapFactory.decodeResource(getResources(),
				R.drawable.more);
		LinearLayout.LayoutParams paramsrequestPopup = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsrequestPopup.width = temp.getWidth();
		paramsrequestPopup.height = temp.getWidth();
		popUpImageView.setLayoutParams(paramsrequestPopup);
		// The popup ad area starts hidden and is shown only from onClick on the popup button.
		layoutContainer.setVisibility(View.INVISIBLE);
		requestPopup.setOnClickListener(this);

		// Infinite repeat keeps the popup button pulsing until onClick cancels the animation.
		animation.setRepeatCount(Animation.INFINITE);
		// start onclick ad
		refreshAd();
		// Both loaders start together; the popup button has no ad until refreshAd delivers one,
		// and the exit dialog has no ad until refreshAd_dialog does.
		refreshAd_dialog();
		// end onclick ad

	}

	/**
	 * A first Back press (repeat count 0) is always consumed: with the popup ad open it closes it
	 * and requests a replacement, otherwise it requests a new dialog ad and opens the exit dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (layoutContainer.getVisibility() == View.VISIBLE) {
				refreshAd();
				frameLayout.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible = false;
				return true;
			} else {
				// This load is asynchronous, so the dialog opened on the next line shows whatever
				// dialog ad was stored earlier, if any.
				refreshAd_dialog();
				launchAlertDialog();
				return true;
			}
		}

		// Other keys and held Back events fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a full-screen exit dialog. When adloaded is set, it inflates the layout matching
	 * isNativeInstall_dialog, fills it from the stored dialog ad and places it in the dialog's ad
	 * frame; otherwise the ad container and bottom line keep their layout visibility.
	 */
	private void launchAlertDialog() {

		final Dialog exit_dialog = new Dialog(MainActivity.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		exit_dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_box);
		exit_dialog.setContentView(R.layout.pic_reset_dialog);
		FrameLayout frameLayout_dialog = (FrameLayout) exit_dialog
				.findViewById(R.id.popup_adplaceholder_dialog);

		LinearLayout layoutcontainer_dialog = (LinearLayout) exit_dialog
				.findViewById(R.id.layoutContainer_dialog);
		View bottomline = exit_dialog.findViewById(R.id.bottomline);

		if (adloaded) {
			layoutcontainer_dialog.setVisibility(View.VISIBLE);
			bottomline.setVisibility(View.VISIBLE);
			if (isNativeInstall_dialog) {
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
						.inflate(R.layout.ad_app_install_popup_dialog, null);

				populateAppInstallAdView_dialog(adviewNative_dialog, adView);
				frameLayout_dialog.removeAllViews();
				frameLayout_dialog.addView(adView);

			} else {
				NativeContentAdView adViewContent = (NativeContentAdView) getLayoutInflater()
						.inflate(R.layout.native_content_ads_dialog, null);

				showNativeContentAd_dialog(adviewNativeContent_dialog,
						adViewContent);
				frameLayout_dialog.removeAllViews();
				frameLayout_dialog.addView(adViewContent);

			}
		}

		TextView textNo = (TextView) exit_dialog
				.findViewById(R.id.pic_dialog_no);
		TextView textConfirm = (TextView) exit_dialog
				.findViewById(R.id.pic_reset_confirm);
		TextView texttitle = (TextView) exit_dialog
				.findViewById(R.id.pic_reset_txt);
		TextView textYes = (TextView) exit_dialog
				.findViewById(R.id.pic_dialog_yes);
		// The labels are swapped against the view ids: the view with the no id reads Yes and opens
		// the publisher search, while the view with the yes id reads No and only closes.
		texttitle.setText("Would you like to try more?");
		textConfirm.setText("Thanks for using this app");
		textYes.setText("No");
		textNo.setText("Yes");

		textNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both buttons cancel the dialog and finish the activity, so either answer closes
				// the app; only this one first starts the store search.
				exit_dialog.cancel();
				actionView("market://search?q=pub:Example Studio");
				finish();
			}
		});
		textYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exit_dialog.cancel();
				finish();
			}
		});
		exit_dialog.show();
		// Tapping outside cancels the dialog without finishing the activity.
		exit_dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Handles the start screen's buttons. Every click is ignored while IsNativeAdVisible is true,
	 * so the popup ad must be closed first.
	 */
	@Override
	public void onClick(View view) {

		if (!IsNativeAdVisible) {
			switch (view.getId()) {
			case R.id.popupButton:
				// The animation is stopped and the popup button hidden and disabled, so it can't
				// be tapped again until refreshAd shows it with a new ad.
				animation.cancel();
				animation.reset();
				requestPopup.clearAnimation();
				requestPopup.setVisibility(View.GONE);
				requestPopup.setEnabled(false);
				layoutContainer.setVisibility(View.VISIBLE);
				IsNativeAdVisible = true;
				if (layoutContainer.getVisibility() == View.VISIBLE) {
					// isNativeInstall reflects only the latest refreshAd callback, so the inflated
					// layout always matches whichever of adviewNative or adviewNativeContent was
					// stored last.
					if (isNativeInstall) {
						NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
								.inflate(R.layout.ad_app_install_popup, null);
						populateAppInstallAdView(adviewNative, adView);

						frameLayout.removeAllViews();
						frameLayout.addView(adView);
					} else {
						NativeContentAdView adViewContent = (NativeContentAdView) getLayoutInflater()
								.inflate(R.layout.native_content_ads, null);
						showNativeContentAd(adviewNativeContent, adViewContent);

						frameLayout.removeAllViews();
						frameLayout.addView(adViewContent);
					}
				}
				break;

			case R.id.btnExit:
				finish();
				break;

			case R.id.btnOk:
				actionView("market://search?q=pub:Example Studio");
				finish();
				break;

			case R.id.start:
				try {
					// MyActivity opens only when the device reports the rear camera feature;
					// without it, an alert whose Ok button does nothing besides dismissing
					// explains why.
					PackageManager pm = getPackageManager();
					pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
					boolean hasrearCam = pm
							.hasSystemFeature(PackageManager.FEATURE_CAMERA);

					if (hasrearCam) {
						Intent intent = new Intent(MainActivity.this,
								MyActivity.class);
						startActivity(intent);
					} else {

						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								this);
						builder1.setMessage("This application requires rear camera  and your device does not have support for rear camera");
						builder1.setCancelable(true);

						builder1.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
									}
								});
						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
				} catch (Exception e) {
					// Any exception from the feature check or the launch is logged and reported
					// with a short toast.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Problem while opening camera", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.btnMore:
				// Both store buttons go through actionView, so they only show a toast when
				// offline.
				actionView("market://search?q=pub:Sample+Publisher");
				break;

			case R.id.btnFree:
				actionView("market://search?q=pub:Example Studio");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Opens url with an ACTION_VIEW intent only when isConnectedToInternet finds a connected
	 * network; offline it shows a toast instead, and a failed launch, such as no app for the
	 * scheme, is ignored.
	 */
	private void actionView(String url) {
		if (isConnectedToInternet()) {
			try {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setData(Uri.parse(url));
				startActivity(viewIntent);
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(MainActivity.this,
					"Please Check Internet Connection..", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns true as soon as any network listed by ConnectivityManager is CONNECTED; a missing
	 * manager, a missing list, no connected entry or any exception all give false.
	 */
	private boolean isConnectedToInternet() {
		try {

			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null)
					for (int i = 0; i < info.length; i++)
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}

			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * recursively release background resources for all children and itself.
	 * 
	 * @param view
	 *            any View
	 */
	private void unbindDrawables(View view) {
		// Clearing the callback detaches the background drawable from the view that holds it.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		// Children are visited before removeAllViews, since removing them first would leave
		// nothing to recurse into.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}

			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Clears the web view and drops the reference, then walks the root layout to release drawables
	 * before the superclass teardown; failures in that walk are ignored.
	 */
	@Override
	protected void onDestroy() {
		// remove references to the layout
		if (webView != null) {
			webView.clearView();
			webView = null;
		}

		try {
			unbindDrawables(findViewById(R.id.RelativeLayout1));
			System.gc();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Requests one native ad with the AdUtils ad unit, accepting either the app-install or the
	 * content format. Whichever arrives sets isNativeInstall, stores the ad, puts its image on the
	 * popup button and restarts the pulsing. It is called again whenever the popup ad is closed,
	 * so the next opening shows a fresh ad.
	 */
	private void refreshAd() {

		AdLoader.Builder builder = new AdLoader.Builder(
				getApplicationContext(), AdUtils.ADMOB_AD_UNIT_ID);
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				isNativeInstall = true;

				// The ad's icon drawable is read as a bitmap and becomes the popup button's image.
				Bitmap ad_icon = ((BitmapDrawable) ad.getIcon().getDrawable())
						.getBitmap();
				popUpImageView.setImageBitmap(ad_icon);
				adviewNative = ad;

				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);

			}
		});
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {
				isNativeInstall = false;
				// Content ads use their logo bitmap when present. A missing logo or an exception
				// while reading it falls back to the bundled ad drawable, so the button always
				// gets an image.
				Bitmap logoBitmap = null;
				try {
					if (contentAd.getLogo() != null
							&& contentAd.getLogo().getDrawable() != null) {
						logoBitmap = ((BitmapDrawable) contentAd.getLogo()
								.getDrawable()).getBitmap();
					}

					if (logoBitmap == null) {
						logoBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_action_ads);
					}
				} catch (Exception e) {
					if (logoBitmap == null) {
						logoBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_action_ads);
					}
				}
				popUpImageView.setImageBitmap(logoBitmap);
				adviewNativeContent = contentAd;

				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);

			}
		});

		// Load failures are ignored, leaving the popup button as it was.
		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Registers the inflated layout's child views with the ad view, fills them from the ad, then
	 * binds the ad last with setNativeAd, after every asset view is registered. The close button
	 * hides the popup area, clears IsNativeAdVisible and requests a new ad.
	 */
	private void populateAppInstallAdView(
			NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

		adView.setHeadlineView(adView
				.findViewById(R.id.popup_appinstall_headline));

		adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView
				.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
		View close_button = adView
				.findViewById(R.id.close_ad_popup);
		close_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				frameLayout.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible = false;
				refreshAd();

			}
		});

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
				.getHeadline());

		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd
				.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd
				.getIcon().getDrawable());

		List<NativeAd.Image> images = nativeAppInstallAd.getImages();

		// The main image is the ad's first image; with none, the image view keeps its layout
		// content.
		if (images.size() > 0) {
			((ImageView) adView.getImageView())
					.setImageDrawable(images.get(0).getDrawable());
		}

		adView.setNativeAd(nativeAppInstallAd);

	}

	/**
	 * Content-ad version of populateAppInstallAdView: registers the views, wires the same close
	 * behaviour, fills text, logo and image, then binds the ad last.
	 */
	private void showNativeContentAd(NativeContentAd nativeContentAd,
			NativeContentAdView adViewForNativeContentAdView) {

		adViewForNativeContentAdView
				.setHeadlineView(adViewForNativeContentAdView
						.findViewById(R.id.contentAdsTitle));
		adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsBody));
		adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsImage));
		adViewForNativeContentAdView
				.setCallToActionView(adViewForNativeContentAdView
						.findViewById(R.id.contentAction));
		adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsLogo));

		View close_button = adViewForNativeContentAdView
				.findViewById(R.id.close_ad_content);
		close_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				frameLayout.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible = false;
				refreshAd();

			}
		});

		((TextView) adViewForNativeContentAdView.getHeadlineView())
				.setText(nativeContentAd.getHeadline());
		((TextView) adViewForNativeContentAdView.getBodyView())
				.setText(nativeContentAd.getBody());
		// The call-to-action view is cast to Button and then to TextView; both set the same text.
		adViewForNativeContentAdView.getCallToActionView()
				.setVisibility(View.VISIBLE);
		((Button) adViewForNativeContentAdView.getCallToActionView())
				.setText(nativeContentAd.getCallToAction());
		((TextView) adViewForNativeContentAdView.getCallToActionView())
				.setText(nativeContentAd.getCallToAction());

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		// A content ad without a logo hides the logo view rather than leaving it empty.
		if (logoImage == null) {
			adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adViewForNativeContentAdView.getLogoView())
					.setImageDrawable(logoImage.getDrawable());
			adViewForNativeContentAdView.getLogoView().setVisibility(
					View.VISIBLE);
		}

		if (nativeContentAd.getImages().size() > 0) {

			((ImageView) adViewForNativeContentAdView.getImageView())
					.setImageDrawable(nativeContentAd.getImages().get(0)
							.getDrawable());

		}

		adViewForNativeContentAdView.setNativeAd(nativeContentAd);

	}

	/**
	 * Preloads the exit dialog's ad with its own ad unit. The callbacks only store the ad and set
	 * adloaded and isNativeInstall_dialog, drawing nothing, because launchAlertDialog builds the
	 * views later.
	 */
	private void refreshAd_dialog() {

		AdLoader.Builder builder = new AdLoader.Builder(
				getApplicationContext(),
				"ca-app-pub-0000000000000000/1111111111");
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				adloaded = true;
				isNativeInstall_dialog = true;

				adviewNative_dialog = ad;

			}
		});
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {
				adloaded = true;
				isNativeInstall_dialog = false;
				adviewNativeContent_dialog = contentAd;

			}
		});

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load clears adloaded, so the next dialog shows no ad even if an earlier
				// one had loaded.
				adloaded = false;

			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Dialog counterpart of populateAppInstallAdView using the dialog ids and a resized main
	 * image; it wires no close button, since the dialog's own buttons dismiss it.
	 */
	private void populateAppInstallAdView_dialog(
			NativeAppInstallAd nativeAppInstallAd,
			NativeAppInstallAdView adView) {

		adView.setHeadlineView(adView
				.findViewById(R.id.popup_appinstall_headline_dialog));

		RelativeLayout.LayoutParams paramsrequestPopup = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The main image height is screen height divided by 3.5, truncated: a 1280-pixel screen
		// gives 365.
		paramsrequestPopup.height = (int) (height / 3.5f);

		adView.findViewById(R.id.popup_appinstall_image_dialog)
				.setLayoutParams(paramsrequestPopup);

		adView.setImageView(adView
				.findViewById(R.id.popup_appinstall_image_dialog));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
		adView.setCallToActionView(adView
				.findViewById(R.id.popup_appinstall_call_to_action_dialog));
		adView.setIconView(adView
				.findViewById(R.id.popup_appinstall_app_icon_dialog));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
				.getHeadline());

		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd
				.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd
				.getIcon().getDrawable());

		List<NativeAd.Image> images = nativeAppInstallAd.getImages();

		if (images.size() > 0) {
			((ImageView) adView.getImageView())
					.setImageDrawable(images.get(0).getDrawable());
		}

		adView.setNativeAd(nativeAppInstallAd);

	}

	/**
	 * Dialog counterpart of showNativeContentAd: sizes the image the same way, registers the
	 * dialog views, fills and binds them, with no close handler.
	 */
	private void showNativeContentAd_dialog(NativeContentAd nativeContentAd,
			NativeContentAdView adViewForNativeContentAdView) {

		RelativeLayout.LayoutParams paramsrequestPopup = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Same height rule as the app-install dialog, e.g. 1920 / 3.5 truncates to 548 pixels.
		paramsrequestPopup.height = (int) (height / 3.5f);

		adViewForNativeContentAdView.findViewById(R.id.contentAdsImage_dialog)
				.setLayoutParams(paramsrequestPopup);
		adViewForNativeContentAdView
				.setHeadlineView(adViewForNativeContentAdView
						.findViewById(R.id.contentAdsTitle_dialog));
		adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsBody_dialog));
		adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsImage_dialog));
		adViewForNativeContentAdView
				.setCallToActionView(adViewForNativeContentAdView
						.findViewById(R.id.contentAction_dialog));
		adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView
				.findViewById(R.id.contentAdsLogo_dialog));

		((TextView) adViewForNativeContentAdView.getHeadlineView())
				.setText(nativeContentAd.getHeadline());
		((TextView) adViewForNativeContentAdView.getBodyView())
				.setText(nativeContentAd.getBody());
		adViewForNativeContentAdView.getCallToActionView()
				.setVisibility(View.VISIBLE);
		((Button) adViewForNativeContentAdView.getCallToActionView())
				.setText(nativeContentAd.getCallToAction());
		((TextView) adViewForNativeContentAdView.getCallToActionView())
				.setText(nativeContentAd.getCallToAction());

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		if (logoImage == null) {
			adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adViewForNativeContentAdView.getLogoView())
					.setImageDrawable(logoImage.getDrawable());
			adViewForNativeContentAdView.getLogoView().setVisibility(
					View.VISIBLE);
		}

		if (nativeContentAd.getImages().size() > 0) {

			((ImageView) adViewForNativeContentAdView.getImageView())
					.setImageDrawable(nativeContentAd.getImages().get(0)
							.getDrawable());

		}

		adViewForNativeContentAdView.setNativeAd(nativeContentAd);

	}
}
