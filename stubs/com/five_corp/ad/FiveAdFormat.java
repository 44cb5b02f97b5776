// Stand-in for the FIVE ad SDK (not served here): ad formats.
package com.five_corp.ad;

public enum FiveAdFormat { CUSTOM_LAYOUT, VIDEO_REWARD, W320_H180 }
