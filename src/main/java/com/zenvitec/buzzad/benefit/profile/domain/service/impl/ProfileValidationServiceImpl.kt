package com.zenvitec.buzzad.benefit.profile.domain.service.impl

/**
 * Names must match exactly, case included. Returns null instead of throwing like valueOf.
 */
inline fun <reified T : Enum<*>> enumValueOrNull(name: String): T? {
    return T::class.java.enumConstants?.firstOrNull { it.name == name }
}
