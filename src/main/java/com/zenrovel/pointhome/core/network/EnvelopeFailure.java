package com.zenrovel.pointhome.core.network;

/** A failed call as an IEnvelopeCallback hears it. */
public class EnvelopeFailure extends Exception {
}
