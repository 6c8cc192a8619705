/*
 * Builds and posts Android notifications through a lazily created singleton that holds one
 * NotificationManager. showNotification fills name placeholders into the nickname and template,
 * then chooses between the standard builder layout and showCustomNotification.
 * showCustomNotification uses a RemoteViews layout with an optional left or right icon loaded by
 * Glide in IconTask. Both paths share createBuilder and configureChannelId, and on Android O and
 * later the channel must be set on the builder before build(). sendTaggedNotification posts a
 * builder prepared by the caller after createOrUpdateChannel applies its silent or default sound
 * settings. Each posted notification is also reported to PushAutoTrackHelper.onNotify.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

public class NotificationHelper {

    /**
     * Sound keys compared with the caller's soundKey in getSoundUri; any other key means no custom
     * sound.
     */
    private final String iphoneSoundKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String goldSoundKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Two placeholders that showNotification replaces inside the nickname and the template.
     */
    private final String userNamePlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String nicknamePlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * showMode values: MODE_ONE puts the icon on the right and MODE_TWO on the left, both in the
     * custom layout; MODE_THREE uses the standard layout with no large icon.
     */
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    private final int MODE_THREE = 3;

    private final NotificationManager notificationManager;

    private static volatile NotificationHelper instance;

    private NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Builds a URI for one of the two raw sound resources from the package name and resource id,
     * or returns null for any other key. sound must not be null because equals is called on it.
     */
    private Uri getSoundUri(Context context, String sound) {
        Uri soundUri = null;
        if (sound.equals(iphoneSoundKey)) {
            soundUri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + R.raw.notify_iphone);
        } else if (sound.equals(goldSoundKey)) {
            soundUri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + R.raw.notify_gold);
        }
        return soundUri;
    }

    /**
     * Sets the title and content as HTML, shows at most one of the two icon views, then either
     * posts at once or hands the notification to IconTask for an icon download.
     */
    private void showCustomNotification(Context context, ChannelConfig config, int msgId, PendingIntent pendingIntent, String title, String content, int showMode, String iconUrl, Uri soundUri) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        contentView.setTextViewText(R.id.tv_title, Html.fromHtml(title));
        contentView.setTextViewText(R.id.tv_content, Html.fromHtml(content));
        // iconId stays 0 for modes other than one and two, which later skips the icon download.
        int iconId = 0;
        switch (showMode) {
            case MODE_ONE:
                iconId = R.id.iv_right;
                contentView.setViewVisibility(R.id.iv_left, View.GONE);
                contentView.setViewVisibility(iconId, View.VISIBLE);
                break;
            case MODE_TWO:
                iconId = R.id.iv_left;
                contentView.setViewVisibility(iconId, View.VISIBLE);
                contentView.setViewVisibility(R.id.iv_right, View.GONE);
                break;
            default:
                contentView.setViewVisibility(R.id.iv_left, View.GONE);
                contentView.setViewVisibility(R.id.iv_right, View.GONE);
                break;
        }
        try {
            // On a dark system notification background, the custom layout's text colors come from
            // app color resources. Failures are only logged, so the default colors stay.
            if (isDarkTheme(context)) {
                contentView.setTextColor(R.id.tv_title,context.getResources().getColor(R.color.custom_notification_title_color));
                contentView.setTextColor(R.id.tv_content,context.getResources().getColor(R.color.custom_notification_content_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification.Builder mBuilder = createBuilder(context, pendingIntent, soundUri);
        mBuilder.setContent(contentView);
        // This local manager hides the field and is the one used for the channel and notify calls
        // below.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        configureChannelId(config, soundUri, mBuilder, notificationManager);
        Notification notification = mBuilder.build();
        // These flags replace every flag the builder set, leaving auto-cancel together with
        // ongoing-event.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        if (iconId != 0 && !TextUtils.isEmpty(iconUrl)) {
            // The Glide load in IconTask is started on the main thread. IconTask posts the
            // notification after the load succeeds or fails, so it is not posted here.
            MainThread.post(new IconTask(context, iconUrl, notificationManager, msgId, notification, contentView, iconId));
        } else {
            if (notificationManager != null) {
                notificationManager.notify(msgId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, msgId, notification);
            }
        }
    }

    /**
     * Counts the theme as dark when the system notification text color is far from black, meaning
     * light text.
     */
    private boolean isDarkTheme(Context context) {
        return !isSimilarColor(Color.BLACK,getNotificationTextColor(context));
    }
    /**
     * Inflates the layout of an empty default notification (createContentView on N and later, the
     * built contentView before that) to read the color the system uses for notification text.
     */
    private int getNotificationTextColor(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.build();
        RemoteViews contentView = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView = builder.createContentView();
        } else {
            contentView = notification.contentView;
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        int textColor = 0;
        // The standard title view is preferred; findFirstTextColor is used only when the layout
        // has no android.R.id.title.
        if (viewGroup.findViewById(android.R.id.title) != null) {
            textColor = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        } else {
            textColor = findFirstTextColor(viewGroup);
        }
        return textColor;
    }

    /**
     * Walks the view tree breadth-first with a queue of ViewGroups. textColor is overwritten at
     * each non-white TextView, so the result is the last such color in visiting order, or 0 if
     * there is none.
     */
    private int findFirstTextColor(ViewGroup viewGroup) {
        LinkedList<ViewGroup> groups = new LinkedList<ViewGroup>();
        groups.add(viewGroup);
        int textColor = 0;
        while (groups.size() > 0) {
            ViewGroup group = groups.getFirst();
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ViewGroup)
                    groups.add((ViewGroup) group.getChildAt(i));
                else if (group.getChildAt(i) instanceof TextView) {
                    if (((TextView) group.getChildAt(i)).getCurrentTextColor() != Color.WHITE)
                        textColor = ((TextView) group.getChildAt(i)).getCurrentTextColor();
                }
            }
            // Removing the processed group lets the loop end once no nested groups are left.
            groups.remove(group);
        }
        return textColor;
    }

    /**
     * Sets alpha to opaque on both colors, then compares their RGB distance with 180. Example:
     * black against white gives sqrt(3*255²) ≈ 441.7, not similar; black against 0x606060 gives
     * sqrt(3*96²) ≈ 166.3, similar.
     */
    private boolean isSimilarColor(int baseColor, int color) {
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor);
        int baseGreen = Color.green(simpleBaseColor);
        int baseBlue = Color.blue(simpleBaseColor);
        int red = Color.red(simpleColor);
        int green = Color.green(simpleColor);
        int blue = Color.blue(simpleColor);
        double distance = Math.sqrt((baseRed - red) * (baseRed - red) + (baseGreen - green)
                * (baseGreen - green) + (baseBlue - blue) * (baseBlue - blue));
        return distance < 180;
    }
    /**
     * Double-checked locking on the volatile field. Only the first call's context is used to get
     * the NotificationManager, and later context arguments are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does something only on O and later: it registers a high-importance channel from config, with
     * the custom sound when soundUri is not null, and binds the builder to it so build() targets
     * that channel.
     */
    private void configureChannelId(ChannelConfig config, Uri soundUri, Notification.Builder mBuilder, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = config.id;
            String name = config.name;
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            setChannelSound(soundUri,mChannel);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(config.id);
        }
    }

    private void setChannelSound(Uri soundUri,NotificationChannel mChannel) {
        // With no custom sound the channel keeps the system's default sound.
        if(soundUri == null)return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel.setSound(soundUri, audioAttributes);
        }
    }

    /**
     * 配置渠道的声音、震动和灯光设置
     *
     * @param silent 消息是否静音
     * @param mChannel NotificationChannel对象
     */
    private void configureChannelSound(boolean silent, NotificationChannel mChannel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A silent channel has no sound, no vibration and no lights; otherwise it gets the
            // default notification sound. The vibration pattern is empty either way.
            if(silent) {
                mChannel.setSound(null, null);
                mChannel.setVibrationPattern(new long[0]);
            }else{
                mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mChannel.setVibrationPattern(new long[0]);
            }
            mChannel.enableLights(!silent);
            mChannel.enableVibration(!silent);
        }
    }

    /**
     * 创建基础的通知构建器，设置小图标、声音、优先级等通用属性
     *
     * @param context 上下文
     * @param pendingIntent 点击通知的PendingIntent
     * @param soundUri 通知声音的Uri
     * @return Notification.Builder对象
     */
    private Notification.Builder createBuilder(Context context, PendingIntent pendingIntent, Uri soundUri) {
        // DeviceInfo.useColoredSmallIcon() decides between the colored and the white small icon.
        int icon = DeviceInfo.useColoredSmallIcon() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white;
        Notification.Builder mBuilder = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Private visibility hides the content on a secure lock screen on Lollipop and later.
            mBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }

        return mBuilder;
    }


    public void sendNotification(int msgId, ChannelConfig config, Notification.Builder builder, boolean isCreateChannel, boolean isSilentMsg) {
        // Same as sendTaggedNotification with a null tag.
        sendTaggedNotification(null,  msgId,  config,  builder,  isCreateChannel,  isSilentMsg);
    }

    public void sendTaggedNotification(String tag, int msgId, ChannelConfig config, Notification.Builder builder, boolean isCreateChannel, boolean isSilentMsg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created or updated first, and its id is set before build(), so the
            // notification is bound to the channel.
            createOrUpdateChannel(config,isCreateChannel,isSilentMsg);
            builder.setChannelId(config.id);
        }
        Notification notification = builder.build();
        // tag and msgId together identify the notification, so cancelNotification needs the same
        // pair.
        notificationManager.notify(tag,msgId, notification);
        PushAutoTrackHelper.onNotify(notificationManager,tag,msgId,notification);
    }

    /**
     * 创建新渠道或更新现有渠道
     * @param config 渠道配置对象
     * @param isCreateChannel 是否创建渠道
     * @param isSilentMsg 是否静音消息
     */
    public void createOrUpdateChannel(ChannelConfig config, boolean isCreateChannel, boolean isSilentMsg) {
        // Channels exist only on O and later; without a NotificationManager there is nothing to
        // register.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || notificationManager == null) {
            return;
        }

        String id = config.id;
        String name = config.name;

        // 检查渠道是否存在
        NotificationChannel existingChannel = notificationManager.getNotificationChannel(id);

        // Both branches register a high-importance channel with the same id, name and sound setup
        // from configureChannelSound.
        if (existingChannel == null) {
            // 渠道不存在，创建新渠道
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            configureChannelSound(isSilentMsg, mChannel);
            notificationManager.createNotificationChannel(mChannel);
        } else  {
            // 渠道存在，按新配置更新（删除会取消其中已显示的通知）
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            configureChannelSound(isSilentMsg, mChannel);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * The nickname and template are used only when both are non-empty. Modes one and two then use
     * the custom layout, and any other mode uses them as title and content in the standard layout.
     * If either is empty, the given title and content are used unchanged.
     */
    public void showNotification(Context context, ChannelConfig config, int msgId, PendingIntent pendingIntent, String title, String content, String nickName, String customTemplate, int showMode, String iconUrl, String soundKey) {
        Uri soundUri = getSoundUri(context, soundKey);
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(customTemplate)) {
            // finalName starts as a decoded fallback and is replaced by the AppPrefs setting when
            // that is not empty.
            String finalName = StringDecoder.decode(new byte[]{}, new byte[]{});
            String tempNickName = AppPrefs.getInstance().getSettingStringOrNull();
            if (!TextUtils.isEmpty(tempNickName)) {
                finalName = tempNickName;
            }
            String replacementText = StringDecoder.decode(new byte[]{}, new byte[]{});
            // The user-name placeholder is replaced before the nickname placeholder, in both the
            // nickname and the template.
            if (nickName.contains(userNamePlaceholder)) {
                nickName = nickName.replace(userNamePlaceholder, finalName);
            }
            if (nickName.contains(nicknamePlaceholder)) {
                nickName = nickName.replace(nicknamePlaceholder, replacementText);
            }
            if (customTemplate.contains(userNamePlaceholder)) {
                customTemplate = customTemplate.replace(userNamePlaceholder, finalName);
            }
            if (customTemplate.contains(nicknamePlaceholder)) {
                customTemplate = customTemplate.replace(nicknamePlaceholder, replacementText);
            }
            // The custom layout takes over posting, so the standard path below is skipped.
            if (showMode == MODE_ONE || showMode == MODE_TWO) {
                // 自定义View
                showCustomNotification(context, config, msgId, pendingIntent, nickName, customTemplate, showMode, iconUrl, soundUri);
                return;
            }
            title = nickName;
            content = customTemplate;
        }

        Notification.Builder mBuilder = createBuilder(context, pendingIntent, soundUri);
        final Notification notification;
        mBuilder.setContentTitle(Html.fromHtml(title));
        mBuilder.setContentText(Html.fromHtml(content));
        // Every mode except MODE_THREE shows the app icon as the large icon.
        if (showMode != MODE_THREE) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.business_app_icon));
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        configureChannelId(config, soundUri, mBuilder, notificationManager);

        notification = mBuilder.build();
        // Adds the ongoing-event flag only when DeviceInfo.getNetworkType() returns 5. These
        // assignments replace the flags the builder set.
        if (DeviceInfo.getNetworkType() == 5) {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        notificationManager.notify(msgId, notification);
        PushAutoTrackHelper.onNotify(notificationManager,msgId,notification);
    }

    /**
     * Runs on the main thread. It loads iconUrl as a bitmap and posts the prepared notification
     * with it, or without it if loading fails, so the notification is always shown.
     */
    private class IconTask implements Runnable {
        private final String iconUrl;
        private final Context context;
        private final NotificationManager notificationManager;
        private final int msgId;
        private final Notification notification;
        private final RemoteViews contentView;
        private final int id;

        public IconTask(Context context, String iconUrl, NotificationManager notificationManager, int msgId, Notification notification, RemoteViews contentView, int id) {
            this.context = context;
            this.iconUrl = iconUrl;
            this.notificationManager = notificationManager;
            this.msgId = msgId;
            this.notification = notification;
            this.contentView = contentView;
            this.id = id;
        }

        @Override
        public void run() {
            if (context != null) {
                // Glide decodes the image center-cropped to a 40dp square target.
                Glide.with(context).asBitmap().load(iconUrl).centerCrop().into(new SimpleTarget<Bitmap>(DensityUtils.dp2px(context, 40), DensityUtils.dp2px(context, 40)) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        contentView.setImageViewBitmap(id, bitmap);
                        // The same RemoteViews is used for the normal, expanded and heads-up views
                        // where the API level supports them: expanded above KitKat except KitKat
                        // Watch, heads-up above Lollipop.
                        notification.contentView = contentView;
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT &&
                                Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT_WATCH){
                            notification.bigContentView = contentView;
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                                notification.headsUpContentView = contentView;
                            }
                        }
                        notificationManager.notify(msgId, notification);
                        PushAutoTrackHelper.onNotify(notificationManager,msgId,notification);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure the notification is still posted, with the icon view visible
                        // but empty.
                        notificationManager.notify(msgId, notification);
                        PushAutoTrackHelper.onNotify(notificationManager,msgId,notification);
                    }
                });
            }
        }
    }

    /**
     * Cancels the notification posted with this tag and id; does nothing without a
     * NotificationManager.
     */
    public void cancelNotification(String tag, int msgId) {
        if (notificationManager != null) {
            notificationManager.cancel(tag,msgId);
        }
    }

    public void cancelAllNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Registers a non-silent channel with the default notification sound.
     */
    public void createChannel(ChannelConfig channelConfig) {
        createOrUpdateChannel(channelConfig, true, false);
    }
}
