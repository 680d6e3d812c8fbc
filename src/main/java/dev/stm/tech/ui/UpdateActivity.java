/*
 * Shows the update screen from the stored app config and lets the user get the new build. onCreate
 * reads ConfigData and binds the download and open buttons. When there is a direct link,
 * DownloadTask streams the file to app.apk in the files directory and shows percent progress on
 * the button. When the download finishes, it hands the file to the package installer through a
 * content or file URI. Without a stored app entry, only the open button acts, opening a fixed
 * website.
 */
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
import android.view.WindowManager;
import android.widget.Toast;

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

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateActivity extends UpdateBaseActivity<UpdateActivityBinding> {

    /**
     * Downloads the update APK into the app's files directory and launches the installer.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<String, String, File> {
        /**
         * Supplies the files directory, the package name and startActivity. The button updates go
         * through the enclosing UpdateActivity instead.
         */
        @NotNull
        private final Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        @Nullable
        protected File doInBackground(@NotNull String... urls) {
            // The name never changes and the stream does not append, so each download overwrites
            // the previous file.
            File file = new File(this.context.getFilesDir(), "app.apk");
            // A task cancelled before it runs returns the path without fetching anything.
            if (isCancelled()) {
                return file;
            }
            try {
                // Only the first URL is used; any further arguments are ignored.
                URLConnection openConnection = new URL(urls[0]).openConnection();
                openConnection.connect();
                // This is -1 when the server sends no length, which turns off progress reporting
                // below.
                int contentLength = openConnection.getContentLength();
                // Both streams are closed on success and on failure.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     InputStream inputStream = openConnection.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        total += read;
                        fileOutputStream.write(buffer, 0, read);
                        // 100 * total is computed as a long so big files do not overflow. For
                        // example, 1024 bytes of 2048 gives "50".
                        if (contentLength > 0) publishProgress(String.valueOf((int) ((100 * total) / contentLength)));
                    }
                    fileOutputStream.flush();
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(@Nullable File file) {
            super.onPostExecute(file);
            // The button is restored on both success and failure, before the file is checked.
            UpdateActivity.this.getBinding().downloadButton.setText(R.string.download);
            UpdateActivity.this.getBinding().downloadButton.setEnabled(true);
            if (file == null) {
                ContextExtensionsKt.showToast(UpdateActivity.this, R.string.errors_occurred, Toast.LENGTH_SHORT);
                return;
            }
            ContextExtensionsKt.showToast(UpdateActivity.this, R.string.installing, Toast.LENGTH_SHORT);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because startActivity is called on a plain Context field, not necessarily an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // Catches the case where the system cannot start the install intent.
            try {
                this.context.startActivity(intent);
            } catch (Exception e) {
                ContextExtensionsKt.showToast(UpdateActivity.this, R.string.errors_occurred, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(@NotNull String... values) {
            super.onProgressUpdate(values);
            String percent = values[0];
            if (percent != null) {
                UpdateActivity updateActivity = UpdateActivity.this;
                // Puts the percent string from publishProgress into the downloadingPercent text.
                updateActivity.getBinding().downloadButton.setText(updateActivity.getString(R.string.downloadingPercent, percent));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling the button stops a second tap from starting a parallel download until
            // onPostExecute enables it again.
            UpdateActivity.this.getBinding().downloadButton.setEnabled(false);
            UpdateActivity.this.getBinding().downloadButton.setText(R.string.downloading);
        }
    }

    public UpdateActivity() {
        super(R.layout.activity_update);
    }

    private static final void onDownloadClick(AppInfo appInfo, UpdateActivity updateActivity, View view) {
        // An empty link means there is no direct download, so the web page opens in a browser
        // instead.
        if (appInfo.getLink().length() == 0) {
            updateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getWeb())));
        } else {
            updateActivity.new DownloadTask(updateActivity).execute(appInfo.getLink());
        }
    }

    private static final void onOpenClick(AppInfo appInfo, UpdateActivity updateActivity, View view) {
        // Uses the direct link, and falls back to the web page when the link is empty.
        String link = appInfo.getLink().length() == 0 ? appInfo.getWeb() : appInfo.getLink();
        updateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static final void onWebsiteClick(UpdateActivity updateActivity, View view) {
        updateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://website.example")));
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // setStatusBarColor exists only from Lollipop, and the system-bar flag is needed for the
        // colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.secondaryColor));
        }
        // Injection runs during this call through UpdateBaseActivity's listener; the preference
        // and binding calls come after it.
        super.onCreate(bundle);
        ConfigData config = getPref().getConfig();
        // Stays null unless an app entry is found, which tells the code below whether the fallback
        // listener is needed.
        Unit unit = null;
        if (config != null) {
            final AppInfo app = config.getApp();
            if (app != null) {
                getBinding().downloadButton.setOnClickListener(view -> onDownloadClick(app, this, view));
                getBinding().openButton.setOnClickListener(view -> onOpenClick(app, this, view));
                // An empty message leaves the layout's own text in place.
                if (app.getMessage().length() > 0) {
                    getBinding().messageText.setText(app.getMessage());
                }
                unit = Unit.INSTANCE;
            }
        }
        if (unit == null) {
            // With no app entry, the download button gets no listener, and the open button goes to
            // the fixed website.
            getBinding().openButton.setOnClickListener(view -> onWebsiteClick(UpdateActivity.this, view));
        }
    }
}
