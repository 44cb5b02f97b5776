package report

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.telsarix.v3mobilesecurity.utils.VmdLogger

/**
 * Records an error code or message as a non-fatal Crashlytics report, tagged with the reporting
 * component.
 */
class ErrorReporter {
    fun report(context: Context, code: Int) {
        report(context, "code: $code")
    }

    fun report(context: Context, message: String?) {
        val text = "${context.javaClass.simpleName}, $message"
        VmdLogger.error { "ErrorReporter, $text" }
        Firebase.crashlytics.recordException(Exception(text))
    }
}
