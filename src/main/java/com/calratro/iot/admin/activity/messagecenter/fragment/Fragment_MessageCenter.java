/*
 * Shows a paged list of message-center records of one type (alarms, warnings, failures or notices)
 * fetched from a server, with pull-to-refresh and load-more. The type and an optional owner id
 * come from fragment arguments or saved state; loadData builds PaginationParams and runs a reused
 * CommRespTask, whose QueryDataCallback replaces or appends adapter rows and switches load-more on
 * or off. Item buttons open a video stream, a history graph, an install position, or a document. A
 * document is opened from the local doc folder when present, otherwise fetched through
 * DelegateRespTask and DownloadCallback, and the shared listener opens it when the download
 * completes. A new query or download is dropped while the previous task of that kind is still
 * unfinished.
 */
package com.calratro.iot.admin.activity.messagecenter.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.GSYVideoMonitorActivity;
import com.calratro.iot.admin.activity.messagecenter.GraphScreenActivity;
import com.calratro.iot.admin.activity.messagecenter.fragment.adapter.MsgCenterListAdapter;
import com.calratro.iot.admin.activity.messagecenter.position.OpenInstallPositionUtil;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.util.ProcessCallback;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.DownloadUtil;
import com.calratro.iot.admin.util.FileSizeUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.MessageType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe layout's pull gesture calls onRefresh directly, which
 * always reloads from the first page.
 */
