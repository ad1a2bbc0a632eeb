/*
 * Base for screens that read NFC cards while in the foreground. onCreate builds the views, then
 * checks the NFC adapter: when there is none, or when it is switched off, the activity shows a
 * toast and finishes, and in the second case it also opens the NFC settings. Otherwise it prepares
 * a pending intent back to the same concrete class, along with intent filters and tech lists, and
 * passes the launching intent to the subclass's resolveIntent. Later tags arrive through
 * onNewIntent, while foreground dispatch is enabled in onResume and disabled in onPause. It also
 * keeps the last card UID across state save and restore, and offers a vibration cue for
 * subclasses.
 */
package com.calratro.iot.admin.activity.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.iot.admin.R;

import java.io.IOException;

/**
 * @description NFC功能基础页面Activity
 */
public abstract class BaseNFCActivity extends BaseCompatActivity {

    /**
     * Stays null when the device has no NFC; onResume and onPause check it before use.
     */
    private NfcAdapter mAdapter;
    /**
     * Static, so every instance of every subclass shares these filters, and each initNfcConfig
     * call overwrites them.
     */
    private static IntentFilter[] mFilters;
    private static String[][] mTechLists;
    private PendingIntent mPendingIntent;

    private MifareClassic mifareClassic;
    private IsoDep isoDepCpu;
    /**
     * The last card UID. It is saved only when it is not blank and is restored as "" when absent,
     * so after a restore it is never null.
     */
    private String cardUid;

    public IsoDep getIsoDepCpu() {
        return isoDepCpu;
    }

    public void setIsoDepCpu(IsoDep isoDepCpu) {
        this.isoDepCpu = isoDepCpu;
    }

    public MifareClassic getMifareClassic() {
        return mifareClassic;
    }

    public void setMifareClassic(MifareClassic mifareClassic) {
        this.mifareClassic = mifareClassic;
    }

    public String getCardUid() {
        return cardUid;
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 还原数据源
        boolean has = savedInstanceState.containsKey("cardUid");
        cardUid = has ? savedInstanceState.getString("cardUid") : "";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存数据源
        if(StringUtils.isNotBlank(cardUid)) {
            // A blank UID is not written, and onRestoreInstanceState then turns the missing key
            // into "".
            outState.putString("cardUid", cardUid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built first so they exist when initNfcConfig passes the launching intent to
        // resolveIntent.
        initView(true);
        initNfcConfig();
    }

    private void initNfcConfig() {
        Intent intent = getIntent();
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        // Calling finish inside onCreate skips onResume, so foreground dispatch is never enabled
        // on a device without NFC.
        if (mAdapter == null) {
            ViewUtil.showToast(this, "您的设备不支持NFC！");
            finish();
            return;
        } else if (!mAdapter.isEnabled()) {
            ViewUtil.showToast(this, "您的设备NFC未开启！");
            // The activity still finishes after opening the settings, so the user has to reopen
            // the screen once NFC is turned on.
            startNfcSettingsActivity();
            finish();
            return;
        }
        // FLAG_ACTIVITY_SINGLE_TOP delivers tag intents to the running instance through
        // onNewIntent instead of starting a new copy; getClass() targets the concrete subclass.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // This filter matches ACTION_TECH_DISCOVERED; the next one matches NDEF_DISCOVERED.
        IntentFilter ndefDetected = new IntentFilter(
                NfcAdapter.ACTION_TECH_DISCOVERED);

        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            tech.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        mFilters = new IntentFilter[] { tech, ndefDetected };
        // Each inner array is a separate alternative, so a tag matches when it supports any single
        // technology listed here.
        mTechLists = new String[][] { new String[] { IsoDep.class.getName() },
                new String[] { MifareClassic.class.getName() },
                new String[] { Ndef.class.getName() },
                new String[] { NfcA.class.getName() },
                new String[] { NfcB.class.getName() },
                new String[] { NfcF.class.getName() },
                new String[] { NfcV.class.getName() },
                new String[] { MifareUltralight.class.getName() } };

        // fromSuper is true only for this launching intent; tags dispatched later arrive with
        // false through onNewIntent.
        resolveIntent(intent, true);
    }

    /**
     * Subclasses read the tag from the intent here and should expect intents that carry no tag,
     * such as the launching intent.
     */
    protected abstract void resolveIntent(Intent intent, boolean fromSuper);

    private void startNfcSettingsActivity() {
        try {
            // Falls back to the general settings screen if no activity handles the NFC settings
            // action.
            startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 0);
        } catch (Exception e) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("Foreground dispatch", "Discovered tag with intent: " + intent);
        // Foreground dispatch routes each scanned tag here while the activity is resumed.
        resolveIntent(intent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Foreground dispatch is only allowed while the activity is resumed, which is why it
            // is paired with the disable call in onPause.
            mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters,
                    mTechLists);
        }
        // Re-arms the vibration cue each time the screen returns to the foreground.
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.disableForegroundDispatch(this);
        }
    }

    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Static, so it is fetched once and shared across instances and subclasses.
     */
    private static Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    // 初始化MediaPlayer
    private void initBeepSound() {
        // The player is built only when playBeep is set and no player exists yet; if the sound
        // fails to load, the player is set back to null.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.zxing_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    // 读完卡后的震动提示
    protected void playBeepSoundAndVibrate() {
        // Only the vibration step runs here, gated by the flag that onResume sets.
        if (vibrate) {
            vibrate(VIBRATE_DURATION);
        }
    }

    protected void vibrate(long duration) {
        try {
            // The service is looked up lazily and cached; exceptions are only printed, so a
            // failure never reaches the caller.
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
