/*
 * Single-method source of a T, which callers obtain through get().
 */
package di;

public interface Provider2<T> {

    T get();

}
