package com.torvalor.module.base.pack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.http.interceptor.provider.InterceptorProvider;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.ZipUtils;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.pack.model.CartConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Dynamic packs ("carts"). Each pack lives under files/carts/&lt;id&gt;/: one folder per version
 * (only the latest is kept) holding the unpacked archive, and config.json with the pack's
 * CartConfig. load asks the server for the pack's current config; when its version is newer than
 * the local one it downloads the archive, checks its MD5, unpacks it into a new version folder,
 * drops the older ones and saves the config. Callbacks run on the main thread.
 */
public class CartConfigLoader {

    private static final String DEFAULT_PATH = "cartsConfig/query";
    private static final String CONFIG_FILE = "config.json";

    private OkHttpClient httpClient;

    public boolean exists(long id) {
        return getLatestDir(getCartRoot(id)) != null;
    }

    public File getCartRoot(long id) {
        return new File(AppHolder.getContext().getFilesDir(), "carts" + File.separator + id);
    }

    /**
     * The folder of the highest version under root, or null when there is none.
     */
    public File getLatestDir(File root) {
        File latest = null;
        File[] dirs = root.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory() && (latest == null || compareVersion(dir.getName(), latest.getName()) > 0)) {
                    latest = dir;
                }
            }
        }
        return latest;
    }

    /**
     * The folder the pack's files are read from: its latest version folder.
     */
    public File getExtractDir(long id) {
        File latest = getLatestDir(getCartRoot(id));
        return latest != null ? latest : new File(getCartRoot(id), "0");
    }

    public File getPackDir(long id) {
        return getExtractDir(id);
    }

    public void saveConfig(File root, CartConfig config) {
        root.mkdirs();
        try {
            writeFile(new File(root, CONFIG_FILE), JSON.toJSONString(config).getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            Logger.logError("CartConfigLoader", e);
        }
    }

    /**
     * The saved config of a pack whose files are in place, else null.
     */
    private CartConfig readConfig(long id) {
        File file = new File(getCartRoot(id), CONFIG_FILE);
        if (!file.exists() || !exists(id)) {
            return null;
        }
        try {
            return JSON.parseObject(new String(readFile(file), Charset.forName("UTF-8")), CartConfig.class);
        } catch (Exception e) {
            Logger.logError("CartConfigLoader", e);
            return null;
        }
    }

    /**
     * Gives the saved config first (fromCache true) if there is one, then the server's result
     * (fromCache false): the config now in place, or null when the server or the download failed.
     */
    public void load(final long id, final Callback callback) {
        final CartConfig cached = readConfig(id);
        if (cached != null) {
            callback.onResult(true, cached);
        }
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                final CartConfig result = update(DEFAULT_PATH, id, cached);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(false, result);
                    }
                });
            }
        });
    }

    /**
     * Updates the pack from the config at path, then gives the config in place (the saved one when
     * the update failed); loaded is true when there is one.
     */
    public void load(final String path, final long id, final OnLoadListener listener) {
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                final CartConfig cached = readConfig(id);
                CartConfig updated = update(path, id, cached);
                final CartConfig result = updated != null ? updated : cached;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(result != null, result);
                    }
                });
            }
        });
    }

    private CartConfig update(String path, long id, CartConfig cached) {
        try {
            HttpUrl url = HttpUrl.parse(AppConfig.appBaseUrl + path).newBuilder()
                    .addQueryParameter("id", String.valueOf(id)).build();
            JSONObject answer;
            try (Response response = client().newCall(new Request.Builder().url(url).get().build()).execute()) {
                if (!response.isSuccessful()) {
                    return null;
                }
                answer = JSON.parseObject(response.body().string());
            }
            CartConfig remote = answer == null ? null : answer.getObject("data", CartConfig.class);
            if (remote == null || remote.version == null) {
                return null;
            }
            if (cached != null && compareVersion(remote.version, cached.version) <= 0) {
                return cached;
            }
            File root = getCartRoot(id);
            root.mkdirs();
            File archive = new File(root, id + "-" + remote.version + ".zip");
            download(remote.url, archive);
            if (remote.md5 != null && !remote.md5.equalsIgnoreCase(md5(archive))) {
                archive.delete();
                Logger.error("CartConfigLoader: md5 mismatch for pack " + id);
                return null;
            }
            File versionDir = new File(root, remote.version);
            deleteDir(versionDir);
            try {
                ZipUtils.unzip(archive, versionDir.getAbsolutePath());
            } catch (Exception e) {
                deleteDir(versionDir);
                throw e;
            }
            archive.delete();
            File[] dirs = root.listFiles();
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir.isDirectory() && !dir.equals(versionDir)) {
                        deleteDir(dir);
                    }
                }
            }
            remote.id = id;
            saveConfig(root, remote);
            return remote;
        } catch (Exception e) {
            Logger.logError("CartConfigLoader", e);
            return null;
        }
    }

    private synchronized OkHttpClient client() {
        if (httpClient == null) {
            // Like DmsClient, pack requests pass the registered interceptor.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            InterceptorProvider provider = ServiceLocator.getService(InterceptorProvider.class);
            if (provider != null && provider.getInterceptor() != null) {
                builder.addInterceptor(provider.getInterceptor());
            }
            httpClient = builder.build();
        }
        return httpClient;
    }

    private void download(String url, File target) throws IOException {
        try (Response response = client().newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    private static String md5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(readFile(file));
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return data;
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * Compares dotted versions number by number: "1.0.10" is newer than "1.0.9".
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface Callback {
        void onResult(boolean fromCache, CartConfig cartConfig);
    }

    public interface OnLoadListener {
        void onLoaded(boolean loaded, CartConfig cartConfig);
    }
}
