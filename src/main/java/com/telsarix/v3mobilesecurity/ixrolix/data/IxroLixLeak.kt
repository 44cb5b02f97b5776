/*
 * A leaked-credential record whose short JSON names keep the stored lists compact. Identity, in
 * equals and hashCode, rests only on email, site and password, so timestamps and flags do not
 * affect set or map lookups.
 */
package com.telsarix.v3mobilesecurity.ixrolix.data

import com.google.common.base.Objects
import com.google.gson.annotations.SerializedName

class IxroLixLeak(
    @SerializedName("fs") var firstSeen: Long,
    @SerializedName("ls") var lastSeen: Long,
    @SerializedName("em") var email: String,
    @SerializedName("st") var site: String,
    @SerializedName("ch") var changed: Boolean,
    @SerializedName("pw") var password: String,
    @SerializedName("la") var lastAccess: Long,
    @SerializedName("new") var isNew: Boolean
) {
    companion object {
        /**
         * Example: a new leak with firstSeen 100 sorts before an old one with firstSeen 500 (-1).
         * Two old leaks with firstSeen 100 and 500 give 500.compareTo(100) = 1, so the later one
         * comes first.
         */
        fun compare(left: IxroLixLeak, right: IxroLixLeak): Int {
            // New가 True인 항목을 우선한다.
            if (left.isNew && !right.isNew) return -1
            if (!left.isNew && right.isNew) return +1

            // 둘 다 New가 같은 경우 FirstSeen Descending
            return right.firstSeen.compareTo(left.firstSeen)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means a subclass instance never equals a base instance.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as IxroLixLeak
        return (that.email == email) && (that.site == site) && (that.password == password)
    }

    override fun hashCode(): Int {
        return Objects.hashCode(email, site, password);
    }
}
