package app.state

import model2.ImageScanModel
import model2.NotificationLogModel
import model2.PGalleryModel
import media.scan.PrivacyScanScreen
import androidx.lifecycle.J_2

class PlayerState {
            public var ready:Boolean = false
            public var active:Boolean = false
            public var loading:J_2<Boolean> = J_2<Boolean>(false)
            public var playing:J_2<Boolean> = J_2<Boolean>(false)
            public var paused:J_2<Boolean> = J_2<Boolean>(false)
            public var buffering:J_2<Boolean> = J_2<Boolean>(false)
            public var muted:J_2<Boolean> = J_2<Boolean>(false)
            public var ended:J_2<Boolean> = J_2<Boolean>(false)
            /**
             * The screen mode starts at MAIN.
             */
            public var mode: J_2<PrivacyScanScreen> = J_2<PrivacyScanScreen>(
                PrivacyScanScreen.MAIN
            )
            public var position:J_2<Int> = J_2<Int>(0)
            public var duration:J_2<Int> = J_2<Int>(0)
            public var volume:J_2<Int> = J_2<Int>(0)
            /**
             * Each list and its id set are separate, public and mutable; nothing in this class
             * keeps them in agreement.
             */
            public val tracks: MutableList<PGalleryModel> = mutableListOf<PGalleryModel>()
            public val trackIds: MutableSet<Long> = hashSetOf<Long>()
            public var shuffle:J_2<Boolean> = J_2<Boolean>(false)
            public val queue: MutableList<NotificationLogModel> = mutableListOf<NotificationLogModel>()
            public val queueIds: MutableSet<Long> = hashSetOf<Long>()
            public var repeat:J_2<Boolean> = J_2<Boolean>(false)
            public val history: MutableList<ImageScanModel> = mutableListOf<ImageScanModel>()
            public val historyIds: MutableSet<Long> = hashSetOf<Long>()
            public val error:J_2<Boolean> = J_2<Boolean>(false)
            /**
             * -1 is never a valid list position, so check it before indexing tracks, queue or
             * history.
             */
            public var index:Int = -1
        }
