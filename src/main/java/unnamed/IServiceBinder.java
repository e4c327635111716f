/*
 * Declares the remote calls of a binder interface: creating a handle from a context holder,
 * fetching a helper and options, and attaching with a package version, each able to throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceBinder extends IInterface {
    public MapFragmentDelegate createHandle(ContextHolder loader) throws RemoteException;
    public CacheService getHelper() throws RemoteException;
    public void attach(ContextHolder stringContextPair, int packageVersion) throws RemoteException;
    public OptionsBundle getOptions() throws RemoteException;
}
