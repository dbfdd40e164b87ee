/*
 * Holds the scene widget's data: the title, the subtitle, the list of scene items and the icons
 * they show. Items live in memory and are mirrored to a key-value store as JSON; they are read
 * back from it when the in-memory list is empty. Icons are looked up by the Base64 MD5 of their
 * URL in a persisted list of IconPathBean records. A missing icon is fetched through Fresco on a
 * background executor, written as a PNG under the cache root and marked done. A debounced
 * broadcast then asks the widget provider to redraw its icons. Decoded bitmaps sit in a memory LRU
 * cache keyed by the same hash.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.scenewidget.bean.IconPathBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SceneDataManager {
    private static SceneDataManager instance;
    /**
     * Copy-on-write lists let readers iterate while another thread adds or marks entries, without
     * a ConcurrentModificationException.
     */
    private List<IconPathBean> iconPaths = new CopyOnWriteArrayList();
    private List<WidgetItemBean> items = new CopyOnWriteArrayList();
    private LruCache<String, Bitmap> lruCache;
    private Handler mainHandler;
    private static AtomicBoolean loaded = new AtomicBoolean(true);
    private static String title;
    private static String subtitle;

    public static synchronized SceneDataManager getInstance() {
        if (instance == null) {
            instance = new SceneDataManager();
        }
        return instance;
    }

    private SceneDataManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // maxMemory in kilobytes. With a 256 MB heap this is 262144, so the cache gets 32768 KB. A
        // 16 MB heap gives 2048, so the 4096 KB floor applies.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Cache capacity and entry sizes are measured in kilobytes.
        this.lruCache = new LruCache<String, Bitmap>(Math.max(maxMemory / 8, 4096)) {
            // Uses integer division. A 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39 KB,
            // and anything under 1024 bytes counts as 0.
            protected int bitmapSizeKb(String str, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSizeKb(key, value);
            }
        };
    }

    /**
     * A null list is treated as empty. The old contents are cleared and replaced, then the new
     * list is persisted even when empty, and an empty stored list is never restored by
     * loadItemsFromCache.
     */
    public void setItems(List<WidgetItemBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // loaded is set to true whenever the list switches between empty and non-empty. Any other
        // change leaves it as it is.
        if (this.items.size() > 0 && list.size() == 0) {
            loaded.set(true);
        }
        if (this.items.size() == 0 && list.size() > 0) {
            loaded.set(true);
        }
        this.items.clear();
        this.items.addAll(list);
        saveItemsToCache(list);
    }

    public void saveItemsToCache(List<WidgetItemBean> list) {
        String json = JSON.toJSONString(list);
        // The count is stored separately so that loadItemsFromCache can decide from an int whether
        // to parse the JSON at all.
        KeyValueStore2.putInt2("key_pre_cache_beans_scene.size", list.size());
        KeyValueStore2.putString2("key_pre_cache_beans_scene", json);
    }

    public void loadItemsFromCache() {
        // Reads the store only when memory holds nothing and the stored count is positive. A null
        // parse result leaves the current list in place. The list object is replaced, so
        // references taken earlier from getItems keep pointing at the old list.
        if (this.items.size() == 0 && KeyValueStore2.getInt2("key_pre_cache_beans_scene.size") > 0) {
            List<WidgetItemBean> cached = JSONArray.parseArray(KeyValueStore2.getString2("key_pre_cache_beans_scene"), WidgetItemBean.class);
            if (cached != null) {
                this.items = new CopyOnWriteArrayList<WidgetItemBean>(cached);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later setItems changes.
     */
    public List<WidgetItemBean> getItems() {
        loadItemsFromCache();
        return this.items;
    }

    /**
     * Statuses are written into the existing beans by id, and items absent from the map keep their
     * previous status. getItems runs first so that cached items are loaded before the update.
     */
    public void applyItemStatuses(HashMap<String, SceneWidgetPresenter.ExecuteState> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        getItems();
        Iterator<WidgetItemBean> it = this.items.iterator();
        while (it.hasNext()) {
            WidgetItemBean next = it.next();
            SceneWidgetPresenter.ExecuteState executeState = map.get(next.getId());
            if (executeState != null) {
                next.status = executeState;
            }
        }
    }

    public boolean isLoaded() {
        return loaded.get();
    }

    /**
     * Stores the inverse of its argument: setLoaded(true) makes isLoaded return false, and
     * setLoaded(false) makes it return true.
     */
    public void setLoaded(boolean z) {
        loaded.set(!z);
    }

    public void setTitle(String str) {
        title = str;
    }

    public void setSubtitle(String str) {
        subtitle = str;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    private void loadIconConfig() {
        // Nothing changes when the stored config is missing or empty. A null parse result becomes
        // an empty list.
        String string = AppPreferences.getString("preferance_scene_widget_icon_config", "");
        if (!TextUtils.isEmpty(string)) {
            List<IconPathBean> parsed = JSONArray.parseArray(string, IconPathBean.class);
            if (parsed == null) {
                parsed = new ArrayList<IconPathBean>();
            }
            this.iconPaths = new CopyOnWriteArrayList<IconPathBean>(parsed);
        }
    }

    private void saveIconConfig() {
        AppPreferences.set("preferance_scene_widget_icon_config", JSONArray.toJSONString(this.iconPaths));
    }

    private void addIconPath(IconPathBean iconPathBean) {
        this.iconPaths.add(iconPathBean);
        saveIconConfig();
    }

    /**
     * Matches on the URL hash only; id plays no part in the lookup. The stored list is loaded from
     * preferences only when memory holds no entries.
     */
    public IconPathBean findOrDownloadIcon(String id, String url) {
        IconPathBean result;
        if (this.iconPaths.isEmpty()) {
            loadIconConfig();
        }
        Iterator<IconPathBean> it = this.iconPaths.iterator();
        IconPathBean iconPathBean = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            IconPathBean next = it.next();
            if (TextUtils.equals(next.getIdMd5(), MD5Util.md5AsBase64(url))) {
                iconPathBean = next;
                break;
            }
        }
        if (iconPathBean == null) {
            result = downloadIcon(url, id);
        } else if (new File(iconPathBean.getPath()).exists()) {
            iconPathBean.setStatus(IconPathBean.STATUS.DONE);
            result = iconPathBean;
        } else {
            result = downloadIcon(url, id);
        }
        return result;
    }

    /**
     * Returns at once with status DOWNLOADING and the path where the PNG will be written. The
     * fetch runs on the shared executor, and the entry is added and persisted right after the
     * fetch is scheduled.
     */
    private IconPathBean downloadIcon(final String url, final String id) {
        L.d("SceneDataManager", "downloadIcon() called with: url = [" + url + "], id = [" + id + "]");
        final IconPathBean iconPathBean = new IconPathBean();
        iconPathBean.setIdMd5(MD5Util.md5AsBase64(url));
        iconPathBean.setStatus(IconPathBean.STATUS.DOWNLOADING);
        final String dir = CacheDirectory.getRootPath();
        // For example, hash abc= under root /cache/ gives /cache/abc=.png. No separator is added
        // between the root and the file name.
        final String path = dir + iconPathBean.getIdMd5() + ".png";
        iconPathBean.setPath(path);
        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                SceneDataManager.this.fetchIcon(url, id, dir, path);
            }
        });
        addIconPath(iconPathBean);
        return iconPathBean;
    }

    public Bitmap loadBitmap(String id, String url, int width, int height) {
        // The cache key ignores width and height. A bitmap decoded for one size is therefore
        // returned for any later size request for the same URL.
        Bitmap bitmap = this.lruCache.get(MD5Util.md5AsBase64(url));
        if (bitmap != null) {
            return bitmap;
        }
        IconPathBean findOrDownloadIcon = findOrDownloadIcon(id, url);
        // Returns null while the icon is still downloading. Once the file is saved, the widget is
        // told to redraw, and the next call decodes the file.
        if (findOrDownloadIcon.getStatus() == IconPathBean.STATUS.DONE) {
            Bitmap decodeBitmap = SceneIconDecoder.decodeBitmap(findOrDownloadIcon.getPath(), width, height);
            if (decodeBitmap != null) {
                this.lruCache.put(MD5Util.md5AsBase64(url), decodeBitmap);
            }
            return decodeBitmap;
        }
        return null;
    }

    /**
     * Marks only the first entry that has the given hash.
     */
    private void markIconDone(String str) {
        Iterator<IconPathBean> it = this.iconPaths.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            IconPathBean next = it.next();
            if (next.getIdMd5().equals(str)) {
                next.setStatus(IconPathBean.STATUS.DONE);
                break;
            }
        }
    }

    /**
     * True when no entry is DOWNLOADING, including when the list is empty.
     */
    private boolean isAllDownloadDone() {
        for (IconPathBean iconPathBean : this.iconPaths) {
            if (iconPathBean.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
                return false;
            }
        }
        return true;
    }

    /**
     * The subscriber runs on the thread that delivers the result, via CallerThreadExecutor. Only a
     * non-null bitmap that saves successfully marks the icon done, persists the config and
     * triggers a redraw. Failures are only logged, and the entry stays DOWNLOADING.
     */
    private void fetchIcon(final String url, final String id, final String dir, final String path) {
        ImageRequest build = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(false).build();
        Fresco.getImagePipeline().fetchDecodedImage(build, ServiceLocator.getContext()).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                L.d("SceneDataManager", "onNewResultImpl() called with: url = [" + url + "]");
                if (bitmap != null) {
                    if (SceneDataManager.this.saveBitmap(bitmap, dir, path).booleanValue()) {
                        SceneDataManager.this.markIconDone(MD5Util.md5AsBase64(url));
                        L.d("SceneDataManager", "notify update list!!!");
                        SceneDataManager.this.saveIconConfig();
                        SceneDataManager.this.notifyWidgetUpdate();
                        return;
                    }
                    L.e("SceneDataManager", "load icon fail. save fail. ");
                    return;
                }
                L.e("SceneDataManager", "load icon fail. bitmap fail. ");
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                L.e("SceneDataManager", "load icon fail.");
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void notifyWidgetUpdate() {
        // Drops any pending redraw, so a burst of finished downloads produces a single broadcast.
        // It fires at once if nothing is still downloading, otherwise after 1000 ms. For example,
        // three icons finishing within a second while a fourth is pending yield one broadcast a
        // second after the last of them.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.w("SceneDataManager", "run: real update UI");
                Intent intent = new Intent(WidgetActionNames.actionUiUpdate);
                intent.setClass(ServiceLocator.getContext(), SceneControlWidgetProvider.class);
                intent.putExtra(WidgetActionNames.actionUiUpdateKey, WidgetActionNames.actionUiUpdateIcon);
                ServiceLocator.getContext().sendBroadcast(intent);
            }
        }, isAllDownloadDone() ? 0 : 1000);
    }

    /**
     * Synchronized so that two downloads of the same path do not write the temporary file at the
     * same time. Returns false only for an empty path or a stream error. An existing target file
     * counts as success without writing.
     */
    public synchronized Boolean saveBitmap(Bitmap bitmap, String dir, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(path);
        if (file2.exists()) {
            return true;
        }
        // Written to a temporary file first, then renamed into place.
        File file3 = new File(path + ".tmp");
        try {
            // A failure here is only logged. The FileOutputStream below then creates the file
            // itself or throws.
            file3.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file3);
            // For PNG the quality value 100 has no effect, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            file3.renameTo(file2);
            return true;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return false;
        } catch (IOException e3) {
            e3.printStackTrace();
            return false;
        }
    }
}
