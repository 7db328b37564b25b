// Stand-in for Minecraft's NonNullList (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A list that holds no nulls: fixed-size with a fill value (withSize) or growable (create). */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private NonNullList(List<E> list) { this.list = list; }
    /**
     * This list grows on add, unlike Minecraft's fixed-size one; remove and clear always throw
     * here.
     */
    public static <E> NonNullList<E> m_122780_(int size, E fill) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(fill)))); }
    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>()); }
    @Override public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    @Override public int size() { return list.size(); }
}
