/*
 * Shows a list of notification sounds whose first row, "跟随系统", stands for the system default,
 * followed by one row per ringtone from RingtoneUtils. Tapping a row stops whatever is playing,
 * plays the chosen sound and moves the radio check; the save menu item returns the choice to the
 * caller and closes the screen. The choice is kept in currentAudioIndex as the row position minus
 * one, so -1 means the system default and 0 or more is an index into the ringtone list. On
 * recreation the saved index is copied into the launch intent before initData reads it, so the
 * asynchronously loaded list is built with the right row checked.
 */
package com.calratro.iot.admin.activity.setting;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.setting.adapter.ListAdapterAudio;
import com.calratro.iot.admin.activity.setting.adapter.vo.AudioVo;
import com.calratro.iot.admin.process.common.DelegatesRespCallback;
import com.calratro.iot.admin.process.common.DelegatesRespTask;
import com.calratro.iot.admin.util.RingtoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提示音
 */
public class MessageSettingAudioActivity extends BaseCompatActivity {

    private ListAdapterAudio adapter;
    private ListView listView;
    /**
     * Last ringtone started by a tap, kept so the next tap and onDestroy can stop it before
     * anything else plays.
     */
    private Ringtone currentRingtone;
    // 当前提示音位置
    private int currentAudioIndex = -1;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复数据
        if (savedInstanceState.containsKey("currentAudioIndex")) {
            // This runs after onCreate has already started loading the list, so it only updates
            // the field; the checked row comes from the intent extra written in onCreate.
            currentAudioIndex = savedInstanceState.getInt("currentAudioIndex", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存数据
        outState.putInt("currentAudioIndex",currentAudioIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_message_audio_list);
        initView(true);
        setTitle(R.string.title_activity_message_setting_audio);
        // 重建时以保存的选中位置为准
        if (savedInstanceState != null && savedInstanceState.containsKey("currentAudioIndex")) {
            // initData reads only the intent, so the saved index is written there; without this a
            // recreated screen would check the row from the original launch extra instead of the
            // user's latest tap.
            getIntent().putExtra("currentAudioIndex", savedInstanceState.getInt("currentAudioIndex", -1));
        }
        initData();
    }

    @Override
    protected void initView(boolean showLeftView) {
        super.initView(showLeftView);
        listView = findViewById(R.id.listView);
        adapter = new ListAdapterAudio(this);
        listView.setAdapter(adapter);
        // 设置监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AudioVo audioVo = (AudioVo) adapterView.getItemAtPosition(position);
                if (audioVo == null) {
                    return;
                }
                // 停止正在播放的音频
                if (currentRingtone != null && currentRingtone.isPlaying()) {
                    currentRingtone.stop();
                }
                // The "跟随系统" row shifts every ringtone down by one: position 0 gives -1, and
                // position 3 gives ringtone index 2.
                currentAudioIndex = position - 1;
                // Row 0 has no ringtone index, so the system's default notification sound is
                // previewed instead.
                if (position == 0) {
                    currentRingtone = RingtoneUtils
                            .instance(getApplicationContext())
                            .getDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION);
                } else {
                    currentRingtone = RingtoneUtils
                            .instance(getApplicationContext())
                            .getRingtone(RingtoneManager.TYPE_NOTIFICATION, currentAudioIndex);
                }
                // 播放
                if (currentRingtone != null) {
                    currentRingtone.play();
                }
                // UI显示
                adapter.setChecked(position);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an extra the value is -1, so the "跟随系统" row starts checked.
        currentAudioIndex = intent.getIntExtra("currentAudioIndex",-1);
        // 获取提示音列表
        DelegatesRespTask task = new DelegatesRespTask<>(this,new AudioDelegatesRespCallback(currentAudioIndex));
        // The rows reach the adapter through the callback's onPostExecute, so the list stays empty
        // until the task delivers.
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            Intent intent = new Intent();
            // The returned value uses the offset scheme (-1 for system default); saving without
            // tapping returns the index that was passed in.
            intent.putExtra("AudioPosition",currentAudioIndex);
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // 停止音频
        if (currentRingtone != null && currentRingtone.isPlaying()) {
            currentRingtone.stop();
        }
        super.onDestroy();
    }

    /**
     * 列表提示音回调函数，加载提示音列表。
     */
    class AudioDelegatesRespCallback implements DelegatesRespCallback<AudioVo> {

        // 选中位置下标
        private int checkedPosition = 0;

        /**
         * Receives the ringtone-list index, not the row position, so -1 selects the first row.
         */
        public AudioDelegatesRespCallback(int checkedPosition) {
            this.checkedPosition = checkedPosition;
        }

        @Override
        public List<AudioVo> doInBackground() {
            List<AudioVo> ringtoneTitleList = RingtoneUtils
                    .instance(getApplicationContext())
                    .getRingtoneTitleList(RingtoneManager.TYPE_NOTIFICATION);
            List<AudioVo> voList = new ArrayList<>();
            // Checked only for -1; adding it first is what makes each ringtone row one position
            // after its index.
            AudioVo audioNull = new AudioVo("跟随系统",checkedPosition == -1);
            voList.add(audioNull);
            for (int i = 0; i < ringtoneTitleList.size(); i++) {
                AudioVo vo = ringtoneTitleList.get(i);
                // The loop index i is the ringtone index, so checkedPosition 2 checks the third
                // ringtone, which ends up at row 3 once the first row is prepended. Every other
                // entry is explicitly unchecked so only one row is marked.
                if (i == checkedPosition) {
                    vo.setChecked(true);
                } else {
                    vo.setChecked(false);
                }
                voList.add(vo);
            }
            return voList;
        }

        @Override
        public void onPostExecute(List<AudioVo> data) {
            adapter.appendDatas(data);
        }

        @Override
        public void onFinish() {

        }
    }
}
