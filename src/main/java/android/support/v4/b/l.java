/*
 * Maps keys to values with two parallel arrays: f holds one hash per entry and g holds the key and
 * value of each entry side by side, with h counting entries. Lookups go through the two a(...)
 * search methods, which return an entry index or, when absent, the bitwise complement of the slot
 * where put inserts. Removal goes through c(int), which shifts the tail down or moves to a smaller
 * array. Growing and shrinking use d(int), which reuses arrays of capacity 4 or 8 from a static
 * pool that the static a(int[], Object[], int) refills. The pool is shared by all instances and
 * changed only while holding a lock on a shared class.
 */
package android.support.v4.b;

import java.util.Map;

public class l {
   /**
    * Head of a linked list of pooled capacity-8 arrays: slot 0 of each links to the next, and slot
    * 1 holds its hash array.
    */
   static Object[] d;
   /**
    * Number of arrays in that pool, capped at 10 when arrays are returned.
    */
   static int e;
   /**
    * Head of the same kind of list for capacity-4 arrays.
    */
   static Object[] b;
   /**
    * Number of arrays in the capacity-4 pool, also capped at 10.
    */
   static int c_3;
   // keys and values interleaved: key at 2 * i, value at 2 * i + 1
   Object[] g;
   /**
    * Hash of each entry's key, parallel to g; the lookup scans rely on entries with equal hashes
    * sitting next to each other.
    */
   int[] f;
   /**
    * Entry count; only the first h slots of f and the first 2 * h slots of g are in use.
    */
   int h;

   public l() {
      this.f = c.a;
      this.g = c.c;
      this.h = 0;
   }

   /**
    * Capacity 0 shares the empty arrays instead of allocating; any other capacity goes through d,
    * so 4 or 8 may come from the pool.
    */
   public l(int capacity) {
      if(capacity == 0) {
         this.f = c.a;
         this.g = c.c;
      } else {
         this.d(capacity);
      }

      this.h = 0;
   }

   // returns arrays of capacity 8 or 4 to a small shared pool for reuse
   private static void a(int[] hashes, Object[] array, int size) {
      // Only hash arrays of length 8 or 4 are kept, and other sizes are dropped. Slots 0 and 1 are
      // overwritten with the list link and the hash array, and the other used slots are nulled so
      // the pool keeps no keys or values reachable, e.g. size 3 clears slots 5 down to 2.
      if(hashes.length == 8) {
         synchronized(a.class) {
            if(e < 10) {
               array[0] = d;
               array[1] = hashes;

               for(int i = (size << 1) - 1; i >= 2; --i) {
                  array[i] = null;
               }

               d = array;
               ++e;
            }
         }

      } else if(hashes.length == 4) {
         synchronized(a.class) {
            if(c_3 < 10) {
               array[0] = b;
               array[1] = hashes;

               for(int i = (size << 1) - 1; i >= 2; --i) {
                  array[i] = null;
               }

               b = array;
               ++c_3;
            }
         }

      }
   }

   // takes pooled arrays for capacity 8 or 4 if available, otherwise allocates new ones
   private void d(int capacity) {
      // A pooled array is unlinked, its hash array is taken from slot 1, and slots 0 and 1 are
      // cleared before use. Any other capacity, or an empty pool, falls through to fresh arrays of
      // capacity and twice capacity slots.
      if(capacity == 8) {
         synchronized(a.class) {
            if(d != null) {
               Object[] cached = d;
               this.g = cached;
               d = (Object[])cached[0];
               this.f = (int[])cached[1];
               cached[1] = null;
               cached[0] = null;
               --e;
               return;
            }
         }
      } else if(capacity == 4) {
         synchronized(a.class) {
            if(b != null) {
               Object[] cached = b;
               this.g = cached;
               b = (Object[])cached[0];
               this.f = (int[])cached[1];
               cached[1] = null;
               cached[0] = null;
               --c_3;
               return;
            }
         }
      }

      this.f = new int[capacity];
      this.g = new Object[capacity << 1];
   }

   private Object e(int index) {
      return this.g[index << 1];
   }

   /**
    * Finds the entry with a null key among entries with stored hash 0, since put stores 0 for a
    * null key. From the index the lookup gives, it scans forward and then backward through
    * neighbours with hash 0. If none has a null key it returns ~end, the slot just past that run,
    * so a later put keeps the run together.
    */
   final int a() {
      int size = this.h;
      int index;
      if(size == 0) {
         index = -1;
      } else {
         index = c.a(this.f, size, 0);
         if(index >= 0 && this.g[index << 1] != null) {
            int end;
            for(end = index + 1; end < size && this.f[end] == 0; ++end) {
               if(this.g[end << 1] == null) {
                  return end;
               }
            }

            for(--index; index >= 0 && this.f[index] == 0; --index) {
               if(this.g[index << 1] == null) {
                  return index;
               }
            }

            return ~end;
         }
      }

      return index;
   }

