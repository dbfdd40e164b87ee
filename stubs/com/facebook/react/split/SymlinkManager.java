// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.split;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Links bundle files into numbered folders under the RN root folder; answers 0 on success. */
public class SymlinkManager {
    private final String rootDir;

    public SymlinkManager(String rootDir) {
        this.rootDir = rootDir;
    }

    public int createSymlink(String target, String dirName) {
        File link = new File(new File(rootDir, dirName), new File(target).getName());
        try {
            link.getParentFile().mkdirs();
            Files.createSymbolicLink(link.toPath(), new File(target).toPath());
            return 0;
        } catch (IOException | UnsupportedOperationException e) {
            return -1;
        }
    }

    public int unlinkFiles(String dirName) {
        File[] files = new File(rootDir, dirName).listFiles();
        if (files != null) {
            for (File file : files) {
                if (Files.isSymbolicLink(file.toPath()) && !file.delete()) {
                    return -1;
                }
            }
        }
        return 0;
    }

    public int symlinkFilesInsideDir(String sourceDir, String dirName) {
        File[] files = new File(sourceDir).listFiles();
        if (files == null) {
            return -2;
        }
        for (File file : files) {
            int code = createSymlink(file.getAbsolutePath(), dirName);
            if (code != 0) {
                return code;
            }
        }
        return 0;
    }
}
