/*
 * Analytics calls in three groups: session hooks for onStart and onStop, a shared parameter set
 * built with analyticsBeginEvent and analyticsAddEventParam, and event logging.
 */
package com.talvonor.android.features;

import java.util.Map;

/**
 * App analytics, driven by the activity's lifecycle and by the events the app logs.
 */
public interface IAnalyticsFeature
{
	public void analyticsOnStart ();

	public void analyticsOnStop ();

	public void analyticsBeginEvent ();

	public void analyticsAddEventParam (String ao_ParamName, String ao_ParamValue);

	public void analyticsLogEvent (String ao_EventName, boolean ao_Timed);

	public void analyticsEndTimedEvent (String ao_EventName);

	/**
	 * KumoAppActivityTest shows the Flurry version sending only ao_Params here and leaving the
	 * shared set intact.
	 */
	public void analyticsLogEvent (String ao_EventName, Map<String, String> ao_Params, boolean ao_Timed);
}
