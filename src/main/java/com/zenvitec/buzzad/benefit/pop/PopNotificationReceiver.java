/*
 * Handles the broadcast sent when the Pop notification is tapped. After injecting its tracker, it
 * shows the Pop and opens the feed only when the action matches and the unit id extra is
 * non-empty, passing the intent's data and a POP_NOTI entry point. A notification click event is
 * tracked for every broadcast, using the same session created for the show request.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopParam;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;

import java.util.Map;

import javax.inject.Inject;

public class PopNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_SHOW_POP_AND_OPEN_FEED = "com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED";

    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.EXTRA_UNIT_ID";

    /**
     * Null until onReceive injects it, and trackClickEvent relies on it being set.
     */
    @Inject
    PopEventTracker popEventTracker;

    private void showPopAndOpenFeed(@NonNull ShowPopParam showPopParam) {
        BuzzAdPopInternal.getComponent()
                .showPopUseCase()
                .showPopAndOpenFeed(showPopParam);
    }

    private void trackClickEvent(@NonNull PopEventSession session) {
        Map<String, Object> parameters = session.buildAttributeMap();
        popEventTracker.trackEvent(PopEventTracker.EventType.CLICK, PopEventTracker.EventName.NOTIFICATION, parameters);
    }

    private boolean isUnitIdValid(String unitId) {
        return unitId != null && !unitId.isEmpty();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must come first because trackClickEvent uses the injected tracker.
        BuzzAdPopInternal.getComponent().inject(this);

        PopEventSession popEventSession = new PopEventSession();
        if (ACTION_SHOW_POP_AND_OPEN_FEED.equals(intent.getAction())) {
            String unitId = intent.getStringExtra(EXTRA_UNIT_ID);
            EntryPoint entryPoint = new EntryPoint(EntryPoint.Type.POP_NOTI, null);

            // A null or empty unit id skips showing the Pop, but the click is still tracked below.
            if (isUnitIdValid(unitId)) {
                showPopAndOpenFeed(new ShowPopParam(popEventSession, intent.getData(), entryPoint, null));
            }
        }
        trackClickEvent(popEventSession);
    }
}
