/*
 * Binder interface for wrapped objects. Its Stub registers itself under the interface descriptor.
 * asInterface returns the local object when the binder lives in this process and otherwise wraps
 * the binder in b_2.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.age;

public interface IObjectWrapper extends IInterface {
   class Stub extends age implements IObjectWrapper {
      public Stub() {
         // Registers under the same descriptor that asInterface queries, so a local stub is found
         // without a proxy.
         attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
      }

      public static IObjectWrapper asInterface(IBinder binder) {
         // A null binder gives null rather than a proxy.
         if(binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
         if(localInterface instanceof IObjectWrapper) {
            return (IObjectWrapper)localInterface;
         }
         return new b_2(binder);
      }
   }
}
