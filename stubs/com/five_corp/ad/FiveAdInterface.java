// Stand-in for the FIVE ad SDK (not served here): an ad as its listener sees it.
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();
}
