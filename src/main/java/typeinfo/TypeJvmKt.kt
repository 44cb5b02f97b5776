/*
 * Converts Kotlin reflection types to Java reflection types; the opt-in is needed because javaType
 * is experimental, and the remaining functions with empty bodies do nothing.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package typeinfo

import java.lang.reflect.Type
import kotlin.jvm.java
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.javaType

@Deprecated("Not used anymore in common code as it was needed only for JVM target.")
public fun deprecatedNoop() {}

public fun KType.toJavaType(): Type = javaType

@Suppress("DEPRECATION")
@Deprecated(
    message = "Use KType.javaType instead.",
    replaceWith = ReplaceWith("this.javaType", imports = ["kotlin.reflect.javaType"])
)
public fun deprecatedKTypeNoop(type: KType) {}

public fun TypeInfo.typeInfoToJavaType(): Type =
    kotlinType?.javaType ?: type.java

public fun typeInfoNoop(typeInfo: TypeInfo) {}

/**
 * Uses Class.isInstance, so subclasses and interface implementations also count.
 */
public fun Any.isInstanceOf(type: KClass<*>): Boolean = type.java.isInstance(this)

@Suppress("DEPRECATION")
@Deprecated(
    "Use TypeInfo constructor instead.",
    ReplaceWith("TypeInfo(kClass, kType)")
)
public fun typeInfoOf(reifiedType: Type, kClass: KClass<*>, type: KType?): TypeInfo {
    return TypeInfo(kClass, type)
}
