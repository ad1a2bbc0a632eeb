/*
 * Shows the details of one training duty passed in as the "extra_data" intent extra. The duty is
 * bound at once, then replaced by the first done-task entry fetched from the server for the same
 * task id. Each bind hides the attachment banner, replaces the thumbnail thread pool and starts a
 * background pass that sorts attachments into images and videos. Video thumbnails already cached
 * under an MD5-named file are reused. Missing ones are generated on the pool, saved to that cache
 * path and reported through MyHandler on the main thread, which points the matching banner entry
 * at the new file.
 */
package com.calratro.iot.admin.activity.business.trainingduties;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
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
import com.calratro.iot.admin.vo.ThumbVo;
import com.calratro.iot.admin.vo.TrainDetailVO;
import com.calratro.iot.admin.vo.TrainingDutyVO;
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

public class TrainingDutieDetailsActivity extends BaseCompatActivity {
	private TextView tvTitle;
	private TextView tvDepName;
	private TextView tvExecuteDepName;
	private TextView tvBeginTime;
	private TextView tvEndTime;
	private TextView tvDataState;
	private TextView tvContent;
	private TextView tvPicNum;
	private TextView tvFilesTitle;
	private ProgressBar pbJoiningRate;
	private ProgressBar pbPercentRate;
	private TextView tvJoiningRate;
	private TextView tvPercentRate;
	private ConvenientBanner convenientBanner;
	private TrainingDutyVO trainingDutyVo;
	/**
	 * Message code posted by VideoThumbnailRunnable and checked in MyHandler when a video
	 * thumbnail file has been written.
	 */
	private static final int MSG_THUMB = 1;

	/**
	 * Built while the activity is constructed, so the handler is tied to that thread's looper,
	 * which is the main thread. It holds the activity only through a weak reference.
	 */
	Handler mHandler = new MyHandler(this);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the duty bound most recently. After a successful reload this is the server's copy
		// rather than the intent extra, and it is stored under the same key that initData reads.
		if (trainingDutyVo != null) {
			outState.putSerializable("extra_data", trainingDutyVo);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so it only replaces the field set in initData and does not
		// rebind the views.
		if (savedInstanceState.containsKey("extra_data")) {
			this.trainingDutyVo = (TrainingDutyVO) savedInstanceState.getSerializable("extra_data");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_busi_training_duties_details);
		// Views must be looked up before initData, because initData binds the duty straight away.
		initView(true);
		initData();
	}

