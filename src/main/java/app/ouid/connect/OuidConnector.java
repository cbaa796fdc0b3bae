/*
 * Binds to a remote device-identifier service and asks it for an identifier for the calling app,
 * sending the app's package name and a hex digest of its first signing certificate. getOuid binds
 * when no binder is held, then blocks on lock until onServiceConnected stores the binder and
 * notifies, or until 3 seconds pass. queryService then makes the remote call. The binder, package
 * name and hash are shared mutable fields, and the name and hash are computed once and then
 * reused. isInstalled separately checks whether the provider package is present.
 */
package app.ouid.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.xiaomi.onetrack.util.oaid.aidl.IDeviceIdService;

public class OuidConnector {
    /**
     * The instance is created when this holder is first touched, and the private constructor makes
     * it the only instance.
     */
    public static class SingletonHolder {
        public static final OuidConnector INSTANCE = new OuidConnector();
    }

    /**
     * Set and cleared by the connection callbacks; getOuid treats null as not bound yet.
     */
    public IDeviceIdService service = null;

    public String packageName = null;
    public String signatureHash = null;
    /**
     * Monitor used only for the handoff from onServiceConnected to the waiting getOuid, separate
     * from the instance monitor that synchronized getOuid holds.
     */
    public final Object lock = new Object();

    private OuidConnector() {
    }

    public boolean isInstalled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String ouidPackage = Base64DecryptUtils.decrypt(new byte[]{}, 254);
            PackageInfo info = packageManager.getPackageInfo(ouidPackage, 0);
            int targetSDKVersion = Build.VERSION.SDK_INT;
            // getLongVersionCode exists only from API 28, so older releases read the int
            // versionCode; any version of 1 or more counts as installed.
            if (targetSDKVersion >= 28) return info != null && info.getLongVersionCode() >= 1;
            else return info != null && info.versionCode >= 1;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing provider package lands here, and the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Expects service to be non-null, which getOuid checks before calling.
     */
    public final String queryService(Context context, String deviceKey) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        // If the signature lookup fails, signatureHash stays null and the lookup is retried on the
        // next call.
        if (TextUtils.isEmpty(signatureHash)) {
            Signature[] signatures = null;
            try {
                signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Signature signature = getSignatures(signatures);
            signatureHash = signature != null
                    ? getHash(signature, Base64DecryptUtils.decrypt(new byte[]{}, 93))
                    : null;
        }

        String value = ((IDeviceIdService.Stub.Proxy) service).queryId(packageName, signatureHash, deviceKey);
        // Null or empty replies become an empty string.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    private Signature getSignatures(Signature[] signatures) {
        // Only the first signer is used; a null or empty array yields null and so no hash.
        if (signatures == null || signatures.length <= 0) {
            return null;
        }
        return signatures[0];
    }

    private String getHash(Signature signature, String method) {
        String hash = null;

        byte[] signatureBytes = signature.toByteArray();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(method);
            if (messageDigest != null) {
                byte[] digestBytes = messageDigest.digest(signatureBytes);

                StringBuilder hexDigestsBuilder = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // Adding 0x100 forces three hex digits so substring keeps exactly two, e.g.
                    // 0x0A gives "10a" then "0a", and -1 masks to 0xFF giving "1ff" then "ff".
                    hexDigestsBuilder.append(Integer.toHexString(0x0100 + (digestByte & 0x00FF)).substring(1, 3));
                }

                hash =  hexDigestsBuilder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Stays null if the digest algorithm is unavailable.
        return hash;
    }


    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is stored before notifying, so the woken waiter can see it.
            service = IDeviceIdService.Stub.asInterface(iBinder);
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing it makes the next getOuid bind again.
            service = null;
        }
    };

    public synchronized String getOuid(Context context, String deviceKey) {
        if (Looper.myLooper() == Looper.getMainLooper()) {// binding below blocks while waiting for the service
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 180));
        }

        if (service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 43)));
            intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 101));
            // Waits only if the bind request was accepted; wait returns on notify or after 3000
            // ms, and the null check below covers a timeout.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                synchronized (lock) {
                    try {
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed bind or a timeout yields an empty string.
            if (service == null) return "";
            try {
                return queryService(context, deviceKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Already bound, so the held binder is reused without binding again.
            try {
                return queryService(context, deviceKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Reached after a RemoteException in either branch.
        return "";
    }
}
