package app.state

import model2.ImageScanModel
import model2.NotificationLogModel
import model2.PGalleryModel
import media.scan.PrivacyScanScreen
import androidx.lifecycle.MutableLiveData

class PlayerState {
            public var ready:Boolean = false
            public var active:Boolean = false
            public var loading:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var playing:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var paused:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var buffering:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var muted:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var ended:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            /**
             * The screen mode starts at MAIN.
             */
            public var mode: MutableLiveData<PrivacyScanScreen> = MutableLiveData<PrivacyScanScreen>(
                PrivacyScanScreen.MAIN
            )
            public var position:MutableLiveData<Int> = MutableLiveData<Int>(0)
            public var duration:MutableLiveData<Int> = MutableLiveData<Int>(0)
            public var volume:MutableLiveData<Int> = MutableLiveData<Int>(0)
            /**
             * Each list and its id set are separate, public and mutable; nothing in this class
             * keeps them in agreement.
             */
            public val tracks: MutableList<PGalleryModel> = mutableListOf<PGalleryModel>()
            public val trackIds: MutableSet<Long> = hashSetOf<Long>()
            public var shuffle:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public val queue: MutableList<NotificationLogModel> = mutableListOf<NotificationLogModel>()
            public val queueIds: MutableSet<Long> = hashSetOf<Long>()
            public var repeat:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public val history: MutableList<ImageScanModel> = mutableListOf<ImageScanModel>()
            public val historyIds: MutableSet<Long> = hashSetOf<Long>()
            public val error:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            /**
             * Asks the main page to open the intruder photos when it is shown.
             */
            public val mugshotRequested: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            /**
             * -1 is never a valid list position, so check it before indexing tracks, queue or
             * history.
             */
            public var index:Int = -1
        }
