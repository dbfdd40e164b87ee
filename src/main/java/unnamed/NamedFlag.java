/*
 * Pairs a text label with a boolean; both are set once in the constructor and are only read
 * afterwards.
 */
package unnamed;

public class NamedFlag {
    private String label;
    private boolean flag;

    public NamedFlag(String label, boolean flag) {
        this.label = label;
        this.flag = flag;
    }

    public String getLabel() {
        return label;

    }

    public boolean getFlag() {
        return flag;
    }
}
