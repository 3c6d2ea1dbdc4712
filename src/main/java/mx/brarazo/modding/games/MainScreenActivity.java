package mx.brarazo.modding.games;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import mx.brarazo.modding.games.model.AdPlacement;

public class MainScreenActivity extends BaseAdActivity {
	private static final Integer pageIndex = 1;


	@Override
	public void onBackPressed() {
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		// Ads are configured before the layout is set; setupAds handles the super call.
		super.setupAds(savedInstanceState, R.layout.maining_activity, pageIndex);

		setContentView(R.layout.maining_activity);

		// initialize StartApp
		StartAppSDK.init(this, getString(R.string.startapp), true);
		// Initialized here as well, because this is the first screen and the SDK must be ready
		// before any StartApp ad.
		StartAppAd.disableSplash();

		//Fonts
		Typeface font = Typeface.createFromAsset(getAssets(),  "fonts/font.ttf");

		WebView wv = findViewById(R.id.wbdesc);
		wv.loadUrl("file:///android_asset/web/main.html");

		Button btnNext = findViewById(R.id.btnNext);
		btnNext.setTypeface(font);

		adContainer = findViewById(R.id.ad);

		if (adContainer != null) {
			try {
				createBanner(config.getFirstBannerNetwork(), config.getFirstBannerPlacementId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The listener is attached after the banner so a failure in banner creation cannot leave
		// the button without a listener.
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded so a closing ad can still carry the user forward.
				contentId = "next_activity";
				// Navigation is deferred to onAdClosed whenever an ad is loaded.
				if (getLoadedAd() == null) {
					navigateNext();
				}
			}
		});
	}

	@Override
	public void onAdClosed(AdPlacement placement) {
		super.onAdClosed(placement);
		// The placement is reloaded before navigating so the next screen has an ad ready.
		loadAd(placement);
		navigateNext();
	}

	private void navigateNext() {
		// Skips navigation for ads closed without a prior button press.
		if(contentId.equalsIgnoreCase("next_activity")){
			startFindModActivity();
		}
	}

	private void startFindModActivity() {
		Intent intent = new Intent(this, FindModActivity.class);
		startActivity(intent);
	}


}
