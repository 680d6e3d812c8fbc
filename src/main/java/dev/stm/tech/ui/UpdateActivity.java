package dev.stm.tech.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import dev.stm.tech.R;
import dev.stm.tech.databinding.UpdateActivityBinding;
import dev.stm.tech.extension.ContextExtensionsKt;
import dev.stm.tech.model.AppInfo;
import dev.stm.tech.model.ConfigData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateActivity extends UpdateBaseActivity<UpdateActivityBinding> {

    /**
     * Downloads the update APK into the app's files directory and launches the installer.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<String, String, File> {
        @NotNull
        private final Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override // android.os.AsyncTask
        @Nullable
        protected File doInBackground(@NotNull String... strArr) {
            File file = new File(this.context.getFilesDir(), "app.apk");
            if (isCancelled()) {
                return file;
            }
            try {
                URLConnection openConnection = new URL(strArr[0]).openConnection();
                openConnection.connect();
                int contentLength = openConnection.getContentLength();
                // Both streams are closed on success and on failure.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     InputStream inputStream = openConnection.getInputStream()) {
                    byte[] bArr = new byte[1024];
                    long j2 = 0;
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        j2 += read;
                        fileOutputStream.write(bArr, 0, read);
                        if (contentLength > 0) publishProgress(String.valueOf((int) ((100 * j2) / contentLength)));
                    }
                    fileOutputStream.flush();
                }
                return file;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(@Nullable File file) {
            super.onPostExecute(file);
            UpdateActivity.this.getBinding().downloadButton.setText(R.string.download);
            UpdateActivity.this.getBinding().downloadButton.setEnabled(true);
            if (file == null) {
                ContextExtensionsKt.showToast(UpdateActivity.this, R.string.errors_occurred, 0);
                return;
            }
            ContextExtensionsKt.showToast(UpdateActivity.this, R.string.installing, 0);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(268435456);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
                Context context = this.context;
                intent.setDataAndType(FileProvider.getUriForFile(context, Intrinsics.stringPlus(context.getPackageName(), ".provider"), file), "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            UpdateActivity updateActivity = UpdateActivity.this;
            try {
                this.context.startActivity(intent);
            } catch (Exception e2) {
                ContextExtensionsKt.showToast(updateActivity, R.string.errors_occurred, 0);
                e2.printStackTrace();
            }
        }

        @Override // android.os.AsyncTask
        protected void onProgressUpdate(@NotNull String... strArr) {
            super.onProgressUpdate(Arrays.copyOf(strArr, strArr.length));
            String str = strArr[0];
            if (str != null) {
                UpdateActivity updateActivity = UpdateActivity.this;
                updateActivity.getBinding().downloadButton.setText(updateActivity.getString(R.string.downloadingPercent, str));
            }
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            UpdateActivity.this.getBinding().downloadButton.setEnabled(false);
            UpdateActivity.this.getBinding().downloadButton.setText(R.string.downloading);
        }
    }

    public UpdateActivity() {
        super(R.layout.activity_update);
    }

    private static final void onDownloadClick(AppInfo appInfo, UpdateActivity updateActivity, View view) {
        if (appInfo.getLink().length() == 0) {
            updateActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appInfo.getWeb())));
        } else {
            updateActivity.new DownloadTask(updateActivity).execute(appInfo.getLink());
        }
    }

    private static final void onOpenClick(AppInfo appInfo, UpdateActivity updateActivity, View view) {
        String link = appInfo.getLink().length() == 0 ? appInfo.getWeb() : appInfo.getLink();
        updateActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
    }

    private static final void onWebsiteClick(UpdateActivity updateActivity, View view) {
        updateActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://website.example")));
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.secondaryColor));
        }
        super.onCreate(bundle);
        ConfigData config = getPref().getConfig();
        Unit unit = null;
        if (config != null) {
            final AppInfo app = config.getApp();
            if (app != null) {
                final UpdateActivity updateActivity = this;
                getBinding().downloadButton.setOnClickListener(view -> onDownloadClick(app, updateActivity, view));
                getBinding().openButton.setOnClickListener(view -> onOpenClick(app, updateActivity, view));
                if (app.getMessage().length() > 0) {
                    getBinding().messageText.setText(app.getMessage());
                }
                unit = Unit.INSTANCE;
            }
        }
        if (unit == null) {
            getBinding().openButton.setOnClickListener(view -> onWebsiteClick(UpdateActivity.this, view));
        }
    }
}
