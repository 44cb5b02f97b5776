/*
 * Carries a failure message and action type, with optional detail and storage cause.
 */
package com.telsarix.mobileurldetection.vpn.data.model

class FailureResult(
    val message: String,
    val failureType: InstallAction,
    val detail: String? = null,
    val cause: CertStorage? = null
)
