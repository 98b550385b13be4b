// Stand-in for the EDB library's UTLFFactory: machine spec and default servers.
package jp.ac.tokushima_u.db.utlf;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class UTLFFactory {
	public static class RemoteMachineSpec {
		public final String name;
		RemoteMachineSpec( String name ) {
			this.name = name;
		}
		public RemoteMachineSpec get( boolean ssl ) {
			return ssl ? new RemoteMachineSpec( name + "SSL" ) : this;
		}
		public String toString() {
			return "RemoteMachineSpec: " + name;
		}
	}
	public static RemoteMachineSpec getRemoteMachineSpec( boolean ssl, String name ) {
		return new RemoteMachineSpec( name != null ? name : "UTLFMachine" );
	}
	public static List<String> getRemoteMachineServers( URL url, String category ) throws Exception {
		Properties servers = new Properties();
		servers.load( url.openStream() );
		return Arrays.asList( servers.getProperty( category ).trim().split( "\\s+" ) );
	}
}
