package com.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

/**
 * 将友家分享给好友: hands the share text to Android's share chooser and closes.
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen closes at once, so its visit is reported here: onResume and onStop never run.
		Util.accessStatistics(new VolleyUtil(ShareActivity.class.getName()), "c", this);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
		finish();
	}
}
