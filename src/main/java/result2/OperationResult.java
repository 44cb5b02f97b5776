package result2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base for operation results.
 */
public abstract class OperationResult {

    /**
     * Get the error result.
     * @return The exception.
     */
    @Nullable
    public abstract Exception getError();

    /**
     * @return The message of this result.
     */
    public abstract @NonNull String getMessage();

}
