/*
 * Shows one rectification notice. The notice arrives as an intent extra and is bound to the text
 * views at once, then fetched again by id, and a parsed result is bound over it. Each bind starts
 * a background job that turns the notice's single file path into a one-item thumbnail list: an
 * image path is used as is, while a video looks for a cached thumbnail file and, if that is
 * missing, queues its generation on a thread pool. When generation ends, a weak-referenced handler
 * records the path in readyThumbs and patches the matching banner page. onPostExecute reads the
 * same map, so a list built later still gets the thumbnail.
 */
package com.calratro.iot.admin.activity.business.rectification;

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
import com.calratro.iot.admin.vo.RectificationNoticeVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.ThumbVo;
import com.calratro.iot.admin.vo.enums.ThumbType;
import com.kincai.libjpeg.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 整改通知详情
 */
public class RectificationNoticeDetailsActivity extends BaseCompatActivity {
    /**
     * Message code that VideoThumbnailRunnable sends to MyHandler when a video thumbnail file has
     * been written.
     */
    private static final int MSG_THUMB = 1;

    /**
     * Replaced by the fetched copy in loadData, and saved and restored under "extra_data", the
     * same key the launching intent uses.
     */
    private RectificationNoticeVO rectificationNoticeVo;

    private TextView tvCode;
    private TextView tvSentDepName;//发出部门

    private TextView tvDepName;//受理部门

    private TextView tvCheckTime;

    private TextView tvIllegalContent;//违法内容描述

    private TextView tvDeadline;//整改天数

    private TextView tvState;//整改状态

    private TextView tvPicNum;
    private ConvenientBanner convenientBanner;//通知书 banner
    private View viewFiles;

