/*
 * Records microphone takes as MPEG-4/AAC files in one folder, plays back the current take, and
 * packs all takes into a zip archive in that same folder. initFileName must be called first,
 * because every path is built by appending a name directly to the stored folder string. start and
 * stop manage a single MediaRecorder plus a Handler timer that, after three minutes, posts
 * MessageStopRecording on the EventBus for listeners to act on. When playback finishes,
 * MessagePlayComplete is posted. The two static helpers locate an activity's archive under the
 * app's files directory.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.recordings;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;

import com.zennedex.advancedcomprehensiontherapy.AdvancedComprehensionApplication;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings._messages.MessagePlayComplete;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings._messages.MessageStopRecording;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class RecordController {
    /**
     * 3 * 60 * 1000 = 180,000 ms, the delay before the stop message is posted.
     */
    public static final long DELAY_STOP = 3 * 60 * 1000;//3 min
    public static String RECORD_FILE_EXTENSION = ".mp4";
    public static String RECORDS_ARCHIVE_EXTENSION = ".zip";
    private static final String TAG = "RecordController";
    private String mSoundDir;
    private MediaRecorder mRecorder = null;
    private boolean isRecording = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs it, so the
     * controller must be created on a thread that has one, such as the main thread.
     */
    private Handler mStopHandler = new Handler();
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private String mCurrentRecord;

    public RecordController() {
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayComplete();
            }
        });
    }

    private void onPlayComplete() {
        EventBus.getDefault().post(new MessagePlayComplete());
    }

    public void setFileName(String fileName) {
        // The folder string is joined without a separator, so initFileName("/a/rec/") followed by
        // setFileName("t1") gives "/a/rec/t1.mp4".
        mCurrentRecord = mSoundDir + fileName + RECORD_FILE_EXTENSION;
        Timber.d("setFileName: name = " + mCurrentRecord);
    }

    public void start(String fileName) {
        String outputFile = mSoundDir + fileName + RECORD_FILE_EXTENSION;

        Timber.d("start() called with: outputFile = [" + outputFile + "]");

        // Stopping first cancels any pending time-limit message and releases an earlier recorder,
        // so only one MediaRecorder is open at a time.
        stop();
        mCurrentRecord = outputFile;

        if (mRecorder == null) {
            Timber.d("start: mRecorder == null");
            File mediaFile = new File(outputFile);
            // mkdirs creates the parent folders together with an entry at the file path itself.
            // The delete below removes that entry, or an older take with the same name, so the
            // recorder starts on a fresh file.
            mediaFile.mkdirs();

            if (mediaFile.exists()) {
                mediaFile.delete();
            }

            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: audio source, output format, encoder, output file,
            // then prepare before start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            mRecorder.setOutputFile(outputFile);
            try {
                mRecorder.prepare();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
                Timber.tag(TAG).e(e1, "start: mRecorder.prepare()");
                // isRecording is still false here, so stop() only releases the recorder. It does
                // not call MediaRecorder.stop on a recorder that never started, which would throw.
                stop();
                return;
            } catch (IOException e1) {
                e1.printStackTrace();
                Timber.tag(TAG).e(e1, "start: mRecorder.prepare()");
                stop();
                return;
            }
            isRecording = true;
            mRecorder.start();

            // Ask listeners to stop the recording once the time limit is reached
            mStopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MessageStopRecording());
                }
            }, getStopOffset());
        }
    }

    private long getStopOffset() {
        return DELAY_STOP;
    }

    public void stop() {
        mStopHandler.removeCallbacksAndMessages(null);
        Timber.d("stop()");
        if (mRecorder != null) {
            if (isRecording) mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            isRecording = false;
        }
    }

    public void initFileName(String dirName) {
        mSoundDir = dirName;
        File dir = new File(dirName);
        dir.mkdir();
    }

    public void zipFile(String filename) throws IOException {
        // The archive goes into the recordings folder itself, and any older archive with the same
        // name is removed first.
        File zipFile = new File(mSoundDir, filename + RECORDS_ARCHIVE_EXTENSION);
        if (zipFile.exists()) {
            Timber.d("zipFile: delete file =" + zipFile.getName());
            zipFile.delete();
        }

        FileOutputStream fos = new FileOutputStream(zipFile);
        ZipOutputStream zos = new ZipOutputStream(fos);
        try {
            addFilesToArchive(zos, zipFile);
            zos.close();
        } catch (IOException e) {
            Timber.d("Add file to archive exception, may cause email exception");
            e.printStackTrace();
            // A failed write deletes the partial archive and the exception is not rethrown, so
            // callers see no error and get no archive.
            zipFile.delete();
        }
    }


    /**
     * After this the player and the handler are null, so the instance must not be used again.
     */
    public void onDestroy() {
        stop();
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mStopHandler.removeCallbacksAndMessages(null);
        mStopHandler = null;
    }

    private void addFilesToArchive(ZipOutputStream zos, File zipFile) throws IOException {
        File zipFolder = new File(mSoundDir);
        // Only the takes are listed; the new archive itself is already in the folder.
        String[] zipFiles = zipFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(RECORD_FILE_EXTENSION);
            }
        });

        // With no takes, the stream is closed and the empty archive is removed.
        if (zipFiles.length == 0) {
            zos.close();
            zipFile.delete();
        } else {
            for (String filePath : zipFiles) {
                if (filePath.endsWith(".mp4")) {

                    Timber.d("Adding file to archive: " + mSoundDir + "/" + filePath);

                    int read = 0;
                    byte[] buffer = new byte[1024];
                    File fileToZip = new File(mSoundDir + "/" + filePath);
                    FileInputStream fis = new FileInputStream(fileToZip);
                    // Entries use the bare file name, so the archive is flat. Each take is copied
                    // in 1024-byte chunks.
                    ZipEntry ze = new ZipEntry(fileToZip.getName());
                    zos.putNextEntry(ze);
                    while ((read = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, read);
                    }
                    zos.closeEntry();
                    fis.close();
                }
            }
        }
    }

    public void clearFolder() {
        File folder = new File(mSoundDir);
        Timber.d("clearFolder: folder = " + folder.getName());
        File[] content = folder.listFiles();
        // listFiles returns null when the folder is missing or unreadable. Only .mp4 takes are
        // deleted, so any archive stays.
        if (content == null || content.length == 0) return;

        for (File file : content) {
            if (file.getName().endsWith(".mp4")) file.delete();
        }
    }

    public boolean isRecording() {
        return isRecording;
    }


    public boolean isCurrentRecordExist() {
        boolean isExist = false;
        if (mCurrentRecord != null) {
            File f = new File(mCurrentRecord);
            Timber.d("isCurrentRecordExist: file.getName() = " + f.getName() + ", is exist = " + f.exists());
            isExist = f.exists();
        }
        return isExist;
    }

    public void logAllRecords() {
        File folder = new File(mSoundDir);
        Timber.d("logAllRecords: Recording folder = " + mSoundDir);
        for (File file : folder.listFiles()) {
            Timber.d("logAllRecords: " + file.getName());
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void deleteCurrentFile() {
        File file = new File(mCurrentRecord);
        if (file.exists()) file.delete();
    }

    public void replay(Context context) {

        try {
            // reset returns the player to the idle state that setDataSource requires, so the same
            // player can load a new take. prepare here is synchronous.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(context, Uri.fromFile(new File(mCurrentRecord)));
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    public void stopReplay() {
        mMediaPlayer.stop();
    }

    public static boolean isRecordExist(String activityType) {
        // The archive is looked up as <activityType>Recordings.zip in the adv_comprhnsn_recordings
        // folder under the app's files directory, so "Follow" gives FollowRecordings.zip.
        File file = new File(AdvancedComprehensionApplication.getInstance().getFilesDir() + "/adv_comprhnsn_recordings",
                activityType + "Recordings.zip");
        return file.exists();
    }

    public static File getRecordings(String activityType) {
        return new File(AdvancedComprehensionApplication.getInstance().getFilesDir() + "/adv_comprhnsn_recordings",
                activityType + "Recordings.zip");
    }
}
