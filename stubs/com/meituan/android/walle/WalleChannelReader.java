// Stand-in for com.meituan.android.walle.WalleChannelReader (Walle library, not served by any registry):
// reads the channel that the Walle packer writes into the installed APK's APK Signing Block.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WalleChannelReader {
    /** Id of the ID-value pair holding Walle's JSON ({"channel": ...}). */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    /** "APK Sig Block 42" as two little-endian longs. */
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    private WalleChannelReader() {
    }

    /** The APK's channel, or defaultChannel when the APK carries none. */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            String json = readChannelValue(new File(context.getApplicationInfo().sourceDir));
            String channel = json == null ? null : new JSONObject(json).optString("channel", null);
            return channel == null ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readChannelValue(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            // End of Central Directory: 22 bytes, then a comment of up to 65535 bytes.
            int tail = (int) Math.min(file.length(), 22 + 0xffff);
            ByteBuffer end = read(file, file.length() - tail, tail);
            int eocd = tail - 22;
            while (eocd >= 0 && (end.getInt(eocd) != 0x06054b50
                    || (end.getShort(eocd + 20) & 0xffff) != tail - 22 - eocd)) {
                eocd--;
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = end.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32) {
                return null;
            }
            // The signing block ends right before the central directory: uint64 size, then the magic.
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long size = footer.getLong(0);
            if (size < 24 || size > cdOffset - 8) {
                return null;
            }
            // The pairs lie between the leading uint64 size and the footer.
            ByteBuffer pairs = read(file, cdOffset - size, (int) (size - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, "UTF-8");
                }
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
