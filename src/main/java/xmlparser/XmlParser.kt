/*
 * Provides default XmlPullParser extensions to any class that implements this interface, for
 * reading attributes and walking elements in a pull parse. Attribute names match
 * case-insensitively and values pass through StringUtils.trimOrNull. The typed getters fall back
 * to a default or to null when an attribute is missing or does not parse. parseChildren hands each
 * known child element to its handler and skips unknown ones through skipElement and skipSubTree,
 * which count nesting depth so the parser stops on the right end tag.
 */
package xmlparser

import com.naver.ads.util.Preconditions
import com.naver.ads.util.StringUtils
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

interface ExtensionParser {

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.isStartTag(): Boolean = eventType == XmlPullParser.START_TAG

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.isEndTag(): Boolean = eventType == XmlPullParser.END_TAG

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.isEndDocument(): Boolean =
        eventType == XmlPullParser.END_DOCUMENT

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.getAttributeOrDefault(
        attributeName: String,
        fallback: String
    ): String {
        return getAttributeIgnoreCase(attributeName) ?: fallback
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.getAttributeIgnoreCase(attributeName: String): String? {
        val attributeCount = this.attributeCount
        // Attributes are scanned in order, so if two names differ only by case, the first one
        // wins.
        for (i in 0 until attributeCount) {
            if (getAttributeName(i).equals(attributeName, ignoreCase = true)) {
                return StringUtils.trimOrNull(getAttributeValue(i))
            }
        }
        return null
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.getIntAttributeOrNull(attributeName: String): Int? {
        val value = getAttributeIgnoreCase(attributeName) ?: return null
        // Text that is not an integer, such as "1.5", gives null instead of an exception.
        return value.toIntOrNull()
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.getIntAttribute(attributeName: String, defaultValue: Int): Int {
        return getIntAttributeOrNull(attributeName) ?: defaultValue
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.getFloatAttributeOrNull(attributeName: String): Float? {
        val value = getAttributeIgnoreCase(attributeName) ?: return null
        return value.toFloatOrNull()
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.getFloatAttribute(
        attributeName: String,
        defaultValue: Float
    ): Float {
        return getFloatAttributeOrNull(attributeName) ?: defaultValue
    }

    @Throws(XmlPullParserException::class, IOException::class)
    fun XmlPullParser.nextText(): String? {
        var result: String? = null
        // Advances exactly one event. If that event is not text, as with an empty element, the
        // method returns null and the parser stays on that event.
        if (next() == XmlPullParser.TEXT) {
            result = StringUtils.trimOrNull(text)
            // Moves past the text to the following tag; as XmlPullParser defines it, nextTag
            // throws if anything other than whitespace comes before a tag.
            nextTag()
        }
        return result
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.getBooleanAttribute(
        attributeName: String,
        defaultValue: Boolean
    ): Boolean {
        return getBooleanAttributeOrNull(attributeName) ?: defaultValue
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.getBooleanAttributeOrNull(attributeName: String): Boolean? {
        val value: String = getAttributeIgnoreCase(attributeName) ?: return null
        if ("true".equals(value, ignoreCase = true)) {
            return true
        } else if ("false".equals(value, ignoreCase = true)) {
            return false
        }
        // Values other than true or false are read as integers: "2" gives true, "0" or "-1" gives
        // false, and "yes" gives null.
        val intValue = value.toIntOrNull()
        return if (intValue != null) {
            intValue > 0
        } else null
    }

    /**
     * Parses the children of an element
     *
     * @receiver the XmlPullParser parsing the XML
     * @param pairs the sequence of (tag, parse function) pairs specifying the parsing procedure of children.
     * @throws XmlPullParserException if parsing fails
     * @throws IOException if IO error happens during I/O operation
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun XmlPullParser.parseChildren(
        vararg pairs: Pair<String, () -> Unit>
    ) {
        // Expects the parser on the parent's start tag, and the loop stops at the first END_TAG it
        // sees. Each handler must therefore leave the parser on its own child's end tag, or the
        // loop stops early.
        while (next() != XmlPullParser.END_TAG) {
            if (isEndDocument()) {
                throw XmlPullParserException("XML END tag is missing.")
            }

            // Text, comments and other events between child elements are ignored.
            if (!isStartTag()) {
                continue
            }

            // Tag names compare case-insensitively, and if names repeat the first matching pair
            // wins.
            val parse = pairs.find { name.equals(it.first, ignoreCase = true) }?.second
            if (parse != null) {
                parse.invoke()
            } else {
                skipElement()
            }
        }
    }

    /**
     * Skips current tag and its subtree.
     *
     * @receiver the XmlPullParser parsing the XML
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun XmlPullParser.skipElement() {
        // Requiring a start tag means skipSubTree's starting depth of 1 counts this element.
        Preconditions.checkState(isStartTag(), "Can't skip. expected start tag.")
        skipSubTree()
    }

    /**
     * Skips the subtree of current tag
     *
     * @receiver the XmlPullParser parsing the XML
     * @throws XmlPullParserException
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun XmlPullParser.skipSubTree() {
        var depth = 1
        while (depth != 0) {
            // Example for <a><b/></a> starting at <a>: <b> raises depth to 2, its end tag lowers
            // it to 1, and </a> lowers it to 0, leaving the parser on </a>.
            next()
            if (isEndDocument() && depth > 0) {
                throw XmlPullParserException("XML END tag is missing.")
            }
            if (isStartTag()) {
                depth++
            } else if (isEndTag()) {
                depth--
            }
        }
    }
}
