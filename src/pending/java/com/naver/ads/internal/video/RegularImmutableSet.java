/*
 * Stores a fixed set twice: as a dense elements array, used for size, iteration, copying and the
 * list view, and as an open-addressed hash table that only contains uses. The hash code is passed
 * in precomputed, so hashCode returns a stored field. All arrays and counts come from the
 * constructor's caller, who must keep them consistent.
 */
package com.naver.ads.internal.video;

import nullness.CheckForNull;

@Internal
@GwtCompatible(emulated = true, serializable = true)
public final class RegularImmutableSet<E> extends ImmutableSet<E> {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Shared empty instance; its zero-length table makes contains return false at once.
     */
    public static final RegularImmutableSet<Object> EMPTY =
            new RegularImmutableSet<Object>(EMPTY_ARRAY, 0, EMPTY_ARRAY, 0, 0);

    @LazyInit public final transient Object[] elements;

    public final transient int hashCode;

    // Open-addressed hash table; its length minus one is stored in mask.
    @LazyInit public final transient Object[] table;

    /**
     * Because the mask equals table.length - 1 and the length is a power of two, i & mask wraps
     * each probe index into the table.
     */
    public final transient int mask;

    /**
     * Count of leading entries in elements that belong to the set; copying and the list view use
     * only that prefix.
     */
    public final transient int size;

    public RegularImmutableSet(
            Object[] elements, int hashCode, Object[] table, int mask, int size) {
        this.elements = elements;
        this.hashCode = hashCode;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public boolean contains(@CheckForNull Object target) {
        Object[] table = this.table;
        // The empty-table check keeps the probe loop from indexing a zero-length array, and null
        // is never a member.
        if (target == null || table.length == 0) {
            return false;
        }
        // Linear probing until a match or an empty slot is found.
        for (int i = Hashing.smearedHash(target); ; i++) {
            i &= mask;
            Object candidate = table[i];
            if (candidate == null) {
                return false;
            } else if (candidate.equals(target)) {
                return true;
            }
        }
    }

    @Override
    public Object[] internalArray() {
        return elements;
    }

    @Override
    public int internalArrayStart() {
        return 0;
    }

    @Override
    public int internalArrayEnd() {
        return size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        // Iterates in the order of elements, through the list view built from elements and size.
        return asList().iterator();
    }

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        // Copies the first size elements and returns the index just past them; for example, offset
        // 2 with size 3 returns 5.
        System.arraycopy(elements, 0, dst, offset, size);
        return offset + size;
    }

    @Override
    public ImmutableList<E> createAsList() {
        return ImmutableList.asImmutableList(elements, size);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean isHashCodeFast() {
        return true;
    }
}
