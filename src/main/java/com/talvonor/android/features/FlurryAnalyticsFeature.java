/*
 * Forwards the app's analytics calls to the Flurry SDK, which is initialised with an API key taken
 * from string resources. Sessions are opened and closed through the activity. An event's
 * parameters can be passed as a map, or built in steps: begin clears one shared map, add-param
 * fills it, and log-event sends it. One lock guards that map, so parameters added from several
 * threads cannot interleave with a log in progress.
 */
package com.talvonor.android.features;

import com.flurry.android.FlurryAgent;
import com.talvonor.android.KumoAppActivity;
import com.talvonor.android.features.flurry.R;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalyticsFeature implements IAnalyticsFeature
{
	//------------------------------------------------------------------------------------ Constructors

	public FlurryAnalyticsFeature (KumoAppActivity ao_Activity)
	{
		m_Activity = ao_Activity;
		
		String sApiKey = ao_Activity.getResources().getString( R.string.flurryApiKey );
		FlurryAgent.init( ao_Activity, sApiKey );
	}
	
	//--------------------------------------------------------------------------- Public Interface

	@Override
	public void analyticsOnStart ()
	{
		FlurryAgent.setLogEnabled( false );
		FlurryAgent.onStartSession( m_Activity );
	}

	@Override
	public void analyticsOnStop ()
	{
		FlurryAgent.onEndSession( m_Activity );
	}

	@Override
	public void analyticsBeginEvent ()
	{
		// Logging does not clear the map, so without this call the next event would carry the
		// previous event's parameters.
		synchronized( m_FlurryLock )
		{
			m_AnalyticsParams.clear();
		}
	}

	@Override
	public void analyticsAddEventParam (String ao_ParamName, String ao_ParamValue)
	{
		synchronized( m_FlurryLock )
		{
			m_AnalyticsParams.put( ao_ParamName, ao_ParamValue );
		}
	}

	@Override
	public void analyticsLogEvent (String ao_EventName, boolean ao_Timed)
	{
		synchronized( m_FlurryLock )
		{
			FlurryAgent.logEvent( ao_EventName, m_AnalyticsParams, ao_Timed );
		}
	}

	@Override
	public void analyticsEndTimedEvent (String ao_EventName)
	{
		synchronized( m_FlurryLock )
		{
			FlurryAgent.endTimedEvent( ao_EventName );
		}
	}

	@Override
	public void analyticsLogEvent (String ao_EventName, Map<String, String> ao_Params, boolean ao_Timed)
	{
		// This overload skips the shared map and its lock, so parameters built with
		// analyticsAddEventParam stay untouched.
		FlurryAgent.logEvent( ao_EventName, ao_Params, ao_Timed );
	}

	//---------------------------------------------------------------------------- Private Interface

	private final Object				m_FlurryLock = new Object();
	private final Map<String, String>	m_AnalyticsParams = new HashMap<String, String>();
	private final KumoAppActivity		m_Activity;
}
