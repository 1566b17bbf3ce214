/*
 * An immutable Clojure set that stores each element in a persistent map under the key keyFn
 * computes for it. Adding an element files it under its computed key, replacing any element
 * already there. Lookup, membership, removal and calling the set as a function all take a key, not
 * an element. Each change returns a new instance with the same keyFn.
 */
package velvator;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentSet;
import clojure.lang.ISeq;
import clojure.lang.PersistentHashMap;
import clojure.lang.RT;

public class PersistentKeyedSet extends AFn implements IObj, IPersistentSet {
	final IPersistentMap _meta;
	final IFn keyFn;
	// elements indexed by keyFn(element)
	final IPersistentMap map;

	public PersistentKeyedSet empty() {
        return new PersistentKeyedSet(meta(), keyFn, PersistentHashMap.EMPTY);
    }

	PersistentKeyedSet(IPersistentMap meta, IFn keyFn, IPersistentMap map) {
		this._meta = meta;
		this.keyFn = keyFn;
		this.map = map;
	}

	/**
	 * Elements with equal keys collide: for example, adding two records whose keyFn result is 5
	 * leaves only the later one, and count stays 1.
	 */
	public PersistentKeyedSet cons(Object val) {
		Object key = keyFn.invoke(val);
		return new PersistentKeyedSet(meta(), keyFn, map.assoc(key, val));
	}

	/**
	 * Only the backing maps are compared, so keyFn and metadata play no part in equality.
	 */
	public boolean equiv(Object o) {
		if (!(o instanceof PersistentKeyedSet)) {
			return false;
		}
		return map.equiv(((PersistentKeyedSet) o).map);
	}

	public int count() {
		return map.count();
	}

	/**
	 * Yields the stored elements, not their keys.
	 */
	public ISeq seq() {
		return RT.vals(map);
	}

	public Object get(Object key) {
		return map.valAt(key);
	}

	public Object invoke(Object key) {
		return get(key);
	}

	public boolean contains(Object key) {
		return map.containsKey(key);
	}

	/**
	 * The argument is a key, so passing an element works only if it equals its own key.
	 */
	public PersistentKeyedSet disjoin(Object key) {
		return new PersistentKeyedSet(_meta, keyFn, map.without(key));
	}

    public static PersistentKeyedSet withKeyFn(IFn keyFn) {
        return new PersistentKeyedSet(null, keyFn, PersistentHashMap.EMPTY);
    }

    public PersistentKeyedSet withMeta(IPersistentMap meta) {
        return new PersistentKeyedSet(meta, keyFn, map);
    }

	public IPersistentMap meta() {
		return _meta;
	}
}
