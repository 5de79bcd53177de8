package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    public File createFile(String filePath) {
        return new File(filePath);
    }

    public long getFileLength(File file) {
        return file.length();
    }

    public boolean fileExists(File file) {
        return file.exists();
    }

    /** Makes the folders that the file at {@code path} needs. */
    public static void ensurePath(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    /** Copies the file at {@code srcPath} to {@code destPath}; false when there is nothing to copy or it fails. */
    public static boolean copyFile(String srcPath, String destPath) {
        if (srcPath == null || !new File(srcPath).isFile()) {
            return false;
        }
        ensurePath(destPath);
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
