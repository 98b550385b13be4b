/*
 * Parses command-line options, optionally sets up an SSL client socket factory, then runs one
 * command against a list of RMI registries. The SSL setup uses two CA certificate files, a PKCS#12
 * key with its passphrase file, and two CRL directories. Servers come from -server options or,
 * when none are given, from a remote configuration list chosen by the SSL flag ("Public" or
 * "Private"). The machine spec from UTLFFactory, keyed by the same flag, names what each command
 * unbinds, creates or terminates.
 */
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;

import jp.ac.tokushima_u.db.rmi.RMI;
import jp.ac.tokushima_u.db.rmi.impl.RMSSLClientSocketFactory;
import jp.ac.tokushima_u.db.utlf.UTLFFactory;
import jp.ac.tokushima_u.db.utlf.grid.UTLFMachine;

public class UTLFMachineUnit {
	//Constructor
	UTLFMachineUnit() {
	}
	/**
	 * main
	 * -server: RMI server (INPUT)
	 * -ssl: SSL mode (INPUT: No)
	 * -pkcs12: java PKCS#12 (INPUT: Yes)
	 * -pass: PKCS#12 passphrase file (INPUT: Yes)
	 * -verbose: verbose mode (INPUT: No)
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// A default security manager is installed only when none is already set, so an existing
		// one is kept.
		if ( System.getSecurityManager() == null ) {
			System.setSecurityManager(new SecurityManager());
		}
		// Both streams are rewrapped with autoflush and UTF-8 encoding, so non-ASCII output is
		// encoded the same way on every platform.
		System.setOut( new PrintStream( System.out, true, "UTF-8" ) );
		System.setErr( new PrintStream( System.err, true, "UTF-8" ) );
		String pkcs12file = null;
		String pkcs12pass = null;
		List<String> rmiservers = new ArrayList<>();
		List<UTLFMachine> remoteMachines = new ArrayList<>();
		String cmd = null;
		boolean ssl = false;
		boolean verbose = false;
		// Value-taking options consume the next argument through ++i; a trailing "-server" with no
		// value falls through to the unknown-option message. Any non-dash word becomes cmd, and a
		// later one overwrites an earlier one, so "show test" runs "test".
		for ( int i = 0; i < args.length; ++i ) {
			if ( "-server".equals(args[i] ) && i + 1 < args.length ) {
				rmiservers.add( args[++i] );
			} else if ( "-ssl".equals(args[i] ) ) {
				ssl = true;
			} else if ( "-pkcs12".equals(args[i] ) && i + 1 < args.length ) {
				pkcs12file = args[++i];
			} else if ( "-pass".equals(args[i] ) && i + 1 < args.length ) {
				pkcs12pass = args[++i];
			} else if ( "-verbose".equals(args[i] ) ) {
				verbose = true;
			} else if ( args[i].startsWith( "-" ) ) {
				System.err.println( "No such option: " + args[i] );
			} else {
				cmd = args[i];
			}
		}
		RMI.setVerbose( verbose );
		if ( ssl ) {
			// SSL needs both the key file and the passphrase file; otherwise the program exits
			// with status 1 before contacting any server.
			if ( pkcs12file != null && pkcs12pass != null ) {
				RMSSLClientSocketFactory.initialize(
						new File[] { new File("pki/ca.crt"), new File("pki/ca2nd.crt") },
						new File(pkcs12file), new File(pkcs12pass),
						new File[] { new File("pki/crl"), new File("pki/crl2nd") } );
			} else {
				System.err.println( "Mode SSL is specified, but PKCS#12 and its passphrase file are not specified." );
				System.exit(1);
			}
		}
		UTLFFactory.RemoteMachineSpec spec = UTLFFactory.getRemoteMachineSpec( ssl, null );
		System.out.println( spec.get( ssl ) );
		if ( rmiservers.size() == 0 ) {
			System.out.println( "No server is specified. Use default servers." );
			rmiservers =
					UTLFFactory.getRemoteMachineServers( new URL( "http://config-host.example/dist/EDB/Java/lib/rmi/config/servers.utlf" ),
							ssl ? "Public" : "Private" );
		}
		// command
		if ( "show".equals( cmd ) ) {
			for ( String server : rmiservers ) {
				Registry registry = LocateRegistry.getRegistry( server );
				System.out.println( "Regisitry: " + server );
				for ( String s : registry.list() ) {
					System.err.println( "\tName: " + s );
				}
			}
		} else if ( "unbind".equals( cmd ) ) {
			//- unbind
			for ( String server : rmiservers ) {
				RMI.unbindMachine(server, ssl, spec.get(ssl).name );
			}
		} else if ( "configure".equals( cmd ) ) {
			//- configure
			System.out.println( spec.get( ssl ) );
			for ( String server : rmiservers ) {
				// createMachine may return null, and those results are skipped.
				UTLFMachine rm = (UTLFMachine)RMI.createMachine(server, ssl, spec.get(ssl), true );
				if ( rm != null ) remoteMachines.add( rm );
			}
		} else if ( "reconfigure".equals( cmd ) ) {
			//- reconfigure
			for ( String server : rmiservers ) {
				remoteMachines.add( (UTLFMachine)RMI.createMachine(server, ssl, spec.get(ssl), true ) );
			}
			// This first pass reaches the current machines only to terminate them; the loop below
			// creates them again with the same spec.
			for ( UTLFMachine rm : remoteMachines ) {
				if ( rm != null ) rm.terminate();
			}
			System.out.println( spec.get( ssl ) );
			for ( String server : rmiservers ) {
				UTLFMachine rm = (UTLFMachine)RMI.createMachine(server, ssl, spec.get(ssl), true );
				if ( rm != null ) remoteMachines.add( rm );
			}
		} else if ( "terminate".equals( cmd ) ) {
			//- terminate
			for ( String server : rmiservers  ) {
				remoteMachines.add( (UTLFMachine)RMI.createMachine(server, ssl, spec.get(ssl), true ) );
			}
			for ( UTLFMachine rm : remoteMachines ) {
				if ( rm != null ) rm.terminate();
			}
		} else if ( "test".equals( cmd ) ) {
			// accepted, nothing to do
		} else {
			// When no command word was given, cmd is null and this prints "No such command: null".
			System.err.println( "No such command: " + cmd );
		}
	}
}
