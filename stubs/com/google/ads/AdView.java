// Stand-in for AdMob's AdView: an empty layout that loads no ad. Each loadAd() reports, after the
// call returns, that no ad was received.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private AdListener mAdListener;

	public AdView(final Activity activity, final AdSize adSize, final String adUnitId) {
		super(activity);
	}

	public void setAdListener(final AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(final AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mAdListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}
}
