/*
 * Shows one TestManagementVO record taken from the intent's "extra_data", then reloads it from the
 * server by id and rebinds it. bindData fills the text views and starts a background scan of the
 * record's file path. An image path becomes a banner page directly, while a video path gets either
 * a cached thumbnail or an empty placeholder. Missing thumbnails are built on a thread pool,
 * written to the image cache and posted back through MyHandler, which fills the matching banner
 * page. The record is kept across instance state, and onDestroy cancels both tasks and shuts the
 * pool down.
 */
package com.calratro.iot.admin.activity.business.testmanagements;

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

import com.android.third.util.StringUtils;
import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.android.third.widget.convenientbanner.holder.CBViewHolderCreator;
import com.android.third.widget.convenientbanner.listener.OnItemClickListener;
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
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.TestManagementVO;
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
 * 演练管理详情
 */
public class TestManagementDetailsActivity extends BaseCompatActivity {

    /**
     * The what code MyHandler handles; it is sent only by VideoThumbnailRunnable after a thumbnail
     * is written.
     */
    private static final int MSG_THUMB = 1;

    /**
     * The record on screen. It comes from the intent, is replaced by the server copy when that
     * parses, and is saved in instance state.
     */
    private TestManagementVO testManagementVo;
    private TextView tvDeviceName;
    private TextView tvName;
    private TextView tvDepartment;
    private TextView tvPeriod;
    private TextView tvTestTime;
    private TextView tvDirector;
    private TextView tvResult;
    private TextView tvPicNum;
    private View auxView;
    private ConvenientBanner convenientBanner;

