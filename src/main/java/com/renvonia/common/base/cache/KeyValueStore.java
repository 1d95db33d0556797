package com.renvonia.common.base.cache;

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

    public File getDirectory() {
        directory.mkdirs();
        return directory;
    }

    public synchronized File getFile(String key) {
        File file = memory.get(key);
        if (file == null) {
            file = new File(getDirectory(), key);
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
                file.delete();
            }
        }
    }

    long size() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
