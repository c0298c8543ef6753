/*
 * Stand-in for the account service of the account centre app (another app, not installed here):
 * its interface as the login plugin calls it. Binding to the app fails here, so the plugin logs in
 * with its own protocol.
 */
package com.qihoo.accountcenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountService extends IInterface {

	/**
	 * Fills out[1] with {"account":"name1;name2;..."}, most recent first, at most max names;
	 * returns 0 on success.
	 */
	int getUserList(String pkg, String appKey, int max, String[] out) throws RemoteException;

	/**
	 * Fills out[0] with the account's QT cookie; returns 0 on success.
	 */
	int getQT(String pkg, String appKey, String account, String[] out) throws RemoteException;

	abstract class Stub extends Binder implements IAccountService {
		private static final String DESCRIPTOR = "com.qihoo.accountcenter.aidl.IAccountService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * The service of a binder in this process, else null.
		 */
		public static IAccountService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			// A remote binder gives null here, where a generated AIDL Stub returns a proxy.
			return local instanceof IAccountService ? (IAccountService) local : null;
		}
	}
}
