/*
 * Holds the shared state of the privacy scan screens in one object: LiveData fields for flags, the
 * current screen and scan counters that views can observe, and plain lists and id sets for scan
 * results, notification logs and exceptions. Each list is paired with a set of selected ids and a
 * LiveData selection-mode flag, and selectedPosition points into one of these lists.
 */
package app.state

import model2.ImageScanModel
import model2.NotificationLogModel
import model2.PGalleryModel
import media.scan.PrivacyScanScreen
import androidx.lifecycle.MutableLiveData

class PrivacyScanViewState {
            /**
             * reportRequested and reportOnResume are plain fields, so changing them notifies no
             * observer; code has to read them at the moment it needs them.
             */
            public var reportRequested:Boolean = false
            public var reportOnResume:Boolean = false
            public var realtimeScanEnabled:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var hasHiddenItems:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var hasMugshots:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var hasNewMugshot:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var firstHiddenGallery:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public var firstImageScan:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            /**
             * Starts on PrivacyScanScreen.MAIN, so an observer that attaches before any change
             * receives MAIN first.
             */
            public var screen: MutableLiveData<PrivacyScanScreen> = MutableLiveData<PrivacyScanScreen>(
                PrivacyScanScreen.MAIN
            )
            public var scannedCount:MutableLiveData<Int> = MutableLiveData<Int>(0)
            public var totalCount:MutableLiveData<Int> = MutableLiveData<Int>(0)
            public var detectedCount:MutableLiveData<Int> = MutableLiveData<Int>(0)
            /**
             * Adding to or removing from these lists does not notify observers; only setting a
             * LiveData value does.
             */
            public val scanResults: MutableList<PGalleryModel> = mutableListOf<PGalleryModel>()
            /**
             * As a hash set, selectedResultIds holds each id only once, so selecting the same item
             * twice leaves a single entry.
             */
            public val selectedResultIds: MutableSet<Long> = hashSetOf<Long>()
            public var resultSelectionMode:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public val logs: MutableList<NotificationLogModel> = mutableListOf<NotificationLogModel>()
            public val selectedLogIds: MutableSet<Long> = hashSetOf<Long>()
            public var logSelectionMode:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            public val exceptions: MutableList<ImageScanModel> = mutableListOf<ImageScanModel>()
            public val selectedExceptionIds: MutableSet<Long> = hashSetOf<Long>()
            public val exceptionSelectionMode:MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            /**
             * Asks the main page to open the intruder photos when it is shown.
             */
            public val mugshotRequested: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
            /**
             * -1 is never a valid list position, so check it before indexing scanResults, logs or
             * exceptions.
             */
            public var selectedPosition:Int = -1
        }