public class Fragment_MessageCenter extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    /**
     * Defaults to ALARM when neither the arguments nor the saved state carry a type; the value
     * picks the request endpoint, the adapter's mode and the empty-list text.
     */
    private MessageType messageType = MessageType.ALARM;
    private ListView listView;
    private ImprovedSwipeLayout swipeLayout;
    private TextView tvNoDataNotify;
    private MsgCenterListAdapter adapter;
    private DownloadCallback downloadCallback;
    /**
     * Created once and reused for every download; its isFinished state decides whether a new
     * download may start.
     */
    private DelegateRespTask downloadTask;
    private QueryDataCallback queryDataCallback;
    /**
     * Created on the first load and reused, so later loads return early while it is still running.
     */
    private CommRespTask queryTask;
    private CommRespTask videoTask;
    /**
     * When blank, queries filter only by the logged-in user's org id; when set, it is also sent as
     * the owner id.
     */
    private String orgId;
    /**
     * Shared by every download: success opens the saved file and closes the progress dialog opened
     * in download(), failure shows a toast and closes it, and progress updates are ignored.
     */
    DownloadUtil.OnDownloadListener listener = new DownloadUtil.OnDownloadListener() {
        @Override
        public void onDownloadSuccess(File file) {
            startFileByIntent(file);
            closeProgressDialog();
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFailed(Exception e) {
            showSnackToast("下载失败");
            closeProgressDialog();
        }
    };
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private MessageReceiver messageReceiver;

    @Override
    protected void onSaveState(Bundle outState) {
        // Uses the same keys as the fragment arguments, so onRestoreState and onCreateView read
        // identical names.
        super.onSaveState(outState);
        if (messageType != null) {
            outState.putInt("extra_data", messageType.getType());
        }
        if (orgId != null) {
            outState.putString("dep", orgId);
        }
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Each value is overwritten only when its key is present, so a missing key keeps the
        // current value.
        if (savedInstanceState.containsKey("extra_data")) {
            messageType = MessageType.getType(savedInstanceState.getInt("extra_data"));
        }
        if (savedInstanceState.containsKey("dep")) {
            orgId = savedInstanceState.getString("dep");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only once and then cached, so arguments are parsed
        // and the first refresh is triggered only on the first call; later calls reuse the same
        // list and loaded rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_notify, container, false);
            Bundle bundle = this.getArguments();
            if (bundle != null && bundle.containsKey("extra_data")) {
                messageType = MessageType.getType(bundle.getInt("extra_data"));
            }
            if (bundle != null && bundle.containsKey("dep")) {
                orgId = bundle.getString("dep");
            }
            initView();
            initData();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        tvNoDataNotify = (TextView) rootView.findViewById(R.id.tvNoDataNotify);
        // Only NOTICE changes the empty-state text and icon; the other types keep the layout's
        // defaults.
        if (messageType == MessageType.NOTICE) {
            tvNoDataNotify.setText("暂无系统公告");
            tvNoDataNotify.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nothing_info, 0, 0);
        }
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // The adapter is built after the arguments are parsed so that it receives the final
        // message type.
        adapter = new MsgCenterListAdapter(this.getActivity(), messageType);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        adapter.setOnAlarmButtonClickListener(new MsgCenterListAdapter.OnAlarmButtonClickListener() {
            @Override
            public void onClick(View v, NotifiesVO itemData) {

                // Clicks are told apart by view id; the video button does nothing unless the item
                // has a non-blank HLS address.
                if (v.getId() == R.id.btnVideo) {
                    if (StringUtils.isNotBlank(itemData.getHlsAddr())) {
                        Intent intent = new Intent(getActivity(), GSYVideoMonitorActivity.class);
                        intent.putExtra("extra_data", itemData.getHlsAddr());
                        startActivity(intent);
                    }
                } else if (v.getId() == R.id.btnHistory) {
                    // The literal text "null" counts as a missing point id, so an item whose point
                    // id is "null" shows a toast instead of opening the graph.
                    if (StringUtils.isBlank(itemData.getPointId()) || itemData.getPointId().equals("null")) {
                        showSnackToast("无测点历史数据！");
                    } else {
                        Intent intent = new Intent(getActivity(), GraphScreenActivity.class);
                        intent.putExtra("extra_data", itemData);
                        startActivity(intent);
                    }

                } else if (v.getId() == R.id.btnPosition) {
                    // The callback shows the progress dialog in onPreExecute and closes it in
                    // onFinish, and passes any message through as a snack toast.
                    OpenInstallPositionUtil.openInstallPosition(getActivity(), itemData.getDeviceId(), new ProcessCallback() {
                        @Override
                        public void showToast(String msg) {
                            showSnackToast(msg);
                        }

                        @Override
                        public void onPreExecute() {
                            updateProgressDialog("加载中···");
                        }

                        @Override
                        public void onFinish() {
                            closeProgressDialog();
                        }
                    });
                } else if (v.getId() == R.id.tvLook) {
                    if (StringUtils.isNotBlank(itemData.getFileName())) {
                        // A name that resolves outside the doc folder is refused, for example
                        // "../a.pdf"; an existing file is opened at once and only a missing one is
                        // downloaded.
                        if (!isInDocFolder(itemData.getFileName())) {
                            showSnackToast("下载失败");
                            return;
                        }
                        File f = new File(DeviceUtil.getDocFilePath(getContext()), itemData.getFileName());
                        if (f.exists()) {
                            startFileByIntent(f);
                        } else {
                            download(itemData);
                        }
                    }
                }
            }
        });
        // The helper wraps the swipe layout: the refresh gesture goes to onRefresh and reaching
        // the end goes to loadData with LOADMORE.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the page becomes visible, but only after initView has created the
        // list and adapter; before the first onCreateView the null check skips it.
        if (isVisibleToUser) {
            if (listView != null && adapter != null) {
                onRefresh();
            }
        }
    }

    public void initData() {
        // autoRefresh shows the spinner, and the following onRefresh issues the actual request.
        swipeLayout.autoRefresh();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * A request is skipped while queryTask is still running, so a load-more that arrives during a
     * refresh, or the reverse, is dropped rather than queued.
     */
    private void loadData(final LoadDataType dataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        // Set before execute so the callback knows whether to replace the rows or append to them.
        queryDataCallback.setLoadDataType(dataType);
        if (queryTask == null) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }
        PaginationParams params;
        // LOADMORE advances the adapter's page start and asks for one page; REFRESH goes back to
        // the initial start and asks for getAllPageSize rows.
        if (dataType == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        // The stored user's org id is added whenever it is available; the owner id is added only
        // when orgId is non-blank.
        if (StringUtils.isBlank(orgId)) {
            if (userVo != null && userVo.getOrgId() != null) {
                params.setOrgId(userVo.getOrgId().toString());
            }
        } else {
            params.setOwnerId(orgId);
            if (userVo != null && userVo.getOrgId() != null) {
                params.setOrgId(userVo.getOrgId().toString());
            }
        }
        // The endpoint follows the message type; a type that matches none of these branches sends
        // no request.
        if (messageType == MessageType.ALARM) {
            queryTask.execute("http://iot-api.example/mcaw/message_center/fire_record",
                    params.toString());
        } else if (messageType == MessageType.WARNING) {
            queryTask.execute("http://iot-api.example/mcaw/message_center/event_record",
                    params.toString());
        } else if (messageType == MessageType.FAILURE) {
            queryTask.execute("http://iot-api.example/mcaw/message_center/fault_record",
                    params.toString());
        } else if (messageType == MessageType.NOTICE) {
            queryTask.execute("http://iot-api.example/mcaw/message_center/system_notice_record",
                    params.toString());
        }
    }

    @Override
    public void onDestroyView() {
        // Pending tasks are cancelled before the view goes away so that their callbacks do not
        // update views that have been destroyed.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        if (videoTask != null) {
            videoTask.cancelTasks();
        }
        super.onDestroyView();
    }

    class QueryDataCallback implements CommRespCallback {
        /**
         * Holds the type of the most recent request only, because this one callback instance
         * serves every request.
         */
        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData result) {
            // 201 表示查询成功
            if (result.getCode() != 201) {
                // On a failed response a refresh empties the list, and load-more is turned off for
                // either type of load.
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            // Parsed rows are sorted by NotifiesVO's natural order before they reach the adapter.
            List<NotifiesVO> todoList = json4Objs(result.getData(), NotifiesVO.class);
            if (todoList != null && todoList.size() > 0) {
                tvNoDataNotify.setVisibility(View.GONE);
                Collections.sort(todoList);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(todoList);
                } else {
                    adapter.appendDatas(todoList);
                }
            } else {
                // An empty load-more result leaves the list as it is; an empty refresh clears the
                // list and shows the empty notice.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    tvNoDataNotify.setVisibility(View.VISIBLE);
                }
            }
            // Load-more stays on only after a full batch: with a page size of 10, a batch of 7
            // rows fails the check because 10 > 7, while a batch of 10 keeps it on. Refresh
            // batches are measured against getAllPageSize.
            if (loadDataType == LoadDataType.REFRESH) {
                if (todoList == null || adapter.getAllPageSize() > todoList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (todoList == null || adapter.getPageSize() > todoList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after every request, success or failure, and stops both the refresh spinner and
            // the load-more indicator.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    /**
     * Opens the file with an ACTION_VIEW intent. The content URI comes from the FileProvider
     * authority, so the file must lie under a path configured for that provider. NEW_TASK is added
     * because the intent is started through the context, and the MIME type comes from
     * FileSizeUtil.
     */
    public void startFileByIntent(File filename) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(getContext(),
                    "com.calratro.iot.admin.fileProvider", filename);
            if (uri != null) {
                intent.setDataAndType(uri, FileSizeUtil.getMIMEType(filename));
                getContext().startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.getMessage();
            showSnackToast("");
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and links before the prefix test. Any
     * IOException counts as outside the folder.
     */
    private boolean isInDocFolder(String name) {
        File base = new File(DeviceUtil.getDocFilePath(getContext()), ".");
        File target = new File(DeviceUtil.getDocFilePath(getContext()), name);
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator keeps a sibling folder from matching: "/x/docs2/a" starts
            // with "/x/docs" but not with "/x/docs/".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void download(NotifiesVO notifies) {
        // A null file name skips the folder check. The check uses the file name because that is
        // the name the download writes under.
        if (notifies.getFileName() != null && !isInDocFolder(notifies.getFileName())) {
            showSnackToast("下载失败");
            return;
        }
        // Follows the same pattern as loadData: the callback is created once, and a second
        // download is dropped while the first is running.
        if (downloadCallback == null) {
            downloadCallback = new DownloadCallback();
        } else if (downloadTask != null && !downloadTask.isFinished()) {
            return;
        }
        // The item is set before execute because doInBackground reads the URL and the file name
        // from it.
        downloadCallback.setNotifies(notifies);
        if (downloadTask == null) {
            downloadTask = new DelegateRespTask(getContext(), downloadCallback);
        }
        downloadTask.execute();
        // This dialog is closed by the shared listener when the download ends, not by
        // DownloadCallback.
        updateProgressDialog("正在下载...");
    }

    class DownloadCallback implements DelegateRespCallback<ResData> {
        private NotifiesVO notifies;

        public void setNotifies(NotifiesVO notifies) {
            this.notifies = notifies;
        }

        @Override
        public ResData doInBackground() {
            // Starts a DownloadUtil download of the item's file path into the doc folder under its
            // file name. The outcome reaches the listener, so the returned empty ResData and the
            // empty onPostExecute and onFinish carry no result.
            DownloadUtil.get().download(notifies.getFilePath(), DeviceUtil.getDocFilePath(getContext()), notifies.getFileName(), listener);
            return new ResData();
        }

        @Override
        public void onPostExecute(ResData result) {

        }

        @Override
        public void onFinish() {

        }
    }

}
