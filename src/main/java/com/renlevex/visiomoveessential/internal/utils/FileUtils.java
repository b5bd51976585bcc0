package com.renlevex.visiomoveessential.internal.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    /** The text of a zip entry, or "" when the zip has no such entry. */
    public static String readZipEntry(String name, ZipInputStream in) throws IOException {
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            if (entry.getName().equals(name)) {
                return read(in);
            }
        }
        return "";
    }

    /** The text of a file, or "" when it cannot be read. */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The first file of that name in a folder tree, or null. */
    public static File findFile(File dir, String name) {
        return find(dir, name, false);
    }

    /** The first folder of that name in a folder tree, or null. */
    public static File findFolder(File dir, String name) {
        return find(dir, name, true);
    }

    private static File find(File dir, String name, boolean folder) {
        File[] children = dir.listFiles();
        if (children == null) {
            return null;
        }
        for (File child : children) {
            if (child.getName().equals(name) && child.isDirectory() == folder) {
                return child;
            }
        }
        for (File child : children) {
            File found = child.isDirectory() ? find(child, name, folder) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
