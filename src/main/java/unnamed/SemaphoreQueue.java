/*
 * Producers add items with setItems, and a consumer calls takeItems, which blocks on a semaphore
 * that starts with no permits. Each add or drain that leaves items behind releases one permit, so
 * the consumer keeps waking while items remain. drainItems runs under the object lock, and
 * subclasses override it to choose which items leave. stop clears running and releases 100
 * permits, so up to 100 waiting callers wake and return null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 队列--由信号量保护，单出队，多入队。 当队列为空时，出队会被线程挂起，直到线程中断或有新元素入队。
 * 
 * @param <T> 队列元素类型
 */
class SemaphoreQueue<T> {
  protected LinkedList<T> items;
  protected final Semaphore semaphore;
  protected boolean running;

  public SemaphoreQueue() {
    items = new LinkedList<T>();
    semaphore = new Semaphore(0, false);
    running = true;
  }

  public void stop() {
    running = false;
    // release blocking threads.
    semaphore.release(100);
  }

  /**
   * Add items into current items queue.
   * @param newItems the items to add to queue.
   * @param clear clear the queue?
   */
  public synchronized void setItems(List<T> newItems, boolean clear) {
    if (items == null)
      return;
    if (clear)
      items.clear();
    if (newItems != null)
      items.addAll(newItems);
    releaseIfNotEmpty();
  }

  protected void releaseIfNotEmpty() {
    if (items == null)
      return;
    // A permit is released per call, not per item, so permits can pile up. A takeItems call that
    // gets one after the queue was emptied returns an empty list.
    if (running && items.size() != 0)
      semaphore.release();
  }

  public void clear() {
    if (items == null)
      return;
    items.clear();
  }

  /**
   * 获取队列元素(堵塞)
   * 
   * @param defaultCount 最多取出的元素个数
   * @param getAll 取出方式标志，由子类使用
   * @return 取出的元素；队列已停止时返回null
   */
  public ArrayList<T> takeItems(int defaultCount, boolean getAll) {
    ArrayList<T> res = null;
    if (items == null)
      return res;

    try {
      semaphore.acquire();
    } catch (InterruptedException e1) {
    }
    try {
      if (!running)
        return res;
      // The running check sits after the acquire, so a caller woken by stop never drains.
      res = drainItems(defaultCount, getAll);
    } catch (Throwable th) {
    }
    return res;
  }

  protected synchronized ArrayList<T> drainItems(int defaultCount, boolean getAll) {
    if (items == null)
      return null;
    ArrayList<T> dataToUpdate = null;
    int len = items.size();
    if (defaultCount > len) {
      defaultCount = len;
    }
    dataToUpdate = new ArrayList<T>(defaultCount);
    // Items leave from the head in FIFO order. For example, with 5 items and defaultCount 3 the
    // first three are returned and a permit is released for the remaining two.
    for (int i = 0; i < defaultCount; i++) {
      dataToUpdate.add(items.get(0));
      items.removeFirst();
    }
    releaseIfNotEmpty();
    return dataToUpdate;
  }

}
