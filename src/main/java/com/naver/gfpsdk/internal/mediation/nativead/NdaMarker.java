/*
 * Empty marker interface with no methods; implementing it only adds the type.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

public interface NdaMarker {
}
