// Stand-in for the camera library's video recorder: part of the in-process simulated camera, no
// native code. Writes the recorded JPEG frames as a plain RIFF AVI (MJPEG).
package com.rennedor.nativelibs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** MJPEG AVI file: hdrl (avih, strl with strh/strf), movi of '00dc' chunks, idx1. */
public class AviWriter {

    private static final int HEADER_SIZE = 224;     // RIFF + hdrl + 'LIST' size 'movi'
    private static final int POS_AVIH_FRAMES = 48;
    private static final int POS_STRH_LENGTH = 140;
    private static final int POS_MOVI_SIZE = 216;
    private static final int POS_MOVI = 220;

    private final RandomAccessFile mFile;
    private final ByteArrayOutputStream mIndex = new ByteArrayOutputStream();
    private int mFrames;
    private int mMaxFrame;

    public AviWriter(File file, int width, int height, int fps) throws IOException {
        mFile = new RandomAccessFile(file, "rw");
        mFile.setLength(0);
        ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        fourcc(b, "RIFF").putInt(0);                        // size patched on close
        fourcc(b, "AVI ");
        fourcc(b, "LIST").putInt(192);
        fourcc(b, "hdrl");
        fourcc(b, "avih").putInt(56);
        b.putInt(1000000 / fps).putInt(0).putInt(0);        // µs per frame, max bytes/s, padding
        b.putInt(0x10).putInt(0).putInt(0).putInt(1);      // AVIF_HASINDEX, frames, initial, streams
        b.putInt(0).putInt(width).putInt(height);           // buffer size, width, height
        b.putInt(0).putInt(0).putInt(0).putInt(0);
        fourcc(b, "LIST").putInt(116);
        fourcc(b, "strl");
        fourcc(b, "strh").putInt(56);
        fourcc(b, "vids");
        fourcc(b, "MJPG");
        b.putInt(0).putInt(0).putInt(0);                    // flags, priority+language, initial
        b.putInt(1).putInt(fps).putInt(0).putInt(0);        // scale, rate, start, length
        b.putInt(0).putInt(-1).putInt(0);                   // buffer size, quality, sample size
        b.putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
        fourcc(b, "strf").putInt(40);
        b.putInt(40).putInt(width).putInt(height);          // BITMAPINFOHEADER
        b.putShort((short) 1).putShort((short) 24);
        fourcc(b, "MJPG");
        b.putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        fourcc(b, "LIST").putInt(0);                        // movi size patched on close
        fourcc(b, "movi");
        mFile.write(b.array());
    }

    public void addFrame(byte[] jpeg) throws IOException {
        int offset = (int) (mFile.getFilePointer() - POS_MOVI);
        ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        fourcc(b, "00dc").putInt(jpeg.length);
        mFile.write(b.array());
        mFile.write(jpeg);
        if (jpeg.length % 2 != 0) {
            mFile.write(0);
        }
        ByteBuffer entry = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        fourcc(entry, "00dc").putInt(0x10).putInt(offset).putInt(jpeg.length);   // AVIIF_KEYFRAME
        mIndex.write(entry.array());
        mFrames++;
        mMaxFrame = Math.max(mMaxFrame, jpeg.length);
    }

    public void close() throws IOException {
        long moviEnd = mFile.getFilePointer();
        ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        fourcc(b, "idx1").putInt(mIndex.size());
        mFile.write(b.array());
        mFile.write(mIndex.toByteArray());
        patch(4, (int) (mFile.length() - 8));
        patch(POS_AVIH_FRAMES, mFrames);
        patch(POS_AVIH_FRAMES + 12, mMaxFrame + 8);         // avih suggested buffer size
        patch(POS_STRH_LENGTH, mFrames);
        patch(POS_STRH_LENGTH + 4, mMaxFrame + 8);          // strh suggested buffer size
        patch(POS_MOVI_SIZE, (int) (moviEnd - POS_MOVI));
        mFile.close();
    }

    private void patch(long pos, int value) throws IOException {
        mFile.seek(pos);
        mFile.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
    }

    private static ByteBuffer fourcc(ByteBuffer b, String code) {
        for (int i = 0; i < 4; i++) {
            b.put((byte) code.charAt(i));
        }
        return b;
    }
}
