// Stand-in for the PointHome SDK's error type (not served here).
package com.zenrovel.pointhome.core.utils.error

enum class PointHomeError(val message: String) {
    NOT_AVAILABLE("PointHome is not available")
}
