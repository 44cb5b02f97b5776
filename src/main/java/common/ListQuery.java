package common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A filtered copy of a list: filter keeps the matching items, map and toList give the result.
 */
public final class ListQuery<T> {
    private final List<T> items;

    public ListQuery(Collection<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public ListQuery<T> filter(Predicate<? super T> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) kept.add(item);
        }
        return new ListQuery<>(kept);
    }

    public <R> List<R> map(Function<? super T, ? extends R> function) {
        List<R> mapped = new ArrayList<>();
        for (T item : items) mapped.add(function.apply(item));
        return mapped;
    }

    public List<T> toList() {
        return items;
    }
}
