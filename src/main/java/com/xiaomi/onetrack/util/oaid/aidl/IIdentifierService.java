/*
 * Binder interface for an identifier service offering OAID, VAID, a limited flag, and per-package
 * OAID and VAID lookups. Stub serves incoming calls by dispatching onTransact codes to the
 * abstract methods, and Stub.Proxy makes the same calls on a remote binder. Both sides depend on
 * matching transaction codes, FIRST_CALL_TRANSACTION plus 0 to 4, and on each method's argument
 * and reply order. Proxy methods swallow failures and return null or false instead of throwing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierService extends IInterface {

    String getOaid();

    String getVaid();

    boolean isLimited();

    String getOaidFor(String packageName);

    String getVaidFor(String packageName);

    public static abstract class Stub extends Binder implements IIdentifierService {

        /**
         * A null binder gives null; a same-process binder registered under the descriptor is
         * returned as is, and any other is wrapped in a Proxy.
         */
        public static IIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 112));
            if (iInterface != null && iInterface instanceof IIdentifierService) {
                return (IIdentifierService) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // Each method case checks the caller's interface token against this descriptor with
            // enforceInterface before running.
            String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 70);

            switch (code) {
                // Answers a descriptor query without enforcing a token, since the caller writes
                // none for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_getOaid:
                    data.enforceInterface(descriptor);
                    String oaid = getOaid();
                    // writeNoException goes before the payload because the Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case TRANSACTION_getVaid:
                    data.enforceInterface(descriptor);
                    String vaid = getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case TRANSACTION_isLimited:
                    data.enforceInterface(descriptor);
                    boolean isLimit = isLimited();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(isLimit ? 1 : 0);
                    return true;
                case TRANSACTION_getOaidFor:
                    data.enforceInterface(descriptor);
                    // Reads the single package-name argument that the Proxy writes after the
                    // token.
                    String _oaidArg0 = data.readString();
                    String _oaidResults = getOaidFor(_oaidArg0);
                    reply.writeNoException();
                    reply.writeString(_oaidResults);
                    return true;
                case TRANSACTION_getVaidFor:
                    data.enforceInterface(descriptor);
                    String _vaidArg0 = data.readString();
                    String _vaidResults = getVaidFor(_vaidArg0);
                    reply.writeNoException();
                    reply.writeString(_vaidResults);
                    return true;
            }
            // Codes not matched above fall back to Binder's own onTransact handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so getOaid is 1 and
         * getVaidFor is 5; reordering them breaks agreement with the other side of the binder.
         */
        static final int TRANSACTION_getOaid = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getVaid = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isLimited = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getOaidFor = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getVaidFor = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public static class Proxy implements IIdentifierService {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Stays null if transact, readException or readString fails; the stack trace is
                // printed and null is returned.
                String _result = null;
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 62));
                    remote.transact(TRANSACTION_getOaid, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Recycled in finally so the pooled parcels are released on both success and
                    // failure.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVaid() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                    remote.transact(TRANSACTION_getVaid, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLimited() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Any failure returns false, which callers cannot tell apart from a real "not
                // limited" answer.
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 53));
                    remote.transact(TRANSACTION_isLimited, _data, _reply, 0);
                    _reply.readException();
                    // A reply int that is non-zero means limited.
                    int flag = _reply.readInt();
                    _result = flag != 0;
                    // Parcels are recycled on the success path and again in the catch, covering
                    // both outcomes without a finally; any Throwable is swallowed without logging.
                    _reply.recycle();
                    _data.recycle();
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOaidFor(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 75));
                    // The package name follows the token, matching the read order in onTransact.
                    _data.writeString(packageName);
                    remote.transact(TRANSACTION_getOaidFor, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVaidFor(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 160));
                    // The package name follows the token, as the getVaidFor case in onTransact
                    // expects.
                    _data.writeString(packageName);
                    remote.transact(TRANSACTION_getVaidFor, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
