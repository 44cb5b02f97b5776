/*
 * Declares an empty final class with no members.
 */
package com.telsarix.v3mobilesecurity.privategallery.adapter;

public final class PrivateGalleryAdapters {
}
