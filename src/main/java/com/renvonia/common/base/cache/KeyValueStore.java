package com.renvonia.common.base.cache;

import com.syvilor.common.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 以键命名的文件存放在一个目录里（如下载的安装包）
 */
public class KeyValueStore {

    private final File directory;
    private final Map<String, File> memory = new HashMap<>();

    KeyValueStore(File directory) {
        this.directory = directory;
    }

    /**
     * A sub-directory of the store for the named kind of files (made when missing).
     */
    public File getDirectory(String name) {
        File dir = new File(directory, name);
        dir.mkdirs();
        return dir;
    }

    public synchronized File getFile(String key) {
        File file = memory.get(key);
        if (file == null) {
            directory.mkdirs();
            file = new File(directory, key);
            memory.put(key, file);
        }
        return file;
    }

    public synchronized boolean delete(String key) {
        memory.remove(key);
        File file = new File(directory, key);
        return !file.exists() || file.delete();
    }

    public synchronized void clearMemory() {
        memory.clear();
    }

    public void clearDisk() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.delete(file);
            }
        }
    }

    long size() {
        return size(directory);
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += size(child);
        }
        return size;
    }
}
