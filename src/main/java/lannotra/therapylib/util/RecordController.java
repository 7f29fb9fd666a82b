/*
 * Records microphone audio to an MPEG-4/AAC file with MediaRecorder, replays it with one
 * long-lived MediaPlayer and reports events to a RecordEventsListener. initFileName must run
 * before start(), deleteFile, replay, isFilePresent or zipping, since they all build Files from
 * mFileName. Starting is guarded by a one-second cooldown, a ten-minute timer asks the listener to
 * stop a running recording, and stop() tears down both. zipFile packs every .mp4 beside the
 * current recording into one archive, and onSaveInstanceState/onCreate carry the isUsed flag
 * across recreation.
 */
package lannotra.therapylib.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import timber.log.Timber;

public class RecordController {


    /**
     * 600000 ms is ten minutes; when it elapses the listener's onRecordClick is called, as if the
     * user had pressed record again to stop.
     */
    private static final long DELAY_STOP = 600000;

    private static final String TAG = "Record Controller";

    private static final String ARG_RECORDINGS = "ARG_RECORDINGS";


    /**
     * Non-null only from creation in start until stop releases it; stop uses this to decide
     * whether there is anything to end.
     */
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer;

    private RecordEventsListener mListener;

    private boolean isRecording = false;
    private String mFileName;

    /**
     * Becomes true once any recording has started and stays true; it survives recreation through
     * the saved Bundle.
     */
    private boolean isUsed = false;

    private Handler mStopHandler = new Handler();
    private String mRecordZipFile;


    /**
     * Cleared after each accepted start and set again 1000 ms later by mAction, or at once by stop
     * or onSaveInstanceState, so a second start within a second is ignored.
     */
    private boolean isRecordAccessible = true;
    private Handler mHandler = new Handler();
    private Runnable mAction = new Runnable() {
        @Override
        public void run() {
            isRecordAccessible = true;
        }
    };