   /**
    * Scans value slots 1, 3, 5 and so on, where slot i belongs to entry i >> 1 (slot 5 is entry
    * 2). Null matches a null value and equals decides otherwise; -1 means no match.
    */
   final int a(Object value) {
      int length = this.h * 2;
      Object[] array = this.g;
      if(value == null) {
         for(int i = 1; i < length; i += 2) {
            if(array[i] == null) {
               return i >> 1;
            }
         }
      } else {
         for(int i = 1; i < length; i += 2) {
            if(value.equals(array[i])) {
               return i >> 1;
            }
         }
      }

      return -1;
   }

   /**
    * Same search as a() but for a non-null key, comparing keys with equals. E.g. hashes [3, 7, 7,
    * 9] with the lookup landing on index 1 and a different key there: index 2 is checked, 9 ends
    * the forward scan, 3 ends the backward scan at once, and ~3 is returned.
    */
   final int a(Object key, int hash) {
      int size = this.h;
      int index;
      if(size == 0) {
         index = -1;
      } else {
         index = c.a(this.f, size, hash);
         if(index >= 0 && !key.equals(this.g[index << 1])) {
            int end;
            for(end = index + 1; end < size && this.f[end] == hash; ++end) {
               if(key.equals(this.g[end << 1])) {
                  return end;
               }
            }

            for(--index; index >= 0 && this.f[index] == hash; --index) {
               if(key.equals(this.g[index << 1])) {
                  return index;
               }
            }

            return ~end;
         }
      }

      return index;
   }

   /**
    * Grows to at least minimumCapacity and never shrinks; the h live entries are copied over.
    */
   public final void a(int minimumCapacity) {
      if(this.f.length < minimumCapacity) {
         int[] oldHashes = this.f;
         Object[] oldArray = this.g;
         this.d(minimumCapacity);
         if(this.h > 0) {
            System.arraycopy(oldHashes, 0, this.f, 0, this.h);
            System.arraycopy(oldArray, 0, this.g, 0, this.h << 1);
         }

         // Runs after the copy, because returning arrays to the pool clears their slots.
         a(oldHashes, oldArray, this.h);
      }

   }

   public final Object b(int index) {
      return this.g[(index << 1) + 1];
   }

   /**
    * Returns the old value of the entry at index. One entry or fewer drops to the shared empty
    * arrays; capacity above 8 with under a third in use moves to smaller arrays; otherwise the
    * tail shifts down in place.
    */
   public final Object c(int index) {
      Object old = this.g[(index << 1) + 1];
      if(this.h <= 1) {
         a(this.f, this.g, this.h);
         this.f = c.a;
         this.g = c.c;
         this.h = 0;
      } else if(this.f.length > 8 && this.h < this.f.length / 3) {
         // E.g. capacity 36 holding 11 entries: 11 < 12, so the new capacity is 11 + 5 = 16; with
         // 8 or fewer entries it is 8.
         int newCapacity = 8;
         if(this.h > 8) {
            newCapacity = this.h + (this.h >> 1);
         }

         int[] oldHashes = this.f;
         Object[] oldArray = this.g;
         this.d(newCapacity);
         // The count drops before copying, so h - index is the number of entries after the removed
         // one.
         --this.h;
         if(index > 0) {
            System.arraycopy(oldHashes, 0, this.f, 0, index);
            System.arraycopy(oldArray, 0, this.g, 0, index << 1);
         }

         if(index < this.h) {
            System.arraycopy(oldHashes, index + 1, this.f, index, this.h - index);
            System.arraycopy(oldArray, index + 1 << 1, this.g, index << 1, this.h - index << 1);
         }
      } else {
         --this.h;
         if(index < this.h) {
            System.arraycopy(this.f, index + 1, this.f, index, this.h - index);
            System.arraycopy(this.g, index + 1 << 1, this.g, index << 1, this.h - index << 1);
         }

         // The last used slot now holds a duplicate or the removed entry; clearing it keeps the
         // unused tail null.
         this.g[this.h << 1] = null;
         this.g[(this.h << 1) + 1] = null;
      }

      return old;
   }

   public void clear() {
      if(this.h != 0) {
         a(this.f, this.g, this.h);
         this.f = c.a;
         this.g = c.c;
         this.h = 0;
      }

   }

   public boolean containsKey(Object key) {
      boolean contains;
      if(key == null) {
         if(this.a() >= 0) {
            contains = true;
         } else {
            contains = false;
         }
      } else if(this.a(key, key.hashCode()) >= 0) {
         contains = true;
      } else {
         contains = false;
      }

      return contains;
   }

