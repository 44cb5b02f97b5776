package encoders;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

/**
 * The self-bound T makes registerEncoder return the concrete registry type, so calls can chain.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {

    /**
     * Registers an ObjectEncoder for the given object type.
     *
     * @param clazz Class of the type being encoded
     * @param objectEncoder The encoder that handles the given class
     * @return self ref
     */
    @NonNull
    <U> T registerEncoder(
            @NonNull Class<U> clazz, @NonNull ObjectEncoder<? super U> objectEncoder);

    /**
     * Register a ValueEncoder for the given object type.
     *
     * @param clazz Class of the type being encoded
     * @param valueEncoder The encoder that handles the given class
     * @return self ref
     */
    @NonNull
    <U> T registerEncoder(
            @NonNull Class<U> clazz,
            @NonNull ValueEncoder<? super U> valueEncoder);
}
