/*
 * Edits an investigation record as a list of check categories, each holding check items, and sends
 * the whole list back to the server. initData starts QueryDataCallback on a background task; it
 * loads the categories, overlays the saved results when an id was passed, and fills the adapter.
 * Category types 2 and 3 are edited on their own screens, whose returned item replaces the
 * category's first item in onActivityResult. An "up_images" event opens the gallery and appends
 * the picked file to one item. save() flattens every item into CheckDocParams, and SaveCallback
 * sends it, posts "doc_save" on success and closes the screen.
 */
package com.calratro.iot.admin.activity.business.investigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.investigation.adapter.InvestigationOrderAdapter;
import com.calratro.iot.admin.event.MessageEvent;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.FileSizeUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.CheckStandardVo;
import com.calratro.iot.admin.vo.HeadCheckStandardVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.params.CheckDocParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 排查单：按检查标准逐项填写结果，保存为排查记录。
 * extra_data_id 为已有记录的id（修改），没有时新建。
 */
public class InvestigationOrderActivity extends BaseCompatActivity {

    /**
     * The request codes tell onActivityResult which of the two startActivityForResult calls is
     * returning.
     */
    private static final int REQUEST_EDIT = 1001;
    private static final int REQUEST_PICK_IMAGE = 1002;

    /** 记录类型：2 其它问题（问题录入），3 整改意见 */
    private static final int RECORD_TYPE_OTHER = 2;
    private static final int RECORD_TYPE_OPINION = 3;

    private InvestigationOrderAdapter adapter;

    /** 修改时的排查记录id */
    private String docId;

    /** 正在编辑的大类位置；上传图片的大类、小类位置 */
    private int editPosition = -1;
    /**
     * Set by messageEvent just before the gallery opens and read when the picture comes back; -1
     * means nothing is pending.
     */
    private int pickHead = -1, pickItem = -1;

