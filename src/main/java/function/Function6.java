/*
 * Single-method function from one input type to one output type.
 */
package function;

public interface Function6<I, O> {
    O apply(I input);
}
