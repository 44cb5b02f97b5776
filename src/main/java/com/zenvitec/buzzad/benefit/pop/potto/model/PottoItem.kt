/*
 * One day's slot: its drawn number if any, its label, and whether it is drawable.
 */
package com.zenvitec.buzzad.benefit.pop.potto.model

data class PottoItem(
    val number: Int?,
    val date: String,
    val drawable: Boolean
)
