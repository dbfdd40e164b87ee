/*
 * Downloads one ad image per call into a cache folder and names the file after FileUtils.md5Of of
 * its URL, so a URL already on disk is skipped. startDownload checks the network and whether the
 * file exists, then download enqueues an OkHttp call. The body is streamed into a .temp file,
 * which is renamed to the final name only after the whole body is written. Progress, finish and
 * error are reported to the listener set by setListener, which SplashPresenter installs before it
 * starts any download.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.splash.util.IDownLoaderListener;
import com.tuyasmart.stencil.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdDownloader {
    private OkHttpClient client;
    private IDownLoaderListener listener;

    public AdDownloader() {
        initClient();
    }

    /**
     * Connect, read and write each time out after 10 seconds; one client is built per downloader
     * and serves all of its calls.
     */
    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //Set the read timeout : 超时时间
        builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        //Set the connection timeout
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        //Set the write timeout
        builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);

        client = builder.build();
    }

    public void startDownload(final String url, final String path) {
        // With no network, the listener (if one is set) gets error -3 and nothing is queued.
        if (!isNetworkReady()) {
            return;
        }
        //判断文件是否存在
        String fileName = FileUtils.md5Of(url);
        // Only the final name is checked, so a leftover .temp file does not count and the URL is
        // fetched again.
        if (!fileExists(new File(path), fileName)) {
            L.i("Splash-Downloader", "startDownLoad:  url: " + url + "   path:  " + path + " not exist ，start download");
            download(url, path);
        } else {
            L.i("Splash-Downloader", "startDownLoad:  url: " + url + "   path:  " + path + " exist, do not download");
            return;
        }
    }

    public void setListener(IDownLoaderListener listener) {
        this.listener = listener;
    }

    private void download(final String url, final String path) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once and the callback runs on an OkHttp thread, so several
        // startDownload calls can download in parallel.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i("Splash-Downloader", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = FileUtils.createDirectory(path);

                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    long total = response.body().contentLength();
                    File file = null, tempFile = null;
                    long sum = 0;
                    //下载文件名
                    String fileName = FileUtils.md5Of(url);
                    String tempFileName = FileUtils.md5Of(url) + ".temp";
                    file = new File(savePath, fileName);
                    tempFile = new File(savePath, tempFileName);
                    fos = new FileOutputStream(tempFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent is bytes so far over Content-Length: 512 of 2048 bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        L.i("Splash-Downloader", "file name: " + tempFileName + "  progress:" + progress);
                        listener.onDownloadProgress(progress);
                    }
                    fos.flush();
                    //重命名文件
                    renameFile(tempFile, file);
                    listener.onDownloadFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onDownloadError(100, e.getMessage());
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still closes
                    // the other; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private void renameFile(File file, File newFile) {
        file.renameTo(newFile);
    }

    private boolean isNetworkReady() {
        if (!NetworkUtil.isNetworkAvailable(ServiceLocator.getContext())) {
            if (null != listener) {
                listener.onDownloadError(-3, ServiceLocator.getContext().getString(R.string.ty_network_error));
            }
            return false;
        }
        return true;
    }


    /**
     * 文件是否存在
     */
    public static boolean fileExists(File path, String fileName) {
        File file = new File(path, fileName);
        return file.exists();
    }
}
