/*
 * Narrows the inherited blocking queue so that a consumer drains tiles by their status rather than
 * by position. SemaphoreQueue.takeItems waits on the semaphore, then calls this drainItems, which
 * removes the matching TileIndex entries under the object lock and gives a permit back if any
 * items remain.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 队列--由信号量保护，单出队，多入队。 当队列为空时，出队会被线程挂起，直到线程中断或有新元素入队。
 * 
 */
class FilterDataQueue extends SemaphoreQueue<TileIndex> {
  public FilterDataQueue() {
    super();
  }

  /**
   * 取出需要处理的tile：getAll为true时取status为0的，否则取status小于0的。
   */
  @Override
  protected synchronized ArrayList<TileIndex> drainItems(int count, boolean getAll) {
    if (items == null)
      return null;
    ArrayList<TileIndex> dataToUpdate = null;
    int len = items.size();
    // The cap only sizes the result list and sets the stop condition; the scan itself runs over
    // the whole list.
    if (count > len) {
      count = len;
    }
    dataToUpdate = new ArrayList<TileIndex>(count);
    TileIndex tmp = null;
    int gotCount = 0;
    for (int i = 0; i < len; i++) {
      tmp = items.get(i);
      if (tmp == null)
        continue;
      int status = tmp.status;
      if(getAll){
    	  if(status == 0){
    		  dataToUpdate.add(tmp);
    		  // Removing at i shifts the later items left, so i and len step back and the same
    		  // index is checked again. For example, with getAll and statuses [0,0,1], both zeros
    		  // are taken and the 1 stays.
    		  items.remove(i);
    		  i--;
    		  len--;
    		  gotCount++;
    	  }
    	 
      }else{   	  
	      if (status < 0) {
	        dataToUpdate.add(tmp);
	        items.remove(i);
	        i--;
	        len--;
	        gotCount++;
	      }
      }
      if (gotCount >= count)
        break;
    }
    releaseIfNotEmpty();
    return dataToUpdate;
  }

}