    public RecordController(String recordZipFile, RecordEventsListener listener) {
        this.mRecordZipFile = recordZipFile;
        this.mListener = listener;
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onPlayComplete();
            }
        });
    }

    private void onPlayComplete() {
        mListener.onCompleteReplay();
    }


    /**
     * stop() runs first, ending playback and any previous recording and cancelling both timers, so
     * mRecorder is null and a fresh recorder is built. An existing file at outputFile is deleted
     * before recording begins. The setters follow the order MediaRecorder requires: source,
     * format, encoder, file, then prepare.
     */
    public void start(final String outputFile) {
        if (isRecordAccessible) {
            Timber.d( "start() called with: outputFile = [" + outputFile + "]");
            stop();

            Timber.d( "start: isWithFile");
            if (mRecorder == null) {
                Timber.d( "start: mRecorder == null");

                File f = new File(outputFile);
                if (f.exists()) {
                    f.delete();
                }

                mRecorder = new MediaRecorder();

                // Posted before prepare; if prepare fails, the stop() in the catch removes it
                // again.
                mStopHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onRecordClick();
                    }
                }, getStopOffset());

                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setOutputFile(outputFile);

                // On failure, stop() releases the recorder while isRecording is still false, so
                // only release runs; the early return skips the cooldown, leaving start available.
                try {
                    mRecorder.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Timber.e(e, "start: mRecorder.prepare()");
                    stop();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Timber.e(e, "start: mRecorder.prepare()");
                    stop();
                    return;
                }

                isRecording = true;
                isUsed = true;
                mRecorder.start();
            }
            isRecordAccessible = false;
            mHandler.postDelayed(mAction, 1000);
        }
    }

    private long getStopOffset() {
        return DELAY_STOP;
    }

    /**
     * Deletes the current file, which also notifies onDeleteRecord, then records to the name set
     * by initFileName.
     */
    public void start() {
        deleteFile();
        start(mFileName);
    }

    public void deleteFile() {
        File file = new File(mFileName);
        if (file.exists()) {
            file.delete();
        }
        mListener.onDeleteRecord();
    }


    /**
     * Removing all callbacks from both handlers cancels the auto-stop timer and the pending
     * cooldown reset.
     */
    public void stop() {

        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }

        mStopHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        Timber.d( "stop()");
        if (mRecorder != null) {

            try {
                // If MediaRecorder.stop throws a RuntimeException, for example when it received no
                // audio data, the recorder is still released and the listener is told through
                // onDeleteRecord.
                if (isRecording) {
                    mRecorder.stop();
                }
                mRecorder.release();
            } catch (RuntimeException e) {
                Timber.d( "stop: failed");
                mRecorder.release();
                mListener.onDeleteRecord();
            }
            isRecordAccessible = true;
            mRecorder = null;
            isRecording = false;
        }
    }

    /**
     * Appends ".mp4", so "/x/rec1" becomes "/x/rec1.mp4", matching the suffix that
     * addFilesToArchive selects.
     */
    public void initFileName(String recordFile) {
        mFileName = recordFile + ".mp4";
    }


    /**
     * reset returns the player to its idle state so setDataSource can be called again on each
     * replay; an IOException is only printed.
     */
    public void replay(Context context) {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(context, Uri.fromFile(new File(mFileName)));
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mPlayer.start();
    }

    public void stopReplay() {
        mPlayer.stop();
    }

    /**
     * Clears the cooldown so a recreated screen can start recording at once.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ARG_RECORDINGS, isUsed);
        mHandler.removeCallbacksAndMessages(null);
        isRecordAccessible = true;
    }

    public static final String ZIP_FILENAME = "Recordings.zip";

    /**
     * Replaces any old archive at mRecordZipFile. An IOException while adding entries deletes the
     * partial archive, but one from opening the output stream propagates to the caller.
     */
    public void zipFile() throws IOException {

        File file = new File(mRecordZipFile);

        if (file.exists()) {
            Timber.d( "zipFile: delete file =" + file.getName());
            file.delete();
        }
        FileOutputStream fos = new FileOutputStream(file);
        ZipOutputStream zos = new ZipOutputStream(fos);

        try {
            addFilesToArchive(zos);
            zos.close();
        } catch (IOException e) {
            Timber.d( "Add file to archive exception, may cause email exception");
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * Lists only the directory containing mFileName, without recursion; each .mp4 becomes one
     * entry under its bare name, copied 1024 bytes at a time.
     */
    private void addFilesToArchive(ZipOutputStream zos) throws IOException {
        File targetDir = new File(mFileName).getParentFile();
        String sourcePath = targetDir.getAbsolutePath();
        for (String str : targetDir.list()) {
            if (str.endsWith(".mp4")) {
                Timber.d( "Adding file to archive: " + sourcePath + "/" + str);
                byte[] buffer = new byte[1024];
                File file = new File(sourcePath + "/" + str);
                FileInputStream fis = new FileInputStream(file);
                zos.putNextEntry(new ZipEntry(file.getName()));
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
                zos.closeEntry();
                fis.close();
            }
        }
    }

    public String getFileName() {
        return mFileName;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isFilePresent() {
        return new File(mFileName).exists();
    }

    /**
     * After this the player and handlers are null, so start, stop and replay must not be called
     * again on this instance.
     */
    public void onDestroy() {
        stop();
        mHandler = null;
        mAction = null;
        mStopHandler = null;
        mPlayer.setOnCompletionListener(null);
        mPlayer.release();
        mPlayer = null;
    }

    public boolean isUsed() {
        return isUsed;
    }

    /**
     * A null bundle means a fresh start and leaves isUsed false.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isUsed = savedInstanceState.getBoolean(ARG_RECORDINGS);
        }
    }

    public boolean isRecordAccessible() {
        return isRecordAccessible;
    }

    public interface RecordEventsListener {

        void onRecordClick();

        void onCompleteReplay();

        void onDeleteRecord();
    }
}
