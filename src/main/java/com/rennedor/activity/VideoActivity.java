/*
 * Chooses a player by file extension. For an AVI file a worker thread walks the RIFF chunks
 * itself, decodes each JPEG frame, sleeps until that frame's due time and posts the bitmap to the
 * ImageView on the UI thread; other files go to the VideoView. onDestroy stops whichever one is
 * running.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.john.enjoy.R;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Plays the gallery's "videoPath": an .mp4 in a VideoView, the camera's MJPEG .avi frame by frame
 * in an ImageView at the file's frame rate.
 */
public class VideoActivity extends Activity {
    private static final String TAG = "VideoActivity";

    private VideoView video_view;
    private ImageView iv_video;
    private TextView tv_back;
    private AviThread mAviThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        video_view = findViewById(R.id.video_view);
        iv_video = findViewById(R.id.iv_video);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(clickListener);

        String videoPath = getIntent().getStringExtra("videoPath");
        Log.e(TAG, "videoPath" + videoPath);
        // The test is case-sensitive, so a name ending in ".AVI" takes the VideoView path.
        if (videoPath.endsWith(".avi")) {
            iv_video.setVisibility(View.VISIBLE);
            mAviThread = new AviThread(videoPath);
            mAviThread.start();
        } else {
            video_view.setVisibility(View.VISIBLE);
            video_view.setVideoPath(videoPath);
            video_view.start();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAviThread != null) {
            // Clearing the flag ends the loop at its next check; the interrupt cuts short a frame
            // wait, which the thread treats as a normal stop.
            mAviThread.mRunning = false;
            mAviThread.interrupt();
        }
        video_view.stopPlayback();
    }

    /**
     * Reads an MJPEG AVI (RIFF 'AVI ', 'avih' with dwMicroSecPerFrame, 'movi' list of '00dc'
     * chunks, each one JPEG) and shows the frames one after another, once.
     */
    private class AviThread extends Thread {
        private final String mPath;
        /**
         * Volatile so the worker sees the UI thread's write without other synchronisation.
         */
        private volatile boolean mRunning = true;

        AviThread(String path) {
            mPath = path;
        }

        @Override
        public void run() {
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(mPath, "r");
                long length = file.length();
                // Default of 15 frames per second, 66666 microseconds per frame, used until an
                // avih chunk supplies its own value.
                long microSecPerFrame = 1000000 / 15;
                long startTime = 0;
                int frame = 0;
                byte[] header = new byte[8];
                // skip "RIFF", the file size and "AVI "
                file.seek(12);
                // Stops when fewer than 8 bytes remain, since every chunk starts with a 4-byte id
                // and a 4-byte size.
                while (mRunning && file.getFilePointer() + 8 <= length) {
                    file.readFully(header);
                    String id = new String(header, 0, 4, "US-ASCII");
                    int size = readInt(header, 4);
                    // chunks are padded to an even size
                    long next = file.getFilePointer() + size + (size & 1);
                    if ("LIST".equals(id)) {
                        // hdrl, strl, movi: step into the list, its chunks follow its type
                        file.skipBytes(4);
                        continue;
                    } else if ("avih".equals(id)) {
                        byte[] value = new byte[4];
                        file.readFully(value);
                        // The first field of avih; zero or a negative value keeps the default
                        // rate, and the rest of avih is passed over by the seek to next.
                        if (readInt(value, 0) > 0) {
                            microSecPerFrame = readInt(value, 0);
                        }
                    } else if (id.endsWith("dc")) {
                        // Matches any stream number ending in "dc"; the whole chunk body is read
                        // as one JPEG.
                        byte[] jpeg = new byte[size];
                        file.readFully(jpeg);
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, size);
                        if (frame == 0) {
                            startTime = SystemClock.uptimeMillis();
                        }
                        // wait for this frame's time, counted from the first frame
                        long delay = startTime + frame * microSecPerFrame / 1000 - SystemClock.uptimeMillis();
                        if (delay > 0) {
                            Thread.sleep(delay);
                        }
                        frame++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_video.setImageBitmap(bitmap);
                            }
                        });
                    }
                    // Seeking to next works whether the body was read fully or not at all, keeping
                    // the walk on chunk boundaries.
                    file.seek(next);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                // onDestroy stops the playback
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Little-endian 32-bit value at offset, as RIFF stores it.
     */
    private static int readInt(byte[] b, int offset) {
        // Masks each byte to 0-255 before shifting it into place; e.g. bytes 10 00 00 00 give 16.
        return (b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8 | (b[offset + 2] & 0xff) << 16
                | (b[offset + 3] & 0xff) << 24;
    }
}
