package com.zenvitec.lib.session

import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Named

/** The schedulers of the session request: the network call on IO, its answer on the main thread. */
@Module
class SessionModule {
    @Provides
    @Named("ioScheduler")
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Named("mainScheduler")
    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
