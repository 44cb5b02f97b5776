/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.telsarix.v3mobilesecurity.privategallery;

public final class PrivateGalleryFlags
{
}
