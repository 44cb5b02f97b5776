package result2;

import androidx.annotation.O_2;
import androidx.annotation.Q_2;

/**
 * Base for operation results.
 */
public abstract class OperationResult {

    /**
     * Get the error result.
     * @return The exception.
     */
    @Q_2
    public abstract Exception getError();

    /**
     * @return The message of this result.
     */
    public abstract @O_2 String getMessage();

}
