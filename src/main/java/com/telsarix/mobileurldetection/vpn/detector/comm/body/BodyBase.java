/*
 * Abstract base that implements BufferProvider and adds no members itself.
 */
package com.telsarix.mobileurldetection.vpn.detector.comm.body;

import buffer.BufferProvider;

public abstract class BodyBase implements BufferProvider { }
