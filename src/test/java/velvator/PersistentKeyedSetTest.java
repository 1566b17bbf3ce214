/*
 * Tests a set of maps indexed by their :id value, where adding, looking up, removing and comparing
 * all work by key rather than by whole element. Each test starts from the fixture s holding ann
 * and bob and checks the sets derived from it.
 */
package velvator;

import static org.junit.Assert.*;

import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;
import org.junit.Test;

public class PersistentKeyedSetTest {
	static final Keyword ID = Keyword.intern("id");
	final IPersistentMap ann = RT.map(ID, 1, "name", "ann"), bob = RT.map(ID, 2, "name", "bob"),
		ann2 = RT.map(ID, 1, "name", "ann2");
	/**
	 * JUnit 4 builds a fresh instance per test, so each test gets its own s.
	 */
	final PersistentKeyedSet s = PersistentKeyedSet.withKeyFn(ID).cons(ann).cons(bob);

	@Test
	public void build() {
		// ann2 shares key 1 with ann, so cons replaces ann and the count stays 2.
		PersistentKeyedSet t = s.cons(ann2);
		assertEquals(2, t.count());
		assertEquals(ann2, t.get(1));
		assertEquals(0, t.empty().count());
		assertEquals(bob, t.empty().cons(bob).get(2));
	}

	@Test
	public void lookup() {
		assertEquals(ann, s.get(1));
		assertNull(s.get(3));
		assertTrue(s.contains(2));
		// contains takes a key, so the whole ann map is not found.
		assertFalse(s.contains(ann));
		assertEquals(ann, s.invoke(1));
	}

	@Test
	public void disjoin() {
		PersistentKeyedSet t = s.disjoin(1);
		assertEquals(1, t.count());
		assertFalse(t.contains(1));
	}

	@Test
	public void countAndSeq() {
		assertEquals(2, s.count());
		assertEquals(PersistentHashSet.create(ann, bob), PersistentHashSet.create(s.seq()));
	}

	@Test
	public void equiv() {
		assertTrue(s.equiv(PersistentKeyedSet.withKeyFn(ID).cons(bob).cons(ann)));
		assertFalse(s.equiv(s.cons(ann2)));
		// A plain hash set with the same two maps does not count as equivalent.
		assertFalse(s.equiv(PersistentHashSet.create(ann, bob)));
	}

	@Test
	public void meta() {
		IPersistentMap m = RT.map("k", "v");
		PersistentKeyedSet t = s.withMeta(m);
		assertEquals(m, t.meta());
		// Metadata must survive cons, disjoin and empty alike.
		assertEquals(m, t.cons(ann2).meta());
		assertEquals(m, t.disjoin(1).meta());
		assertEquals(m, t.empty().meta());
	}
}
