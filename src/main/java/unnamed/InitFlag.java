/*
 * A process-wide one-way flag. A lazily created singleton reports false until markDone is called,
 * and true from then on.
 */
package unnamed;

public class InitFlag {

    private static InitFlag instance;
    private boolean done;


    private InitFlag() {

    }

    public static InitFlag getInstance() {
        if (instance == null) {
            instance = new InitFlag();
        }
        return instance;
    }

    public void markDone() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