   public boolean containsValue(Object value) {
      return this.a(value) >= 0;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(this != other) {
         // Any Map can compare equal, entry by entry through its get and containsKey.
         if(other instanceof Map) {
            Map map = (Map)other;
            if(this.size() != map.size()) {
               equal = false;
            } else {
               try {
                  for(int i = 0; i < this.h; ++i) {
                     Object key = this.e(i);
                     Object value = this.b(i);
                     Object otherValue = map.get(key);
                     // A null value matches only when the other map holds the key mapped to null,
                     // not when the key is absent.
                     if(value == null) {
                        if(otherValue != null || !map.containsKey(key)) {
                           equal = false;
                           return equal;
                        }
                     } else if(!value.equals(otherValue)) {
                        equal = false;
                        return equal;
                     }
                  }
               } catch (NullPointerException npe) {
                  equal = false;
               } catch (ClassCastException cce) {
                  equal = false;
               }
            }
         } else {
            equal = false;
         }
      }

      return equal;
   }

   public Object get(Object key) {
      int index;
      if(key == null) {
         index = this.a();
      } else {
         index = this.a(key, key.hashCode());
      }

      // A missing key and a key mapped to null both give null; containsKey tells them apart.
      return index >= 0?this.g[(index << 1) + 1]:null;
   }

   @Override
   public int hashCode() {
      // Sums value hash XOR stored key hash over all entries, so entry order does not matter; a
      // null value counts as 0, and a null key has stored hash 0.
      int[] hashes = this.f;
      Object[] array = this.g;
      int result = 0;
      int valueIndex = 1;

      for(int index = 0; index < this.h; ++index) {
         Object value = array[valueIndex];
         int hash = hashes[index];
         int valueHash;
         if(value == null) {
            valueHash = 0;
         } else {
            valueHash = value.hashCode();
         }

         result += valueHash ^ hash;
         valueIndex += 2;
      }

      return result;
   }

   public boolean isEmpty() {
      boolean empty;
      if(this.h <= 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   /**
    * An existing key has its value replaced in place. Otherwise the entry is inserted at ~index
    * after growing when full: from 8 entries up by half (8 to 12), below 4 to 4, and 4 to 7 to 8.
    */
   public Object put(Object key, Object value) {
      int index;
      int hash;
      if(key == null) {
         index = this.a();
         hash = 0;
      } else {
         hash = key.hashCode();
         index = this.a(key, hash);
      }

      Object previous;
      if(index >= 0) {
         int keyIndex = index << 1;
         int valueIndex = keyIndex + 1;
         previous = this.g[valueIndex];
         this.g[valueIndex] = value;
      } else {
         previous = null;
         int insertIndex = ~index;
         if(this.h >= this.f.length) {
            int newCapacity = 8;
            if(this.h >= 8) {
               newCapacity = this.h + (this.h >> 1);
            } else if(this.h < 4) {
               newCapacity = 4;
            }

            int[] oldHashes = this.f;
            Object[] oldArray = this.g;
            this.d(newCapacity);
            if(this.f.length > 0) {
               // The whole old arrays are copied; this branch runs only when h has reached the old
               // capacity, so they hold exactly h entries.
               System.arraycopy(oldHashes, 0, this.f, 0, oldHashes.length);
               System.arraycopy(oldArray, 0, this.g, 0, oldArray.length);
            }

            a(oldHashes, oldArray, this.h);
         }

         // Opens a gap at insertIndex by moving later hashes one slot and their key and value
         // pairs two slots.
         if(insertIndex < this.h) {
            System.arraycopy(this.f, insertIndex, this.f, insertIndex + 1, this.h - insertIndex);
            System.arraycopy(this.g, insertIndex << 1, this.g, insertIndex + 1 << 1, this.h - insertIndex << 1);
         }

         this.f[insertIndex] = hash;
         this.g[insertIndex << 1] = key;
         this.g[(insertIndex << 1) + 1] = value;
         ++this.h;
      }

      return previous;
   }

   /**
    * Finds the entry the same way as get and removes it through c; a missing key gives null, as
    * does a key mapped to null.
    */
   public Object remove(Object key) {
      int index;
      if(key == null) {
         index = this.a();
      } else {
         index = this.a(key, key.hashCode());
      }

      Object removed;
      if(index >= 0) {
         removed = this.c(index);
      } else {
         removed = null;
      }

      return removed;
   }

   public int size() {
      return this.h;
   }

   @Override
   public String toString() {
      String result;
      if(this.isEmpty()) {
         result = "{}";
      } else {
         // Presizes for about 28 characters per entry.
         StringBuilder builder = new StringBuilder(this.h * 28);
         builder.append('{');

         for(int i = 0; i < this.h; ++i) {
            if(i > 0) {
               builder.append(", ");
            }

            Object key = this.e(i);
            // A map holding itself prints a marker, since appending itself would call toString
            // again without end.
            if(key != this) {
               builder.append(key);
            } else {
               builder.append("(this Map)");
            }

            builder.append('=');
            Object value = this.b(i);
            if(value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         result = builder.toString();
      }

      return result;
   }
}
