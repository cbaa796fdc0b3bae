/*
 * Client proxy for a remote OAID service: getOaid sends only an interface token with transaction
 * code 3 and reads one string. Any Throwable is printed and yields null, and callers construct
 * Proxy directly from a binder.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidService extends IInterface {

    String getOaid();

    final class Proxy implements IOaidService {

        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            String result = null;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 12));
                remote.transact(3, _data, _reply, 0);
                _reply.readException();
                result = _reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Recycling after the try runs on every path because the catch takes all Throwables,
            // so no finally is needed.
            _data.recycle();
            _reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
