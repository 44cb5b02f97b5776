// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): the native ad type (only checked for presence).
package com.igaworks.ssp.part.nativead;

public class IgawNativeAd {
}
