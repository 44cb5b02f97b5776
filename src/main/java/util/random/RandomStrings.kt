package util.random

import kotlin.random.Random

private const val ALPHABET = "23456789abcdefghjkmnpqrstvwxyz"

/**
 * 이 난수 생성기로 고정 길이의 임의의 문자열을 생성합니다.
 *
 * @param length 생성할 문자열 길이.
 * @return 생성된 문자열.
 */
fun Random.randomString(length: Int): String {
    // A length of 0 returns "". The alphabet has 30 characters, so length 8 gives 30^8 =
    // 656,100,000,000 possible strings.
    require(length >= 0) { "invalid length: $length" }

    return (0 until length).map { ALPHABET.random(this) }.joinToString("")
}
