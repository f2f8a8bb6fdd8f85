package com.zenlerio.zapak;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Base of the screens that sign the user in with Facebook. AsyncApp42Service sends its handler
 * APP42_SECURITY_EXCEPTION from a worker thread when the server refuses the request; no callback
 * follows, so the screen reports the error and closes.
 */
public abstract class FacebookProfileRequesterActivity extends Activity {

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.APP42_SECURITY_EXCEPTION) {
				Toast.makeText(FacebookProfileRequesterActivity.this, Constants.alert_error, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};

	/**
	 * Called on the UI thread once the Facebook profile is stored in UserContext, or with false
	 * when it could not be read.
	 */
	public abstract void onFacebookProfileRetreived(boolean success);
}
