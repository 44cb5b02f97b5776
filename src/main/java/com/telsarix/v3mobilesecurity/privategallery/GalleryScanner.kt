/*
 * Finds private-gallery files among document-tree entries and records them. scanTree builds a
 * SignatureTrie of MediaFormat header signatures and drops directories, unreadable files and files
 * whose URI is already in the ReportDbHandler list. It then runs detectMediaType on each remaining
 * file. A file is accepted only if it starts with the VMSPRIVATEGALLERY marker and its next 12
 * header bytes resolve through the trie; each hit is counted as image or video by MediaFormat.kind
 * and stored by recordMedia. The returned count map is what showResultDialog displays, and the
 * remaining helpers measure adapter widths and sort PGalleryModel lists newest first.
 */
package com.telsarix.v3mobilesecurity.privategallery

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.documentfile.provider.DocumentFile
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import model2.PGalleryModel
import java.io.File
import java.nio.charset.Charset

/**
 * Scans document-tree files for the private gallery marker, detects their media type
 * from the header bytes and records the found files in the DB.
 */
class GalleryScanner {

    /**
     * Trie structure node definition
     * @param [T] Class applying internal storing data generic type
     */
    data class TrieNode<T>(var key: Byte = 0,
                           var value: T? = null,
                           var left: TrieNode<T>? = null,
                           var mid: TrieNode<T>? = null,
                           var right: TrieNode<T>? = null) {
        /**
         * Recurses into the left, mid and right subtrees, so printing the root prints the whole
         * trie.
         */
        override fun toString(): String {
            return "Node(byte=$key, value=$value, left=$left, mid=$mid, right=$right)"
        }
    }

    /**
     * kind picks the counter in scanTree: 0 counts as an image and any other value as a video.
     * extension is appended after a dot to the stored name by recordMedia.
     */
    enum class MediaFormat(val signature: ByteArray, val kind: Int, val extension: String) {
        BMP(
            signature = "BM".toByteArray(Charset.defaultCharset()),
            kind = 0,
            extension = "bmp"),
        JPG(signature = ByteArray(0),
            kind = 0,
            extension = "jpg"),
        GIF(signature = ByteArray(0),
            kind = 0,
            extension = "gif"),
        PNG(signature = ByteArray(0),
            kind = 0,
            extension = "png"),
        WEBP(signature = ByteArray(0),
            kind = 0,
            extension = ""),

        AVI(signature = ByteArray(0),
            kind = 1,
            extension = "avi"),
        /**
         * A RIFF hit makes detectMediaType do a second lookup on the form-type bytes, and that
         * second result replaces this one.
         */
        RIFF(signature = ByteArray(0),
            kind = -1,
            extension = ""),
        MKV(signature = ByteArray(0),
            kind = 1,
            extension = "mkv"),
        MOV(signature = ByteArray(0),
            kind = 1,
            extension = ""),
        WMV(signature = ByteArray(0),
            kind = 1,
            extension = ""),

        // other useful separator
        HEIC1(
            signature = ByteArray(0),
            kind = 0,
            extension = "heic"),
        HEIC2(
            signature = ByteArray(0),
            kind = 0,
            extension = "heic"),

        MP41(signature = ByteArray(0),
            kind = 1,
            extension = ""),
        MP42(signature = ByteArray(0),
            kind = 1,
            extension = ""),
        ISOM(signature = ByteArray(0),
            kind = 1,
            extension = ""),
        M4V1(signature = ByteArray(0),
            kind = 1,
            extension = ""),
        M4V2(signature = ByteArray(0),
            kind = 1,
            extension = "");
    }

