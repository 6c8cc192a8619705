/*
 * Shows a message in an AlertDialog with an OK button, and dismisses it after duration
 * milliseconds when duration is positive. Each show builds a new dialog, while the one main-looper
 * handler schedules every pending dismissal.
 */
package com.syvetor.web.view.webdialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

/**
 * 提示弹窗：显示一段提示文字，duration 毫秒后自动关闭（小于等于 0 时需手动关闭）
 */
public class Dialog2 {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Dialog2(Activity activity) {
        this.activity = activity;
    }

    public void show(Config config) {
        // Returns silently when there is no config, or no activity, or the activity is finishing,
        // because a dialog cannot be shown on a finishing activity.
        if (config == null || activity == null || activity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(config.message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        // A duration of 0 or less leaves the dialog open until the user taps OK.
        if (config.duration > 0) {
            handler.postDelayed(() -> {
                // Checked again when the timer fires, since the user may already have closed the
                // dialog or the activity may be finishing.
                if (dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }, config.duration);
        }
    }

    public static class Config {
        public long duration;
        public String message;
    }
}
