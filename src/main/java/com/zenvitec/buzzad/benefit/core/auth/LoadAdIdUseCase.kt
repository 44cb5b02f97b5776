package com.zenvitec.buzzad.benefit.core.auth

/** Reads the device's advertising id. */
object LoadAdIdUseCase