    /**
     * Ternary search trie that maps magic bytes to a value.
     * **/
    inner class SignatureTrie<T> {
        /**
         * Counts keys accepted by put, not nodes; rejected duplicates leave it unchanged.
         */
        var size = 0
        /**
         * Stays null until the first put, which sets it to the node returned by insert.
         */
        var root: TrieNode<T>? = null

        /**
         * True whenever lookup yields a non-null value; under find's matching rule, this also
         * holds when a stored key is a prefix of magic.
         */
        private fun contains(magic: ByteArray): Boolean {
            return lookup(magic) != null
        }

        /**
         * A smaller or larger byte moves to the left or right child at the same index, and an
         * equal byte moves to mid with the next index. The walk returns the node where the last
         * byte is matched or where no mid child exists, so the key need not be fully consumed.
         */
        private fun find(node: TrieNode<T>?, bytes: ByteArray, index: Int): TrieNode<T>? {

            var res: TrieNode<T>? = null

            if (node == null) {
                // case_1. NO EXISTENCE
                res = null
            } else {
                // index must lie within bytes; callers start at 0 and only advance while index is
                // below the last position.
                val pivotByte: Byte = bytes[index]

                if (pivotByte < node.key) {
                    // case_2. searching left tree
                    res = find(node = node.left, bytes = bytes, index = index)
                } else if (pivotByte > node.key) {
                    // case_2. searching right tree
                    res = find(node = node.right, bytes = bytes, index = index)
                } else {
                    // Stopping where mid is null matches the longest stored path. With only B,M
                    // stored, a 12-byte descriptor starting B,M ends on the M node and returns
                    // BMP, ignoring the other 10 bytes. If that node holds no value, lookup gives
                    // null and does not fall back to a shorter key.
                    if (index < bytes.size - 1 && node.mid != null) {
                        // case_3. searching next node byte
                        res = find(node = node.mid, bytes = bytes, index = index+1)
                    } else {
                        res = node
                    }
                }
            }
            return res
        }

        /**
         * Creates missing nodes on the way down and reassigns each child link from the recursive
         * result, so new subtrees get attached. An existing node is returned unchanged, and the
         * value lands on the node of the last byte.
         */
        private fun insert(node: TrieNode<T>?, bytes: ByteArray, value: T, index: Int): TrieNode<T>? {

            val pivotByte: Byte = bytes[index]
            var currentNode = node

            if (currentNode == null) {
                // A new node takes the current byte as key, so the comparison below takes the
                // equal branch.
                currentNode = TrieNode()
                currentNode.key = pivotByte
            }

            // insert(BM) -> root : 'B', mid : 'M'
            //          with value : MediaFormat.BMP
            if (pivotByte < currentNode.key) {
                currentNode.left = insert(node = currentNode.left, bytes = bytes, value = value, index = index)
            } else if (pivotByte > currentNode.key) {
                currentNode.right = insert(node = currentNode.right, bytes = bytes, value = value, index = index)
            } else {
                if (index < bytes.size - 1) {
                    // 현재 trie에 동일 비트에 대한 문자열이 있다면 계속 탐색
                    currentNode.mid = insert(node = currentNode.mid, bytes = bytes, value = value, index = index + 1)
                } else {
                    // Overwrites any value already on this node.
                    currentNode.value = value
                }
            }
            return currentNode
        }

        /**
         * MimeType node 정보 획득
         * @param [magic] header bytes
         * @return [T]
         * **/
        fun lookup(magic: ByteArray): T? {
            // Starts at the root with index 0 and returns null for an empty trie or an unmatched
            // key.
            return find(root,magic,0)?.value
        }

        fun put(magic: ByteArray, value: T) {
            // A duplicate key is ignored, so the first value stored for a key wins.
            if (contains(magic)) {
                return
            }
            ++size
            // root is reassigned because the first insert creates it.
            root = insert(node = root, bytes = magic, value = value, index = 0)
        }
    }

    /**
     *
     * @param [document] DocumentFile to inspect
     * @param [signature] trie of known media signatures
     * @param [contentResolver] content resolver object privided android System
     * */
    private fun detectMediaType(document: DocumentFile, signature: SignatureTrie<Any>, contentResolver: ContentResolver): MediaFormat? {

        // too short to hold the marker and the header
        if (document.length() < 29L) {
            // 29 bytes = the 17-byte marker plus the 12-byte descriptor read below.
            return null
        }

        val marker = "VMSPRIVATEGALLERY".toByteArray(Charset.defaultCharset())
        var result : MediaFormat? = null
        var separator = ByteArray(17)
        var descriptor = ByteArray(12) // main signature. 일부 signature가 extra 정보 포함 가능

        try {
            // use closes the stream. A null stream throws on stream!!, and this, like any read
            // error, is caught and returns null, so such files end up in scanTree's failed count.
            contentResolver.openInputStream(document.uri).use { stream ->
                stream!!.read(separator,0,17)
                stream.read(descriptor,0, 12)
            }
        } catch (e: Exception) {
            return null
        }

        // Files that do not begin with the exact marker bytes are rejected before any signature
        // lookup.
        if (!marker.contentEquals(separator)) {
            return null
        }

        // search file header (advanced - descriptor)
        result = signature.lookup(descriptor) as? MediaFormat
        // For RIFF, copyOfRange(8, 12) takes descriptor bytes 8–11 (end exclusive), the form-type
        // field of the RIFF header. The result is that lookup's value, or null if the form type is
        // unknown.
        if (result == MediaFormat.RIFF) {
            // 일부 RIFF signature는 extra 존재
            result = signature.lookup(descriptor.copyOfRange(8,12)) as? MediaFormat
        }

        return result
    }

