package com.renvonia.common.cache;

import com.alibaba.fastjson.JSON;
import com.renvonia.common.cache.cipher.CacheCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 键值缓存：值以 JSON 保存，每个键一个文件（经 cipher 加密），读过的值留在内存
 */
public class Cache {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File directory;
    private final CacheCipher cipher;
    private final Map<String, String> memory = new HashMap<>();

    public Cache(File directory, CacheCipher cipher) {
        this.directory = directory;
        this.cipher = cipher;
    }

    public synchronized boolean put(String key, Object value) {
        if (value == null) {
            return remove(key);
        }
        String json = JSON.toJSONString(value);
        byte[] bytes = json.getBytes(UTF8);
        if (cipher != null) {
            bytes = cipher.encrypt(bytes);
        }
        directory.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(fileOf(key));
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        memory.put(key, json);
        return true;
    }

    public <T> T get(String key, Class<T> clazz) {
        String json = read(key);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    public <T> T get(String key, Type type) {
        String json = read(key);
        return json == null ? null : JSON.<T>parseObject(json, type);
    }

    public Object get(String key) {
        String json = read(key);
        return json == null ? null : JSON.parse(json);
    }

    public <T> T getByType(String key, Type type) {
        return get(key, type);
    }

    public String getString(String key) {
        return get(key, String.class);
    }

    public synchronized boolean contains(String key) {
        return memory.containsKey(key) || fileOf(key).exists();
    }

    public synchronized boolean remove(String key) {
        memory.remove(key);
        File file = fileOf(key);
        return !file.exists() || file.delete();
    }

    public synchronized void clear() {
        memory.clear();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 磁盘上占用的字节数
     */
    public long size() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    private synchronized String read(String key) {
        String json = memory.get(key);
        // 无键（如从未登录时的账号键）读作无值
        if (json != null || key == null) {
            return json;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            byte[] bytes = new byte[(int) in.length()];
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            if (cipher != null) {
                bytes = cipher.decrypt(bytes);
            }
            if (bytes.length == 0) {
                return null;
            }
            json = new String(bytes, UTF8);
        } catch (IOException e) {
            return null;
        }
        memory.put(key, json);
        return json;
    }

    private File fileOf(String key) {
        // 键名可含任意字符且可能很长（如请求地址），文件名取其 MD5
        StringBuilder name = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8))) {
                name.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return new File(directory, name.toString());
    }
}
