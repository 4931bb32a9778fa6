/*
 * Binder stub base for IMessengerCompat. asInterface returns the in-process implementation when
 * the binder has one and otherwise wraps the binder in c. Any incoming transaction throws
 * NoSuchMethodError.
 */
package com.google.android.gms.iid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.age;

public abstract class b_2 extends age implements IMessengerCompat {
   public static IMessengerCompat asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.iid.IMessengerCompat");
      if(localInterface instanceof IMessengerCompat) {
         return (IMessengerCompat)localInterface;
      }
      return new c(binder);
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      // Every incoming call, whatever its code, ends in this error instead of returning a result.
      throw new NoSuchMethodError();
   }
}
