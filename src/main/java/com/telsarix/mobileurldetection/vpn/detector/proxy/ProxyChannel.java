/*
 * Abstract channel whose final start and stop only call the subclass hooks onStart and onStop.
 */
package com.telsarix.mobileurldetection.vpn.detector.proxy;

public abstract class ProxyChannel {

    public abstract short getType();
    public abstract int getHeaderLength();
    
    public abstract void onStart();
    public abstract void onStop();
    
    public final void start() {
        onStart();
    }
    
    public final void stop() {
        onStop();
    }
    
}