    /**
     * Built in a field initializer on the thread that creates the activity, so its messages are
     * handled on the main looper, where banner updates may run.
     */
    Handler mHandler = new MyHandler(this);
    /**
     * Holds the activity only weakly, so a message that arrives after the activity is collected is
     * dropped instead of touching dead views.
     */
    static class MyHandler extends Handler {
        WeakReference<TestManagementDetailsActivity> mObject;
        MyHandler(TestManagementDetailsActivity act) { mObject = new WeakReference<>(act); }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TestManagementDetailsActivity activity = mObject.get();
            if(activity==null){
                return;
            }
            switch (msg.what) {
                case MSG_THUMB:
                    Bundle bundle = msg.getData();
                    if(bundle==null){
                        return;
                    }
                    String filePath = bundle.getString("filePath");
                    String videoLocPath = bundle.getString("videoLocPath");
                    List<ThumbVo> thumbVos = activity.convenientBanner.getDatas();
                    if(thumbVos==null || thumbVos.size()==0){
                        return;
                    }
                    // Only the first video page whose source url equals the finished path gets the
                    // local file; the banner is then refreshed so the new thumbnail is drawn.
                    for(ThumbVo thumbVo: thumbVos){
                        if(thumbVo.getThumbType()== ThumbType.VIDEO && thumbVo.getUrl().equals(filePath)){
                            thumbVo.setLocalResource(true);
                            thumbVo.setLocalUrl(videoLocPath);
                            activity.convenientBanner.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(testManagementVo !=null){
            outState.putSerializable("extra_data", testManagementVo);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved record replaces the one initData read from the
        // intent; the views are not rebound here.
        if(savedInstanceState.containsKey("extra_data")) {
            testManagementVo = (TestManagementVO)savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, and initView must run before
        // initData because bindData writes to the views it finds.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_busi_test_managements_details);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean skip) {
        super.initView(skip);
        tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        tvTestTime = (TextView) findViewById(R.id.tvTestTime);
        tvDirector = (TextView) findViewById(R.id.tvDirector);
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvPicNum = (TextView) findViewById(R.id.tvPicNum);
        auxView = findViewById(R.id.viewFiles);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        convenientBanner.setPointViewVisible(false);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page positions start at 0, so the third of five pages shows "3/5".
                tvPicNum.setText(String.format(Locale.CHINA, "%d/%d", position+1, convenientBanner.getPageSize()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitle(getString(R.string.title_menu_busi_fun_jianc) + "详情");
        boolean hasData = getIntent()!=null && getIntent().hasExtra("extra_data");
        // Without the extra there is nothing to show, so the screen closes. Otherwise the intent
        // copy is shown at once while the fresh copy loads.
        if (hasData) {
            this.testManagementVo = (TestManagementVO)getIntent().getSerializableExtra("extra_data");
            bindData(testManagementVo);
            loadData(String.valueOf(this.testManagementVo.getId()));
        } else {
            finish();
        }
    }

    private CommRespTask loadDataTask;
    private void loadData(String id) {
        if (loadDataTask == null) {
            // The task is created once and reused for later loads. The progress dialog shown below
            // is closed in onFinish.
            loadDataTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData result) {
                    // Only code 201 with a parsable body replaces the record. Any other result
                    // keeps the intent copy on screen.
                    if (result.getCode() == 201) {
                        TestManagementVO temp = (TestManagementVO) json4Obj(result.getData(),TestManagementVO.class);
                        if (temp != null) {
                            testManagementVo = temp;
                            // Rebinding runs getVideoThumbnail again, but that call returns early
                            // while an earlier scan is still running.
                            bindData(TestManagementDetailsActivity.this.testManagementVo);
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
        String url = "http://server.example/api/test_managements/" + id;
        loadDataTask.execute(url);
    }

    private void bindData(TestManagementVO testManagementVo) {
        tvDeviceName.setText(testManagementVo.getDeviceName());
        tvName.setText(testManagementVo.getName());
        tvDepartment.setText(testManagementVo.getDepartment());
        tvPeriod.setText(testManagementVo.getPeriod());
        // If there is no test time or formatting fails, the text stays null and the field shows
        // empty.
        String testTimeStr = null;
        if(testManagementVo.getTestTime() !=null){
            try {
                testTimeStr = DateUtil.sdf_DD.format(testManagementVo.getTestTime());
            } catch (Exception e) {
                e.printStackTrace();
                // ignore
            }
        }
        tvTestTime.setText(testTimeStr);
        tvDirector.setText(testManagementVo.getDirector());
        tvResult.setText(testManagementVo.getResult());
        // The attachment area, banner and counter stay hidden until the thumbnail scan returns at
        // least one page.
        auxView.setVisibility(View.GONE);
        convenientBanner.setVisibility(View.GONE);
        tvPicNum.setVisibility(View.GONE);
        // The pool is created once and shared by every thumbnail job. ThreadPoolExecutor adds
        // threads past the 3 core ones, up to 5, only when the 128-slot queue is full; once the
        // queue is full and all 5 threads are busy, the default policy rejects the job with an
        // exception.
        if (poolExecutor == null) {
            poolExecutor = new ThreadPoolExecutor(3, 5, 2, TimeUnit.MINUTES,
                    new LinkedBlockingDeque<Runnable>(128));
        }
        getVideoThumbnail();
    }

    private void initBannerDatas(List<ThumbVo> thumbVos) {
        // An empty or null list hides the whole attachment area.
        if(thumbVos==null || thumbVos.size()==0){
            tvPicNum.setVisibility(View.GONE);
            convenientBanner.setVisibility(View.GONE);
            auxView.setVisibility(View.GONE);
            return;
        }
        auxView.setVisibility(View.VISIBLE);
        tvPicNum.setText(String.format(Locale.CHINA, "1/%d", thumbVos.size()));
        // The counter and manual swiping are enabled only for two or more pages; a single page
        // shows neither.
        if(thumbVos.size()>1){
            tvPicNum.setVisibility(View.VISIBLE);
            convenientBanner.setManualPageable(true);
        }else {
            tvPicNum.setVisibility(View.GONE);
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
                                if(thumbVo==null){
                                    return;
                                }
                                // Images open in the zoomable picture viewer with the whole
                                // ThumbVo. Any other type opens the video player with the source
                                // url, not the local thumbnail.
                                if(thumbVo.getThumbType() == ThumbType.IMAGE) {
                                    Intent data = new Intent(TestManagementDetailsActivity.this, PicMultiTouchActivity.class);
                                    data.putExtra("extra_data", thumbVo);
                                    startActivity(data);
                                }else {
                                    Intent data = new Intent(TestManagementDetailsActivity.this, GSYVideoPlayerActivity.class);
                                    data.putExtra("key_url", thumbVo.getUrl());
                                    data.putExtra("key_title", "演练视频");
                                    startActivity(data);
                                }
                            }
                        });
                        return holderView;
                    }
                }, thumbVos
        ).setPageTransformer(new DefaultTransformer());
    }

    private DelegateRespTask getVideoThumbnailTask;
    private GetVideoThumbnailCallback getVideoThumbnailCallback;

    /**
     * 执行获取视频缩略图任务
     */
    private void getVideoThumbnail() {
        // A record without a file path has no attachments, so the banner stays hidden.
        if (StringUtils.isBlank(testManagementVo.getFilePath())) {
            return;
        }
        // The first call creates the callback. Later calls return while the previous task is
        // unfinished, so only one scan runs and pendingThumbs is not cleared under it.
        if (getVideoThumbnailCallback == null) {
            getVideoThumbnailCallback = new GetVideoThumbnailCallback();
        } else {
            if (getVideoThumbnailTask != null && !getVideoThumbnailTask.isFinished()) {
                return;
            }
        }
        getVideoThumbnailCallback.setFiles(new String[]{testManagementVo.getFilePath()});
        if (getVideoThumbnailTask == null) {
            // The task is also created once and re-executed with the callback's current file list.
            getVideoThumbnailTask = new DelegateRespTask<>(this, getVideoThumbnailCallback);
        }
        getVideoThumbnailTask.execute();
    }

    /**
     * Created lazily in bindData and shut down in onDestroy; createVideoThumbnail assumes bindData
     * has already run.
     */
    private ThreadPoolExecutor poolExecutor;

    /**
     * Runs on a pool thread. It decodes a frame from the video, compresses it to the cache path,
     * then hands both paths to MyHandler so the banner is changed only on the main thread.
     */
    class VideoThumbnailRunnable implements  Runnable{

        String filePath;
        String videoLocPath;

        public VideoThumbnailRunnable(String filePath, String videoLocPath) {
            this.filePath = filePath;
            this.videoLocPath = videoLocPath;
        }

        @Override
        public void run() {
            Bitmap bitmap = FFmpegUtil.createVideoThumbnail(filePath);
            // If no frame can be decoded, no message is sent and the placeholder page stays
            // without a local image.
            if(bitmap!=null){
                ImageUtils.compressBitmap(bitmap, videoLocPath);
                Message msg = mHandler.obtainMessage(MSG_THUMB);
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                bundle.putString("videoLocPath", videoLocPath);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
    }

    private void createVideoThumbnail( String filePath, String videoLocPath) {
        poolExecutor.execute(new VideoThumbnailRunnable(filePath, videoLocPath));
    }

    /**
     * doInBackground fills pendingThumbs off the main thread, and onPostExecute, which follows it,
     * reads that list to queue thumbnail jobs. The list is shared state that is rebuilt on each
     * run.
     */
    class GetVideoThumbnailCallback implements DelegateRespCallback<ResData> {

        private String[] files;
        private final List<String[]> pendingThumbs = new ArrayList<>();

        public void setFiles(String[] files) {
            this.files = files;
        }

        @Override
        public ResData doInBackground() {
            pendingThumbs.clear();
            List<ThumbVo> thumbVos = new ArrayList<>();
            for(String path:files){
                if(ImageUtils.isImageByPath(path)){
                    thumbVos.add(new ThumbVo(path));
                }else {
                    // The cache name is the MD5 of the source path plus that path's own extension.
                    // For example, a source path ending in ".mp4" maps to "<image cache>/<md5 of
                    // path>.mp4", so the same video always reuses one file.
                    String videoLocPath = String.format(Locale.CHINA, "%1$s/%2$s.%3$s", DeviceUtil.getImgCachePath(TestManagementDetailsActivity.this), MD5.getMD5(path), ImageUtils.getFileType(path));
                    Log.e("FFmpegUtil", videoLocPath);
                    // A cached thumbnail is used directly. Otherwise a placeholder with a null
                    // local url is added now, and generation is queued once the banner has its
                    // pages to fill it in later.
                    if(new File(videoLocPath).exists()){
                        thumbVos.add(new ThumbVo(true, videoLocPath, ThumbType.VIDEO, path));
                    }else {
                        thumbVos.add(new ThumbVo(true, null, ThumbType.VIDEO, path));
                        pendingThumbs.add(new String[]{path, videoLocPath});
                    }
                }
            }
            ResData data = new ResData();
            data.setTransSparams(thumbVos);
            return data;
        }

        @Override
        public void onPostExecute(ResData result) {
            // An empty result leaves the banner hidden and queues no jobs.
            if(result.getTransSparams() !=null && result.getTransSparams().size()>0){
                @SuppressWarnings("unchecked")
                List<ThumbVo> thumbVos = (List<ThumbVo>) result.getTransSparams();
                initBannerDatas(thumbVos);
                // Jobs are queued only after setPages, so the page list MyHandler searches already
                // holds the placeholders they fill.
                for(String[] pending: pendingThumbs){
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
        // Cancelling stops task results from reaching destroyed views. shutdown lets queued
        // thumbnail jobs finish but refuses new ones.
        if(getVideoThumbnailTask !=null){
            getVideoThumbnailTask.cancelTasks();
        }
        if(poolExecutor !=null){
            poolExecutor.shutdown();
        }
        if(loadDataTask !=null){
            loadDataTask.cancelTasks();
        }
        super.onDestroy();
    }
}
