/*
 * Marks bindings that live once per BuzzVideoComponent instance.
 */
package com.zenvitec.buzzvideo.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BuzzVideoScope
