package unnamed;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

/**
 * One kind of row of the home lists.
 */
public abstract class BaseListDelegate<T> extends AdapterDelegate<T> {
}
