/*
 * Fills a notification layout with one drama. The constructor wires the close button to a
 * broadcast and resolves the cover sizes. loadDramaItem picks the drama from tracking info, then
 * the last drama, then the first entry of a history list requested asynchronously. bindDramaItem
 * writes the title and subtitle and stores dramaCode, subTitle and transientKey on inherited
 * fields that the click handler reads later. It then loads the cover with Glide and reports a push
 * event.
 */
package com.syvetor.drama.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.RomUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

import unnamed.AppUtils2;
import unnamed.BooleanCallback;
import unnamed.DramaItem;
import unnamed.DimenResolver;
import unnamed.PushTracker;
import unnamed.RoundedCornersTransformation;
import unnamed.StringDecoder;
import kotlin.Unit;

public class DramaNotificationRemoteViews extends IDramaNotificationRemoteViews {
    public static final String NOTIFICATION_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Holds the cached result of the RomUtils ROM check. It stays null until the first
     * bindDramaItem call, so the check runs only once per instance.
     */
    private Boolean isXiaomi;
    private final Context context;
    private final int cornerRadius, coverWidth, coverHeight;

    public DramaNotificationRemoteViews(Context context) {
        super(context.getPackageName(), R.layout.gz_drama_notification_view);
        this.context = context;

        // The close button sends a broadcast. With request code 0 and FLAG_UPDATE_CURRENT, a
        // matching existing PendingIntent is updated and reused rather than duplicated.
        Intent iClose = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int requestCode = 0;
        // The tracking helper hooks surround the real getBroadcast call: one is given the inputs
        // before it, and the other is given the result after it.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, iClose, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, iClose, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pIntent, context, requestCode, iClose, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.close, pIntent);

        // The corner radius and target cover size are resolved once here and reused by every cover
        // load.
        cornerRadius = DimenResolver.resolve(R.dimen.gz_dp_5);
        coverWidth = DimenResolver.resolve(R.dimen.gz_dp_55);
        coverHeight = DimenResolver.resolve(R.dimen.gz_dp_72);
    }

    /**
     * Returns null as the Unit result so it can be the body of the Kotlin list callback. A null
     * list, an empty list or a null first element ends with callback false; otherwise the first
     * item is bound as a non-history record.
     */
    private Unit loadFirstDramaItem(BooleanCallback callback, List<? extends DramaItem> it) {
        if (it != null && !it.isEmpty()) {
            DramaItem firstDramaItem = it.get(0);
            if (firstDramaItem != null) {
                bindDramaItem(firstDramaItem, false, callback);
                return null;
            }
        }
        callback.onResult(false);
        return null;
    }

    private void bindDramaItem(DramaItem dramaItem, boolean isHistoryRecord, BooleanCallback<Boolean> callback) {
        if (isXiaomi == null) {
            isXiaomi = RomUtils.isXiaomi();
        }
        if (isXiaomi) {
            setInt(R.id.l_padding, StringDecoder.decode(new byte[]{}, new byte[]{}), 8);
            setInt(R.id.r_padding, StringDecoder.decode(new byte[]{}, new byte[]{}), 8);
        }

        // 剧名设置
        dramaCode = dramaItem.getDramaCode();
        String titleText;
        // Titles longer than 8 characters are cut to 8 plus a decoded suffix. For example, a
        // 10-character code keeps its first 8, and an 8-character code is shown unchanged.
        if (dramaCode.length() > 8) {
            titleText = dramaCode.substring(0, 8) + StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            titleText = dramaCode;
        }
        setTextViewText(R.id.title, titleText);

        if (isHistoryRecord) {
            subTitle = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            subTitle = StringDecoder.decode(new byte[]{}, new byte[]{}) + dramaItem.getHeatType() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        setTextViewText(R.id.sub_title, subTitle);

        transientKey = dramaItem.transientKey;
        // The callback gets true as soon as the text is bound, before the cover loads.
        // onResourceReady sends true again, so one bind can report true twice.
        callback.onResult(true);

        // 封面设置
        String dramaCoverUrl = "";
        // Source type 1 takes the cover from gzdpDrama, and any other type uses gzKsDrama's cover
        // URL. The URL stays empty when the matching object or its cover is absent.
        if (dramaItem.dramaSourceType == 1) {
            if (dramaItem.gzdpDrama != null) {
                dramaCoverUrl = dramaItem.gzdpDrama.coverImage;
            }
        } else {
            if (dramaItem.gzKsDrama != null && dramaItem.gzKsDrama.getCover() != null) {
                dramaCoverUrl = dramaItem.gzKsDrama.getCover().getUrl();
            }
        }
        try {
            // Clears the earlier drama's cover before the new load starts; any exception here is
            // ignored.
            setImageViewBitmap(R.id.drama_cover, null);
        } catch (Exception ignored) {
        }
        // submit loads into a detached target, so the bitmap reaches the views only through this
        // listener. Returning false keeps Glide's normal handling. A failed load leaves the cover
        // cleared and does not call the callback.
        Glide.with(AppUtils2.getApplication())
                .asBitmap()
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            setImageViewBitmap(R.id.drama_cover, resource);
                        } catch (Exception ignored) {
                        }
                        callback.onResult(true);
                        return false;
                    }
                })
                .optionalTransform(new RoundedCornersTransformation(cornerRadius))
                .load(dramaCoverUrl).submit(coverWidth, coverHeight);

        PushTracker.trackPushEvent(dramaCode, subTitle, transientKey);
    }

    @Override
    public void loadDramaItem(BooleanCallback<Boolean> callback) {
        // Tracking info takes priority and is bound as a history record, and the last drama comes
        // next. The history list is requested only when both are null.
        DramaItem trackingDrama = DataCenter.Companion.getInstance().getTrackingInfo();
        if (trackingDrama != null) {
            bindDramaItem(trackingDrama, true, callback);
            return;
        } else {
            DramaItem firstDramaItem = DataCenter.Companion.getInstance().getLastDrama();
            if (firstDramaItem != null) {
                bindDramaItem(firstDramaItem, false, callback);
                return;
            }
        }
        DataCenter.Companion.getInstance().requestDramaListHistory(list -> loadFirstDramaItem(callback, list));
    }

}
