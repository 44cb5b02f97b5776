package com.naver.ads.deferred

/**
 * Calls back with the task once it completes, whatever its outcome.
 */
fun <TResult> Task2<TResult>.addCompleteCallback(callback: (Task2<TResult>) -> Unit): Task2<TResult> =
    addOnCompleteListener { callback(it) }
