package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A generic type written as an anonymous subclass, e.g. new TypeToken&lt;List&lt;Bean&gt;&gt;() {}.getType().
 */
public abstract class TypeToken<T> {

    public Type getType() {
        // Needs a subclass that names T; a raw subclass makes this cast throw ClassCastException.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
