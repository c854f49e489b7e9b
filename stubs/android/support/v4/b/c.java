// Stand-in for the Android support library's shared array helpers used by the array map l.
package android.support.v4.b;

/** Empty arrays shared by empty maps, and the hash search of the array map {@link l}. */
final class c {
   /** Hash array of a map with no capacity. */
   static final int[] a = new int[0];
   /** Key/value array of a map with no capacity. */
   static final Object[] c = new Object[0];

   private c() {
   }

   /**
    * Binary search for hash among the first size entries of hashes, which are sorted ascending.
    * Returns the index of a match, or ~insertionPoint when there is none.
    */
   static int a(int[] hashes, int size, int hash) {
      int low = 0;
      int high = size - 1;

      while(low <= high) {
         int mid = (low + high) >>> 1;
         int value = hashes[mid];
         if(value < hash) {
            low = mid + 1;
         } else if(value > hash) {
            high = mid - 1;
         } else {
            return mid;
         }
      }

      return ~low;
   }
}
