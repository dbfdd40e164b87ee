/*
 * File helpers for the splash image cache: making the folder, listing plain file names in it,
 * deleting one file, and deriving a cache file name from a URL with md5Of, which AdDownloader and
 * SplashPresenter both use so their names match.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class FileUtils {


    /**
     * 创建本地目录
     *
     * @param dirPath 一个绝对路径（包含文件名称和类型）
     * @return 返回文件保存的地址
     * @throws IOException 异常
     */
    public static String createDirectory(String dirPath)
            throws IOException {
        //创建一个目录
        File file = new File(dirPath);

        // mkdirs returns false when the folder already exists or cannot be made; createNewFile is
        // then tried, and either way the absolute path of dirPath is returned.
        if (!file.mkdirs()) {
            //创建一个文件
            file.createNewFile();
        }

        // 获取文件的绝对路径
        return file.getAbsolutePath();
    }


    //获取文件列表
    public static Vector<String> listFileNames(String path) {

        Vector<String> fileList = new Vector<String>();
        File mfile = new File(path);
        File[] tempList = mfile.listFiles();
        if (!mfile.exists()) {
            return fileList;
        }
        for (int i = 0; i < tempList.length; i++) {
            // Subfolders are skipped, and only bare names, not full paths, are added.
            if (!tempList[i].isDirectory()) {
                String fileName = tempList[i].getName();
                L.d("Splash-FileUtils", "file name ： " + fileName);
                fileList.add(fileName);
            }
        }
        return fileList;

    }

    @NonNull
    public static String md5Of(String url) {
        return MD5Util.md5AsBase64For16(url);
    }



    /*
     * 删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns true only when a regular file existed and was removed; a missing path or a
        // folder gives false.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                L.i("Splash-FileUtils", "Copy_Delete.deleteSingleFile: delete file : " + filePath + " success！");
                return true;
            } else {
                L.i("Splash-FileUtils", "Copy_Delete.deleteSingleFile: delete file : " + filePath + " failure！");
                return false;
            }
        } else {
            L.i("Splash-FileUtils", "Copy_Delete.deleteSingleFile: delete file : " + filePath + " failure！");
            return false;
        }
    }
}
