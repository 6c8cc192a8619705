/*
 * Shows search tag strings as tappable chips in a flow layout, newest first. setTags replaces the
 * whole list, and addTag puts one tag at the front after rejecting blank or duplicate tags and
 * keeping the list at ten or fewer. Both then post rebuildTagViews, which removes every child view
 * and creates one TagTextView per tag. Each chip captures the listener the layout holds at rebuild
 * time, so a listener set later reaches existing chips only after the next rebuild.
 */
package com.syvetor.drama.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.syvetor.drama.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DimenResolver;
import unnamed.StringDecoder;

public class SearchFlowLayout extends FlowLayout {
    /**
     * Copy-on-write list, so iterating over it while it changes does not throw. getTags returns
     * this live list itself.
     */
    private List<String> tags = new CopyOnWriteArrayList<>();
    private OnTagClickListener onTagClickListener;

    public SearchFlowLayout(Context context) {
        super(context);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnTagClickListener getOnTagClickListener() {
        return onTagClickListener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        // A null list is ignored and keeps the current tags, while an empty list clears them all.
        if (tags == null) return;
        this.tags.clear();
        this.tags.addAll(tags);
        // The rebuild is posted to the UI thread's queue. It reads the list as it stands when it
        // runs, not as it was when posted.
        post(this::rebuildTagViews);
    }

    private void rebuildTagViews() {
        // Every chip is recreated from scratch, so child order always matches list order, with
        // index 0 first.
        this.removeAllViews();
        for (int i = 0; i < this.tags.size(); i++) {
            TagTextView tagTextView = new TagTextView(getContext(), this.tags.get(i), getOnTagClickListener());
            addView(tagTextView);
        }
    }

    public boolean addTag(String tag) {
        // Rejects null, empty and whitespace-only input; for example "   " trims to length zero
        // and returns false.
        if(TextUtils.isEmpty(tag) || tag.trim().length() == 0) {
            return false;
        }

        for(String temp : tags) {
            // The match is exact and case-sensitive, so "Cat" and "cat" can both be kept.
            if(tag.equals(temp)) return false;
        }

        // Keep at most MAX_SIZE tags: drop the oldest before adding the new one
        int size = tags.size();
        final int MAX_SIZE = 10;
        // Example: with ten tags, index 9 is removed, then inserting at index 0 brings the count
        // back to ten. Because the check runs before the insert, the size never exceeds ten.
        if(size >= MAX_SIZE) {
            tags.remove(size - 1);
        }

        tags.add(0, tag);
        post(this::rebuildTagViews);

        return true;
    }

    /**
     * Chip view. Every constructor goes through bind, so all chips share one style, but only the
     * tag-and-listener constructor sets text and a click handler.
     */
    public static class TagTextView extends AppCompatTextView {
        public TagTextView(@NonNull Context context) {
            super(context);
            bind(null, null);
        }

        public TagTextView(@NonNull Context context, String tag, OnTagClickListener onTagClickListener) {
            super(context);
            bind(tag, onTagClickListener);
        }

        public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            bind(null, null);
        }

        public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            bind(null, null);
        }

        /**
         * The style is applied first. A null listener leaves the chip with no click handler, and a
         * null tag leaves its text unset.
         */
        private void bind(String tag, OnTagClickListener onTagClickListener) {

            applyStyle();

            if (onTagClickListener != null) {
                this.setOnClickListener(view -> {
                    // The listener gets this chip's own tag text, and the click is then passed to
                    // the analytics auto-track helper.
                    onTagClickListener.onTagClick(tag);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
            if (tag != null) {
                setText(tag);
            }
        }

        private void applyStyle() {
            setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},
                    new byte[]{})));
            // Text is 14sp and centred, padded horizontally and vertically from the dimension
            // resources over a rounded background drawable.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setGravity(Gravity.CENTER);
            setPadding(DimenResolver.dpToPx(R.dimen.gz_dp_8), DimenResolver.dpToPx(R.dimen.gz_dp_4), DimenResolver.dpToPx(R.dimen.gz_dp_8), DimenResolver.dpToPx(R.dimen.gz_dp_4));
            setBackground(AppCompatResources.getDrawable(getContext(),R.drawable.drama_corner_14_solid_ffffff));
        }
    }

    public interface OnTagClickListener {
        /**
         * Receives the text of the tapped chip.
         */
        void onTagClick(String tag);
    }
}
