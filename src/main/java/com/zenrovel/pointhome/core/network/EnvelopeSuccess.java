package com.zenrovel.pointhome.core.network;

/** A successful answer handed to an IEnvelopeCallback. */
public class EnvelopeSuccess {
}
