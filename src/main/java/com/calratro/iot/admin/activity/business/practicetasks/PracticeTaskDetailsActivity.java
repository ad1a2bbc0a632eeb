/*
 * Shows one drill task: its fields first come from the launching intent, then are refreshed from a
 * server request, and its attached files appear in a swipeable banner. Each bind hides the banner
 * and starts a background pass that sorts files into images and videos. Video thumbnails already
 * in the cache are reused. Missing ones are made on a thread pool, which posts back through
 * MyHandler so the matching banner item gets its local path on the main thread. onDestroy cancels
 * both tasks and shuts the pool down.
 */
package com.calratro.iot.admin.activity.business.practicetasks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.android.third.widget.convenientbanner.holder.CBViewHolderCreator;
import com.android.third.widget.convenientbanner.transforms.DefaultTransformer;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.GSYVideoPlayerActivity;
import com.calratro.iot.admin.activity.PicMultiTouchActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.adapter.holder.CommImageHolderView;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.FFmpegUtil;
import com.calratro.iot.admin.util.MD5;
import com.calratro.iot.admin.vo.DrillTaskDetailVO;
import com.calratro.iot.admin.vo.DrillTaskVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.ThumbVo;
import com.calratro.iot.admin.vo.enums.ThumbType;
import com.kincai.libjpeg.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 演练任务任务详情
 */
public class PracticeTaskDetailsActivity extends BaseCompatActivity {

    /**
     * Message code posted by VideoThumbnailRunnable when a thumbnail file is written; it is the
     * only code MyHandler acts on.
     */
    private static final int MSG_THUMB = 1;
    private TextView tvTitle,tvDepName,tvExecuteDepName,tvBeginTime,tvEndTime,tvDataState,tvContent,
            tvRequirements,tvResult,tvPicNum,tvFilesTitle;
    private ConvenientBanner convenientBanner;

    /**
     * Holds the task on screen. initData sets it from the intent, a successful loadData replaces
     * it, and it is saved and restored under the same "extra_data" key the intent uses.
     */
    private DrillTaskVO drillTaskVo;
    /**
     * Created once and reused; getVideoThumbnail will not start another run while this one is
     * still running.
     */
    private DelegateRespTask getVideoThumbnailTask;
    private GetVideoThumbnailCallback getVideoThumbnailCallback;
    /**
     * Created lazily in bindData with 3 core and 5 maximum threads; idle extra threads end after 2
     * minutes. Threads beyond the core three start only once the 128-slot queue is full, and with
     * the default policy a job arriving when the queue is full and five threads are busy is
     * rejected with RejectedExecutionException.
     */
    private ThreadPoolExecutor poolExecutor;
    private CommRespTask loadDataTask;

    /**
     * A Handler built with no Looper binds to the thread that constructs it, which for an activity
     * field is the main thread, so handleMessage may touch views.
     */
    Handler mHandler = new MyHandler(this);

