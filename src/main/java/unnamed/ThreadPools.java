package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The background pool for Android: a core of processors + 1 threads, at most twice the processors + 1, idle core
 * threads end after a second.
 */
public final class ThreadPools {

    public static ExecutorService newThreadPool() {
        int cpus = Runtime.getRuntime().availableProcessors();
        // With an unbounded queue, tasks wait once cpus + 1 threads are busy, and no thread beyond
        // the core is started. For example, with 4 cpus the core is 5 and the maximum is 9.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(cpus + 1, cpus * 2 + 1, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core threads also end after 1 s idle, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
