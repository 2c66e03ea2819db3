/*
 * Predicate for an Rx chain that emits true when the incoming list of thread ids contains the held
 * id.
 */
package app.stream.action;

import java.util.List;

public final class ContainsIdFunc implements rx.functions.Func1 {
    public final String id;

    @Override
    public Object call(Object threadIds) {
        return Boolean.valueOf(((List) threadIds).contains(id));
    }

    public ContainsIdFunc(String id) {
        this.id = id;
    }
}
