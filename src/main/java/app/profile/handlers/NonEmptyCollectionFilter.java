/*
 * Maps a collection to a Boolean that is true when it has at least one element: size 1 gives true,
 * size 0 gives false.
 */
package app.profile.handlers;

import java.util.Collection;

import rx.functions.Func1;

public final class NonEmptyCollectionFilter implements Func1 {
    public static final NonEmptyCollectionFilter INSTANCE = new NonEmptyCollectionFilter();

    @Override
    public Object call(Object o) {
        return ((Collection) o).size() > 0;
    }
}
