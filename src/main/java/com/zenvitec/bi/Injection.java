/*
 * Wires up the event-tracking and app-info objects for one app key and database name. The
 * constructor opens the database, the private SharedPreferences file, one Volley RequestQueue and
 * one EventFilter, and everything built later shares them. buildEventTracker puts local and remote
 * event sources around the shared filter, wraps them in an EventsDataRepository and returns an
 * EventTracker. The app-info path runs from AppDataRepository through GetAppInfo to
 * AppInfoHandler.
 */
package com.zenvitec.bi;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvitec.bi.data.filter.EventFilter;
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper;
import com.zenvitec.bi.data.repository.app.AppDataRepository;
import com.zenvitec.bi.data.repository.app.AppInfoHolder;
import com.zenvitec.bi.data.repository.event.EventsDataRepository;
import com.zenvitec.bi.data.repository.event.local.BIDatabase;
import com.zenvitec.bi.data.repository.event.local.EventsDao;
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource;
import com.zenvitec.bi.data.repository.event.remote.EventsRemoteDataSource;
import com.zenvitec.bi.domain.AppInfoRepository;
import com.zenvitec.bi.domain.GetAppInfo;
import com.zenvitec.bi.presentation.AppInfoHandler;
import com.zenvitec.bi.presentation.EventTracker;

public class Injection {
    private final BIDatabase database;
    private final RequestQueue requestQueue;
    private final SharedPreferences sharedPreferences;
    private final String databaseName;
    private final AppInfoHandler appInfoHandler;
    private final EventFilter eventFilter;

    public Injection(Context context, String appKey, String databaseName) {
        this.database = BIDatabase.createInstance(context, databaseName);
        this.sharedPreferences = context
                .getSharedPreferences("com.zenvitec.bi.SharedPreference", Context.MODE_PRIVATE);
        this.requestQueue = Volley.newRequestQueue(context);
        this.eventFilter = new EventFilter();
        // getGetAppInfo reads requestQueue and sharedPreferences, so this line must stay after
        // both are assigned; moving it earlier would pass nulls into AppDataRepository.
        this.appInfoHandler = new AppInfoHandler(appKey, getGetAppInfo());
        this.databaseName = databaseName;
    }

    /**
     * Each call creates new data sources, a new mapper and a new repository. They all reuse the
     * same database, queue and EventFilter, so the local and remote sides filter with the same
     * instance.
     */
    public EventTracker buildEventTracker(BIConfig biConfig, AppInfoHolder appInfoHolder) {
        EventFilter eventFilter = getEventFilter();
        EventsLocalDataSource eventsLocalDataSource = new EventsLocalDataSource(getEventsDao(), eventFilter);
        EventsRemoteDataSource eventsRemoteDataSource =
                new EventsRemoteDataSource(requestQueue,
                        biConfig.getUrlBuilder(),
                        biConfig.getHeadersBuilder(),
                        biConfig.getParamsBuilder(),
                        appInfoHolder,
                        eventFilter);
        EventDataEntityMapper eventDataEntityMapper = new EventDataEntityMapper();
        EventsDataRepository eventsDataRepository = new EventsDataRepository(eventsLocalDataSource, eventsRemoteDataSource, eventDataEntityMapper, appInfoHolder, databaseName);
        return new EventTracker(eventsDataRepository);
    }

    public AppInfoHandler getAppInfoHandler() {
        return appInfoHandler;
    }

    /**
     * Returns a new repository on each call, although the queue and preferences behind it are
     * shared.
     */
    public AppInfoRepository getAppInfoRepository() {
        return new AppDataRepository(requestQueue, sharedPreferences);
    }

    public EventFilter getEventFilter() {
        return eventFilter;
    }

    public EventsDao getEventsDao() {
        return database.eventDao();
    }

    public GetAppInfo getGetAppInfo() {
        return new GetAppInfo(getAppInfoRepository());
    }

}
