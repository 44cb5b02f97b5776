/*
 * Holds a vendor key, verification parameters and a script URL parsed at construction, and a
 * malformed URL makes the constructor throw InvalidParameterException with the parse message.
 */
package ad.omid

import androidx.annotation.RestrictTo
import java.net.MalformedURLException
import java.net.URL
import java.security.InvalidParameterException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class OmidVerificationScript(val vendorKey: String, val verificationParameters: String, mJavaScriptResourceUrl: String) {

    val javaScriptResourceUrl: URL = try {
        URL(mJavaScriptResourceUrl)
    } catch (e: MalformedURLException) {
        throw InvalidParameterException("Not ready to read omid verification script - " + e.message)
    }
}
