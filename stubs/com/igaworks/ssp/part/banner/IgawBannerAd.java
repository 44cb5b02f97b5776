// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): the banner ad type (only checked for presence).
package com.igaworks.ssp.part.banner;

public class IgawBannerAd {
}
