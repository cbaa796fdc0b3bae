/*
 * Client proxy for a remote OAID query service with two calls, getOaid and isEnabled, each sending
 * only an interface token. Both use transaction code 1 and read a string or int reply, and
 * failures give null or false. No Stub is declared, so callers build Proxy directly from a binder.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidQuery extends IInterface {

    String getOaid();

    boolean isEnabled();

    final class Proxy implements IOaidQuery {

        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            String result = null;
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 39));
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                result = _reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Recycling after the try runs on every path because the catch takes all Throwables.
            _data.recycle();
            _reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isEnabled() {
            boolean result = false;
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 167));
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                // An int of 0 means enabled and any other value means not; a failed call returns
                // false without logging.
                result = 0 == _reply.readInt();
            } catch (Throwable e) {
            }
            _data.recycle();
            _reply.recycle();
            return result;
        }
    }

}