	@Override
	protected void initView(boolean show_icon_logo) {
		super.initView(show_icon_logo);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDepName = (TextView) findViewById(R.id.tvDepName);
		tvExecuteDepName = (TextView) findViewById(R.id.tvExecuteDepName);
		tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvDataState = (TextView) findViewById(R.id.tvDataState);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvPicNum = (TextView) findViewById(R.id.tvPicNum);
		tvFilesTitle = (TextView) findViewById(R.id.tvFilesTitle);
		pbJoiningRate = (ProgressBar) findViewById(R.id.pbJoiningRate);
		pbPercentRate = (ProgressBar) findViewById(R.id.pbPercentRate);
		tvJoiningRate = (TextView) findViewById(R.id.tvJoiningRate);
		tvPercentRate = (TextView) findViewById(R.id.tvPercentRate);
		convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		// Page dots are hidden because the tvPicNum counter shows the position instead.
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
				// Shows a one-based position, so the third of five pages reads "3/5".
				tvPicNum.setText(String.format(Locale.CHINA, "%d/%d", position + 1, convenientBanner.getPageSize()));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initData() {
		setTitle(getString(R.string.title_menu_busi_fun_peixun) + "详情");
		// Without the duty extra there is nothing to show, so the screen closes.
		if (getIntent() != null && getIntent().hasExtra("extra_data")) {
			trainingDutyVo = (TrainingDutyVO) getIntent().getSerializableExtra("extra_data");
			bindData(trainingDutyVo);
			// The intent copy is shown first. If the network reply carries a task, it overwrites
			// that copy.
			loadData(trainingDutyVo.getTaskId());
		} else {
			finish();
		}
	}

	private CommRespTask loadDataTask;

	private void loadData(String taskId) {
		// The task and its callback are built on the first call and reused after that.
		if (loadDataTask == null) {
			loadDataTask = new CommRespTask(mContext, new CommRespCallback() {

				@Override
				public void onPostExecute(ResData resData) {
					// Only code 201 is treated as success, and any other code leaves the current
					// data on screen. The first done-task entry becomes the new duty and is passed
					// through bindData again, which resets the banner and the pool.
					if (resData.getCode() == 201) {
						TrainDetailVO vo = json4Obj(resData.getData(), TrainDetailVO.class);
						if (vo != null) {
							if (vo.getDoneTaskVOS() != null && vo.getDoneTaskVOS().size() > 0) {
								trainingDutyVo = vo.getDoneTaskVOS().get(0);
								bindData(trainingDutyVo);
							}
						}
					}
				}

				@Override
				public void onFinish() {
					// Dismisses the dialog that was shown just before execute.
					TrainingDutieDetailsActivity.this.closeProgressDialog();
				}
			});
		}
		showProgressDialog("加载中...");
		String url = "http://api.example/app/train_tasks/" + taskId;
		loadDataTask.execute(url);
	}

	private void bindData(TrainingDutyVO vo) {
		if (vo == null) {
			return;
		}
		tvTitle.setText(vo.getTitle());
		tvDepName.setText(vo.getAssignOrgName());
		tvExecuteDepName.setText(vo.getOrgName());
		// A null or unformattable date leaves the view with null text.
		String beginTime = null;
		if (vo.getBeginTime() != null) {
			try {
				beginTime = DateUtil.sdf_DD.format(vo.getBeginTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tvBeginTime.setText(beginTime);
		String endTime = null;
		if (vo.getEndTime() != null) {
			try {
				endTime = DateUtil.sdf_DD.format(vo.getEndTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tvEndTime.setText(endTime);
		tvDataState.setText(vo.getTaskStateName());
		tvContent.setText(vo.getContent());
		int progress = 0;
		// Rates arrive as text such as "85%". The percent sign is stripped and the rest is parsed,
		// so "85%" gives 85. Blank or non-integer text such as "85.5%" keeps the value at 0.
		if (StringUtils.isNotBlank(vo.getJoiningRate())) {
			try {
				String _str = vo.getJoiningRate().replace("%", "");
				progress = Integer.parseInt(_str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		pbJoiningRate.setProgress(progress);
		tvJoiningRate.setText(String.format(Locale.CHINA, "%1$d%%", progress));
		// Reset so an unparseable percent rate shows 0 instead of the joining rate.
		progress = 0;
		if (StringUtils.isNotBlank(vo.getPercentRate())) {
			try {
				String _str = vo.getPercentRate().replace("%", "");
				progress = Integer.parseInt(_str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		pbPercentRate.setProgress(progress);
		tvPercentRate.setText(String.format(Locale.CHINA, "%1$d%%", progress));

		// The attachment area stays hidden until the thumbnail pass returns a non-empty list.
		tvFilesTitle.setVisibility(View.GONE);
		convenientBanner.setVisibility(View.GONE);
		tvPicNum.setVisibility(View.GONE);
		// Shutting down an earlier pool stops it from taking new jobs, but jobs already queued or
		// running still complete. The new pool receives the jobs for this bind.
		if (poolExecutor != null) {
			poolExecutor.shutdown();
		}
		// Three core threads run jobs, and up to five threads run once the 128-slot queue is full.
		// Extra threads end after two minutes idle. Any job beyond that limit is refused by the
		// default policy with an exception.
		poolExecutor = new ThreadPoolExecutor(
				MAX_THREAD_COUNT,
				MAX_THREAD_COUNT + 2,
				KEEP_ALIVE_TIME,
				KEEP_ALIVE_TIME_UNIT,
				new LinkedBlockingDeque<Runnable>(MAX_QUEUE_SIZE)
		);
		getVideoThumbnail();
	}

	private void initBannerDatas(List<ThumbVo> list) {
		if (list == null || list.size() == 0) {
			tvPicNum.setVisibility(View.GONE);
			convenientBanner.setVisibility(View.GONE);
			tvFilesTitle.setVisibility(View.GONE);
		} else {
			tvFilesTitle.setVisibility(View.VISIBLE);
			tvPicNum.setText(String.format(Locale.CHINA, "1/%d", list.size()));
			tvPicNum.setVisibility(View.VISIBLE);
			// Swiping is enabled only when there is more than one page.
			if (list.size() > 1) {
				convenientBanner.setManualPageable(true);
			} else {
				convenientBanner.setManualPageable(false);
			}
			convenientBanner.setVisibility(View.VISIBLE);
			convenientBanner.setPages(new CBViewHolderCreator<CommImageHolderView>() {
				@Override
				public CommImageHolderView createHolder() {
					// 创建Holder
					CommImageHolderView holderView = new CommImageHolderView();
					holderView.setOnClickListener(new CommImageHolderView.OnImageClickListener() {
						@Override
						public void onClick(View view, ThumbVo thumbVo) {
							if (thumbVo == null) {
								return;
							}
							// Images open in the zoomable viewer with the whole ThumbVo. Any other
							// type is treated as video, and its getUrl value goes to the player.
							if (thumbVo.getThumbType() == ThumbType.IMAGE) {
								Intent intent = new Intent(TrainingDutieDetailsActivity.this, PicMultiTouchActivity.class);
								intent.putExtra("extra_data", thumbVo);
								startActivity(intent);
							} else {
								Intent intent = new Intent(TrainingDutieDetailsActivity.this, GSYVideoPlayerActivity.class);
								intent.putExtra("key_url", thumbVo.getUrl());
								intent.putExtra("key_title", "演练视频");
								startActivity(intent);
							}
						}
					});
					return holderView;
				}
			}, list)
					.setPageTransformer(new DefaultTransformer());
		}
	}

	private GetVideoThumbnailCallback getVideoThumbnailCallback;
	private DelegateRespTask getVideoThumbnailTask;

	/**
	 * 获取附件缩略图
	 */
	private void getVideoThumbnail() {
		// With no attachments nothing runs, and the banner stays hidden as bindData left it.
		if (trainingDutyVo.getFiles() == null || trainingDutyVo.getFiles().length == 0) {
			return;
		}
		// On later calls, a pass that is still running turns this call into a no-op, so a rebind
		// during loading does not start a second pass.
		if (getVideoThumbnailCallback == null) {
			getVideoThumbnailCallback = new GetVideoThumbnailCallback();
		} else {
			if (getVideoThumbnailTask != null && !getVideoThumbnailTask.isFinished()) {
				return;
			}
		}
		// The callback takes its file list from the current duty on every run.
		getVideoThumbnailCallback.setFiles(trainingDutyVo.getFiles());
		if (getVideoThumbnailTask == null) {
			getVideoThumbnailTask = new DelegateRespTask(TrainingDutieDetailsActivity.this, getVideoThumbnailCallback);
		}
		getVideoThumbnailTask.execute();
	}

	private ThreadPoolExecutor poolExecutor;
	private static final int MAX_THREAD_COUNT = 3;
	private static final int KEEP_ALIVE_TIME = 2;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.MINUTES;
	private static final int MAX_QUEUE_SIZE = 128;

	private void createVideoThumbnail(String filePath, String videoLocPath) {
		// Uses the pool created by the most recent bindData, which always builds the pool before
		// starting the pass that calls this method.
		poolExecutor.execute(new VideoThumbnailRunnable(filePath, videoLocPath));
	}

	@Override
	protected void onDestroy() {
		// Cancels the thumbnail pass and the network load, and stops the pool from taking new
		// jobs. Jobs already queued still run, and they post to a handler that ignores a collected
		// activity.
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

	class VideoThumbnailRunnable implements Runnable {

		String filePath;
		String videoLocPath;

		public VideoThumbnailRunnable(String filePath, String videoLocPath) {
			this.filePath = filePath;
			this.videoLocPath = videoLocPath;
		}

		@Override
		public void run() {
			// Runs on a pool thread. If no frame is extracted, nothing is posted and the banner
			// entry keeps no local thumbnail.
			Bitmap bitmap = FFmpegUtil.createVideoThumbnail(filePath);
			if (bitmap != null) {

				// The file is written before the message is sent, so both the handler and the
				// cache check in onPostExecute can find it on disk.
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

	/**
	 * Builds the banner list off the main thread in doInBackground and passes it to onPostExecute
	 * through ResData's transSparams.
	 */
	class GetVideoThumbnailCallback implements DelegateRespCallback<ResData> {
		private String[] files;

		public void setFiles(String[] files) {
			this.files = files;
		}

		@Override
		public ResData doInBackground() {
			List<ThumbVo> thumbVos = new ArrayList<>();
			// Banner pages follow the order of the attachment paths.
			for (String path : files) {
				if (ImageUtils.isImageByPath(path)) {
					// 图片
					thumbVos.add(new ThumbVo(path));
				} else {
					// 视频
					String thumb = String.format(Locale.CHINA, "%1$s/%2$s.%3$s",
							DeviceUtil.getImgCachePath(TrainingDutieDetailsActivity.this),
							MD5.getMD5(path),
							ImageUtils.getFileType(path));
					Log.e("FFmpegUtil", thumb);
					File file = new File(thumb);
					// A cached thumbnail is reused. Otherwise the entry starts without a local
					// image, and a job is queued to create one at the cache path.
					if (file.exists()) {
						thumbVos.add(new ThumbVo(true, thumb, ThumbType.VIDEO, path));
					} else {
						thumbVos.add(new ThumbVo(true, null, ThumbType.VIDEO, path));
						createVideoThumbnail(path, thumb);
					}
				}
			}
			ResData resData = new ResData();
			resData.setTransSparams(thumbVos);
			return resData;
		}

		@Override
		public void onPostExecute(ResData resData) {
			// An empty list leaves the banner hidden.
			if (resData.getTransSparams() != null && resData.getTransSparams().size() > 0) {
				List<ThumbVo> thumbVos = (List<ThumbVo>) resData.getTransSparams();
				// Thumbnails finished before the pages were set are picked up from the cache here.
				for (ThumbVo vo : thumbVos) {
					if (vo.getThumbType() == ThumbType.VIDEO) {
						String thumb = String.format(Locale.CHINA, "%1$s/%2$s.%3$s",
								DeviceUtil.getImgCachePath(TrainingDutieDetailsActivity.this),
								MD5.getMD5(vo.getUrl()),
								ImageUtils.getFileType(vo.getUrl()));
						if (new File(thumb).exists()) {
							vo.setLocalResource(true);
							vo.setLocalUrl(thumb);
						}
					}
				}
				initBannerDatas(thumbVos);
			}
		}

		@Override
		public void onFinish() {

		}
	}

	/**
	 * 处理视频缩略图生成结果信息
	 */
	static class MyHandler extends Handler {
		/**
		 * The weak reference lets a destroyed activity be collected while messages or pool jobs
		 * still refer to this handler.
		 */
		WeakReference<TrainingDutieDetailsActivity> mObject;

		MyHandler(TrainingDutieDetailsActivity activity) {
			mObject = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TrainingDutieDetailsActivity activity = mObject.get();
			if (activity == null) {
				return;
			}
			if (msg.what == MSG_THUMB) {
				Bundle data = msg.getData();
				if (data == null) {
					return;
				}
				String filePath = data.getString("filePath");
				String videoLocPath = data.getString("videoLocPath");

				// The banner has no list until initBannerDatas sets its pages, so an earlier
				// message is dropped. The cache check in onPostExecute covers that file instead.
				List<ThumbVo> thumbVoList = activity.convenientBanner.getDatas();
				if (thumbVoList == null || thumbVoList.size() == 0) {
					return;
				}
				for (ThumbVo vo : thumbVoList) {
					// Matches on the original attachment path and stops at the first matching
					// video entry. It then refreshes the banner so the new local thumbnail is
					// drawn.
					if (vo.getThumbType() == ThumbType.VIDEO && vo.getUrl().equals(filePath)) {
						vo.setLocalResource(true);
						vo.setLocalUrl(videoLocPath);
						activity.convenientBanner.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
}
