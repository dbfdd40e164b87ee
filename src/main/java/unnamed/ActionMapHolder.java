/*
 * Pairs an int code with a raw Map; only the map has a getter, and the code is never read here.
 */
package unnamed;

import java.util.Map;

public class ActionMapHolder {

    private int code;

    private Map values;

    public ActionMapHolder(int code, Map values) {
        this.code = code;
        this.values = values;
    }

    public Map getValues() {
        return values;
    }

}
