/*
 * Reads the encrypted rule file through SecureFileStore and parses its decrypted bytes as JSON
 * into a PrivacyTree, using Gson with the operation adapters registered. The tree is kept on one
 * shared instance. Callers get that instance from getInstance, call parse, then read privacyTree,
 * which stays null until a parse succeeds.
 */
package com.telsarix.v3mobilesecurity.personaladviser

import android.content.Context
import com.telsarix.v3mobilesecurity.auth.SecureFileStore
import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.operation
import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.operationDeserializer
import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.operationSerializer
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class RuleParser {
    /**
     * Only parse assigns this, so a failed file check leaves any earlier tree in place.
     */
    var privacyTree: PrivacyTree? = null
        private set

    // Returns the decrypted rule file contents, or null if the file cannot be read.
    private fun getStrFromFile(context: Context?): InputStream? {
        val dec = SecureFileStore.DecryptedBody()
        if (!SecureFileStore.verifyFile(
                context,
                "v3mobilep.v3d", dec
            )
        ) return null
        return ByteArrayInputStream(dec.data)
    }

    /**
     * Returns -1 when the rule file fails the check and 0 after a tree is stored; bad JSON is
     * thrown rather than turned into a code.
     */
    @Throws(JsonSyntaxException::class, JsonIOException::class, IOException::class)
    fun parse(context: Context?): Int {
        val strReader = getStrFromFile(context)
        if (strReader == null) return -1
        val parser = GsonBuilder()
        parser.registerTypeAdapter(operation::class.java, operationSerializer())
        parser.registerTypeAdapter(
            operation::class.java,
            operationDeserializer()
        )
        // Lenient mode lets Gson accept relaxed syntax such as unquoted names or single-quoted
        // strings.
        parser.setLenient()

        val gson = parser.create()

        this.privacyTree = gson.fromJson(
            InputStreamReader(strReader),
            PrivacyTree::class.java
        )
        return 0
    }

    companion object {
        private var mInstance: RuleParser? = null
        fun getInstance(): RuleParser {
            // The instance is created on the first request and reused on every later call.
            if (mInstance == null) mInstance = RuleParser()

            return mInstance!!
        }
    }
}
