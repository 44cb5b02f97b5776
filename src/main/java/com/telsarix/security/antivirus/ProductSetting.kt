/*
 * Immutable product description; each @JvmName gives Java callers a getter name different from the
 * Kotlin property.
 */
package com.telsarix.security.antivirus

data class ProductSetting(
    @get:JvmName("getProductIndex") val productName: Int,
    @get:JvmName("getIconIndex") val icon: Int,
    @get:JvmName("getMainClassName") val mainClass: String,
    @get:JvmName("getUpdateCallback") val updateCallbackClass: String?
)
