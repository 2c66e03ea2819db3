package app.text;

/**
 * The view whose text an {@link EllipsizeResult} records the ellipsized range for.
 */
public interface EllipsizeHost {
}
