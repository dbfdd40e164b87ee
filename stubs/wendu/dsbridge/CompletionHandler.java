// Stand-in for dsbridge's CompletionHandler (the answer to an asynchronous JS call): written from its callers in this app.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /**
     * Unlike dsbridge, this stub lacks complete() and setProgressData().
     */
    void complete(T retValue);
}
