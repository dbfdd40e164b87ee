/*
 * Chain of handlers. handle runs check; a result of 2 passes the device to the next link (or gives
 * 3 if no link follows), and any other result is returned at once. resetChain resets this link and
 * every link after it.
 */
package unnamed;

public abstract class DeviceHandler<T> {

    private DeviceHandler next;

    public DeviceHandler getNext() {
        return next;
    }

    /**
     * Returns the new link, so chained calls append each handler after the last one.
     */
    public DeviceHandler setNext(DeviceHandler next) {
        this.next = next;
        return getNext();
    }

    public int handle(T device) {
        int result = check(device);
        if (result == 2) { // not end
            if (getNext() != null) {
                result = getNext().handle(device);
            } else {
                result = 3;
            }
        }
        return result;
    }

    public void resetChain() {
        reset();
        if (getNext() != null) {
            getNext().resetChain();
        }
    }

    abstract void reset();

    abstract int check(T device);

}
