/*
 * Opens social and store destinations with implicit VIEW or SEND intents, reading handles and
 * share text from the saved config through PrefsUtil. The Facebook group, Facebook page and Play
 * Store openers try an app URI scheme first and fall back to a web URL when no activity handles
 * it. Methods that read the config do nothing when the config or its app section is null.
 */
package dev.stm.tech.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dev.stm.tech.R;
import dev.stm.tech.model.AppInfo;
import dev.stm.tech.model.ConfigData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SocialIntents {

    @NotNull
    public static final SocialIntents INSTANCE = new SocialIntents();
    @NotNull
    private static final String code = "SrVOLol6qzQCbrtwdw9QD54CE=";

    private SocialIntents() {
        super();
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    public final void openFacebookGroup(@NotNull Context context, @NotNull PrefsUtil prefsUtil) {
        ConfigData configData;
        AppInfo app;
        configData = prefsUtil.getConfig();
        if (configData != null) {
            app = configData.getApp();
            if (app != null) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("fb://group/", app.getGroup()))));
                } catch (ActivityNotFoundException ignored) {
                    // If nothing handles the web URL either, the exception from this second start
                    // propagates to the caller.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("https://www.facebook.com/", app.getGroup()))));
                }
            }
        }
    }

    public final void openFacebookPage(@NotNull Context context, @NotNull PrefsUtil prefsUtil) {
        ConfigData configData;
        AppInfo app;
        configData = prefsUtil.getConfig();
        if (configData != null) {
            app = configData.getApp();
            if (app != null) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("fb://page/", app.getPage()))));
                } catch (ActivityNotFoundException ignored) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("https://www.facebook.com/", app.getPage()))));
                }
            }
        }
    }

    public final void openPlayStore(@NotNull Context context, @NotNull String packageName) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("market://details?id=", packageName))));
        } catch (ActivityNotFoundException ignored) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", packageName))));
        }
    }

    public final void shareApp(@NotNull Context context, @NotNull PrefsUtil prefsUtil) {
        ConfigData configData;
        AppInfo app;
        configData = prefsUtil.getConfig();
        if (configData != null) {
            app = configData.getApp();
            if (app != null) {
                // The intent is wrapped in a chooser titled from R.string.share_using, so the user
                // picks the target app each time.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", app.getShare());
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using)));
            }
        }
    }

    /**
     * Unlike the other openers, this takes the AppInfo directly and reports to an optional
     * callback. The callback gets true right after the Messenger intent starts; otherwise the
     * install dialog for the Messenger package receives it.
     */
    public final void openMessenger(@NotNull Activity activity, @NotNull AppInfo app, @Nullable Function1<? super Boolean, Unit> callback) {
        try {
            // Addresses the Messenger conversation with the same page value that openFacebookPage
            // uses.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("fb-messenger://user/", app.getPage()))));
            if (callback != null)
                callback.invoke(true);
        } catch (ActivityNotFoundException ignored) {
            DialogHelper.INSTANCE.showInstallDialog(activity, activity.getString(R.string.install_messenger), "com.facebook.orca", callback);
        }
    }

    public final void openFacebookLink(@NotNull Context context, @NotNull PrefsUtil prefsUtil) {
        ConfigData configData;
        AppInfo app;
        configData = prefsUtil.getConfig();
        if (configData != null) {
            app = configData.getApp();
            if (app != null)
                try {
                    // The web value is opened as given, with no scheme prepended. A missing
                    // handler is ignored without any fallback.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(app.getWeb())));
                } catch (ActivityNotFoundException ignored) {
                }
        }
    }
}
