package unnamed;

/**
 * A start-up task that the Application runs.
 */
public abstract class BaseTask implements Runnable {
}
