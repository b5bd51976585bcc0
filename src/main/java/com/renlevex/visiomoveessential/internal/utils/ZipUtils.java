/*
 * Extracts every entry of a zip stream below a destination folder, rejecting any entry whose
 * canonical path leaves it, and closes the stream when done.
 */
package com.renlevex.visiomoveessential.internal.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /** Unpacks a zip into a folder; an entry that would land outside it fails. */
    public static void unzip(ZipInputStream in, String destDir) throws IOException {
        File root = new File(destDir).getCanonicalFile();
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            File file = new File(root, entry.getName()).getCanonicalFile();
            // Both paths are canonical, so ".." segments and symlinks are resolved before the
            // prefix test; the added separator stops "/data/out2" passing for root "/data/out",
            // and an entry resolving to the root itself also fails.
            if (!file.getPath().startsWith(root.getPath() + File.separator)) {
                throw new IOException("Zip entry outside the folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // Reached only when every entry succeeds; on an exception the stream is left open.
        in.close();
    }
}
