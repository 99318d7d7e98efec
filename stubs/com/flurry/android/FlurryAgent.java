/*
 * Stand-in for Flurry's FlurryAgent: the served com.flurry.android:analytics has no
 * init(Context, String). It holds only the members that FlurryAnalyticsFeature calls and, in place
 * of Flurry's servers, reports each call as one line to android.util.Log under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	public static void init (Context ao_Context, String ao_ApiKey)
	{
		Log.i( TAG, "init " + ao_ApiKey );
	}

	/**
	 * ao_Enabled is only printed here and switches nothing, unlike Flurry's setLogEnabled, which
	 * turns the SDK's own log output on or off.
	 */
	public static void setLogEnabled (boolean ao_Enabled)
	{
		Log.i( TAG, "setLogEnabled " + ao_Enabled );
	}

	public static void onStartSession (Context ao_Context)
	{
		Log.i( TAG, "onStartSession" );
	}

	public static void onEndSession (Context ao_Context)
	{
		Log.i( TAG, "onEndSession" );
	}

	public static void logEvent (String ao_EventName, Map<String, String> ao_Params, boolean ao_Timed)
	{
		// The parameters are copied as they are now; later changes to the caller's map do not count.
		Log.i( TAG, "logEvent " + ao_EventName + " " + new TreeMap<String, String>( ao_Params ) + " timed=" + ao_Timed );
	}

	public static void endTimedEvent (String ao_EventName)
	{
		Log.i( TAG, "endTimedEvent " + ao_EventName );
	}
}
