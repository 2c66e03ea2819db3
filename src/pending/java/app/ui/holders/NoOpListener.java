/*
 * Exposes one shared instance of a class that adds no state.
 */
package app.ui.holders;

public final class NoOpListener implements c.e.a.a.g.b_2 {

      public static final NoOpListener instance = new NoOpListener();

      public NoOpListener() {
      }
}
