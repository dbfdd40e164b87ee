package unnamed;

/**
 * A fixed set of daemon worker threads.
 */
class WorkerThreads {
  private Thread threads[];

  // with more than one thread, the first one runs webRunnable.
  public WorkerThreads(int threadsCount, Runnable webRunnable, Runnable workerRunnable) {
    threads = new Thread[threadsCount];
    // With one thread only workerRunnable runs; with three, thread 0 runs webRunnable and threads
    // 1 and 2 run workerRunnable.
    for (int i = 0; i < threadsCount; i++)
      if (i == 0 && threadsCount > 1) {
        threads[i] = new Thread(webRunnable);
      } else {
        threads[i] = new Thread(workerRunnable);
      }
  }

  public void start() {
    for (Thread th : threads) {
      // Daemon threads do not keep the process alive.
      th.setDaemon(true);
      th.start();
    }
  }

  public void stop() {
    if (threads == null) // only happens when dead.
      return;
    for (int i = 0, len = threads.length; i < len; i++) {
      // Threads are only interrupted; the runnables must react to it to end.
      threads[i].interrupt();
      threads[i] = null;
    }
    threads = null;
  }

}
