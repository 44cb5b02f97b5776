package com.zenvitec.buzzad.benefit.core.unit.model

/** A unit's settings from the server; a unit without fetched settings has the defaults. */
class BenefitSettings
