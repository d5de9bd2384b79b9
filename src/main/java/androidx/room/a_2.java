package androidx.room;

/**
 * Binder interface with one one-way call, o2, which carries an array of table names.
 */
public interface a_2 extends android.os.IInterface {
    /**
     * Builds the descriptor by turning '$' into '.'. Both ends must use the same string, or
     * enforceInterface and queryLocalInterface will not match.
     */
    public static final String a = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void o2(String[] tables) throws android.os.RemoteException;

    abstract class a_3 extends android.os.Binder implements a_2 {
        public a_3() {
            this.attachInterface(this, a_2.a);
        }

        /**
         * Casts a binder to this interface, wrapping a remote binder in a proxy.
         */
        public static a_2 a(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(a_2.a);
            // A caller in the same process gets the local object directly, with no parceling.
            if (iin != null && iin instanceof a_2) {
                return (a_2) iin;
            }
            return new a_4(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags)
                throws android.os.RemoteException {
            String descriptor = a_2.a;
            // The interface token is checked only for call transactions; INTERFACE_TRANSACTION
            // just returns the descriptor.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION
                    && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }

            switch (code) {
                case android.os.IBinder.FIRST_CALL_TRANSACTION:
                    // Writes no reply, because the proxy sends this call one-way with a null
                    // reply.
                    this.o2(data.createStringArray());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class a_4 implements a_2 {
            private android.os.IBinder o;

            a_4(android.os.IBinder o) {
                this.o = o;
            }

            @Override
            public android.os.IBinder asBinder() {
                return o;
            }

            @Override
            public void o2(String[] tables) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(a_2.a);
                    data.writeStringArray(tables);
                    // With FLAG_ONEWAY, transact returns without waiting for the remote side. The
                    // finally block recycles the parcel even if transact throws.
                    o.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
