/*
 * Holds a single name, exposed only through its getter.
 */
package unnamed;

public class NamedHolder {

    private String name;

    public String getName() {
        return name;
    }
}
