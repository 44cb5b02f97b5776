/*
 * Holds log entries as LiveData; each loadLog call fetches events for the given value from the
 * repository, sets them synchronously and returns the same LiveData instance.
 */
package com.telsarix.v3mobilesecurity.main.log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import model2.LogModel

class LogViewModel(
    private val repository: LogDataSource,
) : ViewModel() {

    private val log = MutableLiveData<List<LogModel>>()

    fun loadLog(logValue: Int): MutableLiveData<List<LogModel>> {
        log.setValue(repository.listEvents(logValue))
        return log
    }
}
