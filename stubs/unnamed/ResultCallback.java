// Stand-in for the Twitter SDK's result callback (name guessed by the decompiler): written from its callers in this app.
package unnamed;

public abstract class ResultCallback<T> {
    public abstract void success(crs<T> result);

    public abstract void failure(csb exception);
}
