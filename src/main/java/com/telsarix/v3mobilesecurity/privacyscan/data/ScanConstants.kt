package com.telsarix.v3mobilesecurity.privacyscan.data

/**
 * Type annotations of the image scan record (model2.ImageScanModel): its regex type and its
 * exception (hidden) state.
 */
class ScanConstants {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class RegexType

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ExceptionType
}
