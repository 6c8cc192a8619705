package com.syvetor.basis.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvetor.basis.R;

/**
 * 加载中弹窗：转圈 + 可选提示文字（hint），textColor 为提示文字颜色
 */
public class LoadingV2Dialog extends Dialog {

    private final int textColor;
    private TextView hintView;
    private String hint;

    public LoadingV2Dialog(Context context) {
        this(context, Color.WHITE);
    }

    public LoadingV2Dialog(Context context, int textColor) {
        super(context, R.style.customDialog);
        this.textColor = textColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = dp(16f);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams(dp(40f), dp(40f)));
        hintView = new TextView(getContext());
        hintView.setTextColor(textColor);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        hintView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = dp(8f);
        root.addView(hintView, hintParams);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        updateHint();
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        updateHint();
    }

    private void updateHint() {
        if (hintView != null) {
            hintView.setText(hint);
            hintView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
