package com.zenvitec.buzzad.benefit.presentation.di

import dagger.Module

/** NativeComponent's module; the component binds its unit id, config and navigate command itself. */
@Module
class NativeModule
