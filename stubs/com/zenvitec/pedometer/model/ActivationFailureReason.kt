// Stand-in for the BuzzPedometer library's activation failures (com.zenvitec.pedometer, not served).
package com.zenvitec.pedometer.model

enum class ActivationFailureReason { PermissionError, SensorError }
