/*
 * Exposes the serialization library's built-in serializers to app code through public functions.
 * Single values get companion extensions such as Int.serializer(), and arrays, collections and
 * tuples get top-level factories. Functions without parameters hand back a shared serializer
 * object and build nothing per call. The collection, entry, pair and triple factories build a new
 * serializer around the element serializers passed in, so they can nest, e.g.
 * listSerializer(mapSerializer(String.serializer(), Int.serializer())). An experimental annotation
 * on a function passes the same opt-in requirement on to every caller, and nullable() is the one
 * function that branches, returning either the serializer itself or a wrapper.
 */
package app.serialization

import kotlin.ExperimentalUnsignedTypes
import kotlin.UByteArray
import kotlin.UIntArray
import kotlin.ULongArray
import kotlin.UShortArray
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import kotlinx.serialization.KSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanArraySerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.ByteSerializer
import kotlinx.serialization.internal.CharArraySerializer
import kotlinx.serialization.internal.CharSerializer
import kotlinx.serialization.internal.DoubleArraySerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.DurationSerializer
import kotlinx.serialization.internal.FloatArraySerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.IntArraySerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongArraySerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.ReferenceArraySerializer
import kotlinx.serialization.internal.ShortArraySerializer
import kotlinx.serialization.internal.ShortSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.UByteArraySerializer
import kotlinx.serialization.internal.UByteSerializer
import kotlinx.serialization.internal.UIntArraySerializer
import kotlinx.serialization.internal.UIntSerializer
import kotlinx.serialization.internal.ULongArraySerializer
import kotlinx.serialization.internal.ULongSerializer
import kotlinx.serialization.internal.UShortArraySerializer
import kotlinx.serialization.internal.UShortSerializer
import kotlinx.serialization.internal.UnitSerializer
import kotlinx.serialization.internal.UuidSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.NothingSerializer

/**
 * Extends the companion of UShort, so callers write UShort.serializer(); the other unsigned scalar
 * types follow at the end in the same form.
 */
public fun UShort.Companion.serializer(): KSerializer<UShort> = UShortSerializer

/**
 * Unit is an object without a companion, so this extension is on Unit itself.
 */
public fun Unit.serializer(): KSerializer<Unit> = UnitSerializer

public fun Boolean.Companion.serializer(): KSerializer<Boolean> = BooleanSerializer

public fun Byte.Companion.serializer(): KSerializer<Byte> = ByteSerializer

public fun Char.Companion.serializer(): KSerializer<Char> = CharSerializer

public fun Double.Companion.serializer(): KSerializer<Double> = DoubleSerializer

public fun Float.Companion.serializer(): KSerializer<Float> = FloatSerializer

public fun Int.Companion.serializer(): KSerializer<Int> = IntSerializer

public fun Long.Companion.serializer(): KSerializer<Long> = LongSerializer

public fun Short.Companion.serializer(): KSerializer<Short> = ShortSerializer

public fun String.Companion.serializer(): KSerializer<String> = StringSerializer

/**
 * Durations are encoded as ISO-8601 text, e.g. 90 minutes becomes "PT1H30M".
 */
public fun Duration.Companion.serializer(): KSerializer<Duration> = DurationSerializer

/**
 * Callers must opt in to ExperimentalUuidApi to reach this.
 */
@ExperimentalUuidApi
public fun Uuid.Companion.serializer(): KSerializer<Uuid> = UuidSerializer

/**
 * kClass is needed because decoding must create a typed Array<E>, which erased generics cannot
 * build.
 */
@ExperimentalSerializationApi
public fun <T : Any, E : T?> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> = ReferenceArraySerializer(kClass, elementSerializer)

/**
 * Reified form that takes T from the call site and forwards T::class to the overload above, e.g.
 * arraySerializer<String, String?>(String.serializer().nullable()) yields a serializer for
 * Array<String?>.
 */
@ExperimentalSerializationApi
public inline fun <reified T : Any, E : T?> arraySerializer(elementSerializer: KSerializer<E>): KSerializer<Array<E>> = arraySerializer(T::class, elementSerializer)

/**
 * Primitive array serializers take no element serializer, since the array type already fixes the
 * element type.
 */
public fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer

public fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer

public fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer

public fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer

public fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer

public fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer

/**
 * Decoded lists are built by ArrayListSerializer, so they come back as ArrayList.
 */
public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ArrayListSerializer(elementSerializer)

public fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer

/**
 * Encodes a single key and value pair, not a whole map as mapSerializer does.
 */
public fun <K, V> mapEntrySerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map.Entry<K, V>> = MapEntrySerializer(keySerializer, valueSerializer)

/**
 * A LinkedHashMapSerializer builds the decoded map, so its entries keep the order in which they
 * were inserted while reading.
 */
public fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> = LinkedHashMapSerializer(keySerializer, valueSerializer)

/**
 * Nothing has no instances, so no value of that type can ever be handed to this serializer to
 * encode.
 */
@ExperimentalSerializationApi
public fun nothingSerializer(): KSerializer<Nothing> = NothingSerializer

/**
 * Despite the key and value parameter names, these serialize Pair.first and Pair.second, and the
 * result is typed as Pair rather than Map.Entry.
 */
public fun <K, V> pairSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Pair<K, V>> = PairSerializer(keySerializer, valueSerializer)

/**
 * Decoding fills a LinkedHashSet, so elements keep their input order and equal elements collapse
 * into one.
 */
public fun <T> setSerializer(elementSerializer: KSerializer<T>): KSerializer<Set<T>> = LinkedHashSetSerializer(elementSerializer)

public fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

/**
 * Each component has its own serializer, so A, B and C may all be different types.
 */
public fun <A, B, C> tripleSerializer(aSerializer: KSerializer<A>, bSerializer: KSerializer<B>, cSerializer: KSerializer<C>): KSerializer<Triple<A, B, C>> = TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * Unsigned array serializers also need an opt-in to ExperimentalUnsignedTypes.
 */
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
public fun ubyteArraySerializer(): KSerializer<UByteArray> = UByteArraySerializer

/**
 * Like ubyteArraySerializer above, this needs both experimental opt-ins from every caller.
 */
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
public fun uintArraySerializer(): KSerializer<UIntArray> = UIntArraySerializer

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
public fun ulongArraySerializer(): KSerializer<ULongArray> = ULongArraySerializer

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
public fun ushortArraySerializer(): KSerializer<UShortArray> = UShortArraySerializer

// Wraps the serializer so it accepts null, unless its descriptor already does
public fun <T : Any> KSerializer<T>.nullable(): KSerializer<T?> {
    // Only the result of the descriptor's b() picks the branch: true returns this serializer
    // itself and false wraps it.
    if (descriptor.b()) {
        // The unchecked cast hands back this same instance, so no second wrapper is added.
        return this as KSerializer<T?>
    } else {
        // Every call that reaches this branch builds a fresh NullableSerializer around this
        // serializer.
        return NullableSerializer(this)
    }
}

/**
 * Same form as the UShort extension near the top, so together UByte, UInt, ULong and UShort are
 * the unsigned scalar types given serializers here.
 */
public fun UByte.Companion.serializer(): KSerializer<UByte> = UByteSerializer

public fun UInt.Companion.serializer(): KSerializer<UInt> = UIntSerializer

public fun ULong.Companion.serializer(): KSerializer<ULong> = ULongSerializer
