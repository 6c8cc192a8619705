/*
 * Builds analytics event properties for drama playback, popup and module interactions, and sends
 * each event through the Sensors Data SDK. Each method that builds JSON starts from
 * buildBaseProperties, which calls buildDramaProperties for drama, user-config and reward fields
 * and then adds a numeric state code, a decoded state label, the module name, the module order and
 * the search keywords. The caller then puts its event-specific fields and hands the object to
 * sendTrack. User figures are read from the config cached in the DataCenter singleton, so they
 * reflect whatever was cached at call time. A JSONException at any step drops the whole event, so
 * nothing partial is sent.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaTrackUtils {


    /**
     * Holds the context for popup events; trackTrack50 reads all eight of these fields, and
     * Track51Data's constructor copies all eight.
     */
    public static class BaseTrackData {
        public String popName;
        public String moduleName;
        public String popButton;
        public String searchKeywords;
        public int moduleOrder;
        public int popupType;
        public DramaItem dramaItem;
        public boolean popupShown;
    }


    public static class Track50Data extends BaseTrackData {
        public String entrance;
        public int userLevel;
    }

    public static class Track51Data extends BaseTrackData {
        public String extraTag;

        /**
         * Copies every base field so a popup reported through trackTrack50 can later be reported
         * through trackTrack51 with the same context. The DramaItem reference is shared, not
         * cloned. extraTag starts null until the caller sets it. Fields declared only in
         * subclasses, such as Track50Data's entrance and userLevel, are not carried over.
         */
        public Track51Data(BaseTrackData track50Data) {
            dramaItem = track50Data.dramaItem;
            moduleName = track50Data.moduleName;
            moduleOrder = track50Data.moduleOrder;
            searchKeywords = track50Data.searchKeywords;
            popName = track50Data.popName;
            popButton = track50Data.popButton;
            popupShown = track50Data.popupShown;
            popupType = track50Data.popupType;
        }
    }


    /**
     * Sends state code 51. On Android's org.json, putting a null value removes the key, so a null
     * popName or extraTag simply leaves that property out.
     */
    public static void trackTrack51(Track51Data track51Data) {
        try {
            JSONObject json = buildBaseProperties(51,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    track51Data.moduleName, track51Data.moduleOrder, track51Data.searchKeywords, track51Data.dramaItem);

            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track51Data.popName);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track51Data.extraTag);

            // An empty or null popButton is omitted entirely, while an empty popName is still sent
            // as an empty string.
            if (!TextUtils.isEmpty(track51Data.popButton)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track51Data.popButton);
            }
            // popupShown and popupType are primitives, so they are always present; an unset object
            // reports false and 0.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track51Data.popupShown);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track51Data.popupType);

            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * Sends state code 50 with the same popup fields as trackTrack51 but without extraTag. It
     * accepts any BaseTrackData, so a Track50Data's entrance and userLevel are ignored here.
     */
    public static void trackTrack50(BaseTrackData track50Data) {
        try {
            JSONObject json = buildBaseProperties(50,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    track50Data.moduleName, track50Data.moduleOrder, track50Data.searchKeywords, track50Data.dramaItem);

            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track50Data.popName);

            if (!TextUtils.isEmpty(track50Data.popButton)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track50Data.popButton);
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track50Data.popupShown);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), track50Data.popupType);

            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    public static void trackTicketBalance(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, MovieTicketBalance movieTicketBalanceBean) {
        try {
            JSONObject json = buildBaseProperties(6, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            // A null bean still sends the event, carrying base properties only. Each award field
            // is checked independently, so an award of 0 is reported and only the -1 sentinel is
            // skipped.
            if (movieTicketBalanceBean != null) {
                // -1 marks a value that is not set
                if (movieTicketBalanceBean.awardMovieTicket != -1) {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), movieTicketBalanceBean.awardMovieTicket);
                }
                if (movieTicketBalanceBean.awardBalance != -1.0) {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), movieTicketBalanceBean.awardBalance);
                }
                if (movieTicketBalanceBean.awardExp != -1L) {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), movieTicketBalanceBean.awardExp);
                }
            }
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 9; the eCPM is put as a double, unlike trackPopupButtonEcpm and
     * trackPopupWithEcpm, which send it as a string.
     */
    public static void trackAdEcpm(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, double adEcpmNumber) {
        try {
            JSONObject json = buildBaseProperties(9, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adEcpmNumber);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 4; viewTime is sent as given, so the caller decides its unit.
     */
    public static void trackViewDuration(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, long viewTime) {
        try {
            JSONObject json = buildBaseProperties(4, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), viewTime);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }

    /**
     * State code 52 with the quit state string; a null quitState leaves that key out.
     */
    public static void trackQuitState(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String quitState) {
        try {
            JSONObject json = buildBaseProperties(52, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), quitState);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 7; both redpacket values are strings and are put price first, then type.
     */
    public static void trackRedpacketFloat(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String floatingRedpacketType, String redpacketPrice) {
        try {
            JSONObject json = buildBaseProperties(7, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), redpacketPrice);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), floatingRedpacketType);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 1; null keywords mean buildBaseProperties puts null, so no keyword property
     * appears. trackItemShow also routes here.
     */
    public static void trackModuleLoad(DramaItem dramaItem, String moduleName, int moduleOrder) {
        try {

            JSONObject json =

                    buildBaseProperties(1, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, null, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 2, also without search keywords.
     */
    public static void trackModuleBack(DramaItem dramaItem, String moduleName, int moduleOrder) {
        try {

            JSONObject json =

                    buildBaseProperties(2, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, null, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 3 with no event-specific fields.
     */
    public static void trackModuleClose(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {


            JSONObject json =

                    buildBaseProperties(3, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 8; trackClick(dramaItem, moduleName, moduleOrder) and trackItemClick both route
     * here with null keywords.
     */
    public static void trackModuleTap(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {

            JSONObject json =

                    buildBaseProperties(8, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 5. Unlike the other methods, this one needs a non-null dramaItem: reading
     * localViewCount would otherwise throw a NullPointerException, which the JSONException catch
     * does not handle.
     */
    public static void trackDramaDetail(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {
            JSONObject json = buildBaseProperties(5, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.localViewCount);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }

    /**
     * Shares state code 51 with trackTrack51 but sends only the popup name and button. Here the
     * button is put even when empty, and popupShown and popupType are absent.
     */
    public static void trackPopupButtonClick(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName, String popButton) {
        try {

            JSONObject json =
                    buildBaseProperties(51, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popButton);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * Same as trackPopupButtonClick plus an eCPM string, still under state code 51.
     */
    public static void trackPopupButtonEcpm(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName, String popButton, String
            ecpm) {
        try {

            JSONObject json =
                    buildBaseProperties(51, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popButton);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpm);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 50 with popup name and eCPM string; there is no button field.
     */
    public static void trackPopupWithEcpm(DramaItem dramaItem, String moduleName, int moduleOrder, String
            searchKeywords, String popName, String ecpm) {
        try {
            JSONObject json = buildBaseProperties(50, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpm);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 50 with the popup name only; track and trackPageShow both forward here, so their
     * events cannot be told apart.
     */
    public static void trackPopupName(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName) {
        try {

            JSONObject json =

                    buildBaseProperties(50, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 53 with no event-specific fields.
     */
    public static void trackModuleShow(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {

            JSONObject json =

                    buildBaseProperties(53, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 54; trackModuleResume forwards here, so a resume after pause is indistinguishable
     * from any other state 54 event.
     */
    public static void trackState54(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {

            JSONObject json =

                    buildBaseProperties(54, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /** 暂停后继续播放 */
    public static void trackModuleResume(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        trackState54(dramaItem, moduleName, moduleOrder, searchKeywords);
    }

    /**
     * Pure alias of trackPopupName with identical arguments.
     */
    public static void track(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName) {
        trackPopupName(dramaItem, moduleName, moduleOrder, searchKeywords, popName);
    }

    /**
     * Also an alias of trackPopupName, so it produces the same state code 50 event as track.
     */
    public static void trackPageShow(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName) {
        trackPopupName(dramaItem, moduleName, moduleOrder, searchKeywords, popName);
    }

    /**
     * Forwards to trackPopupButtonClick, producing a state code 51 event.
     */
    public static void trackClick(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords, String popName, String popButton) {
        trackPopupButtonClick(dramaItem, moduleName, moduleOrder, searchKeywords, popName, popButton);
    }

    /** 点击列表中的剧集 */
    public static void trackClick(DramaItem dramaItem, String moduleName, int moduleOrder) {
        // Same event as trackItemClick: state code 8 with the keyword property left out.
        trackModuleTap(dramaItem, moduleName, moduleOrder, null);
    }

    public static void trackItemClick(DramaItem dramaItem, String moduleName, int moduleOrder) {
        trackModuleTap(dramaItem, moduleName, moduleOrder, null);
    }

    /**
     * Reports an item being shown as a state code 1 module-load event.
     */
    public static void trackItemShow(DramaItem dramaItem, String moduleName, int moduleOrder) {
        trackModuleLoad(dramaItem, moduleName, moduleOrder);
    }

    /**
     * State code 58 with no event-specific fields.
     */
    public static void trackModuleRetain(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {

            JSONObject json =

                    buildBaseProperties(58, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 56 with no event-specific fields.
     */
    public static void trackModuleRefresh(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {

            JSONObject json =

                    buildBaseProperties(56, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);

            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 57 with no event-specific fields.
     */
    public static void trackModuleEnter(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {

            JSONObject json =

                    buildBaseProperties(57, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * State code 59 with no event-specific fields.
     */
    public static void trackModuleDismiss(DramaItem dramaItem, String moduleName, int moduleOrder, String searchKeywords) {
        try {

            JSONObject json =

                    buildBaseProperties(59, StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName, moduleOrder, searchKeywords, dramaItem);
            sendTrack(json);
        } catch (JSONException e) {
        }
    }


    /**
     * The numeric code is the first parameter, but the label is written before it. Base keys are
     * put after the drama properties, so any key both methods use takes its value from here. Later
     * puts by the caller replace any same-named key again. Null moduleName or searchKeywords
     * leaves that key absent.
     */
    private static JSONObject buildBaseProperties(int activityStateValue, String activityState, String moduleName, int
            moduleOrder, String searchKeywords, DramaItem dramaItem) throws JSONException {
        JSONObject json = buildDramaProperties(dramaItem);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), moduleOrder);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchKeywords);
        return json;
    }


    /**
     * A null dramaItem returns an empty object straight away. That event then also lacks all
     * cached-config and reward properties, because those are added only after this check.
     */
    private static JSONObject buildDramaProperties(DramaItem dramaItem) throws JSONException {
        JSONObject json = new JSONObject();

        if (dramaItem == null) {
            return json;
        }
        // The drama id is converted to a String before being put, so it is sent as text while the
        // episode count keeps its own type.
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(dramaItem.getDramaId()));
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.getDramaCode());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.getEpisodeCount());

        // The gzdpDrama id is added only when that nested object exists.
        if (dramaItem.gzdpDrama != null) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.gzdpDrama.id);
        }
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.getHeatType());

        // Source types 1 and 2 each add one decoded constant under a decoded key. Any other value
        // adds nothing, and the two checks cannot both match.
        if (dramaItem.dramaSourceType == 1) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (dramaItem.dramaSourceType == 2) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // The cached config and the reward figures below come from the same DataCenter instance,
        // fetched through the companion each time.
        DataCenter.Companion dc =
                DataCenter.companion;
        UserInfo2 cachedConfig =
                dc.getInstance().getCachedConfig();
        // Without a cached config, this block is skipped as a whole. That drops the ticket,
        // balance, eCPM, exp and level values. It also drops the finished-episode figures and the
        // transient tag, even though those come from dramaItem.
        if (cachedConfig != null) {

            int movieTicket = cachedConfig.currMovieTicket;
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), movieTicket);

            if (cachedConfig.balanceInfo != null) {

                double balance = cachedConfig.balanceInfo.balance;
                // The balance is passed through NumberUtils.formatDoubleText rather than put as
                // the raw double.
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), NumberUtils.formatDoubleText(balance));
            }

            // The eCPM value and level are added together, or both left out when highEcpmInfo is
            // null.
            if (cachedConfig.highEcpmInfo != null) {

                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedConfig.highEcpmInfo.ecpmValue);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedConfig.highEcpmInfo.ecpmLevel);
            }

            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedConfig.userExp);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedConfig.userLevel);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.countFinishedEpisodes());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaItem.maxFinishedEpisode());

            String tag = dramaItem.transientTag;
            // An empty or null transientTag adds nothing.
            if (!TextUtils.isEmpty(tag)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
            }
        }

        // These are computed whether or not a config is cached. A reward amount of 0 or below is
        // omitted rather than sent as zero.
        int rewardAmount = dc.getInstance().getRewardAmount(dramaItem);
        if (rewardAmount > 0) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rewardAmount);
        }

        int adRewardCount =
                dc.getInstance().getAdRewardCount();
        // Likewise, only a positive ad reward count is sent.
        if (adRewardCount > 0) {

            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adRewardCount);
        }

        return json;
    }


    /**
     * Every event leaves through this single SDK call under a decoded event name. Events are told
     * apart in the properties by the numeric state code that buildBaseProperties adds.
     */
    private static void sendTrack(final JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);

        // Debug builds also format the tracked properties as text
        if (DebugConfig.isDebugMode()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logText = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }
}