    /**
     * Built on the first loadData call and reused after that; onDestroy cancels it.
     */
    private CommRespTask loadDataTask;//数据加载请求
    /**
     * The callback and the task are reused across binds, and getVideoThumbnail starts no new run
     * while the task is unfinished.
     */
    private GetVideoThumbnailCallback getVideoThumbnailCallback;
    private DelegateRespTask getVideoThumbnailTask;
    /**
     * Created on the first thumbnail generation and shut down in onDestroy.
     */
    private ThreadPoolExecutor poolExecutor;
    /**
     * Maps a source video path to its generated thumbnail file. MyHandler writes it and
     * onPostExecute reads it; a repeated source path overwrites its entry.
     */
    private final Map<String, String> readyThumbs = new HashMap<>();//已生成的视频缩略图

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (rectificationNoticeVo != null) {
            // Put only when non-null, so the containsKey check on restore can tell when no notice
            // was saved.
            outState.putSerializable("extra_data", rectificationNoticeVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            rectificationNoticeVo = (RectificationNoticeVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_busi_rectification_notices_details);
        // initView must run before initData, because bindData writes to the views that initView
        // looks up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasTitleBar) {
        super.initView(hasTitleBar);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvSentDepName = (TextView) findViewById(R.id.tvSentDepName);//发出部门
        tvDepName = (TextView) findViewById(R.id.tvDepName);//受理部门
        tvCheckTime = (TextView) findViewById(R.id.tvCheckTime);
        tvIllegalContent = (TextView) findViewById(R.id.tvIllegalContent);//违法内容描述
        tvDeadline = (TextView) findViewById(R.id.tvDeadline);//整改天数
        tvState = (TextView) findViewById(R.id.tvState);//整改状态
        tvPicNum = (TextView) findViewById(R.id.tvPicNum);

        viewFiles = findViewById(R.id.viewFiles);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // Dots are hidden; the page position appears in tvPicNum instead.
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
                // position is zero-based, so the third of five pages shows "3/5".
                tvPicNum.setText(String.format(Locale.CHINA, "%d/%d", position + 1, convenientBanner.getPageSize()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        setTitle(getString(R.string.title_menu_busi_fun_zhenggai) + "详情");
        // Without the extra the screen closes, since both the bind and the fetch need the notice
        // and its id.
        if (getIntent() != null && getIntent().hasExtra("extra_data")) {
            rectificationNoticeVo = (RectificationNoticeVO) getIntent().getSerializableExtra("extra_data");
            // The passed copy fills the screen while the request runs; the request id is getId
            // turned into a string.
            bindData(rectificationNoticeVo);
            loadData(String.valueOf(rectificationNoticeVo.getId()));
        } else {
            finish();
        }
    }

    /**
     * 加载数据
     */
    private void loadData(String id) {
        if (loadDataTask == null) {
            loadDataTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData resData) {
                    // Only a response code of 201 with a body that parses replaces the notice; any
                    // other response leaves the passed copy on screen, and onFinish closes the
                    // dialog in every case.
                    if (resData.getCode() == 201) {
                        RectificationNoticeVO vo = (RectificationNoticeVO) json4Obj(resData.getData(), RectificationNoticeVO.class);
                        if (vo != null) {
                            rectificationNoticeVo = vo;
                            bindData(rectificationNoticeVo);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }
        // The dialog is shown before execute so that onFinish has something to close.
        showProgressDialog("加载中...");
        String url = "http://api.example/mcaw/rectification_notices/" + id;
        loadDataTask.execute(url);
    }

    private void bindData(RectificationNoticeVO vo) {
        tvCode.setText(vo.getCode());
        tvSentDepName.setText(vo.getOrgName());
        tvDepName.setText(vo.getExecuteOrgName());
        // checkTime stays null when the time is absent or formatting throws, which clears the
        // view.
        String checkTime = null;
        if (vo.getCheckTime() != null) {
            try {
                checkTime = DateUtil.sdf_DD.format(vo.getCheckTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvCheckTime.setText(checkTime);

        tvIllegalContent.setText(vo.getIllegalContent());
        // A null deadline shows "0天"; otherwise intValue drops any fraction, so 7 shows "7天".
        tvDeadline.setText((vo.getDeadline() == null ? 0 : vo.getDeadline().intValue()) + "天");
        tvState.setText(vo.getRectificationStateName());

        // Every bind, including the one after the fetch, rebuilds the thumbnail list.
        getVideoThumbnail();
    }

    /**
     * 初始化通知书图片
     */
    private void initBannerDatas(List<ThumbVo> imgDatas) {
        // A null or empty list hides the whole files area.
        if (imgDatas != null && imgDatas.size() != 0) {
            // 加载图片
            viewFiles.setVisibility(View.VISIBLE);
            // The counter starts at 1 because the pages are being reset; for example, two items
            // show "1/2" and swiping is enabled.
            tvPicNum.setText(String.format(Locale.CHINA, "1/%d", imgDatas.size()));
            if (imgDatas.size() > 1) {
                // 多张
                tvPicNum.setVisibility(View.VISIBLE);
                convenientBanner.setManualPageable(true);
            } else {
                // 单张
                tvPicNum.setVisibility(View.GONE);
                convenientBanner.setManualPageable(false);
            }
            convenientBanner.setVisibility(View.VISIBLE);
            convenientBanner.setPages(new CBViewHolderCreator<CommImageHolderView>() {
                @Override
                public CommImageHolderView createHolder() {
                    CommImageHolderView holderView = new CommImageHolderView();
                    // Each holder opens a viewer by type: an IMAGE passes the whole ThumbVo to the
                    // multi-touch viewer, and any other type is played as video from its source
                    // url.
                    holderView.setOnClickListener(new CommImageHolderView.OnImageClickListener() {
                        @Override
                        public void onClick(View view, ThumbVo thumbVo) {
                            if (thumbVo == null) {
                                return;
                            }
                            if (thumbVo.getThumbType() == ThumbType.IMAGE) {
                                Intent intent = new Intent(RectificationNoticeDetailsActivity.this, PicMultiTouchActivity.class);
                                intent.putExtra("extra_data", thumbVo);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(RectificationNoticeDetailsActivity.this, GSYVideoPlayerActivity.class);
                                intent.putExtra("key_url", thumbVo.getUrl());
                                intent.putExtra("key_title", "演练视频");
                                startActivity(intent);
                            }
                        }
                    });
                    return holderView;
                }
            }, imgDatas).setPageTransformer(new DefaultTransformer());
        } else {
            // 不加载数据
            tvPicNum.setVisibility(View.GONE);
            convenientBanner.setVisibility(View.GONE);
            viewFiles.setVisibility(View.GONE);
        }
    }

    /**
     * 获取视频截图
     */
    private void getVideoThumbnail() {
        // A blank path starts no thumbnail work and leaves the banner as it was.
        if (StringUtils.isBlank(rectificationNoticeVo.getFilePath())) {
            return;
        }
        if (getVideoThumbnailCallback == null) {
            getVideoThumbnailCallback = new GetVideoThumbnailCallback();
        } else {
            // While a previous run is still going, this call is dropped, and that run's result
            // reflects the path that was set when it started.
            if (getVideoThumbnailTask != null && !getVideoThumbnailTask.isFinished()) {
                // 上次任务尚未结束
                return;
            }
        }
        // Replaced before every execute; it always holds exactly one path.
        getVideoThumbnailCallback.setFiles(new String[]{rectificationNoticeVo.getFilePath()});
        if (getVideoThumbnailTask == null) {
            // Created once; the same instance is executed again on later binds.
            getVideoThumbnailTask = new DelegateRespTask(this, getVideoThumbnailCallback);
        }
        getVideoThumbnailTask.execute();
    }

    /**
     * @description 视频未缓存，则先生成图片
     */
    private void createVideoThumbnail(String sourcePath, String thumbPath) {
        if (poolExecutor == null) {
            // The cast holds because newCachedThreadPool returns a ThreadPoolExecutor, and that
            // pool adds threads as tasks arrive.
            poolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        // Generation runs on a pool thread, and the result comes back through mHandler.
        poolExecutor.execute(new VideoThumbnailRunnable(sourcePath, thumbPath));
    }

    /**
     * 生成视频缩略图runnable
     */
    class VideoThumbnailRunnable implements Runnable {
        /**
         * The source video path and the file the compressed thumbnail is written to.
         */
        String filePath;
        String videoLocPath;

        public VideoThumbnailRunnable(String filePath, String videoLocPath) {
            this.filePath = filePath;
            this.videoLocPath = videoLocPath;
        }

        @Override
        public void run() {
            // A null bitmap writes no file and sends no message, so the page keeps no local
            // thumbnail.
            Bitmap bitmap = FFmpegUtil.createVideoThumbnail(filePath);
            if (bitmap != null) {
                ImageUtils.compressBitmap(bitmap, videoLocPath);
                // 生成图片后通知刷新图片
                Message msg = mHandler.obtainMessage(MSG_THUMB);
                Bundle data = new Bundle();
                data.putString("filePath", filePath);
                data.putString("videoLocPath", videoLocPath);
                msg.setData(data);
                msg.sendToTarget();
            }
        }
    }

    class GetVideoThumbnailCallback implements DelegateRespCallback<ResData> {

        /**
         * Set by setFiles before each execute and walked by doInBackground.
         */
        private String[] files;

        public void setFiles(String[] files) {
            this.files = files;
        }

        @Override
        public ResData doInBackground() {
            // Raw list because setTransSparams takes it; it holds only ThumbVo objects.
            List thumbVoList = new ArrayList<>();
            for (String file : files) {
                if (ImageUtils.isImageByPath(file)) {
                    // 图片
                    thumbVoList.add(new ThumbVo(file));
                } else {
                    // 视频
                    String filePath = String.format(Locale.CHINA, "%1$s/%2$s.%3$s", DeviceUtil.getImgCachePath(RectificationNoticeDetailsActivity.this), MD5.getMD5(file), ImageUtils.getFileType(file));
                    Log.e("FFmpegUtil", filePath);
                    // The thumbnail is cached already, so the page gets its local path now.
                    if (new File(filePath).exists()) {
                        // 缩略图已缓存
                        thumbVoList.add(new ThumbVo(true, filePath, ThumbType.VIDEO, file));
                    } else {
                        // The page starts with no local url; MyHandler, or a later onPostExecute
                        // through readyThumbs, fills it in after generation.
                        thumbVoList.add(new ThumbVo(true, null, ThumbType.VIDEO, file));
                        // 生成视频缩略图
                        createVideoThumbnail(file, filePath);
                    }
                }
            }
            ResData resData = new ResData();
            resData.setTransSparams(thumbVoList);
            return resData;
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onPostExecute(ResData resData) {
            // An empty result leaves the banner unchanged.
            if (resData.getTransSparams() != null && resData.getTransSparams().size() > 0) {
                List imgObjs = resData.getTransSparams();
                for (Object object : imgObjs) {
                    ThumbVo thumbVo = (ThumbVo) object;
                    // Covers a thumbnail that finished before this list was built, such as one
                    // generated during the first bind and read again on the bind after the fetch.
                    String localUrl = readyThumbs.get(thumbVo.getUrl());
                    if (thumbVo.getThumbType() == ThumbType.VIDEO && localUrl != null) {
                        thumbVo.setLocalResource(true);
                        thumbVo.setLocalUrl(localUrl);
                    }
                }
                // 赋值展示
                initBannerDatas(imgObjs);
            }
        }
    }

    /**
     * Created with the activity, so messages from pool threads are handled on the thread that
     * built it.
     */
    Handler mHandler = new MyHandler(this);

    /**
     * Static with only a weak reference, so a queued message does not keep a destroyed activity
     * alive; handleMessage returns once the reference is cleared.
     */
    static class MyHandler extends android.os.Handler {
        WeakReference<RectificationNoticeDetailsActivity> mObject;

        MyHandler(RectificationNoticeDetailsActivity activity) {
            mObject = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RectificationNoticeDetailsActivity topActivity = mObject.get();
            if (topActivity == null) {
                return;
            }
            if (msg.what == MSG_THUMB) {
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                String filePath = data.getString("filePath");
                String videoLocPath = data.getString("videoLocPath");
                // The path is recorded so pages set later by onPostExecute pick it up. Returns
                // when the banner has no pages yet.
                topActivity.readyThumbs.put(filePath, videoLocPath);
                List<Object> thumObjs = topActivity.convenientBanner.getDatas();
                if (thumObjs == null || thumObjs.size() == 0) {
                    return;
                }
                for (Object object : thumObjs) {
                    ThumbVo thumbVo = (ThumbVo) object;
                    // Pages are matched by their source url; only the first matching video page is
                    // updated before the loop breaks.
                    if (thumbVo.getThumbType() == ThumbType.VIDEO && thumbVo.getUrl().equals(filePath)) {
                        thumbVo.setLocalResource(true);
                        thumbVo.setLocalUrl(videoLocPath);
                        topActivity.convenientBanner.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks are cancelled so that no callback reaches destroyed views. shutdown accepts no new
        // generation, but jobs already queued still run.
        if (getVideoThumbnailTask != null) {
            getVideoThumbnailTask.cancelTasks();
        }
        if (poolExecutor != null) {
            poolExecutor.shutdown();
        }
        if (loadDataTask != null) {
            loadDataTask.cancelTasks();
        }
    }
}
