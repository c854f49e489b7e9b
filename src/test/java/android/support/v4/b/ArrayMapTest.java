/*
 * Tests l through put, get, remove and containsKey. It asserts their results first on a fixed set
 * of colliding, mixed-type keys, then through growth to twenty entries and back, and last against
 * a HashMap fed the same random steps.
 */
package android.support.v4.b;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class ArrayMapTest {

	// "" and the Longs 0 and -1 share hash 0 with the null key; "Aa" and "BB" share a hash too
	static final Object[] KEYS = { null, "", 0L, -1L, "Aa", "BB", "AaAa", "BBBB", 7, 300, -5, "k" };

	@Test
	public void putsFindsReplacesAndRemoves() {
		l map = new l();
		for (int i = 0; i < KEYS.length; i++)
			assertNull(map.put(KEYS[i], i));
		assertEquals(KEYS.length, map.size());
		for (int i = 0; i < KEYS.length; i++) {
			assertTrue(map.containsKey(KEYS[i]));
			assertEquals(i, map.get(KEYS[i]));
			// put on a key already present must return the old value and leave the size at
			// KEYS.length.
			assertEquals(i, map.put(KEYS[i], "v" + i));
			assertEquals("v" + i, map.get(KEYS[i]));
		}
		assertEquals(KEYS.length, map.size());
		assertFalse(map.containsKey(1L));
		assertNull(map.remove("C#"));
		assertEquals("v0", map.remove(null));
		assertFalse(map.containsKey(null));
		assertNull(map.get(null));
		assertEquals("v1", map.get(""));
		assertEquals("v4", map.remove("Aa"));
		assertEquals("v5", map.get("BB"));
		// After the null key is removed, putting it back with a null value returns null as for a
		// new key; the size ends one below KEYS.length because Aa stays removed.
		assertNull(map.put(null, null));
		assertTrue(map.containsKey(null));
		assertTrue(map.containsValue(null));
		assertEquals(KEYS.length - 1, map.size());
	}

	@Test
	public void growsAndShrinks() {
		l map = new l();
		for (int n = 0; n < 20; n++) {
			map.put("key" + n, n);
			for (int i = 0; i <= n; i++)
				assertEquals(i, map.get("key" + i));
			assertEquals(n + 1, map.size());
		}
		for (int n = 0; n < 20; n++) {
			assertEquals(n, map.remove("key" + n));
			// For example, after key5 is removed the size is 14, and only key6 to key19 still map
			// to their numbers.
			assertEquals(19 - n, map.size());
			for (int i = 0; i < 20; i++)
				assertEquals(i > n ? (Object) i : null, map.get("key" + i));
		}
		assertTrue(map.isEmpty());
		l reused = new l();
		for (int n = 0; n < 8; n++)
			reused.put(n, n);
		assertEquals(8, reused.size());
		for (int n = 0; n < 8; n++)
			assertEquals(n, reused.get(n));
		assertNull(reused.get("key0"));
	}

	@Test
	public void agreesWithHashMapAfterRandomPutsAndRemoves() {
		Random random = new Random(4);
		l map = new l();
		Map<Object, Object> expected = new HashMap<>();
		for (int step = 0; step < 3000; step++) {
			int k = random.nextInt(60);
			// k below KEYS.length reuses a fixed key, so the colliding keys recur; any other k
			// gives a string key such as s40.
			Object key = k < KEYS.length ? KEYS[k] : "s" + k;
			if (random.nextInt(5) < 3) {
				Object value = random.nextInt(4) == 0 ? null : random.nextInt(9);
				assertEquals(expected.put(key, value), map.put(key, value));
			} else
				assertEquals(expected.remove(key), map.remove(key));
			assertEquals(expected.size(), map.size());
		}
		assertEquals(expected.hashCode(), map.hashCode());
		assertTrue(map.equals(expected));
		for (Object key : expected.keySet())
			assertEquals(expected.get(key), map.get(key));
		Object key = expected.keySet().iterator().next();
		expected.put(key, "other");
		assertFalse(map.equals(expected));
		expected.remove(key);
		// The map and expected now have the same size but differ by one swapped key, so equality
		// must fail on the keys alone.
		expected.put("absent", map.get(key));
		assertFalse(map.equals(expected));
	}
}
