/*
 * Result callback: onSuccess receives a typed EnvelopeSuccess subtype, and onFailure receives an
 * EnvelopeFailure.
 */
package com.zenrovel.pointhome.core.network;

import androidx.annotation.NonNull;

public interface IEnvelopeCallback<T extends EnvelopeSuccess> {
    void onFailure(@NonNull EnvelopeFailure failureException);

    void onSuccess(@NonNull T success);
}
