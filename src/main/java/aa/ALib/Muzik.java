package aa.ALib;

import android.media.MediaPlayer;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Play music in folder.
 */
public class Muzik implements MediaPlayer.OnPreparedListener {

    String mCurName;


    MediaPlayer mMp = new MediaPlayer();
    Random mRand = new Random(SystemClock.uptimeMillis());

    String[] mFileName;
    short[] mInd;

    File mFile;
    short mCur;

    /**
     *
     * @param s    full symbolic path to folder with music
     * @param autostart   start playing the folder at once
     */
    public Muzik(String s, boolean autostart) {
        mMp.setOnPreparedListener(this);

        if (autostart) {
            mFile = new File(s);
            mFileName = mFile.list();
            try {
                mInd = new short[mFileName.length];
            } catch (NullPointerException e) {
                return;
            }
            if (0 == mFileName.length)
                return; // empty folder: nothing to play
            short ii = 0;
            while (ii < mFileName.length) {
                mInd[ii] = ii;
                ii++;
            }
            mCur = Short.MAX_VALUE;
            mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play();
                }
            });
            play();
        }
    }



    public void DTOR() {
        mMp.release();
    }

    void next_mCurName() {
        if (mCur >= mFileName.length) { // shuffle and begin
            randInd();
            mCur = 0;
        }
        mCurName = mFile.getAbsolutePath() + "/" + mFileName[mInd[mCur]];
        mCur++;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mMp.start(); // play ready
    }

    /**
     * Play first or next random track.
     */
    void play() {
        next_mCurName();
        mMp.reset();

        for (short tries = 1; !playThisFileName(mCurName) && tries < mFileName.length; tries++) {
            next_mCurName(); // pass over a name that cannot be opened
            mMp.reset();
        }
    }

    /**
     * Play file.
     * @param fullpath_fileName full path of the file to play
     * @return  true if the data source was set and preparation started.
     */
    public boolean playThisFileName(String fullpath_fileName) {

        try {
            mMp.setDataSource(fullpath_fileName);
            mMp.prepareAsync();// start
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    void randInd() { // shuffle array of IDs
        short ii = 0;
        short jj;
        short tmp;
        if (1 < mFileName.length)
            while (ii < mFileName.length) {
                jj = (short) mRand.nextInt(mFileName.length);
                tmp = mInd[jj];
                mInd[jj] = mInd[ii];
                mInd[ii] = tmp;
                ii++;
            }
    }

}
