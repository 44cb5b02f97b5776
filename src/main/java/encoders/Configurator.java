/*
 * Callback that registers encoders on an EncoderRegistry of any self type.
 */
package encoders;

import androidx.annotation.NonNull;

public interface Configurator {
    void configure(@NonNull EncoderRegistry<?> registry);
}