    /**
     * add original-file path to internal DB for ui purpose
     * @param [resultFormat] media type result
     * @param [document] Document DocumentFile
     * @param [dbHandler] db handler object
     * */
    private fun recordMedia(resultFormat : MediaFormat, document: DocumentFile, dbHandler: ReportDbHandler) {
        // Builds one PGalleryModel for a detected file and hands it to insertBlockedItem.
        var imgdata = PGalleryModel()
        val PGalleryPath : String = ""
        imgdata.degree = 0
        // pgOriPath stays empty, so scanTree's exclusion list keys these rows by pgOriUri, which
        // equals document.uri.toString(); a later scan therefore skips the file.
        imgdata.pgOriPath = PGalleryPath
        imgdata.pgOriUri = document.uri.toString()
        imgdata.thumbnailPath = ""

        imgdata.name = document.name + "." + resultFormat.extension
        imgdata.pinCode = "VMSPRIVATEGALLERY"
        imgdata.timestamp = document.lastModified()
        // Public Pictures directory, then "/", thumbnailPath (empty here), "/" and the name built
        // above.
        val picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/" + imgdata.thumbnailPath + "/" + imgdata.name
        imgdata.oriPath = picturePath
        imgdata.fileType = resultFormat.kind
        // scanTime receives the file length in bytes.
        imgdata.scanTime = document.length()
        dbHandler.insertBlockedItem(imgdata)

    }

    /**
     *
     * @param [documentFiles] Document-tree documentFile List
     * @param [contentResolver] content resolver object privided android System
     * @return [Map] scanning result
     * */
    fun scanTree(documentFiles: Array<DocumentFile>, contentResolver: ContentResolver): Map<String, Int> {

        // Counts every input entry, including directories, unreadable and already recorded files,
        // so all of these end up in "failed".
        val totalSize = documentFiles.size
        // The trie is rebuilt on each call; keys are put in this order, and a repeated key keeps
        // its first value.
        val signature = SignatureTrie<Any>()

        // image manage..
        signature.put(MediaFormat.BMP.signature, MediaFormat.BMP)
        signature.put(MediaFormat.JPG.signature, MediaFormat.JPG)
        signature.put(MediaFormat.GIF.signature, MediaFormat.GIF)
        signature.put(MediaFormat.PNG.signature, MediaFormat.PNG)
        signature.put(MediaFormat.WEBP.signature, MediaFormat.WEBP)

        // audio, video manage..
        signature.put(MediaFormat.AVI.signature, MediaFormat.AVI)
        signature.put(MediaFormat.RIFF.signature, MediaFormat.RIFF)
        signature.put(MediaFormat.MKV.signature, MediaFormat.MKV)
        signature.put(MediaFormat.MOV.signature, MediaFormat.MOV)
        signature.put(MediaFormat.WMV.signature, MediaFormat.WMV)

        // other file manage...
        signature.put(MediaFormat.HEIC1.signature, MediaFormat.HEIC1)
        signature.put(MediaFormat.HEIC2.signature, MediaFormat.HEIC2)
        signature.put(MediaFormat.MP41.signature, MediaFormat.MP41)
        signature.put(MediaFormat.MP42.signature, MediaFormat.MP42)
        signature.put(MediaFormat.ISOM.signature, MediaFormat.ISOM)
        signature.put(MediaFormat.M4V1.signature, MediaFormat.M4V1)
        signature.put(MediaFormat.M4V2.signature, MediaFormat.M4V2)


        val dbHandler = ReportDbHandler()
        // Condition 1. exclude bucket contained files
        val bucketList = dbHandler.listBlockedItems()
        val fileNameList : MutableList<String> = bucketList?.map {
            if (it.pgOriPath.isNullOrEmpty()) {
                Uri.parse(it.pgOriUri).toString()
            } else {
                (Uri.fromFile(File(it.pgOriPath ?: ""))).toString()
            }

        }.orEmpty().toMutableList()

        val first = documentFiles.asSequence().filter { it.isFile && it.canRead() }.toList()

        // Condition 2. exclude files already recorded
        val second = first.asSequence().filter {
            // remove both tests and consumes one matching entry, so each recorded row excludes at
            // most one file.
            !fileNameList.remove(it.uri.toString())
        }.toList()


        var imageCount = 0
        var videoCount = 0

        // Each remaining file is opened once by detectMediaType; only non-null results are counted
        // and recorded.
        second.asSequence().forEach {
            val result = detectMediaType(document = it, signature = signature, contentResolver = contentResolver)

            if (result != null) {
                if (result.kind == 0) {
                    ++imageCount
                } else {
                    ++videoCount
                }
                // DB에 media 원본 path 저장
                recordMedia(result, document = it, dbHandler = dbHandler)
            }
        }

        // Example: 10 entries, 2 directories, 3 already recorded and 4 detected (3 kind 0, 1
        // other) give total 4, image 3, video 1 and failed 6.
        return mapOf(
            "total" to imageCount + videoCount,
            "image" to imageCount,
            "video" to videoCount,
            "failed" to (totalSize - imageCount - videoCount)
        )

    }

