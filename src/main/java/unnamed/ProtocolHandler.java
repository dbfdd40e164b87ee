/*
 * Provides the shape of a request that fetches bytes over HTTP and turns them into a result.
 * getResult returns null when param is null; otherwise requestResult calls fetchBytes and then the
 * subclass's parseData. With the defaults set in the no-argument constructor, only one attempt is
 * made and the 2 second retry wait is never reached.
 */
package unnamed;

abstract class ProtocolHandler<T, V> extends ProtocolBase {
  protected T param;
  private int retryCount, retryIntervalSec;

  public ProtocolHandler(T param) {
    this();
    this.param = param;
  }

  public ProtocolHandler() {
    retryCount = 1;
    retryIntervalSec = 2;
  }

  public V getResult() throws ProtocolException {
    return param != null ? requestResult() : null;
  }

  protected byte[] fetchBytes() throws ProtocolException {
    byte[] buf = null;
    for (int retries = 0; retries < retryCount;) {
      try {
        HttpExecutor httpAccessor = HttpExecutor.getInstance(false);
        buf = httpAccessor.makeRequest(this);
        break;
      } catch (NetworkException e) {
        // retries counts failures. With retryCount 3, the first two failures each sleep
        // retryIntervalSec seconds and the third throws. An interrupt during the wait ends with a
        // ProtocolException carrying the network message.
        if (++retries < retryCount) {
          try {
            Thread.sleep(retryIntervalSec * 1000);
          } catch (InterruptedException e1) {
            throw new ProtocolException(e.getMessage());
          }
          ErrorReporter.report(e, "ProtocalHandler", "getData");
        } else
          throw new ProtocolException(e.getErrorMessage()); // re-throw network error to upper level
      }
    }
    return buf;
  }

  private V requestResult() throws ProtocolException {
    V result = null;
    try {
      byte[] dataBytes = fetchBytes();
      result = parseBytes(dataBytes);
    } catch (ProtocolException e) {
      onError();
      throw new ProtocolException(e.getErrorMessage());
    } catch (Throwable e) {
      ErrorReporter.report(e, "ProtocalHandler", "GetDataMayThrow");
    }
    return result;
  }
  
  private V parseBytes(byte[] bytes) throws ProtocolException {
    V obj = parseData(bytes);
    return obj;
  }

  /*
   * parse binary response
   */
  protected abstract V parseData(byte[] bytes) throws ProtocolException;

  protected V onError() {
    return null;
  }

}
