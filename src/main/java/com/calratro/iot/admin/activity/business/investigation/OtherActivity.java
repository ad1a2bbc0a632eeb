/*
 * Entry form for an extra inspection problem, with a description, the standard it breaks, a point
 * deduction and a grid of up to eight photos. The CheckStandardVo from "extra_data" fills the
 * fields, and its comma-separated path list fills the grid. Saving writes everything back and
 * returns the object with RESULT_OK. Photos come from the camera (request 116, after the CAMERA
 * permission) or the gallery (request 117). Each new photo replaces the trailing add tile (id -1),
 * and the add tile is appended again while the grid holds fewer than eight items. lastFilePath
 * connects the file prepared in openCamera with its later result.
 */
package com.calratro.iot.admin.activity.business.investigation;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.third.widget.ScrollBarGridView;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.comm.adapter.MultiMediaAdapter;
import com.calratro.iot.admin.activity.comm.dialog.TakePhotoDialog;
import com.calratro.iot.admin.activity.comm.vo.MultiMediaVo;
import com.calratro.iot.admin.listener.PhotoSelectionListener;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.FileSizeUtil;
import com.calratro.iot.admin.vo.CheckStandardVo;
import com.kincai.libjpeg.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 其它补录问题
 */
public class OtherActivity extends BaseCompatActivity implements PhotoSelectionListener, EasyPermissions.PermissionCallbacks {


    private EditText edProblemDescription;  //问题描述
    private EditText edCriterion;           //依据的标准规范
    private EditText edScore;               //扣分
    private ScrollBarGridView gridView;     //照片
    private MultiMediaAdapter adapter;
    private TakePhotoDialog dialog;

    /**
     * Timestamp base name of the file the camera writes into. It is set in openCamera and read
     * back by getImageUri and getImageToView.
     */
    private String lastFilePath;
    /**
     * Request code for the camera permission. It is also matched in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private static final int RC_CAMERA_AND_RECORD_AUDIO = 10000;

    private CheckStandardVo standardVo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_other);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean buildBaseView) {
        super.initView(buildBaseView);
        setTitle("问题录入");
        edProblemDescription = (EditText) findViewById(R.id.edProblemDescription);
        edCriterion = (EditText) findViewById(R.id.edCriterion);
        edScore = (EditText) findViewById(R.id.edScore);
        gridView = (ScrollBarGridView) findViewById(R.id.gridView);
        adapter = new MultiMediaAdapter(this, gridView,8);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                MultiMediaVo vo = (MultiMediaVo) adapterView.getItemAtPosition(position);
                // Only the add tile, with id -1, reacts to taps; tapping an existing photo does
                // nothing here.
                if (vo != null && vo.getId() == -1) {
                    showTakePhotoDialog();
                }
            }
        });
    }

    private void showTakePhotoDialog() {
        // The dialog is built once and reused. This activity is its PhotoSelectionListener, so the
        // user's choice comes back through selectionPhoto.
        if (dialog == null) {
            dialog = new TakePhotoDialog(this, this);
        }
        dialog.show(getWindow().getDecorView());
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the extra, standardVo stays null and the fields stay empty.
        if (intent.hasExtra("extra_data")) {
            standardVo = (CheckStandardVo) intent.getSerializableExtra("extra_data");
        }
        if (standardVo != null) {
            edProblemDescription.setText(standardVo.getProblemDescription());
            edCriterion.setText(standardVo.getCriterion());
            edScore.setText(standardVo.getScore());
        }
        List<MultiMediaVo> multimedias = new ArrayList<>();
        if (standardVo != null && standardVo.getFilePath() != null) {
            // Each path becomes a grid item whose id is its index. For example, "a.jpg,b.jpg"
            // gives items 0 and 1, none of which use the -1 add-tile id.
            String[] pathArr = standardVo.getFilePath().split(",");
            if (pathArr != null) {
                for (int i = 0; i < pathArr.length; i++) {
                    multimedias.add(new MultiMediaVo(i, pathArr[i]));
                }
            }
        }
        // With 3 stored photos the grid gets 3 photos plus the add tile, 4 items in total. With 8
        // photos no add tile is added, so no further photo can be picked.
        if (multimedias.size() < 8) {
            MultiMediaVo add = new MultiMediaVo(-1, "");
            multimedias.add(add);
        }
        adapter.clearAndAppendData(multimedias);
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_save_title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        Intent i = new Intent();
        standardVo.setProblemDescription(edProblemDescription.getText().toString());
        standardVo.setCriterion(edCriterion.getText().toString());
        String score = edScore.getText().toString();
        // An empty score field keeps the previous score rather than clearing it.
        if(!TextUtils.isEmpty(score)){
            standardVo.setScore(score);
        }
        String path = null;
        List<MultiMediaVo> list = adapter.getDatas();
        // The paths of every item except the add tile are joined with commas; for example, photos
        // "a" and "b" give "a,b". With no photos, path stays null and the stored file path is
        // cleared.
        for (int j = 0; j < list.size(); j++) {
            MultiMediaVo vo = list.get(j);
            if (vo.getId() == -1) {
                continue;
            }
            if (path == null) {
                path = vo.getMediaPath();
            } else {
                path = path + "," + vo.getMediaPath();
            }
        }
        standardVo.setFilePath(path);
        i.putExtra("extra_data",standardVo);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 拍照或者照片选取回调
     */
    @Override
    public void selectionPhoto(int type) {
        // Type 1 takes the camera route through the permission check. Any other type opens the
        // gallery, and its result comes back as request 117.
        if (type == 1) {
            requestPermissions();
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");//调用相册
            startActivityForResult(intent, 117);
        }
    }

