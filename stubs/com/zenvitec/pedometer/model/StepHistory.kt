// Stand-in for the BuzzPedometer library's daily step record (com.zenvitec.pedometer, not served).
package com.zenvitec.pedometer.model

/** The steps of one day; [date] is "yyyy-MM-dd'T'HH:mm:ss" at the day's start. */
class StepHistory(val date: String, val step: Int)