    /**
     * Kept so that onDestroy can cancel a load that is still running.
     */
    private DelegateRespTask<ResData> queryTask;
    /**
     * Kept so that save() can ignore a second tap while a submission is still running.
     */
    private DelegateRespTask<ResData> saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call must stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investigation_order);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        // Without this registration messageEvent never fires; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setTitle("排查");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; QueryDataCallback.onPostExecute fills it.
        adapter = new InvestigationOrderAdapter(this, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            HeadCheckStandardVo head = adapter.getData().get(position);
            if (isInputRecord(head)) {
                editPosition = position;
                // Type 2 opens OtherActivity and type 3 opens RectificationOpinionsActivity; both
                // get the category's first item, which QueryDataCallback guarantees exists.
                Intent intent = new Intent(this, head.getRecordType() == RECORD_TYPE_OTHER
                        ? OtherActivity.class : RectificationOpinionsActivity.class);
                intent.putExtra("extra_data", head.getCheckStandardVos().get(0));
                // editPosition records which category the returned item belongs to.
                startActivityForResult(intent, REQUEST_EDIT);
            } else {
                // 展开或收起
                adapter.setSelectedPosition(adapter.getSelectedPosition() == position ? -1 : position);
            }
        });
    }

    private void initData() {
        // A null or empty id means a new record; both callbacks read docId to choose their URL.
        docId = getIntent().getStringExtra("extra_data_id");
        OwnerDepartmentVO ownerDepartment = getPreferUtil().getOwnerDepartmentVo();
        if (ownerDepartment != null) {
            ((TextView) findViewById(R.id.tvName)).setText(ownerDepartment.getOrgName());
        }
        updateProgressDialog("加载中···");
        queryTask = new DelegateRespTask<>(this, new QueryDataCallback());
        queryTask.execute();
    }

    /**
     * 其它问题、整改意见另开页面录入
     */
    private static boolean isInputRecord(HeadCheckStandardVo head) {
        Integer type = head.getRecordType();
        // The null check must come first, because comparing an Integer to the int constants
        // unboxes it.
        return type != null && (type == RECORD_TYPE_OTHER || type == RECORD_TYPE_OPINION);
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_save_title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // Does nothing while no categories are loaded, or while an earlier save has not finished.
        if (adapter.getData().isEmpty() || (saveTask != null && !saveTask.isFinished())) {
            return;
        }
        GdcPreferUtil prefer = getPreferUtil();
        CheckDocParams params = new CheckDocParams();
        UserVO userVO = prefer.getUserVo();
        if (userVO != null) {
            params.setOrgId(userVO.getOrgId());
            try {
                // The id is turned into text and then parsed. If it is not numeric, no operator id
                // is set and the save still goes ahead.
                params.setOperatorUserId(Long.valueOf(userVO.getId() + ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        OwnerDepartmentVO ownerDepartment = prefer.getOwnerDepartmentVo();
        if (ownerDepartment != null) {
            params.setOwnerOrgId(ownerDepartment.getOrgId());
        }
        if (!TextUtils.isEmpty(docId)) {
            // Sending the id with the body marks the request as an update of the existing record.
            params.setId(Long.valueOf(docId));
        }
        List<CheckStandardVo> list = new ArrayList<>();
        // Items are flattened in category order, then item order. QueryDataCallback maps saved
        // results back by this same position, so changing the order here breaks reloading.
        for (HeadCheckStandardVo head : adapter.getData()) {
            for (CheckStandardVo vo : head.getCheckStandardVos()) {
                // 未选择的检查项显示为合格，也按合格保存
                if (!isInputRecord(head) && TextUtils.isEmpty(vo.getRecordResult())) {
                    // This changes the adapter's own objects, so the list keeps the pass result
                    // even if the save fails.
                    vo.setRecordResult("合格");
                }
                list.add(vo);
            }
        }
        params.setEnforceCheckStandardVOList(list);
        updateProgressDialog("正在提交···");
        // The params are turned into request text now, so edits made after this point don't change
        // what is sent.
        saveTask = new DelegateRespTask<>(this, new SaveCallback(params.toString()));
        saveTask.execute();
    }

    /**
     * 上传图片：参数为 "大类位置,小类位置"，从相册选取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
        if ("up_images".equals(event.tag) && event.msg != null) {
            // The message must be two integers separated by a comma. For example, "1,3" selects
            // item 3 of category 1.
            String[] positions = event.msg.split(",");
            pickHead = Integer.parseInt(positions[0]);
            pickItem = Integer.parseInt(positions[1]);
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or editor, or one without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        List<HeadCheckStandardVo> heads = adapter.getData();
        // The range check keeps a stale position from indexing into a list that was reloaded
        // meanwhile.
        if (requestCode == REQUEST_EDIT && editPosition >= 0 && editPosition < heads.size()) {
            CheckStandardVo vo = (CheckStandardVo) data.getSerializableExtra("extra_data");
            if (vo != null) {
                // Categories of type 2 and 3 hold a single item, so slot 0 is the one the editor
                // received.
                heads.get(editPosition).getCheckStandardVos().set(0, vo);
            }
        } else if (requestCode == REQUEST_PICK_IMAGE && pickHead >= 0 && pickHead < heads.size()) {
            Uri imageUri = data.getData();
            // The gallery gives a content Uri; FileSizeUtil resolves it to a file path.
            String path = imageUri == null ? null : FileSizeUtil.getRealPathFromURI(this, imageUri);
            if (TextUtils.isEmpty(path)) {
                showSnackToast("照片存储失败！");
                return;
            }
            CheckStandardVo vo = heads.get(pickHead).getCheckStandardVos().get(pickItem);
            // Paths are joined with commas. An empty value becomes "a.jpg", and a second pick
            // gives "a.jpg,b.jpg".
            vo.setFilePath(TextUtils.isEmpty(vo.getFilePath()) ? path : vo.getFilePath() + "," + path);
        }
        // Both branches can change any row, so the whole list is refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (queryTask != null) {
            // Cancels the load so its callbacks don't touch the adapter after the screen is gone.
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * 加载检查标准；修改时再加载排查记录，按顺序填入已保存的检查结果
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            // The first request returns the categories together with their check items.
            ResData resData = OkHttpUtil.getResDataCommon(InvestigationOrderActivity.this,
                    "http://iot-admin.example/mcaw/enforce_check_standard");
            // A code other than 201 is passed back unchanged, so onPostExecute shows the server's
            // message.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<HeadCheckStandardVo> heads = json4Objs(resData.getData(), HeadCheckStandardVo.class);
            if (heads == null) {
                heads = new ArrayList<>();
            }
            for (HeadCheckStandardVo head : heads) {
                // A null item list is replaced with an empty one, so the loops below and save()
                // can iterate over it.
                if (head.getCheckStandardVos() == null) {
                    head.setCheckStandardVos(new ArrayList<>());
                }
                // 其它问题、整改意见各录入一条
                if (isInputRecord(head) && head.getCheckStandardVos().isEmpty()) {
                    // Adds a blank item so the click handler's get(0) has an item to hand to the
                    // editor.
                    head.getCheckStandardVos().add(new CheckStandardVo());
                }
            }
            if (!TextUtils.isEmpty(docId)) {
                ResData docData = OkHttpUtil.getResDataCommon(InvestigationOrderActivity.this,
                        "http://iot-admin.example/mcaw/enforce_check_doc/" + docId);
                if (docData.getCode() != 201) {
                    return docData;
                }
                CheckDocParams doc = json4Obj(docData.getData(), CheckDocParams.class);
                List<CheckStandardVo> saved = doc == null ? null : doc.getEnforceCheckStandardVOList();
                // k runs across all categories. For categories of 3 and 2 items and 5 saved
                // results, the first gets results 0–2 and the second 3–4. If there are fewer
                // results, the remaining items keep the blank standard; extra results are dropped.
                int k = 0;
                for (HeadCheckStandardVo head : heads) {
                    List<CheckStandardVo> items = head.getCheckStandardVos();
                    for (int i = 0; i < items.size() && saved != null && k < saved.size(); i++, k++) {
                        items.set(i, saved.get(k));
                    }
                }
            }
            // A new ResData keeps the code and message and carries the parsed categories instead
            // of the raw data.
            ResData r0 = new ResData(resData.getCode(), resData.getMessage());
            r0.setTransSparams(heads);
            return r0;
        }

        @Override
        public void onPostExecute(ResData result) {
            // An error from either request is shown, and the adapter keeps its previous data.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                return;
            }
            List<HeadCheckStandardVo> heads = result.getTransSparams();
            adapter.setNewData(heads);
        }

        @Override
        public void onFinish() {
            // Closes the progress dialog that initData opened.
            closeProgressDialog();
        }
    }

    /**
     * 新建用POST，修改用PUT；成功后通知排查列表刷新
     */
    class SaveCallback implements DelegateRespCallback<ResData> {
        /**
         * The body text built by save().
         */
        private final String params;

        SaveCallback(String params) {
            this.params = params;
        }

        @Override
        public ResData doInBackground() {
            String url = "http://iot-admin.example/mcaw/enforce_check_doc";
            // A new record is sent by POST to the collection; an existing one is sent by PUT to
            // the URL ending with its id.
            if (TextUtils.isEmpty(docId)) {
                return OkHttpUtil.postResDataCommon(InvestigationOrderActivity.this, url, params);
            }
            return OkHttpUtil.putResDataCommon(InvestigationOrderActivity.this, url + "/" + docId, params);
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure the screen stays open with the user's input, so the user can try again.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            showSnackToast("保存成功！");
            // Subscribers to MessageEvent receive the "doc_save" tag.
            EventBus.getDefault().post(new MessageEvent("doc_save"));
            finish();
        }

        @Override
        public void onFinish() {
            closeProgressDialog();
        }
    }
}
