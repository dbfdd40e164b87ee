/*
 * A process-wide singleton that preloads React Native hosts for split bundles. On one background
 * queue thread, preloadBundle copies the base bundle into the rn directory once. It then takes an
 * id and symlinks the base bundle into a directory named by that id. Next it queues a LoadedBundle
 * with a PreloadReactNativeHost, whose context creation starts on the UI thread.
 * symlinkBundleFiles links extra files into the head bundle's directory, and pollLoadedBundle
 * hands that bundle out. Callers return ids with releaseId so later preloads reuse them.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.split.SymlinkManager;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class BundleSplitManager {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * manager.
     */
    private volatile static BundleSplitManager instance;
    /**
     * This single queue thread runs every file and symlink step one at a time. Exceptions thrown
     * on it reach an empty handler and are discarded.
     */
    private MessageQueueThread bundleThread = MessageQueueThreadImpl.create(MessageQueueThreadSpec.newBackgroundThreadSpec("BaseBundleThread"),
            new QueueThreadExceptionHandler() {
                @Override
                public void handleException(Exception e) {

                }
            });
    /**
     * Bundles are held in creation order. The head is the one symlinkBundleFiles targets and
     * pollLoadedBundle removes.
     */
    private ConcurrentLinkedQueue<LoadedBundle> loadedBundles = new ConcurrentLinkedQueue<>();
    /**
     * Released ids are handed out again before any new id is taken from nextId.
     */
    private ConcurrentLinkedQueue<Integer> freeIds = new ConcurrentLinkedQueue<>();
    private AtomicInteger nextId = new AtomicInteger();
    private SymlinkManager symlinkManager;
    private String rootDir;
    /**
     * A plain field, read and written only inside tasks on bundleThread.
     */
    private boolean baseCopied;
    /**
     * Held until the first preloaded context initializes. It is then invoked once and cleared.
     */
    private EnableSplitCallback enableCallback;

    /**
     * If SoLoader init or SymlinkManager creation throws, symlinkManager stays null. linkBundleDir
     * then returns false and symlinkBundleFiles reports errorCode.
     */
    private BundleSplitManager() {
        rootDir = RnBundleFiles.getRnDir();
        try {
            SoLoader.init(ServiceLocator.getContext(), false /* native exopackage */);
            symlinkManager = new SymlinkManager(rootDir);
        } catch (Exception e) {
        }
    }

    public static BundleSplitManager getInstance() {
        if (instance == null) {
            synchronized (BundleSplitManager.class) {
                if (instance == null) {
                    instance = new BundleSplitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes and returns the head bundle. ConcurrentLinkedQueue.poll returns null when nothing is
     * queued.
     */
    @NonNull
    public LoadedBundle pollLoadedBundle() {
        return loadedBundles.poll();
    }

    /**
     * Passed to onFailure when there is no symlink manager or no queued bundle.
     */
    private static int errorCode = -666;
    public void symlinkBundleFiles(String sourceDir, SymlinkCallback callback) {
        bundleThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                // The head is only peeked, so the bundle stays queued for a later
                // pollLoadedBundle.
                final LoadedBundle bundle = loadedBundles.peek();
                if (symlinkManager == null || bundle == null) {
                    // This failure path calls back on the bundle thread, while the result below is
                    // delivered on the UI thread.
                    callback.onFailure(errorCode);
                    return;
                }

                // Links each file inside sourceDir into the directory named by the head bundle's
                // id. A result of 0 means success; any other code is passed to onFailure.
                final int symlinkFilesInsideDir = symlinkManager.symlinkFilesInsideDir(sourceDir, "" + bundle.id);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (symlinkFilesInsideDir == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure(symlinkFilesInsideDir);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 原来的id不再使用，记录下来
     */
    public void releaseId(int id) {
        // The next nextBundleId call returns this id before allocating a new one. Duplicate
        // releases are not filtered.
        freeIds.add(id);
    }

    // XXX: 在另一个线程调用
    private void ensureBaseBundle() {
        // On failure baseCopied stays false, so the next preload tries the copy again.
        if (!baseCopied) {
            RnBundleFiles.ensureRnDir();
            baseCopied = RnBundleFiles.copyBaseBundle();
        }
    }

    /**
     * XXX: 在另一个线程调用
     */
    private boolean linkBundleDir(String bundleDir, int bundleId) {
        if (symlinkManager == null) {
            return false;
        }

        // 在rn目录下创建文件夹
        File files = new File(bundleDir);
        if (!files.exists()) {
            files.mkdir();
        }

        // Existing links for this id are removed first, so a reused id gets a fresh link to the
        // base bundle. Both steps must return 0.
        int code1 = symlinkManager.unlinkFiles("" + bundleId);
        int code2 = symlinkManager.createSymlink(RnBundleFiles.getBundlePath(), "" + bundleId);
        return code1 == 0 && code2 == 0;
    }

    public void preloadBundle() {
        // Returns without scheduling work when a bundle is already queued.
        if (loadedBundles.size() > 0) {
            return;
        }

        // XXX: 所有bundle，软链等操作需要在bundleThread执行
        bundleThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                // 第一次需要把base文件copy到rn目录下
                ensureBaseBundle();

                // For example, with no released ids the first call gets 0 and uses the directory
                // rootDir/0.
                final int bundleId = nextBundleId();
                final String bundleDir = rootDir + File.separator + bundleId;

                if (!linkBundleDir(bundleDir, bundleId)) {
                    // If linking fails, nothing is queued and no host is created.
                    return;
                }

                final PreloadReactNativeHost preloadReactNativeHost = new PreloadReactNativeHost(ServiceLocator.getApplication(), ReactHostConfig.create()
                        .setBundleName("" + bundleId));

                final LoadedBundle loadedBundle = new LoadedBundle(bundleId, preloadReactNativeHost);
                // The bundle is queued before its context exists. The listener below sets ready
                // once the context initializes.
                loadedBundles.add(loadedBundle);

                preloadReactNativeHost.getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext context) {
                        loadedBundle.setReady(true);
                        // Only the callback stored at that moment is invoked, and clearing it
                        // makes later contexts skip it.
                        if (enableCallback != null) {
                            enableCallback.onBundleReady();
                            enableCallback = null;
                        }
                    }
                });

                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Context creation is started from the UI thread rather than from
                        // bundleThread.
                        preloadReactNativeHost.getReactInstanceManager().createReactContextInBackground();
                    }
                });
            }
        });
    }

    public void setEnableSplitCallback(EnableSplitCallback callback) {
        // The callback runs at once if any bundle is queued, whether or not its context is ready.
        // Otherwise it is stored until the first context initializes.
        if (loadedBundles.size() > 0) {
            callback.onBundleReady();
        } else {
            this.enableCallback = callback;
        }
    }

    /**
     * Released ids come first. For example, after ids 0 and 1 are created and 0 is released, the
     * next calls return 0, then 2.
     */
    private int nextBundleId() {
        if (freeIds.isEmpty()) {
            return nextId.getAndIncrement();
        } else {
            return freeIds.poll();
        }
    }
}
