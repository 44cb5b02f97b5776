package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

/** Load the counts shown in the chart from the database. */
internal fun StatisticsFragment.loadCounts(): IntArray = BlockWordDatabase().selectCounts()
