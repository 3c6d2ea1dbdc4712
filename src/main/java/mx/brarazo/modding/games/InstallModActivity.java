package mx.brarazo.modding.games;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.b.b.c;
import com.b.b.d;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mx.brarazo.modding.games.model.AdPlacement;

public class InstallModActivity extends BaseAdActivity {
	private static final Integer pageIndex = 3;
	private Button nextButton;
	private Button goToMinecraftButton;

	@Override
	public void onBackPressed() {
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		// Ad setup precedes setContentView; the super call happens inside setupAds.
		super.setupAds(savedInstanceState, R.layout.installing_activity, pageIndex);

		setContentView(R.layout.installing_activity);

		// initialize StartApp
		StartAppSDK.init(this, getString(R.string.startapp), true);
		StartAppAd.disableSplash();

		//Fonts
		Typeface font = Typeface.createFromAsset(getAssets(),  "fonts/font.ttf");

		WebView wv = findViewById(R.id.wbdesc);
		wv.loadUrl("file:///android_asset/web/installing.html");

		nextButton = findViewById(R.id.btnNext);
		goToMinecraftButton = findViewById(R.id.btnGoToMinecraft);

		nextButton.setTypeface(font);
		goToMinecraftButton.setTypeface(font);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks that the install was requested, so closing an ad completes it.
				contentId = "INSTALL_MOD";
				// If an ad is loaded, the install is deferred until onAdClosed.
				if (getLoadedAd() == null) {
					installIfRequested();
				}
			}
		});

		goToMinecraftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
					if (launchIntent != null) {
						// getLaunchIntentForPackage returns null when the app is not installed,
						// which shows the not-found message instead.
						startActivity(launchIntent);//null pointer check in case package name was not found
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
					}
				} catch (Exception ignored) {
				}

			}
		});

		// Shown on every creation until the stored show_alert flag is cleared.
		showRatingDialog();

		adContainer = findViewById(R.id.ad);

		if (adContainer != null) {
			try {
				createBanner(config.getFirstBannerNetwork(), config.getFirstBannerPlacementId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onAdClosed(AdPlacement placement) {
		super.onAdClosed(placement);
		loadAd(placement);
		// Runs the install only if the button set contentId before the ad appeared.
		installIfRequested();
	}

	private void installIfRequested() {
		if(contentId.equalsIgnoreCase("INSTALL_MOD")){
			checkStoragePermissionAndInstall();
		}
	}

	private void checkStoragePermissionAndInstall() {
		// From API 23 storage access must be granted at runtime; older versions have it at install
		// time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				//No Permission
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 149);
			} else {
				copyModFromAssets("modpixelmon.zip", "");
				//Permission granted
			}
		} else {
			//Version < Marsh Mallow - Has Permission
			copyModFromAssets("modpixelmon.zip", "");
		}
	}

	public void copyModFromAssets(String file_name, String folder_name) {
		AssetManager assetManager = getApplicationContext().getAssets();

		InputStream input = null;
		FileOutputStream output = null;

		try {
			input = assetManager.open(file_name);

			String path = Environment.getExternalStorageDirectory().getAbsolutePath();

			// folder_name is used as a path prefix, so it must be empty or end with a slash.
			createDirectory(folder_name, path);

			// Overwrites any existing file of the same name in external storage.
			output = new FileOutputStream(path + "/"+folder_name + file_name);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			input.close();
			// Setting the stream to null after closing keeps the finally block from closing it
			// again.
			input = null;

			output.flush();
			output.close();
			output = null;

			Toast.makeText(this, getResources().getString(R.string.mod_installed), Toast.LENGTH_SHORT).show();
			// The launch button is revealed only after a complete copy.
			goToMinecraftButton.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing asset or unwritable storage, ends in the same error
			// toast.
			Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ignored) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
			}
		}

	}

	private void createDirectory(String dirs, String path) {
		File directory = new File(path+"/"+dirs);
		if (!directory.isDirectory()) {
			directory.mkdirs();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 149:
				//Check permission
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					copyModFromAssets("modpixelmon.zip", "");
				} else {
					Toast.makeText(this, getResources().getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	protected void showRatingDialog(){
		SharedPreferences appPreferences = getSharedPreferences(getString(R.string.app_name),0);
		final SharedPreferences.Editor prefsEditor = appPreferences.edit();
		// Defaults to true, so the dialog appears until the user goes to the store.
		final boolean showAlert = appPreferences.getBoolean("show_alert", true);
		if(showAlert) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					new d.a_2(getPackageName(), getString(R.string.app_name))
							.a(getString(R.string.email_contact))
							.a(getResources().getColor(R.color.colorPrimaryDark))
							.b(getResources().getColor(R.color.colorWhite))
							.c(getResources().getColor(R.color.colorBlack))
							.e(getResources().getColor(R.color.colorPrimaryDark))
							.f(getResources().getColor(R.color.colorPrimary))
							.a(true)
							.d(R.drawable.ic_launcher)
							.a(new c() {
								@Override
								public void a(c.a_2 action, float rating) {
									// Only a high rating that opened Google Play stops future
									// prompts; other outcomes ask again next time.
									if (action.equals(c.a_2.HIGH_RATING_WENT_TO_GOOGLE_PLAY)) {
										prefsEditor.putBoolean("show_alert", false);
										prefsEditor.apply();
									}
								}
								@Override
								public int describeContents() {
									return 0;
								}
								@Override
								public void writeToParcel(Parcel dest, int flags) {

								}
							})
							.a()
							.show(getFragmentManager(), "plain-dialog");
				} catch (Exception ex) {
					// Falls back to a plain dialog if the rating dialog cannot be built or shown.
					final AlertDialog.Builder alert = new AlertDialog.Builder(this)
							.setTitle(getString(R.string.voteAppTitle))
							.setCancelable(false)
							.setNegativeButton(getString(R.string.voteAppDontShow), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							})
							.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									prefsEditor.putBoolean("show_alert", false);
									prefsEditor.commit();
									try {
										// The market scheme opens the Play app; if nothing handles
										// it, the browser URL is used.
										Uri uri = Uri.parse("market://details?id=" + getPackageName());
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									} catch (Exception ex) {
										Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								}
							});
					alert.create().show();
				}
			} else {
				final AlertDialog.Builder alert = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.voteAppTitle))
						.setCancelable(false)
						.setNegativeButton(getString(R.string.voteAppDontShow), new DialogInterface.OnClickListener() {
							// Declining only closes the dialog, so it is shown again next time.
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								prefsEditor.putBoolean("show_alert", false);
								prefsEditor.commit();
								try {
									Uri uri = Uri.parse("market://details?id=" + getPackageName());
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);
								} catch (Exception ex) {
									Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}
							}
						});
				alert.create().show();
			}
		}

	}


}
