/*
 * Binder IPC contract with two calls, getDevCmdData and devOperation, each taking one string and
 * returning one string. A caller turns an IBinder into this interface with Stub.asInterface. In
 * the same process it gets the service object itself; otherwise it gets a Proxy that writes the
 * interface token and argument into a Parcel, transacts with a TRANSACTION_ code, and reads back
 * an exception marker and the result. On the service side, Stub.onTransact checks the token, reads
 * the argument, calls the implementation and writes the reply in that same order, so both sides
 * must keep the Parcel layout in step.
 */
package com.velrizo.dev.cmd.aidl;

public interface IDevPlugService extends android.os.IInterface {

	public abstract class Stub extends android.os.Binder implements com.velrizo.dev.cmd.aidl.IDevPlugService
    {
		
		/**
		 * Proxy writes this interface token and enforceInterface in onTransact checks it; if the
		 * strings differ, enforceInterface throws and the call fails.
		 */
		private static final java.lang.String DESCRIPTOR = "com.velrizo.dev.cmd.aidl.IDevPlugService";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.velrizo.dev.cmd.aidl.IDevPlugService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls skip
            // parceling; any other binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.velrizo.dev.cmd.aidl.IDevPlugService))) {
                return ((com.velrizo.dev.cmd.aidl.IDevPlugService) iin);
            }
            return new com.velrizo.dev.cmd.aidl.IDevPlugService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered with
                // DESCRIPTOR and has no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getDevCmdData: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _result = this.getDevCmdData(_arg0);
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_devOperation: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _result = this.devOperation(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper used when the binder is in another process; each call marshals into
         * pooled Parcels, and flags 0 make transact block until the reply arrives.
         */
        private static class Proxy implements com.velrizo.dev.cmd.aidl.IDevPlugService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String getDevCmdData(java.lang.String devNo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devNo);
                    mRemote.transact(TRANSACTION_getDevCmdData, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result is
                    // read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            @Override
            public java.lang.String devOperation(String devNo)throws android.os.RemoteException {
            	android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devNo);
                    mRemote.transact(TRANSACTION_devOperation, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

           
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match on client and service; a
         * third method would take FIRST_CALL_TRANSACTION + 2.
         */
        static final int TRANSACTION_getDevCmdData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_devOperation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public java.lang.String getDevCmdData(java.lang.String devNo) throws android.os.RemoteException;
    /**
     * The Proxy names this parameter devNo, but on the wire it is the same single string, which
     * DevPlugService parses as JSON.
     */
    public java.lang.String devOperation(java.lang.String jsonData) throws android.os.RemoteException;
}
