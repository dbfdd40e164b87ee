/*
 * Provides a List that forwards every call to a private LinkedList, with each method synchronized
 * on the SyncList instance so that single calls from different threads do not interleave. get is
 * the one method that catches failures instead of passing them on.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

class SyncList<T> implements List<T> {
  private LinkedList<T> list;

  public SyncList() {
    list = new LinkedList<T>();
  }

  /**
   * Same as add(T), with the boolean result dropped.
   */
  public synchronized void addItem(T t) {
    add(t);
  }

  @Override
  public synchronized void add(int index, T object) {
    list.add(index, object);
  }

  @Override
  public synchronized boolean add(T object) {
    return list.add(object);
  }

  @Override
  public synchronized boolean addAll(Collection<? extends T> collection) {
    return list.addAll(collection);
  }

  @Override
  public synchronized boolean addAll(int index, Collection<? extends T> collection) {
    return list.addAll(index, collection);
  }

  @Override
  public synchronized void clear() {
    list.clear();
  }

  @Override
  public synchronized boolean contains(Object object) {
    return list.contains(object);
  }

  @Override
  public synchronized boolean containsAll(Collection<?> collection) {
    return list.containsAll(collection);
  }

  @Override
  public synchronized T get(int index) {
    // Unlike the other methods, get catches any exception, such as an out-of-range index, passes
    // it to cm.a and returns null. A null result can therefore mean a stored null or a bad index.
    T res = null;
    try {
      res = list.get(index);
    } catch (Exception e) {
      com.amap.api.mapcore2d.cm.a(e, "SyncList", "get");
    }
    return res;
  }

  @Override
  public synchronized int indexOf(Object object) {
    return list.indexOf(object);
  }

  @Override
  public synchronized boolean isEmpty() {
    return list.isEmpty();
  }

  @Override
  public synchronized Iterator<T> iterator() {
    // Hands out a ListIterator over the inner list rather than a plain Iterator.
    return list.listIterator();
  }

  @Override
  public synchronized int lastIndexOf(Object object) {
    return list.lastIndexOf(object);
  }

  @Override
  public synchronized ListIterator<T> listIterator() {
    return list.listIterator();
  }

  @Override
  public synchronized ListIterator<T> listIterator(int index) {
    return list.listIterator(index);
  }

  @Override
  public synchronized T remove(int index) {
    // Unlike get, an out-of-range index here throws to the caller.
    return list.remove(index);
  }

  @Override
  public synchronized boolean remove(Object o) {
    return list.remove(o);
  }

  @Override
  public synchronized boolean removeAll(Collection<?> collection) {
    return list.removeAll(collection);
  }

  @Override
  public synchronized boolean retainAll(Collection<?> collection) {
    return list.retainAll(collection);
  }

  @Override
  public synchronized T set(int index, T object) {
    return list.set(index, object);
  }

  @Override
  public synchronized int size() {
    return list.size();
  }

  @Override
  public synchronized List<T> subList(int start, int end) {
    // LinkedList.subList returns a view, so changes made through it reach this list.
    return list.subList(start, end);
  }

  @Override
  public synchronized Object[] toArray() {
    // Both toArray forms return a copy of the contents.
    return list.toArray();
  }

  @Override
  public synchronized <V> V[] toArray(V[] array) {
    return list.toArray(array);
  }
}
