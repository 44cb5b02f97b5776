/*
 * Reads one media-files XML element from a pull parser into an immutable model implementing
 * MediaFilesModel. The companion's createFromXmlPullParser walks the child elements through
 * parseChildren and hands each known tag to the reader for that element type, which reads from the
 * same parser. Repeatable children build up in local lists, and single children go into delegated
 * locals. The result is assembled once parsing finishes.
 */
package com.naver.ads.internal.video

import com.naver.ads.internal.video.model3.MediaFilesModel
import xmlparser.XmlValueReader
import com.naver.ads.util.ValueHolder
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal data class MediaFilesImpl(
    override val mediaFile: List<MediaFileImpl>,
    override val mezzanine: MezzanineImpl?,
    override val interactiveCreativeFile: InteractiveCreativeFileImpl?,
    override val closedCaptionFiles: List<ClosedCaptionFileImpl>
) : MediaFilesModel {

    /**
     * Implementing XmlValueReader on the companion lets MediaFilesImpl itself be passed wherever a
     * reader for this type is expected.
     */
    companion object : XmlValueReader<MediaFilesImpl> {

        const val mediaFileTag = "MediaFile"
        const val mezzanineTag = "Mezzanine"
        const val interactiveCreativeFileTag = "InteractiveCreativeFile"
        const val closedCaptionFilesTag = "ClosedCaptionFiles"
        const val closedCaptionFileTag = "ClosedCaptionFile"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): MediaFilesImpl {
            val mediaFiles = mutableListOf<MediaFileImpl>()
            // The handler lambdas assign these, so a repeated Mezzanine or InteractiveCreativeFile
            // tag replaces the earlier value and the last one wins.
            var mezzanine: MezzanineImpl? by ValueHolder()
            var interactiveCreativeFile: InteractiveCreativeFileImpl? by ValueHolder()
            val closedCaptionFiles = mutableListOf<ClosedCaptionFileImpl>()

            xpp.parseChildren(
                mediaFileTag to {
                    // Each MediaFile element is appended in document order, and none is dropped.
                    val mediaFileEntry = MediaFileImpl.createFromXmlPullParser(xpp)
                    mediaFiles.add(mediaFileEntry)
                },
                mezzanineTag to {
                    mezzanine = MezzanineImpl.createFromXmlPullParser(xpp)
                },
                interactiveCreativeFileTag to {
                    interactiveCreativeFile = InteractiveCreativeFileImpl.createFromXmlPullParser(xpp)
                },
                closedCaptionFilesTag to {
                    // ClosedCaptionFiles wraps a list of ClosedCaptionFile elements
                    xpp.parseChildren(
                        closedCaptionFileTag to {
                            // The list is shared, so captions from several ClosedCaptionFiles
                            // wrappers merge into one flat list.
                            val closedCaptionFile = ClosedCaptionFileImpl.createFromXmlPullParser(xpp)
                            closedCaptionFiles.add(closedCaptionFile)
                        }
                    )
                }
            )

            // The mutable lists are handed over directly and are exposed through the read-only
            // List type.
            return MediaFilesImpl(
                mediaFile = mediaFiles,
                mezzanine = mezzanine,
                interactiveCreativeFile = interactiveCreativeFile,
                closedCaptionFiles = closedCaptionFiles
            )
        }
    }
}
