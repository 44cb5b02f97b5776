package com.zenvitec.lib.unit

import dagger.Module

/** The unit library's bindings. */
@Module
class UnitModule
