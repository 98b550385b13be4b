// Stand-in for the EDB library's UTLF grid machine: the remote interface that UTLFMachineUnit calls.
package jp.ac.tokushima_u.db.utlf.grid;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface UTLFMachine extends Remote {
	void terminate() throws RemoteException;
}
