/*
 * Builds a file in the given directory named by the alias with the format's extension appended.
 */
package net.calteria

import certificate.CertificateFormat
import java.io.File

object FileNames {

    fun buildFile(directory: File, alias: String, extension: CertificateFormat): File {
        return File(directory, alias + extension.extension)
    }
}
