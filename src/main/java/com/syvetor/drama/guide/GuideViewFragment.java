/*
 * Shows a guide view once, the first time the fragment starts, and removes the fragment from its
 * parent manager when the guide reports a result or back is pressed. In both cases the result goes
 * to the callback given to newInstance, and the new-user guide is marked as shown. The holder
 * event must be set before that first start to reach the guide view.
 */
package com.syvetor.drama.guide;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;
import com.syvetor.drama.util.OperateModeUtil;
import com.syvetor.drama.util.UserUtil;

import unnamed.BooleanCallback;
import unnamed.GuideType;
import unnamed.NewUserRedPocketMaskEvent;
import unnamed.SensorsTracker;
import unnamed.StringDecoder;
import kotlin.Unit;

public class GuideViewFragment extends LayoutBaseFragment {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    private BooleanCallback<Boolean> clickLookMoreRunnable;

    private GuideView guideView;

    private NewUserRedPocketMaskEvent mDramaHolderBUIDone;

    private boolean isShowing;

    @Override
    public int layoutResID() {
        return R.layout.gz_drama_layout_guide_container;
    }

    /**
     * The callback may be null, and every place that calls it checks for null first.
     */
    public static GuideViewFragment newInstance( BooleanCallback<Boolean> clickLookMoreRunnable) {
        GuideViewFragment fragment = new GuideViewFragment();
        fragment.clickLookMoreRunnable = clickLookMoreRunnable;
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Back counts as a positive result: the callback gets true before removal, and returning
        // true consumes the press.
        if (clickLookMoreRunnable != null) {
            clickLookMoreRunnable.onResult(true);
        }
        removeMySelf();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Later starts, such as returning from the background, do not show the guide again on this
        // instance.
        if (!isShowing) {
            isShowing = true;
            showGuideView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideView = view.findViewById(R.id.guide_view);
        // The guide's result is passed on unchanged before the fragment removes itself.
        guideView.setOnResultListener(aBoolean -> {
            if (clickLookMoreRunnable != null) {
                clickLookMoreRunnable.onResult(aBoolean);
            }
            removeMySelf();
        });
    }

    private void showGuideView() {
        guideView.setDramaHolder(mDramaHolderBUIDone);
        guideView.show();
        // Weak-net mode is checked first, so when both modes are on only the tracking call runs.
        if (OperateModeUtil.Companion.getInstance().isWeakNetMode()) {
            SensorsTracker.trackAppStart();
        } else if (OperateModeUtil.Companion.getInstance().isBigCashbackMode()) {
            UserUtil.INSTANCE.isWithdrawGuideTestGroup(GuideType.DEFAULT);
        }
    }

    private void removeMySelf() {
        // Setting the flag here covers both exit paths, back press and guide result.
        UserUtil.INSTANCE.setNewUserGuideShown(true);
        // Removal commits synchronously and is still allowed after state is saved, so a late
        // result or back press still detaches the fragment.
        getParentFragmentManager().beginTransaction()
                .remove(GuideViewFragment.this)
                .commitNowAllowingStateLoss();
    }

    public void setDramaHolderBUIDone(NewUserRedPocketMaskEvent event) {
        // Only the first event is kept and later calls are ignored.
        if (mDramaHolderBUIDone == null) {
            mDramaHolderBUIDone = event;
        }
    }

    /**
     * Returns null in place of Kotlin's Unit instance.
     */
    public static Unit onLookMoreResult(Boolean aBoolean) {
        if (aBoolean) {
            SensorsTracker.trackAppStart();
        }
        return null;
    }
}
