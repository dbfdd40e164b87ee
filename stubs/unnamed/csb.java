// Stand-in for the Twitter SDK's exception (obfuscated name csb): written from its callers in this app.
package unnamed;

public class csb extends RuntimeException {
    public csb(String message) {
        super(message);
    }
}
