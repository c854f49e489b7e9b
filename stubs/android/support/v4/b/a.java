// Stand-in for the Android support library class whose class object guards the array pools of l.
package android.support.v4.b;

/** Used only as a lock, {@code synchronized(a.class)}, around the shared array pools of {@link l}. */
final class a {
   private a() {
   }
}
