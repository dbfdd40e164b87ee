package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;

/**
 * Watches a firmware download: when no progress is reported for a minute, the view is told it timed out.
 */
public class DownloadPresenter extends BasePresenter {
    private static final long TIMEOUT = 60 * 1000L;
    private final IDownloadPackageCallback.IDownloadPackageView view;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            view.onTimeOut();
        }
    };

    public DownloadPresenter(Context context, IDownloadPackageCallback.IDownloadPackageView view) {
        super(context);
        this.view = view;
        // The minute starts counting at construction, before the first progress report.
        mHandler.postDelayed(timeout, TIMEOUT);
    }

    public void reportProgress(int progress) {
        // Every report restarts the minute. At 100 or more the watch stops, and no timeout fires
        // afterwards.
        mHandler.removeCallbacks(timeout);
        if (progress < 100) {
            mHandler.postDelayed(timeout, TIMEOUT);
        }
    }
}
