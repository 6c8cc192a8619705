/*
 * Binder glue for a remote interface: Stub.asInterface returns null for a null binder, or the
 * local object when one registered under the descriptor implements this interface. Otherwise it
 * returns a Proxy that only stores and returns the remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenIdInterface extends IInterface
{
public static abstract class Stub
extends Binder
implements OpenIdInterface
{
  public static OpenIdInterface asInterface(IBinder binder)
  {
    if(binder == null)
      return null;

    IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");

    return (iInterface != null && iInterface instanceof OpenIdInterface)? (OpenIdInterface)iInterface : new Proxy(binder);
  }

  public static class Proxy implements OpenIdInterface {
    public IBinder remote;

    public Proxy(IBinder remote) {
      this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
      return remote;
    }
  }
}

}
