package com.zenvitec.buzzad.benefit.core.unit

import javax.inject.Inject

/** The units' settings from the server. */
class UnitManager @Inject constructor()
