/*
 * Builds the web addresses and in-app route requests the app opens. Most methods take an
 * environment base from DeviceInfoCollector.getSuffix, which is chosen by
 * DebugConfig.isDebugEnabled. They append a path piece from the static constants plus any
 * arguments, percent-encode that whole target with URLEncoder, and put a decoded prefix in front
 * so the target travels as one query value. A few methods return the address unencoded, pass it to
 * WebPageOpener.open, or navigate through ARouter with typed extras. Every method is static and
 * the only fields are final strings, so calls need no particular order.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    /**
     * Each constant is decoded once, during class initialization, and is later appended after the
     * environment base. The public ones can also be read by other classes, so changing a value
     * affects their callers too.
     */
    public static final String extraPathSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    private static final String extraLinkSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String logSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    private static final String extraPageSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    private static final String registerSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String loginSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String homeSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String taggedSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    private static final String messageSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String indexSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String countSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String basePathSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String callbackSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String accountSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String querySuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String authSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String priceSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String cartSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String newsSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    public static final String lookupSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String eventSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String offerSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    public static final String settingsSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String searchSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String feedbackSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String couponSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String redirectSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String statusSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    public static final String mediaSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String referralSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    public static final String idSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String orderSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String detailSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String extraRouteSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String profileSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    /**
     * This constant has two roles: containsSpecialMarker searches for it and buildMarkerUrl
     * appends it. Changing its value changes both behaviours together.
     */
    public static final String markerSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String bannerSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String signedSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    private static final String avatarSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    private static final String pairSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    private static final String inviteSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});
    private static final String rawPathSuffix = StringCipher.decode(new byte[]{}, new byte[]{});
    private static final String timedSuffix = StringCipher.decode(new byte[]{},
            new byte[]{});

    /**
     * The prefix stays literal while base plus path is encoded by the one-argument
     * URLEncoder.encode, which uses the platform default charset. For example, '/' becomes %2F and
     * ':' becomes %3A, so the target cannot break the outer URL's structure. Most build methods
     * below follow this shape.
     */
    public static String buildNoticeUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + StringCipher.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The address is not encoded, because it is opened directly rather than embedded in another
     * URL. Null is passed as WebPageOpener's second argument, and nothing is returned.
     */
    public static void openCurrentPage() {
        WebPageOpener.open(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + StringCipher.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Uses the two-argument encode with a decoded charset name. If the runtime rejects that
     * charset, the stack trace is printed and encoded becomes null, so string concatenation yields
     * the prefix followed by the text null.
     */
    public static String buildCallbackUrl() {
        String prefix = StringCipher.decode(new byte[]{},
                new byte[]{});
        String encoded;
        try {
            encoded = URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + callbackSuffix,
                    StringCipher.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encoded = null;
        }
        return prefix + encoded;
    }

    /**
     * Same shape as buildNoticeUrl, with homeSuffix as the path piece.
     */
    public static String buildHomeUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + homeSuffix);
    }

    /**
     * Nothing is encoded here, so the caller's path is appended exactly as given. A null path is
     * appended as the text null by string concatenation.
     */
    public static String buildRawPath(String path) {
        return DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + rawPathSuffix + path;
    }

    /**
     * ARouter builds a request for the decoded route and attaches first and second as int extras
     * under two decoded keys. The route only starts when navigation() is called at the end of the
     * chain.
     */
    public static void navigateWithIntArgs(int first, int second) {
        ARouter.getInstance()
                .build(StringCipher.decode(new byte[]{}, new byte[]{}))
                .withInt(StringCipher.decode(new byte[]{},
                new byte[]{}), first)
                .withInt(StringCipher.decode(new byte[]{},
                new byte[]{}), second).navigation();
    }

    public static String buildBannerUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + bannerSuffix);
    }

    /**
     * Three boolean extras are fixed at true, false and true in that order; only the string extra
     * comes from the caller.
     */
    public static void navigateWithBooleans(String value) {
        ARouter.getInstance()
                .build(StringCipher.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringCipher.decode(new byte[]{},
                new byte[]{}), true)
                .withBoolean(StringCipher.decode(new byte[]{},
                new byte[]{}), false)
                .withBoolean(StringCipher.decode(new byte[]{},
                new byte[]{}), true)
                .withString(StringCipher.decode(new byte[]{},
                new byte[]{}), value).navigation();
    }

    /**
     * The name sits inside the encoded part, after a decoded separator, so its characters are
     * escaped too. For example, '&' becomes %26 and cannot start a new outer parameter.
     */
    public static String buildRedirectUrl(String name) {
        return StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled())
                + redirectSuffix + StringCipher.decode(new byte[]{},
                new byte[]{}) + name);
    }

    /**
     * Returns one of two decoded strings, unencoded, depending on whether the environment base
     * equals a decoded value. equals is called on the base, so a null base would throw
     * NullPointerException.
     */
    public static String selectEnvironmentUrl() {
        return DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled())
                .equals(StringCipher.decode(new byte[]{},
                new byte[]{}))
                ? StringCipher.decode(new byte[]{},
                new byte[]{})
                : StringCipher.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * The name is appended directly after orderSuffix, with no separator between them.
     */
    public static String buildOrderUrl(String name) {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + orderSuffix + name);
    }

    // The target URL is added once on its own and once again prefixed
    public static String buildSignedUrl() {
        String prefix = StringCipher.decode(new byte[]{},
                new byte[]{});
        String target = DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + signedSuffix;
        // The tail encodes prefix and target together, so the prefix's characters are escaped
        // there while they stay literal at the head. For example, a '/' in the prefix stays '/' at
        // the start but becomes %2F in the tail.
        String tail = StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(prefix + target);
        return prefix + URLEncoder.encode(target) + tail;
    }

    /**
     * Logs at error level a decoded label followed by the exact URL that is returned. Encoding is
     * computed twice but gives the same output, so the log and the return value match.
     */
    public static String logAndBuildUrl() {
        String prefix = StringCipher.decode(new byte[]{}, new byte[]{});
        String target = DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + logSuffix;
        Log.e(StringCipher.decode(new byte[]{}, new byte[]{}),
                StringCipher.decode(new byte[]{},
                new byte[]{}) + prefix + URLEncoder.encode(target));
        return prefix + URLEncoder.encode(target);
    }

    /**
     * This is a case-sensitive substring test against markerSuffix. A null value throws
     * NullPointerException.
     */
    public static boolean containsSpecialMarker(String value) {
        return value.contains(markerSuffix);
    }

    /**
     * The index is appended in decimal after a decoded separator. For example, -3 gives "-3", and
     * URLEncoder leaves the '-' unchanged.
     */
    public static String buildIndexedUrl(int index) {
        String prefix = StringCipher.decode(new byte[]{}, new byte[]{});
        String target = DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + indexSuffix + StringCipher.decode(new byte[]{},
                new byte[]{}) + index;
        // As in buildSignedUrl, the tail carries prefix plus target encoded in one piece, after
        // the literal prefix and the separately encoded target.
        String tail = StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(prefix + target);
        return prefix + URLEncoder.encode(target) + tail;
    }

    /**
     * Same shape as buildNoticeUrl, with settingsSuffix as the path piece.
     */
    public static String buildSettingsUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + settingsSuffix);
    }

    public static String buildMessageUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + messageSuffix);
    }

    public static String buildLoginUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + loginSuffix);
    }

    /**
     * The name follows detailSuffix directly and is escaped along with the rest of the target.
     */
    public static String buildDetailUrl(String name) {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + detailSuffix + name);
    }

    /**
     * The environment base is not used here. The target is one of two fixed decoded strings,
     * chosen by DeviceInfoCollector.isSuffixMatchedThird, and it is encoded after the shared
     * prefix.
     */
    public static String buildPolicyUrl() {
        String prefix = StringCipher.decode(new byte[]{},
                new byte[]{});
        if (DeviceInfoCollector.isSuffixMatchedThird()) {
            return prefix + URLEncoder.encode(StringCipher.decode(new byte[]{},
                    new byte[]{}));
        }
        return prefix + URLEncoder.encode(StringCipher.decode(new byte[]{},
                new byte[]{}));
    }

    public static String buildRegisterUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + registerSuffix);
    }

    /**
     * Uses the same isSuffixMatchedThird test as buildPolicyUrl but returns the chosen string
     * without any prefix or encoding.
     */
    public static String selectVariantPath() {
        if (DeviceInfoCollector.isSuffixMatchedThird()) {
            return StringCipher.decode(new byte[]{}, new byte[]{});
        }
        return StringCipher.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Built by the same steps as buildIndexedUrl: literal prefix, encoded target ending in the
     * index, then a tail holding prefix plus target encoded together.
     */
    public static String buildSignedIndexedUrl(int index) {
        String prefix = StringCipher.decode(new byte[]{}, new byte[]{});
        String target = DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + indexSuffix + StringCipher.decode(new byte[]{},
                new byte[]{}) + index;
        String tail = StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(prefix + target);
        return prefix + URLEncoder.encode(target) + tail;
    }

    public static String buildOfferUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + offerSuffix);
    }

    /**
     * Appends markerSuffix, the same constant that containsSpecialMarker looks for.
     */
    public static String buildMarkerUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + markerSuffix);
    }

    public static String buildCartUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + cartSuffix);
    }

    public static String buildCouponUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + couponSuffix);
    }

    /**
     * Encodes with Android's Uri.encode rather than URLEncoder, so a space becomes %20 instead of
     * '+'. Five values are passed to the decoded format string in this order: base, timedSuffix,
     * message, target, and time boxed by Long.valueOf. A specifier that does not match its value's
     * type throws IllegalFormatConversionException.
     */
    public static String formatTimedUrl(String message, String target, long time) {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + Uri.encode(String.format(StringCipher.decode(new byte[]{},
                new byte[]{}), DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()), timedSuffix, message, target,
                Long.valueOf(time)));
    }

    /**
     * The parameters are placed in reverse order, leading first and trailing second. For example,
     * buildPairUrl("b", "a") puts a before b in the encoded target.
     */
    public static String buildPairUrl(String trailing, String leading) {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + pairSuffix + StringCipher.decode(new byte[]{}, new byte[]{}) + leading
                + StringCipher.decode(new byte[]{},
                new byte[]{}) + trailing);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either one selects the short target with
     * no separator or value. The target is already encoded when it is formatted.
     */
    public static String buildProfileUrl(String value) {
        String target = TextUtils.isEmpty(value) ? URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + profileSuffix)
                : URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + profileSuffix + StringCipher.decode(new byte[]{}, new byte[]{})
                + value);
        String formatted = String.format(StringCipher.decode(new byte[]{},
                new byte[]{}), target);
        // The tail encodes the formatted string again, so escapes from the first pass are escaped
        // once more. For example, %2F becomes %252F, because '%' is turned into %25.
        String tail = StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(formatted);
        return formatted + tail;
    }

    /**
     * The double is turned into text by Double.toString. For example, 5 gives 5.0, 0.1 gives 0.1
     * and 10000000 gives 1.0E7.
     */
    public static String buildPriceUrl(double value) {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + priceSuffix + value);
    }

    /**
     * Shares offerSuffix with buildOfferUrl and adds a decoded separator plus the name, all
     * encoded together.
     */
    public static String buildOfferDetailUrl(String name) {
        return StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled())
                + offerSuffix + StringCipher.decode(new byte[]{},
                new byte[]{}) + name);
    }

    /**
     * Delegates to buildBasePath, so the encoded and plain forms of the base path always agree.
     */
    public static String buildEncodedBasePathUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(buildBasePath());
    }

    public static String buildSearchUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + searchSuffix);
    }

    /**
     * Returns the base and basePathSuffix unencoded, for callers that need the plain address.
     */
    public static String buildBasePath() {
        return DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + basePathSuffix;
    }

    /**
     * The int id is appended in decimal directly after idSuffix, inside the encoded part.
     */
    public static String buildIdUrl(int id) {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + idSuffix + id);
    }

    public static String buildInviteUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + inviteSuffix);
    }

    public static String buildAuthUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + authSuffix);
    }

    /**
     * Like openCurrentPage, this opens an unencoded address through WebPageOpener, but with a
     * different decoded path.
     */
    public static void openUrl() {
        WebPageOpener.open(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + StringCipher.decode(new byte[]{},
                new byte[]{}), null);
    }

    /**
     * No environment base is used; the target is AppConfig4.appId between two decoded pieces,
     * encoded after the prefix.
     */
    public static String buildVersionUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(StringCipher.decode(new byte[]{}, new byte[]{}) + AppConfig4.appId
                + StringCipher.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Four values are appended, each after its own decoded separator. The ints appear in decimal
     * and the boolean as true or false; for example, "A", 3, 4, true yields A, 3, 4 and true
     * between the separators.
     */
    public static String buildFullQuery(String code, int first, int second, boolean flag) {
        return new StringBuffer(StringCipher.decode(new byte[]{},
                new byte[]{}))
                .append(URLEncoder.encode(new StringBuffer(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled())).append(querySuffix)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{})).append(code)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{})).append(first)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{})).append(second)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{})).append(flag).toString())).toString();
    }

    /**
     * Same layout as buildFullQuery, but the coordinates go through StringBuffer.append(double).
     * An input of 3 therefore appears as 3.0 here but as 3 in buildFullQuery.
     */
    public static String buildGeoQuery(String code, double first, double second, boolean flag) {
        return new StringBuffer(StringCipher.decode(new byte[]{},
                new byte[]{}))
                .append(URLEncoder.encode(new StringBuffer(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled())).append(querySuffix)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{})).append(code)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{})).append(first)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{})).append(second)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{})).append(flag).toString())).toString();
    }

    /**
     * Passing null makes buildProfileUrl take its empty-value branch, so no separator or value is
     * added.
     */
    public static String buildDefaultUrl() {
        return buildProfileUrl(null);
    }

    /**
     * The tag is appended raw, outside the encoded section, so any '&' or '=' in it stays active
     * in the URL. Two decoded pieces follow, then the encoded base, taggedSuffix and value.
     */
    public static String buildTaggedUrl(String tag, int value) {
        return new StringBuffer(StringCipher.decode(new byte[]{},
                new byte[]{})).append(tag)
                .append(StringCipher.decode(new byte[]{},
                new byte[]{}))
                .append(StringCipher.decode(new byte[]{},
                new byte[]{}))
                .append(URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + taggedSuffix + value)).toString();
    }

    /**
     * Same target as buildRedirectUrl, but without the separator and name.
     */
    public static String buildRedirectListUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + redirectSuffix);
    }

    public static String buildAlternateRegisterUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + registerSuffix);
    }

    /**
     * The app id is appended directly after accountSuffix, with no separator, inside the encoded
     * part.
     */
    public static String buildAccountUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + accountSuffix + AppConfig4.appId);
    }

    public static String buildFeedbackUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + feedbackSuffix);
    }

    /**
     * The count is appended in decimal after a decoded separator that follows countSuffix.
     */
    public static String buildCountUrl(int count) {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + countSuffix + StringCipher.decode(new byte[]{},
                new byte[]{}) + count);
    }

    /**
     * The address is opened unencoded through WebPageOpener with a null second argument, like
     * openCurrentPage.
     */
    public static void openLoginPage() {
        WebPageOpener.open(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + StringCipher.decode(new byte[]{},
                new byte[]{}), null);
    }

    public static String buildMediaUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + mediaSuffix);
    }

    /**
     * The boolean is sent as a digit, 1 for true and 0 for false. For example, status 2 with
     * enabled false gives 2, a separator, then 0.
     */
    public static String buildStatusUrl(int status, boolean enabled) {
        return StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled())
                + statusSuffix + StringCipher.decode(new byte[]{},
                new byte[]{}) + status + StringCipher.decode(new byte[]{}, new byte[]{}) + (enabled ? 1 : 0));
    }

    public static String buildReferralUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + referralSuffix);
    }

    /**
     * Same three-part layout as buildSignedUrl, using avatarSuffix as the path piece.
     */
    public static String buildSignedAvatarUrl() {
        String prefix = StringCipher.decode(new byte[]{},
                new byte[]{});
        String target = DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + avatarSuffix;
        String tail = StringCipher.decode(new byte[]{},
                new byte[]{}) + URLEncoder.encode(prefix + target);
        return prefix + URLEncoder.encode(target) + tail;
    }

    /**
     * Same shape as buildNoticeUrl, with the public lookupSuffix as the path piece.
     */
    public static String buildLookupUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + lookupSuffix);
    }

    public static String buildNewsUrl() {
        return StringCipher.decode(new byte[]{},
                new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + newsSuffix);
    }

    /**
     * Same shape as buildNoticeUrl, with the public eventSuffix as the path piece.
     */
    public static String buildEventUrl() {
        return StringCipher.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoCollector.getSuffix(DebugConfig.isDebugEnabled()) + eventSuffix);
    }
}
