/*
 * Obtains an OpenID string from a service in the com.heytap.openid package. When that package is
 * not installed and a fallback provider was given, it delegates to the fallback instead.
 * heytapInstalledChecker decides whether the package counts as installed, and both isSupported and
 * getOpenId consult it first. getOpenId hands an explicit service intent to OpenIdServiceTask. Its
 * converter then sends the calling app's package name and certificate SHA-1, which comes from
 * getAppSignatureSha1, in a raw binder transaction and reads back a string.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class HeyTapOpenIdProvider implements OpenIdProvider {
    /**
     * May be null; when null, neither isSupported nor getOpenId ever delegates.
     */
    private final OpenIdProvider fallback;

    /**
     * The package counts as present only when getPackageInfo succeeds and reports a version code
     * of at least 1. A package that is not installed makes getPackageInfo throw, which the catch
     * turns into false. params[0] must be a Context; a missing or wrongly typed argument also ends
     * in the catch and gives false.
     */
    public Task<Boolean> heytapInstalledChecker = new Task<Boolean>() {
        @Override
        public Boolean run(Object... params) {
            boolean result = false;

            try {
                Context context = (Context) params[0];

                PackageInfo info = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                if (info == null) {
                    result = false;
                } else {
                    long versionCode = 0;
                    // getLongVersionCode exists only from API 28, where it also carries the major
                    // version bits; older releases expose only the int versionCode field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        versionCode = info.getLongVersionCode();
                    } else {
                        versionCode = info.versionCode;
                    }

                    result = versionCode >= 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    };

    public HeyTapOpenIdProvider(OpenIdProvider fallback) {
        this.fallback = fallback;
    }

    @Override
    public boolean isSupported(final Context context) {
        // A null context returns false without running the package check.
        if (context == null) {
            return false;
        }

        Boolean heytapInstalled = heytapInstalledChecker.execute(context);

        // A missing package defers to the fallback's own answer when there is one; otherwise the
        // check result is returned as is.
        if (fallback != null && !heytapInstalled) {
            return fallback.isSupported(context);
        }
        return heytapInstalled;
    }

    @Override
    public OpenIdResult getOpenId(final Context context) {
        // With no fallback, the service request below is attempted even when the package check
        // fails.
        if (fallback != null && !heytapInstalledChecker.execute(context)) {
            return fallback.getOpenId(context);
        }

        // An explicit component together with the action targets the identity service directly
        // rather than through intent resolution.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");

        String openId = new OpenIdServiceTask<String>(context, intent, new OpenIdServiceTask.IdentifierConverter() {
            @Override
            public Object toInterface(IBinder binder) {
                return OpenIdInterface.Stub.asInterface(binder);
            }

            @Override
            public String convert(Object openIdService) throws Exception {
                // Without a service object, or without the app's certificate digest, convert
                // returns null and nothing is sent.
                if (openIdService == null) {
                    return null;
                }

                String signature = getAppSignatureSha1(context);
                if (TextUtils.isEmpty(signature)) {
                    return null;
                }

                String packageName = context.getPackageName();

                // Calls the remote OpenID service directly over its binder (transaction code 1)
                OpenIdInterface.Stub.Proxy proxy = (OpenIdInterface.Stub.Proxy) openIdService;
                // Parcels are read in the order they are written, so the interface token, package
                // name, signature digest and then the literal OUID must stay in exactly this
                // sequence to match what transaction 1 expects.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString("OUID");
                    proxy.remote.transact(1, data, reply, 0);
                    // readException rethrows an exception reported by the remote side before the
                    // reply string is read; because convert declares throws Exception, it
                    // propagates to OpenIdServiceTask.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycling in finally returns both parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }).fetch();

        // The result wraps whatever fetch returned, which may be null.
        OpenIdResult result = new OpenIdResult();
        result.openId = openId;
        return result;
    }

    /**
     * Hashes only the first signing certificate of the running app with SHA-1 and renders it as
     * lowercase hex: 20 digest bytes give 40 characters. Returns null if the package info or
     * signatures cannot be read or hashing fails, and getOpenId then sends no request.
     */
    public final String getAppSignatureSha1(Context context) {
        Signature[] signatures = null;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info != null) {
                signatures = info.signatures;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (signatures != null && signatures.length > 0) {
            byte[] certificate = signatures[0].toByteArray();
            try {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                if (md != null) {
                    final byte[] dig = md.digest(certificate);
                    final StringBuilder buf = new StringBuilder();
                    for (final byte b : dig) {
                        // Adding 0x100 forces three hex digits so substring(1, 3) keeps two with a
                        // leading zero: byte 0x0A gives "10a" then "0a", and byte -1 masks to 255,
                        // gives "1ff" then "ff".
                        buf.append(Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3));
                    }

                    return buf.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
