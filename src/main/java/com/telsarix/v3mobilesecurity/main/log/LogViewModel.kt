package com.telsarix.v3mobilesecurity.main.log

import androidx.lifecycle.J_2
import androidx.lifecycle.ViewModel
import model2.LogModel

/**
 * Each call replaces the held list with a fresh fetch and returns the same holder.
 */
class LogViewModel(
    private val repository: LogDataSource,
) : ViewModel() {

    private val log = J_2<List<LogModel>>()

    fun loadLog(logValue: Int): J_2<List<LogModel>> {
        log.r(repository.fetchLogs(logValue))
        return log
    }
}
