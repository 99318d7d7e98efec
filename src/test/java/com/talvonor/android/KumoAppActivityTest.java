/*
 * Runs KumoAppActivity under Robolectric with the stub FlurryAgent and checks its calls, in order,
 * through the lines that stub writes to ShadowLog under the "FlurryAgent" tag.
 */
package com.talvonor.android;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.talvonor.android.features.IAnalyticsFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KumoAppActivityTest
{
	/**
	 * setup() runs create, start and resume, so each test begins with init and a session already
	 * logged.
	 */
	private final ActivityController<KumoAppActivity> m_Controller = Robolectric.buildActivity( KumoAppActivity.class ).setup();

	private static List<String> flurryLines ()
	{
		List<String> lines = new ArrayList<String>();
		// Only the message is kept; the level and tag are dropped.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( "FlurryAgent" ))
			lines.add( item.msg );
		return lines;
	}

	@Test
	public void sessionFollowsStartAndStop ()
	{
		// Without ShadowLog.reset the lines from setup come first, and stopping adds onEndSession.
		m_Controller.pause().stop();
		assertEquals( List.of( "init YOUR_FLURRY_API_KEY", "setLogEnabled false", "onStartSession", "onEndSession" ), flurryLines() );
	}

	@Test
	public void eventsSendTheSharedParameters ()
	{
		// Drops the lines from setup so that only the event calls are compared.
		ShadowLog.reset();
		IAnalyticsFeature feature = m_Controller.get().m_AnalyticsFeature;
		feature.analyticsBeginEvent();
		feature.analyticsAddEventParam( "a", "1" );
		feature.analyticsLogEvent( "e1", false );
		feature.analyticsAddEventParam( "b", "2" );
		feature.analyticsLogEvent( "e2", false );
		feature.analyticsLogEvent( "e3", Collections.singletonMap( "x", "9" ), false );
		feature.analyticsLogEvent( "e4", false );
		feature.analyticsBeginEvent();
		feature.analyticsLogEvent( "e5", false );
		// e4 shows that e3's own map left the shared a and b in place; e5 shows that the second
		// analyticsBeginEvent emptied them.
		assertEquals( List.of( "logEvent e1 {a=1} timed=false", "logEvent e2 {a=1, b=2} timed=false",
				"logEvent e3 {x=9} timed=false", "logEvent e4 {a=1, b=2} timed=false", "logEvent e5 {} timed=false" ), flurryLines() );
	}

	@Test
	public void timedEventIsLoggedThenEnded ()
	{
		ShadowLog.reset();
		m_Controller.get().m_AnalyticsFeature.analyticsLogEvent( "t", true );
		m_Controller.get().m_AnalyticsFeature.analyticsEndTimedEvent( "t" );
		assertEquals( List.of( "logEvent t {} timed=true", "endTimedEvent t" ), flurryLines() );
	}
}
