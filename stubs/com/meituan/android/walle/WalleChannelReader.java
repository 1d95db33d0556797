// Stand-in for Meituan Walle's WalleChannelReader (not served): reads the channel from the APK signing block (id 0x71777777); an APK without one gives null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static ChannelInfo getChannelInfo(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            if (json == null) {
                return null;
            }
            return new ChannelInfo(new JSONObject(json).optString("channel", null));
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws Exception {
        long length = file.length();
        // end of central directory: 22 bytes plus a comment of up to 65535
        long eocd = -1;
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                eocd = pos;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        file.seek(eocd + 16);
        long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
        if (centralDir < 32) {
            return null;
        }
        ByteBuffer footer = read(file, centralDir - 24, 24);
        long blockSize = footer.getLong();
        if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI
                || blockSize < 24 || blockSize > centralDir - 8) {
            return null;
        }
        // the block: size, id-value pairs, size, magic; it ends where the central directory starts
        ByteBuffer pairs = read(file, centralDir - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            if (pairLength < 4 || pairLength - 4 > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[(int) (pairLength - 4)];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, Charset.forName("UTF-8"));
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
