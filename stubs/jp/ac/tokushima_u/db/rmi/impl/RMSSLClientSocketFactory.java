// Stand-in for the EDB SSL RMI client socket factory: the JDK's; reads no CRL.
package jp.ac.tokushima_u.db.rmi.impl;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;

public class RMSSLClientSocketFactory extends SslRMIClientSocketFactory {
	public static void initialize( File[] cas, File pkcs12, File pass, File[] crls ) throws Exception {
		char[] passphrase = Files.readString( pass.toPath() ).trim().toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance( "PKIX" );
		keys.init( KeyStore.getInstance( pkcs12, passphrase ), passphrase );
		KeyStore trust = KeyStore.getInstance( "PKCS12" );
		trust.load( null, null );
		for ( File ca : cas ) {
			try ( InputStream in = Files.newInputStream( ca.toPath() ) ) {
				trust.setCertificateEntry( ca.getName(), CertificateFactory.getInstance( "X.509" ).generateCertificate( in ) );
			}
		}
		TrustManagerFactory trusts = TrustManagerFactory.getInstance( "PKIX" );
		trusts.init( trust );
		SSLContext context = SSLContext.getInstance( "TLS" );
		context.init( keys.getKeyManagers(), trusts.getTrustManagers(), null );
		SSLContext.setDefault( context );
	}
}
