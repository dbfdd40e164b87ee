/*
 * Holds one process-wide set of executors, created once when the class is initialised. It builds a
 * general pool, which comes from ThreadPools.newThreadPool on an Android runtime and is a cached
 * pool elsewhere, plus a single-thread scheduler and an executor that runs tasks inline up to a
 * nesting limit. Static getters hand out the general pool and the inline executor.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ThreadPools2 {

  private static final ThreadPools2 INSTANCE = new ThreadPools2();

  private final ExecutorService executorService;
  private final ScheduledExecutorService scheduledExecutor;
  private final Executor directExecutor;

  private ThreadPools2() {
    // The runtime check decides which pool implementation is used.
    executorService =  isAndroidRuntime() ? ThreadPools.newThreadPool() : Executors.newCachedThreadPool();
    scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    directExecutor = new DepthLimitedExecutor();
  }

  private static boolean isAndroidRuntime(){
    // Returns false when the property is missing. Lower-casing with Locale.US keeps the "android"
    // match from changing under locale-specific case rules.
    String runtimeName = System.getProperty("java.runtime.name");
    if(runtimeName == null) return false;
    return runtimeName.toLowerCase(Locale.US).contains("android");
  }

  public static ExecutorService getExecutorService() {
    return INSTANCE.executorService;
  }

  public static Executor getDirectExecutor() {
    return INSTANCE.directExecutor;
  }

  /**
   * Runs tasks on the calling thread; once nesting exceeds 15 levels it hands them to the pool.
   */
  static class DepthLimitedExecutor implements Executor {

    /**
     * The depth is stored per thread, so nesting on one thread never pushes another thread's tasks
     * to the pool.
     */
    private ThreadLocal<Integer> depthHolder = new ThreadLocal<>();

    private DepthLimitedExecutor() {
    }

    private int incrementDepth() {
      Integer currentDepth = depthHolder.get();
      if (currentDepth == null) {
        currentDepth = 0;
      }
      currentDepth++;
      depthHolder.set(currentDepth);
      return currentDepth;
    }

    private int decrementDepth() {
      Integer currentDepth = depthHolder.get();
      if (currentDepth == null) {
        currentDepth = 0;
      }
      currentDepth--;
      // The entry is removed at zero, so an idle thread keeps no value.
      if (currentDepth == 0) {
        depthHolder.remove();
      } else {
        depthHolder.set(currentDepth);
      }
      return currentDepth;
    }

    @Override
    public void execute(Runnable command) {
      // A task that calls execute again from inside run raises the depth. Calls at depths 1
      // through 15 run inline, and the 16th nested call goes to the pool. The finally block
      // restores the depth even when run throws.
      int depth = incrementDepth();
      try {
        if (depth <= 15) {
          command.run();
        } else {
          getExecutorService().execute(command);
        }
      } finally {
        decrementDepth();
      }
    }
  }
}
