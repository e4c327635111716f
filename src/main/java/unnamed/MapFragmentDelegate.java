/*
 * A binder-style interface, extending IInterface, for driving a map fragment remotely. Its calls
 * mirror the fragment lifecycle (create, inflate, start, resume, pause, stop, destroy, saved
 * state, low memory), plus getMapAsync for asking for the map. Views and contexts pass through as
 * ContextHolder, and every method can throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface MapFragmentDelegate extends IInterface {
  void onCreate(Bundle savedInstanceState) throws RemoteException;

  ContextHolder onCreateView(ContextHolder inflater, ContextHolder container, Bundle savedInstanceState)
      throws RemoteException;

  void onInflate(ContextHolder activity, GoogleMapOptions options, Bundle savedInstanceState)
      throws RemoteException;

  void getMapAsync(yq0 callback) throws RemoteException;

  void onStart() throws RemoteException;

  void onSaveInstanceState(Bundle outState) throws RemoteException;

  void onStop() throws RemoteException;

  void onDestroy() throws RemoteException;

  void onResume() throws RemoteException;

  void onPause() throws RemoteException;

  void onDestroyView() throws RemoteException;

  void onLowMemory() throws RemoteException;
}
