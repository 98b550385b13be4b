// Stand-in for the EDB library's RMI: machines in registries.
package jp.ac.tokushima_u.db.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;

import jp.ac.tokushima_u.db.utlf.UTLFFactory.RemoteMachineSpec;

public class RMI {
	public interface Factory extends Remote {
		Remote createMachine( String name, boolean ssl, boolean bind ) throws RemoteException;
	}
	private static boolean verbose;
	public static void setVerbose( boolean verbose ) {
		RMI.verbose = verbose;
	}
	public static Remote createMachine( String server, boolean ssl, RemoteMachineSpec spec, boolean bind ) {
		try {
			Registry registry = LocateRegistry.getRegistry( server );
			boolean bound = Arrays.asList( registry.list() ).contains( spec.name );
			if ( verbose ) System.err.println( ( bound ? "Found " : "Create " ) + spec.name + " on " + server );
			return bound ? registry.lookup( spec.name ) : ( (Factory)registry.lookup( "factory" ) ).createMachine( spec.name, ssl, bind );
		} catch ( Exception e ) {
			System.err.println( server + ": " + e );
			return null;
		}
	}
	public static void unbindMachine( String server, boolean ssl, String name ) throws Exception {
		if ( verbose ) System.err.println( "Unbind " + name + " on " + server );
		LocateRegistry.getRegistry( server ).unbind( name );
	}
}
