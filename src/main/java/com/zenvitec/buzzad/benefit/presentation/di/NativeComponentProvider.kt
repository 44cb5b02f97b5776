/*
 * Looks up a NativeComponent for a given unit ID.
 */
package com.zenvitec.buzzad.benefit.presentation.di

interface NativeComponentProvider {

    fun getNativeComponent(unitId: String): NativeComponent
}
