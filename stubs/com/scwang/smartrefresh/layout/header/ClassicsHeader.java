// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The refresh header: a line of text telling the user what pulling will do. */
public class ClassicsHeader extends LinearLayout {

    private final TextView titleText;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setTextColor(0xff666666);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onPull(false);
    }

    /** While dragging: whether letting go now would start a refresh. */
    public void onPull(boolean releaseToRefresh) {
        titleText.setText(releaseToRefresh ? "释放立即刷新" : "下拉可以刷新");
    }

    public void onRefreshing() {
        titleText.setText("正在刷新...");
    }

    public void onFinish() {
        titleText.setText("刷新完成");
    }
}
