// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): told when initialising is done.
package com.igaworks.ssp;

public interface SdkInitListener {
    void onInitializationFinished();
}
