package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.BufferedSource;
import okio.Okio;

/**
 * The Alipay SDK's file helpers for its log directory and local web-pay package: read a file, its SHA-256, unzip,
 * delete a tree.
 */
public final class FileUtils {
    public static String readFile(String dir, String name) throws IOException {
        try (BufferedSource in = Okio.buffer(Okio.source(new File(dir, name)))) {
            return in.readUtf8();
        }
    }

    public static String fileHash(File file) throws IOException {
        try (BufferedSource in = Okio.buffer(Okio.source(file))) {
            return in.readByteString().sha256().hex();
        }
    }

    public static void unzip(String zipPath, String destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buf = new byte[8192];
            String root = new File(destDir).getCanonicalPath();
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(destDir, e.getName());
                String target = f.getCanonicalPath();
                if (!target.equals(root) && !target.startsWith(root + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + e.getName());
                }
                if (e.isDirectory()) { f.mkdirs(); continue; }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        }
    }

    public static void deleteRecursively(String path) {
        File f = new File(path);
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteRecursively(c.getPath());
        f.delete();
    }
}
