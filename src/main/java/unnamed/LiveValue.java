package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that changes over time: a value posted from anywhere reaches its observers on the main thread.
 */
public class LiveValue<T> {

    public interface Observer<T> {
        void onChanged(T value);
    }

    private final List<Observer<T>> observers = new ArrayList<>();

    public void observe(Observer<T> observer) {
        observers.add(observer);
    }

    public void postValue(final T value) {
        // Every post is handed to the main looper, so observers always run on the main thread, in
        // the order they were added.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onChanged(value);
                }
            }
        });
    }
}