    public void requestPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        // Runtime permission is only checked on API levels above 22. Earlier versions grant it at
        // install time.
        if (Build.VERSION.SDK_INT > 22) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                openCamera();
            } else {
                EasyPermissions.requestPermissions(this, "需要获取相机权限,以保证拍照功能正常使用", RC_CAMERA_AND_RECORD_AUDIO, perms);
            }
        } else {
            //android 6.0 以前不需要注册动态权限
            openCamera();
        }
    }

    private void openCamera() {
        //调用系统的拍照功能
        lastFilePath = String.valueOf(System.currentTimeMillis());
        File file = new File(DeviceUtil.getPicturePath(this), lastFilePath + ".jpg");
        try {
            // The folder and an empty file are created in advance. Any exception is swallowed and
            // the camera is launched anyway.
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
        } catch (Exception e) {
        }
        Uri logoUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            logoUri = FileProvider.getUriForFile(mContext, "com.calratro.iot.admin.fileProvider", file);
        } else {
            logoUri = Uri.fromFile(file);
        }
        Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT asks the camera app to write the full image into the prepared file, and the
        // result comes back as request 116.
        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, logoUri);
        startActivityForResult(intent_photo, 116);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //调用这种方法会将申请权限的结果传递给 EasyPermission 框架，这样就会将结果出发给自定义的回调方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 权限申请成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_AND_RECORD_AUDIO:
                openCamera();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_AND_RECORD_AUDIO:
                // If the permission is permanently denied, the app settings dialog is opened.
                // Returning from settings arrives in onActivityResult with
                // DEFAULT_SETTINGS_REQ_CODE. Otherwise a tip dialog explains the denial.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("相机权限已经被您拒绝")
                            .setRationale("如果不打开此权限则无法使用该功能,点击确定去打开权限")
                            .build()
                            .show();
                } else {
                    showTipDialog();
                }
                break;
        }
    }

    private void showTipDialog() {
        // The dialog cannot be dismissed by other means. The negative button asks for the
        // permission again, and the positive button closes this screen.
        new AlertDialog.Builder(mContext).setTitle("提醒").setMessage("拒绝该项权限，拍照功能将不能使用").setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            requestPermissions();
        }).setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            OtherActivity.this.finish();
        }).setCancelable(false).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results that are not OK are dropped. The return from the settings screen is an exception
        // and is handled whatever its result code.
        if (resultCode != RESULT_OK && requestCode != AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            return;
        }
        if (requestCode == 116) {
            if (DeviceUtil.checkSDCard()) {
                Uri imageUri = getImageUri();
                if (imageUri == null) {
                    getImageToView(intent);
                } else {
                    File file = new File(DeviceUtil.getPicturePath(this), System.currentTimeMillis() + ".jpg");
                    String path = file.getPath();
                    // The camera's file is compressed into a new timestamped file, and the
                    // original is deleted afterwards.
                    ImageUtils.compressBitmap(imageUri.getPath(), path);
                    // The last item is always the add tile here, so removing it and appending the
                    // photo swaps it out. For example, 7 photos plus the add tile make 8 items;
                    // after removing and appending there are still 8, so the add tile is not
                    // re-added.
                    adapter.removeData(adapter.getCount() - 1);
                    adapter.appendData(new MultiMediaVo(0, path));
                    if (adapter.getCount() < 8) {
                        adapter.appendData(new MultiMediaVo(-1, ""));
                    }
                    file = new File(imageUri.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else {
                showSnackToast("未找到存储卡，无法存储照片！");
            }
        } else if (requestCode == 117) {
            // A gallery image is stored by its resolved real path without compressing or copying
            // it.
            Uri imageUri = intent.getData();
            if (imageUri != null) {
                String uriPath = FileSizeUtil.getRealPathFromURI(this, imageUri);
                adapter.removeData(adapter.getCount() - 1);
                adapter.appendData(new MultiMediaVo(0, uriPath));
                // The early return does the same job as the camera branch's count check: the add
                // tile is re-added only while the grid has fewer than eight items.
                if (adapter.getCount() >= 8) {
                    return;
                }
                adapter.appendData(new MultiMediaVo(-1, ""));
            }
        }
        else if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            // After the user returns from the settings screen, the camera opens if the permission
            // is now granted; otherwise the permission is requested again.
            if (EasyPermissions.hasPermissions(this,Manifest.permission.CAMERA)) {
                openCamera();
            }else{
                requestPermissions();
            }
        }
    }

    /**
     * Rebuilds the path of the file that openCamera prepared, so lastFilePath must have been set
     * before this runs.
     */
    protected Uri getImageUri() {
        File file = new File(DeviceUtil.getPicturePath(this), lastFilePath + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * Fallback that stores the bitmap from the result's "data" extra under the prepared file name.
     * The helper's string result "1" is taken as success, and anything else shows an error toast.
     */
    protected void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            String path = String.format("%s%s.jpg", DeviceUtil.getPicturePath(this), File.separator + lastFilePath);
            String result = ImageUtils.compressBitmap(photo, photo.getWidth(), photo.getHeight(), 40
                    , path.getBytes(), true);
            if ("1".equals(result)) {
                adapter.removeData(adapter.getCount() - 1);
                adapter.appendData(new MultiMediaVo(0, path));
                if (adapter.getCount() < 8) {
                    adapter.appendData(new MultiMediaVo(-1, ""));
                }
            } else {
                showSnackToast("照片存储失败！");
            }
        }
    }
}
