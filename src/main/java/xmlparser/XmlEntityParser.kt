package xmlparser

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** Builds one entity of type T from the element the parser is on, leaving it on the end tag. */
interface XmlEntityParser<T> : ExtensionParser {

    @Throws(XmlPullParserException::class, IOException::class)
    fun createFromXmlPullParser(xpp: XmlPullParser): T

    /** Adds a parsed text value to the list; a missing value adds nothing. */
    fun MutableList<String>.addValue(value: String?) {
        if (value != null) add(value)
    }
}

typealias XmlValueReader<T> = XmlEntityParser<T>
