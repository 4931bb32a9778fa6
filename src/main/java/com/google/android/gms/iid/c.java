/*
 * Client proxy for IMessengerCompat over a binder. send writes the Message into a parcel from m_
 * and passes it to c with transaction code 1.
 */
package com.google.android.gms.iid;

import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.agd;
import com.google.android.gms.internal.agf;

public final class c extends agd implements IMessengerCompat {
   c(IBinder binder) {
      super(binder, "com.google.android.gms.iid.IMessengerCompat");
   }

   @Override
   public final void send(Message message) throws RemoteException {
      Parcel parcel = this.m_();
      // The message goes into the same parcel that is then sent as call 1.
      agf.a(parcel, message);
      this.c(1, parcel);
   }
}