    /**
     * Static, and it reaches the activity only through a weak reference, so queued thumbnail
     * messages do not keep a destroyed activity reachable. Once the activity is collected,
     * messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<PracticeTaskDetailsActivity> mObject;

        MyHandler(PracticeTaskDetailsActivity o) {
            mObject = new WeakReference<>(o);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PracticeTaskDetailsActivity o = mObject.get();
            if (o == null) {
                return;
            }
            // 处理消息
            if (msg.what == MSG_THUMB) {
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                String filePath = data.getString("filePath");
                String videoLocPath = data.getString("videoLocPath");
                // Scans the banner's current items for the video whose URL equals the entry the
                // runnable started from. Only the first match gets the cached path, and the banner
                // is redrawn to show it.
                List<ThumbVo> thumbVos = o.convenientBanner.getDatas();
                if (thumbVos != null && thumbVos.size() > 0) {
                    for (ThumbVo item : thumbVos) {
                        if (item.getThumbType() == ThumbType.VIDEO) {
                            if (item.getUrl().equals(filePath)) {
                                item.setLocalResource(true);
                                item.setLocalUrl(videoLocPath);
                                o.convenientBanner.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is saved when no task has been read yet, so the restore step finds no key and keeps
     * its field as is.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (drillTaskVo != null) {
            outState.putSerializable("extra_data", drillTaskVo);
        }
    }

    /**
     * This runs after onCreate, so initData has already bound and requested the intent's task. The
     * restored task only replaces the field; the views are not bound again here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            this.drillTaskVo = (DrillTaskVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_busi_practice_tasks_details);
        // Views must be looked up before initData, because bindData writes straight into them.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean addListener) {
        super.initView(addListener);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDepName = (TextView) findViewById(R.id.tvDepName);
        tvExecuteDepName = (TextView) findViewById(R.id.tvExecuteDepName);
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvDataState = (TextView) findViewById(R.id.tvDataState);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvRequirements = (TextView) findViewById(R.id.tvRequirements);
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvPicNum = (TextView) findViewById(R.id.tvPicNum);
        tvFilesTitle = (TextView) findViewById(R.id.tvFilesTitle);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        convenientBanner.setPointViewVisible(false);
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index is zero-based, so selecting index 2 of 4 pages shows "3/4".
                tvPicNum.setText(String.format(Locale.CHINA, "%d/%d",
                        i+1, convenientBanner.getPageSize()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData() {
        setTitle(getString(R.string.title_menu_busi_fun_yanlian) + "详情");
        // Without the task extra the screen closes at once, and no bind or request happens.
        if (getIntent() == null || !getIntent().hasExtra("extra_data")) {
            finish();
            return;
        }
        drillTaskVo = (DrillTaskVO) getIntent().getSerializableExtra("extra_data");
        bindData(drillTaskVo);
        // The intent's data is shown right away, and the server response then binds again over it.
        loadData(drillTaskVo.getTaskId());
    }

    private void loadData(String taskId) {
        // The callback and task are built once and reused on later calls. Each call shows a
        // progress dialog, which onFinish closes.
        if (loadDataTask == null) {
            loadDataTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData resData) {
                    // Only code 201 counts as success; any other code leaves the screen as the
                    // intent data drew it. If the done-task list is empty, the current task is
                    // simply bound again.
                    if (resData.getCode() == 201) {
                        DrillTaskDetailVO drillTaskDetailVO = json4Obj(resData.getData(),
                                DrillTaskDetailVO.class);
                        if (drillTaskDetailVO != null) {
                            if (drillTaskDetailVO.getDoneTaskVOS() != null
                                    && drillTaskDetailVO.getDoneTaskVOS().size() > 0) {
                                drillTaskVo = drillTaskDetailVO.getDoneTaskVOS().get(0);
                            }
                            bindData(drillTaskVo);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }
        showProgressDialog("加载中...");
        // The task id is appended to the endpoint as the last path segment.
        String url = "http://iot-admin.example/api/drill_tasks/" + taskId;
        loadDataTask.execute(url);
    }

    /**
     * Fills every text field from the given task and then starts a fresh file pass. A null begin
     * or end time, or one that fails to format, leaves that field empty.
     */
    private void bindData(DrillTaskVO drillTaskVo) {
        tvTitle.setText(drillTaskVo.getTitle());
        tvDepName.setText(drillTaskVo.getAssignOrgName());
        tvExecuteDepName.setText(drillTaskVo.getOrgName());
        String beginTimeStr = null;
        if (drillTaskVo.getBeginTime() != null) {
            try {
                beginTimeStr = DateUtil.sdf_DD.format(drillTaskVo.getBeginTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvBeginTime.setText(beginTimeStr);
        String endTimeStr = null;
        if (drillTaskVo.getEndTime() != null) {
            try {
                endTimeStr = DateUtil.sdf_DD.format(drillTaskVo.getEndTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvEndTime.setText(endTimeStr);
        tvDataState.setText(drillTaskVo.getTaskStateName());
        tvContent.setText(drillTaskVo.getContent());
        tvRequirements.setText(drillTaskVo.getRequirements());
        if (drillTaskVo.getResult() != null) {
            // A result of 1 shows the pass text, any other non-null value shows the fail text, and
            // null shows nothing.
            if (drillTaskVo.getResult() == 1) { // 1为合格
                tvResult.setText("合格");
            } else {
                tvResult.setText("不合格");
            }
        } else {
            tvResult.setText("");
        }

        // 隐藏缩略图ViewPager
        tvFilesTitle.setVisibility(View.GONE);
        // The banner stays hidden until the file pass delivers items; initBannerDatas shows it
        // again only for a non-empty list.
        convenientBanner.setVisibility(View.GONE);
        tvPicNum.setVisibility(View.GONE);

        // 获取已完成任务文件列表
        if (poolExecutor == null) {
            poolExecutor = new ThreadPoolExecutor(3, 5, 2, TimeUnit.MINUTES,
                    new LinkedBlockingDeque<Runnable>(128));
        }
        // Runs on every bind, including the rebind after the server response.
        getVideoThumbnail();
    }

    @SuppressWarnings("unchecked")
    private void initBannerDatas(List<ThumbVo> thumbVos) {
        // A missing or empty list hides the counter, the banner and the files title together.
        if (thumbVos == null || thumbVos.size() == 0) {
            tvPicNum.setVisibility(View.GONE);
            convenientBanner.setVisibility(View.GONE);
            tvFilesTitle.setVisibility(View.GONE);
            return;
        }
        tvFilesTitle.setVisibility(View.VISIBLE);
        // The banner opens on its first item, so the counter starts at "1/N"; the page listener
        // keeps it current after that.
        tvPicNum.setText(String.format(Locale.CHINA,
                "1/%d", thumbVos.size()));
        tvPicNum.setVisibility(View.VISIBLE);
        // Swiping is enabled only when there are at least two items.
        if (thumbVos.size() > 1) {
            convenientBanner.setManualPageable(true);
        } else {
            convenientBanner.setManualPageable(false);
        }
        convenientBanner.setVisibility(View.VISIBLE);

        convenientBanner.setPages(
                new CBViewHolderCreator<CommImageHolderView>() {
                    @Override
                    public CommImageHolderView createHolder() {
                        CommImageHolderView holderView = new CommImageHolderView();
                        holderView.setOnClickListener(new CommImageHolderView.OnImageClickListener() {
                            @Override
                            public void onClick(View view, ThumbVo thumbVo) {
                                if (thumbVo == null) {
                                    return;
                                }
                                Intent intent;
                                // An image opens the zoom viewer with the whole ThumbVo. Any other
                                // type opens the video player with the item's URL and a fixed
                                // title.
                                if (thumbVo.getThumbType() == ThumbType.IMAGE) {
                                    intent = new Intent(PracticeTaskDetailsActivity.this, PicMultiTouchActivity.class);
                                    intent.putExtra("extra_data", thumbVo);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(PracticeTaskDetailsActivity.this,
                                            GSYVideoPlayerActivity.class);
                                    intent.putExtra("key_url", thumbVo.getUrl());
                                    intent.putExtra("key_title", "演练视频");
                                    startActivity(intent);
                                }
                            }
                        });
                        return holderView;
                    }
                }, thumbVos)
                .setPageTransformer(new DefaultTransformer());
    }

    /**
     * 获取文件缩略图，视频缩略图若无缓存则创建
     */
    private void getVideoThumbnail() {
        // With no files nothing runs, and the banner stays hidden from bindData.
        if (drillTaskVo.getFiles() == null || drillTaskVo.getFiles().length == 0) {
            return;
        }
        // The first call creates the callback. On later calls, a task that is still running makes
        // this call return without updating its files.
        if (getVideoThumbnailCallback == null) {
            getVideoThumbnailCallback = new GetVideoThumbnailCallback();
        } else {
            if (getVideoThumbnailTask != null && !getVideoThumbnailTask.isFinished()) {
                return;
            }
        }
        // Files must be set before execute, because doInBackground reads them on the worker
        // thread.
        getVideoThumbnailCallback.setFiles(drillTaskVo.getFiles());
        if (getVideoThumbnailTask == null) {
            getVideoThumbnailTask = new DelegateRespTask<ResData>(this, getVideoThumbnailCallback);
        }
        getVideoThumbnailTask.execute();
    }

    /**
     * 创建视频缩略图
     * @param sourcePath 视频路径
     * @param destPath 视频缩略图路径
     */
    private void createVideoThumbnail(String sourcePath, String destPath) {
        poolExecutor.execute(new VideoThumbnailRunnable(sourcePath, destPath));
    }

    class VideoThumbnailRunnable implements Runnable {

        String filePath;
        String videoLocPath;

        public VideoThumbnailRunnable(String filePath, String videoLocPath) {
            this.filePath = filePath;
            this.videoLocPath = videoLocPath;
        }

        @Override
        public void run() {
            // If FFmpeg returns no bitmap, no message is sent and the banner item keeps its null
            // local path.
            Bitmap bitmap = FFmpegUtil.createVideoThumbnail(filePath);
            if (bitmap != null) {
                // Writes the thumbnail to the cache path, where later passes find it through the
                // File.exists check.
                ImageUtils.compressBitmap(bitmap, videoLocPath);
                // obtainMessage makes mHandler the target, so sendToTarget delivers it to
                // handleMessage on the main thread.
                Message message = mHandler.obtainMessage(MSG_THUMB);
                Bundle data = new Bundle();
                data.putString("filePath", filePath);
                data.putString("videoLocPath", videoLocPath);
                message.setData(data);
                message.sendToTarget();
            }
        }
    }

    class GetVideoThumbnailCallback implements DelegateRespCallback<ResData> {

        private String[] files;
        /**
         * Pairs of source entry and cache path, in that order. They are cleared and refilled on
         * the worker thread and then read in onPostExecute, so these lists belong to a single run
         * at a time.
         */
        private final List<String[]> pendingThumbs = new ArrayList<>();

        public void setFiles(String[] files) {
            this.files = files;
        }

        @Override
        public ResData doInBackground() {
            String item,videoLocPath;
            pendingThumbs.clear();
            List<ThumbVo> thumbVos = new ArrayList<>();
            for (String file : files) {
                item = file;
                if (ImageUtils.isImageByPath(item)) {
                    thumbVos.add(new ThumbVo(item));
                } else {
                    // Builds the cache path from the cache directory, the MD5 of the entry, and
                    // the type ImageUtils reports for it, as dir/md5.type. The same entry maps to
                    // the same path on every pass, so the existence check below acts as the cache
                    // lookup.
                    videoLocPath = String.format(Locale.CHINA, "%1$s/%2$s.%3$s",
                            DeviceUtil.getImgCachePath(PracticeTaskDetailsActivity.this),
                            MD5.getMD5(item), ImageUtils.getFileType(item));
                    Log.e("FFmpegUtil", videoLocPath);
                    // A cached thumbnail is used at once; otherwise the item goes in with a null
                    // local URL and generation is queued once the banner has its pages, and
                    // MyHandler fills in the local path when the pool task finishes.
                    if (new File(videoLocPath).exists()) {
                        thumbVos.add(new ThumbVo(true, videoLocPath, ThumbType.VIDEO, item));
                    } else {
                        thumbVos.add(new ThumbVo(true, null, ThumbType.VIDEO, item));
                        // 使用FFmpeg创建缩略图
                        pendingThumbs.add(new String[]{item, videoLocPath});
                    }
                }
            }
            ResData data = new ResData();
            data.setTransSparams(thumbVos);
            return data;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // An empty result leaves the banner hidden and queues no thumbnail jobs.
            if (resData.getTransSparams() != null && resData.getTransSparams().size() > 0) {
                List<ThumbVo> thumbVos = (List<ThumbVo>) resData.getTransSparams();
                initBannerDatas(thumbVos);
                // Jobs are queued only after the banner has its items, so MyHandler can find the
                // matching item when a job finishes.
                for (String[] pending : pendingThumbs) {
                    createVideoThumbnail(pending[0], pending[1]);
                }
            }
        }
        @Override
        public void onFinish() {

        }
    }

    @Override
    protected void onDestroy() {
        // shutdown stops new jobs from being accepted, but jobs already queued or running still
        // finish; their messages are dropped once the activity is gone.
        if (getVideoThumbnailTask != null) {
            getVideoThumbnailTask.cancelTasks();
        }
        if (poolExecutor != null) {
            poolExecutor.shutdown();
        }
        if (loadDataTask != null) {
            loadDataTask.cancelTasks();
        }
        super.onDestroy();
    }

}
