/*
 * Abstract holder that keeps a root view and lets subclasses fill it from an item of type T
 * through bind.
 */
package unnamed;

import android.view.View;

public abstract class ViewBinder<T> {

    protected View view;

    public ViewBinder(View root) {
        this.view = root;
    }

    public abstract void bind(T item);

}
