/*
 * Pairs a class with an optional full Kotlin type; equality and hashing use the Kotlin type when
 * present.
 */
package typeinfo

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

public class TypeInfo(
    public val type: KClass<*>,
    public val kotlinType: KType? = null
) {
    @Deprecated(
        "Use constructor without reifiedType parameter.",
        ReplaceWith("TypeInfo(type, kotlinType)")
    )
    /**
     * The reifiedType argument is discarded.
     */
    public constructor(type: KClass<*>, reifiedType: Type, kotlinType: KType? = null) : this(type, kotlinType)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false

        // Classes are compared only when neither side has a Kotlin type; otherwise Kotlin types
        // decide, so List<String> and List<Int> differ despite the same class.
        if (kotlinType == null && other.kotlinType == null) {
            return type == other.type
        }

        return kotlinType == other.kotlinType
    }

    override fun hashCode(): Int {
        return kotlinType?.hashCode() ?: type.hashCode()
    }

    override fun toString(): String = "TypeInfo(${kotlinType ?: type})"
}
