/*
 * Abstract base whose static accessor lazily creates and returns the single DataCollector kept in
 * DataCollector.instance.
 */
package app.monitor;

public abstract class CollectorFactory {

    /**
     * The double-checked creation runs at most once for callers that use this accessor, and later
     * calls return that same object.
     */
    public static synchronized CollectorFactory getInstance() {
        if (DataCollector.instance == null) {
            synchronized (DataCollector.class) {
                if (DataCollector.instance == null) {
                    DataCollector.instance = new DataCollector();
                }
            }
        }

        return DataCollector.instance;
    }

}
