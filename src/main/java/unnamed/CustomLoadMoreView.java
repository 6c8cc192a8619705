/*
 * Supplies the layout and view ids for the adapter library's load-more footer, and fills in its
 * loading, failure and end texts each time the footer is bound. Default texts are written first,
 * then any texts set through the two setters override them, before the base class shows the view
 * that matches the current load state.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.syvetor.basis.R;

public class CustomLoadMoreView extends LoadMoreView {

    private String noMoreDataText;
    private String failText;

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // Defaults are written again on every bind, so setting a custom text to null or "" brings
        // back the default on the next bind.
        holder.setText(R.id.loading_text, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        int tvFailId = R.id.tv_fail_prompt;
        holder.setText(tvFailId, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        int tvNoMoreId = R.id.tv_no_more_data;
        holder.setText(tvNoMoreId, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        // 同时更改文本
        if (!TextUtils.isEmpty(noMoreDataText)) {
            holder.setText(tvNoMoreId, noMoreDataText);
        }

        if (!TextUtils.isEmpty(failText)) {
            // A custom failure text gets a fixed decoded suffix appended, while the no-more-data
            // text is used exactly as given.
            holder.setText(tvFailId, failText + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }

        // Called last so the base class picks the visible state after all texts are in place.
        super.convert(holder);
    }

    public void setNoMoreDataText(String noMoreDataText) {
        this.noMoreDataText = noMoreDataText;
    }

    public void setFailText(String failText) {
        this.failText = failText;
    }

}
