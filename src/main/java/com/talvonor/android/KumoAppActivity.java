/*
 * Creates the analytics feature in onCreate, opens its session after super.onStart and closes it
 * before super.onStop, so the session lies wholly inside the framework's started state.
 */
package com.talvonor.android;

import android.app.Activity;
import android.os.Bundle;

import com.talvonor.android.features.FlurryAnalyticsFeature;
import com.talvonor.android.features.IAnalyticsFeature;

/**
 * The activity that the manifest's PSTART names. It runs an analytics session while it is started;
 * the activities that extend it log their events through m_AnalyticsFeature.
 */
public class KumoAppActivity extends Activity
{
	@Override
	protected void onCreate (Bundle ao_SavedInstanceState)
	{
		super.onCreate( ao_SavedInstanceState );
		m_AnalyticsFeature = new FlurryAnalyticsFeature( this );
	}

	@Override
	protected void onStart ()
	{
		super.onStart();
		m_AnalyticsFeature.analyticsOnStart();
	}

	@Override
	protected void onStop ()
	{
		m_AnalyticsFeature.analyticsOnStop();
		super.onStop();
	}

	/**
	 * Null until onCreate has run; subclasses may use it only after calling super.onCreate.
	 */
	protected IAnalyticsFeature		m_AnalyticsFeature;
}
