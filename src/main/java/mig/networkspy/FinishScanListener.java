package mig.networkspy;

import java.util.ArrayList;

/**
 * Called on the main thread when WifiApManager.getClientList has read the hotspot clients; the
 * list is null when no client was found or the table could not be read.
 */
public interface FinishScanListener {

	public void onFinishScan(ArrayList<ClientScanResult> clients);
}
