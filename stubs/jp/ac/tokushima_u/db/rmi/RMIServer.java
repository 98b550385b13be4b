// Plain stand-in for the EDB machine server.
package jp.ac.tokushima_u.db.rmi;

import java.io.File;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import javax.rmi.ssl.SslRMIServerSocketFactory;

import jp.ac.tokushima_u.db.rmi.impl.RMSSLClientSocketFactory;
import jp.ac.tokushima_u.db.utlf.grid.UTLFMachine;

public class RMIServer implements RMI.Factory {
	// binds objects, not stubs, to hold them
	private static Registry registry;
	public Remote createMachine( String name, boolean ssl, boolean bind ) throws RemoteException {
		UTLFMachine machine = new UTLFMachine() {
			public void terminate() throws RemoteException {
				try {
					registry.unbind( name );
				} catch ( NotBoundException unbound ) {
				}
				UnicastRemoteObject.unexportObject( this, true );
			}
		};
		UnicastRemoteObject.exportObject( machine, 0, ssl ? new RMSSLClientSocketFactory() : null, ssl ? new SslRMIServerSocketFactory( null, null, true ) : null );
		if ( bind ) registry.rebind( name, machine );
		return machine;
	}
	public static void main( String[] args ) throws Exception {
		System.setProperty( "java.rmi.server.hostname", "localhost" );
		RMSSLClientSocketFactory.initialize( new File[] { new File( "pki/ca.crt" ) }, new File( "pki/unit.p12" ), new File( "pki/pass" ), null );
		registry = LocateRegistry.createRegistry( Registry.REGISTRY_PORT );
		RMIServer factory = new RMIServer();
		UnicastRemoteObject.exportObject( factory, 0 );
		registry.bind( "factory", factory );
	}
}
