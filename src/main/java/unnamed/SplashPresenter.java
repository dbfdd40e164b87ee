/*
 * Drives the splash screen data by forwarding experience and ad requests to SplashModel and
 * reacting to their results in handleMessage. An experience result sets the experience and expiry
 * flags on SplashServiceImpl. An ad list result goes to handleAdList, which stores the list in
 * AdCacheProxy and deletes cached images the list no longer names. On Wi-Fi only, it then
 * downloads each ad image in the background with AdDownloader.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.splash.SplashServiceImpl;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.util.IDownLoaderListener;

import java.util.ArrayList;
import java.util.Vector;

public class SplashPresenter extends BasePresenter {

    SplashModel model;
    /**
     * Static, so it spans every presenter instance; it is true from the first progress report
     * until a download finishes or fails.
     */
    private static boolean downloading;
    private Context context;

    public SplashPresenter(Context context) {
        // mHandler from BasePresenter is given to the model so that its results come back to
        // handleMessage.
        model = new SplashModel(context, mHandler);
        this.context = context;
    }

    /**
     * 检查是否体验
     */
    public void checkExperience() {
        if (null != model) {
            model.checkExperience();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    public void loadAdSplashs(int width, int height) {
        if (model != null) {
            model.loadAdSplashs(width, height);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102: {
                Result result = (Result) msg.obj;
                ExperienceBean chBean = (ExperienceBean) result.obj;
                boolean isExtrience = chBean.isExperience();
                boolean isExpire = chBean.isExpire();
                SplashServiceImpl.setIsExperience(isExtrience);
                SplashServiceImpl.setIsExpire(isExpire);

                L.i("SplashPresenter", "checkIsPerience onSuccess");
            }
            break;

            case 104: {
                Result result = (Result) msg.obj;
                ArrayList<SplashAdBean> data = (ArrayList<SplashAdBean>) result.obj;
                handleAdList(data);
            }
            break;

            default:
                break;
        }

        // The base handler still sees every message after the cases here.
        return super.handleMessage(msg);
    }

    private void handleAdList(final ArrayList<SplashAdBean> data) {
        //保存数据
        AdCacheProxy.saveData(data);

        //判断删除还是下载
        if (data != null) {
            Vector<String> cacheFiles = FileUtils.listFileNames(AdCacheProxy.CACHE_DIR);
            // An empty list means there are no ads at all, so every file in the folder is deleted.
            if (data.size() == 0) {//无数据，删除所有的数据
                for (String fileName : cacheFiles) {
                    FileUtils.deleteFile(AdCacheProxy.CACHE_DIR + "/" + fileName);
                }
            } else {
                Vector<String> md5s = new Vector<>();
                for (SplashAdBean adBean : data) {
                    md5s.add(FileUtils.md5Of(adBean.getUri()));
                }
                // A file stays only if its name is the md5Of of some ad URI: with ads A and B and
                // files md5Of(A) and md5Of(C), the C file is removed, and so is any leftover .temp
                // file.
                for (String md5 : cacheFiles) {
                    if (md5s.contains(md5)) {//列表中的图片保留
                        L.i("Splash-SplashPresenter", "the file：" + md5 + "  has cache ,don't delete");
                    } else {
                        FileUtils.deleteFile(AdCacheProxy.CACHE_DIR + "/" + md5);
                    }
                }

            }
        }

        // Downloads run only on Wi-Fi; on other networks the list is cached but no image is
        // fetched.
        if (WifiChecker.isWifi(this.context)) {
            //开始下载
            if (downloading) {
                L.e("Splash-SplashPresenter", "DOWNLOAD_STATUS_DOWNLOADING ");
                return;
            }
            L.i("Splash-SplashPresenter", "Wi-Fi");
            //判断是否下载
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    AdDownloader downLoader = new AdDownloader();
                    downLoader.setListener(new IDownLoaderListener() {
                        @Override
                        public void onDownloadProgress(int progress) {
                            downloading = true;
                        }

                        @Override
                        public void onDownloadError(int errorId, String errorMsg) {
                            L.i("Splash-SplashPresenter", "onDownloadError:" + errorId + "   errorMsg:" + errorMsg);
                            downloading = false;
                        }

                        @Override
                        public void onDownloadFinish() {
                            L.i("Splash-SplashPresenter", "onDownloadFinish");
                            downloading = false;
                        }
                    });

                    if (data != null) {
                        for (SplashAdBean bean : data) {
                            // A URI already on disk under its md5Of name is skipped by
                            // startDownload.
                            downLoader.startDownload(bean.getUri(), AdCacheProxy.CACHE_DIR);
                        }
                    }
                }
            });


        } else {
            L.i("Splash-SplashPresenter", "network is not Wi-Fi，don't download");
        }

    }


}