    /**
     * Kotlin's File.extension: text after the last dot of the name, or empty when there is none.
     */
    fun getExtension(file: File): String {
        return file.extension
    }


    /**
     * Measures the widest item view of the adapter.
     * @param [context] context
     * @param [adapter] 어댑터
     * @return [Int] view 가로 크기
     */
    fun measureAdapterWidth(context: Context, adapter: BaseAdapter?): Int {
        var widthMax = 0

        // UNSPECIFIED specs let each item report its natural size without a width limit.
        val measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        adapter?.run {
            val itemCount = count
            var view: View? = null
            var type = 0
            var container: FrameLayout? = null

            for (i in 0 until itemCount) {
                val positionType = getItemViewType(i)
                // The reused view is dropped when the view type changes, so getView never receives
                // a convertView of another type.
                if (positionType != type) {
                    type = positionType
                    view = null
                }

                // One FrameLayout, created lazily, serves as parent for every getView call so item
                // layout params can be resolved.
                if (container == null) {
                    container = FrameLayout(context)
                }

                view = getView(i, view, container)
                view?.measure(measureWidth, measureHeight)

                // A null view counts as 500 pixels wide.
                val width = view?.measuredWidth ?: 500
                if (width > widthMax) widthMax = width
            }
        }
        // Stays 0 for a null or empty adapter.
        return widthMax
    }

    /**
     * Dialog Presentation after scanning type
     */
    fun showResultDialog(
        ctx: Context, scanResult: Map<String, Int>, clickListener: View.OnClickListener
    ) {
        val view = View.inflate(ctx, R.layout.scanResultDialog, null)

        val dialogBuilder =
            AlertDialogBuilder(ctx, R.style.dialogTheme).setCancelable(true)
                .setView(view)
        val dlgDialog = dialogBuilder.create()

        // Keys missing from scanResult show as 0.
        var imageFileCount = scanResult["image"] ?: 0
        var videoFileCount = scanResult["video"] ?: 0
        val totalCount = scanResult["total"] ?: 0
        val exceptCount = scanResult["failed"] ?: 0

        val txtCountOfFIle = view.findViewById<TextView>(R.id.totalCountText)
        txtCountOfFIle?.run {
            text = ctx.getString(R.string.totalCountFormat, totalCount)
        }

        val txtResultDescription = view.findViewById<TextView>(R.id.resultDescriptionText)
        txtResultDescription?.run {
            text = ctx.getString(
                R.string.imageCountFormat, imageFileCount
            ) + ", " + ctx.getString(R.string.videoCountFormat, videoFileCount)
        }

        val txtResultDescription1 = view.findViewById<TextView>(R.id.failedCountText)
        txtResultDescription1?.run {
            text = ctx.getString(R.string.failedCountFormat, exceptCount)
        }

        val buttonStart = view.findViewById<MaterialButton>(R.id.startButton)
        // The dialog is dismissed before the caller's listener runs, with the clicked button
        // passed on.
        buttonStart?.setOnClickListener {
            dlgDialog.dismiss()
            clickListener.onClick(it)
        }

        val buttonCancel = view.findViewById<MaterialButton>(R.id.cancelButton)
        buttonCancel?.setOnClickListener {
            dlgDialog.dismiss()
        }

        // Back still cancels because of setCancelable(true), but a touch outside does not.
        dlgDialog.setCanceledOnTouchOutside(false)
        dlgDialog.show()
    }

    class DescendingComparator : Comparator<PGalleryModel> {
        override fun compare(first: PGalleryModel, second: PGalleryModel): Int {
            // Arguments are reversed for descending order: timestamps 100, 300, 200 sort as 300,
            // 200, 100.
            return compareValues(second.timestamp, first.timestamp)
        }
    }

    /**
     * sort desc
     */
    fun sortDescending(list: MutableList<PGalleryModel>): MutableList<PGalleryModel> {
        // sortedWith is stable and returns a new list. Clearing and refilling list reorders the
        // caller's instance in place, and that same instance is returned.
        val pListSorted = list.sortedWith(DescendingComparator())
        list.clear()
        list.addAll(pListSorted)
        return list
    }

}
