/*
 * Binder binding for a remote device-ID service with one call, queryId. Stub.asInterface returns
 * the local object when the binder lives in this process and otherwise wraps it in a Proxy. The
 * Proxy sends transaction code 1 carrying three strings and reads back one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IDeviceIdService extends IInterface {

    abstract class Stub extends Binder implements IDeviceIdService {

        public static IDeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 4));
            // queryLocalInterface is non-null only for a same-process binder registered under that
            // descriptor; a remote binder gets a new Proxy on each call.
            if (iInterface != null && iInterface instanceof IDeviceIdService) {
                return (IDeviceIdService) iInterface;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements IDeviceIdService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token, then packageName, type and encodeStr in that order, which the
             * service must read back in the same order. Any failure, including a remote exception
             * rethrown by readException, is printed and yields null, and both parcels are recycled
             * in finally.
             */
            public String queryId(String packageName, String type, String encodeStr) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 247));
                    _data.writeString(packageName);
                    _data.writeString(type);
                    _data.writeString(encodeStr);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    String string = _reply.readString();
                    return string;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
                return null;
            }
        }
    }
}
