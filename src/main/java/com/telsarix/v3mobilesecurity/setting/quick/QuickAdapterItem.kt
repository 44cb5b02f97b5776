/*
 * Pairs a quick-menu feature with its checked state, which can change, for the edit list that
 * saveAndFinish reads.
 */
package com.telsarix.v3mobilesecurity.setting.quick

data class QuickAdapterItem(val item: QuickFeature, var isChecked: Boolean)
