package mx.brarazo.modding.games;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import mx.brarazo.modding.games.model.AdPlacement;

public class FindModActivity extends BaseAdActivity {
	private static final Integer pageIndex = 2;
	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		// Ad setup runs before the layout is set, and the base onCreate is called through it,
		// hence the suppressed lint warning.
		super.setupAds(savedInstanceState, R.layout.finding_activity, pageIndex);

		setContentView(R.layout.finding_activity);

		//Fonts
		Typeface font = Typeface.createFromAsset(getAssets(),  "fonts/font.ttf");

		WebView wv = findViewById(R.id.wbdesc);
		wv.loadUrl("file:///android_asset/web/finding.html");

		Button btnNext = findViewById(R.id.btnNext);
		btnNext.setTypeface(font);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is recorded first so onAdClosed can finish the navigation if an ad is
				// showing.
				contentId = "next_activity";
				// With an ad loaded, navigation waits for onAdClosed; otherwise it happens at
				// once.
				if (getLoadedAd() == null) {
					navigateNext();
				}
			}
		});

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
		// The next ad is requested before leaving so one is ready on return.
		loadAd(placement);
				navigateNext();
	}

	private void navigateNext() {
		// Guards against navigating when the ad was closed without the button having been pressed.
		if(contentId.equalsIgnoreCase("next_activity")){
			startInstallActivity();
		}
	}

	private void startInstallActivity() {
		Intent intent = new Intent(this, InstallModActivity.class);
		startActivity(intent);
	}



}
