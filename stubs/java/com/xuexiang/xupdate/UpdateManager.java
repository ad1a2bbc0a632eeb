// Stand-in for XUpdate's update flow (com.xuexiang.xupdate; not served), see README.
// update() fetches the update URL, hands the answer to the app's parser and, when the parser
// reports an update, shows a dialog on the main thread. A failed fetch or parse shows nothing.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {
    private static final String TAG = "XUpdate";
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void update() {
            if (updateUrl == null || parser == null) {
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            client().newCall(new Request.Builder().url(updateUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "update check failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String body = response.body() != null ? response.body().string() : null;
                    response.close();
                    if (!response.isSuccessful()) {
                        Log.w(TAG, "update check failed: HTTP " + response.code());
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            parse(body);
                        }
                    });
                }
            });
        }

        private void parse(String json) {
            try {
                if (parser.isAsyncParser()) {
                    parser.parseJson(json, new IUpdateParseCallback() {
                        @Override
                        public void onParseResult(UpdateEntity entity) {
                            show(entity);
                        }
                    });
                } else {
                    show(parser.parseJson(json));
                }
            } catch (Exception e) {
                Log.w(TAG, "update parse failed: " + e);
            }
        }

        private void show(final UpdateEntity entity) {
            if (entity == null || !entity.isHasUpdate()) {
                return;
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            String message = entity.getUpdateContent() == null ? "" : entity.getUpdateContent();
            if (entity.getSize() > 0) {
                message += "\n新版本大小：" + String.format("%.1fM", entity.getSize() / 1024f);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                    .setMessage(message)
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(entity.getDownloadUrl());
                        }
                    });
            if (!entity.isForce()) {
                builder.setNegativeButton("取消", null);
            }
            builder.show();
        }

        // The download itself is left to the system (browser or download manager).
        private void download(String url) {
            if (url == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.w(TAG, "no app to download " + url);
            }
        }
    }
}
