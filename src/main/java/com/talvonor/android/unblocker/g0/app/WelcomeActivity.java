/*
 * Sets an empty RelativeLayout as the content and hands it to CountDownView.add2Layout, whose
 * countdown WelcomeActivityTest follows through to the start of KumoAppActivity.
 */
package com.talvonor.android.unblocker.g0.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.talvonor.android.unblocker.g0.view.CountDownView;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);
		CountDownView.add2Layout(this, layout);
	}

}
