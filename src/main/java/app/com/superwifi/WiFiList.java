/*
 * Splits Wi-Fi scan results into networks that match saved configurations and ones that do not,
 * ranks them on a 0–100 strength scale, and switches the device to a chosen network. getWifiList
 * and getOpenWiFiList fill the caller-supplied lists that the selection and switching methods
 * later read, so a scan call must come before them on the same instance. A switch disconnects,
 * enables the target with others disabled, reconnects, and stores a usage baseline and connection
 * time in SharedData. A switch to an open network is also logged in the database and reported
 * through addHotSpot with the device ID.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiPriorityAttribute;
import mig.opennet.AddHotSpot;

public class WiFiList {

    /**
     * Source of scan results, saved configurations and connection info, and the handle every
     * switch goes through.
     */
    private WifiManager wifiManager;
    /**
     * Copy of the latest scan taken by getWifiList. Matched entries are removed from it, so
     * afterwards it holds only scan entries with no saved configuration. It keeps its old contents
     * when Wi-Fi is off, since the scan is then skipped.
     */
    private List<ScanResult> unknownWiFiList;
    /**
     * Scan results from getOpenWiFiList, kept whole; both the open filter and the saved-network
     * match read from it.
     */
    private List<ScanResult> unknownOpenWiFiList;
    /**
     * Caller's list, held by reference: getWifiList clears and refills it with scan entries that
     * match a saved configuration, and every selection method reads it, using index 0 as the
     * fallback choice. Its order comes from the strength sort or from getData.
     */
    private List<ScanResult> tempKnownWiFiList;
    /**
     * Scan entries whose SSID equals a saved configuration's, with no check of security. One entry
     * is added per matching pair, so an SSID seen from several access points appears once per
     * access point.
     */
    private List<ScanResult> tempKnownOpenWiFiList;
    /**
     * Caller's list, refilled by getWifiList with the scan entries left after saved networks are
     * taken out.
     */
    private List<ScanResult> tempUnknownWiFiList;
    /**
     * Caller's list of scan entries without WPA, WPA2 or WEP, sorted strongest first;
     * setOpenNetwork picks its target from it.
     */
    private List<ScanResult> tempUnknownOpenWiFiList;

    /**
     * Saved configurations read during the last getWifiList with Wi-Fi on. It stays null before
     * that, which makes the selection methods return without acting.
     */
    private List<WifiConfiguration> knownWiFiList;
    /**
     * Saved configurations read by getOpenWiFiList; setOpenNetwork looks up its target here to
     * reuse an existing networkId.
     */
    private List<WifiConfiguration> knownOpenWiFiList;
    /**
     * Scratch list for getData's reordering, cleared at the start of each call.
     */
    private ArrayList<ScanResult> tempList = new ArrayList<ScanResult>();
    /**
     * True sorts known networks by strength in getWifiList; false reorders them by saved location
     * in getData. It also chooses which screen's isRefresh flag is raised after a switch.
     */
    private boolean isAutoBooster = true;
    private DbHandler sqLiteDB;
    private Context context;
    /**
     * Margin in strength points a candidate must exceed to replace the current pick.
     * setAutoStrongNetwork and getAutoStrongNetworkCheck reload it from SharedData on entry, so a
     * value from setStrengthDifferenceTime lasts only until one of them runs.
     */
    private int strengthDifferenceTime;
    private String currenttWifi;
    /**
     * Strength string of the network the last selection settled on, written by
     * setAutoStrongNetwork and getAutoStrongNetworkCheck.
     */
    private String currentStrength;
    private String lastWifi;
    /**
     * Strength string of the connected network as found in tempKnownWiFiList. It keeps its
     * previous value when the connected network is not in that list, and getLastStrength reports
     * it.
     */
    private String lastStrength;
    /**
     * Connection info, fetched again before each use because a switch changes it.
     */
    private WifiInfo wifiInfo = null;
    /**
     * Created per instance from the context; receives the report for each logged open-network
     * connection.
     */
    AddHotSpot addHotSpot;

    /**
     * Wiring for the saved-network flow: getWifiList and the auto, priority and selected switches.
     * The open-network lists stay null with this constructor.
     */
    public WiFiList(ArrayList<ScanResult> tempKnownWiFiList, ArrayList<ScanResult> tempUnknownWiFiList,
                    boolean isAutoBooster, WifiManager wifiManager, DbHandler sqLiteDB, Context context) {
        this.isAutoBooster = isAutoBooster;
        this.tempKnownWiFiList = tempKnownWiFiList;
        this.tempUnknownWiFiList = tempUnknownWiFiList;
        this.wifiManager = wifiManager;
        this.sqLiteDB = sqLiteDB;
        this.context = context;
        addHotSpot = new AddHotSpot(context);
    }

    /**
     * Wiring for the open-network flow: getOpenWiFiList and setOpenNetwork. isAutoBooster keeps
     * its initial true, and the saved-network lists stay null, so the selection methods that test
     * tempKnownWiFiList for null do nothing.
     */
    public WiFiList(ArrayList<ScanResult> tempKnownOpenWiFiList, ArrayList<ScanResult> tempUnknownOpenWiFiList,
                    WifiManager wifiManager, Context context, DbHandler sqLiteDB) {
        this.tempKnownOpenWiFiList = tempKnownOpenWiFiList;
        this.tempUnknownOpenWiFiList = tempUnknownOpenWiFiList;
        this.wifiManager = wifiManager;
        this.sqLiteDB = sqLiteDB;
        this.context = context;
        addHotSpot = new AddHotSpot(context);
    }

    public void setAutoBooster(boolean isAutoBooster) {
        this.isAutoBooster = isAutoBooster;
    }

    /**
     * Has effect only on calls made before setAutoStrongNetwork or getAutoStrongNetworkCheck
     * reload the margin from SharedData.
     */
    public void setStrengthDifferenceTime(int strengthDifferenceTime) {
        this.strengthDifferenceTime = strengthDifferenceTime;
    }

    /**
     * Requests a scan, then reads the results available now and the saved configurations;
     * startScan is asynchronous on Android, so the results may come from an earlier scan. The open
     * list and the saved-match list are then rebuilt and the open list is sorted. Nothing happens
     * when Wi-Fi is off, which leaves both lists as they were.
     */
    public void getOpenWiFiList() {
        try {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.startScan();
                unknownOpenWiFiList = wifiManager.getScanResults();
                knownOpenWiFiList = wifiManager.getConfiguredNetworks();
                tempUnknownOpenWiFiList.clear();
                for (int i = 0; i < unknownOpenWiFiList.size(); i++) {
                    String strCapabilities = unknownOpenWiFiList.get(i).capabilities;
                    // An entry counts as open when its capabilities text mentions none of WPA,
                    // WPA2 or WEP; for example "[ESS]" is kept while "[WPA2-PSK-CCMP][ESS]" is
                    // dropped.
                    if (!strCapabilities.contains("WPA")
                            && !strCapabilities.contains("WPA2")
                            && !strCapabilities.contains("WEP")) {
                        tempUnknownOpenWiFiList.add(unknownOpenWiFiList.get(i));
                    }
                }

                // Saved configurations carry quoted SSIDs and scan entries plain ones, so both
                // sides go through filterSSID before comparing.
                tempKnownOpenWiFiList.clear();
                for (int i = 0; i < knownOpenWiFiList.size(); i++) {
                    for (int j = 0; j < unknownOpenWiFiList.size(); j++) {
                        if (filterSSID(knownOpenWiFiList.get(i).SSID)
                                .toString()
                                .equals(filterSSID(unknownOpenWiFiList.get(j).SSID)
                                        .toString())) {
                            tempKnownOpenWiFiList.add(unknownOpenWiFiList.get(j));
                        }
                    }
                }

                // Sort open networks by signal strength, strongest first
                for (int i = 0; i < tempUnknownOpenWiFiList.size() - 1; i++) {
                    for (int j = 0; j < tempUnknownOpenWiFiList.size() - i - 1; j++) {
                        // Bubble sort on the 0–100 scale. Only strictly weaker entries swap, so
                        // equal strengths keep scan order. Example with strengths 80, 40, 90: the
                        // first pass gives 80, 90, 40 and the second gives 90, 80, 40.
                        if (getSignalStrength(tempUnknownOpenWiFiList.get(j).level) < getSignalStrength(tempUnknownOpenWiFiList.get(j + 1).level)) {
                            ScanResult temp = tempUnknownOpenWiFiList.get(j);
                            tempUnknownOpenWiFiList.set(j, tempUnknownOpenWiFiList.get(j + 1));
                            tempUnknownOpenWiFiList.set(j + 1, temp);
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Any failure, such as a null list from the platform, is printed, and the lists keep
            // whatever was added before it.
            e.printStackTrace();
        }
    }

    /**
     * Needs getOpenWiFiList first. The start pick is the open entry the device is connected to,
     * else index 0, the strongest. Any entry more than 20 points above the current pick replaces
     * it; e.g. connected at 50 with others at 75 and 65, 75 beats 70 and becomes the pick, then 65
     * does not beat 95. A saved match is switched to by its networkId; with no saved match a new
     * open configuration is added.
     */
    public void setOpenNetwork() {

        if (tempUnknownOpenWiFiList != null && tempUnknownOpenWiFiList.size() > 0) {
            // Ends true only when the pick matched a saved configuration; false leads to the
            // add-network branch at the end.
            boolean isAvailable = false;
            ScanResult tempStrongOpenNetwork = null;
            wifiInfo = wifiManager.getConnectionInfo();
            for (int i = 0; i < tempUnknownOpenWiFiList.size(); i++) {
                if (filterSSID(tempUnknownOpenWiFiList.get(i).SSID).equals(filterSSID(wifiInfo.getSSID()))
                        && wifiInfo != null && wifiInfo.getSSID() != null) {
                    tempStrongOpenNetwork = tempUnknownOpenWiFiList.get(i);
                    break;
                }
            }

            // Index 0 is the strongest after getOpenWiFiList's sort.
            if (tempStrongOpenNetwork == null) {
                tempStrongOpenNetwork = tempUnknownOpenWiFiList.get(0);
            }

            for (int i = 0; i < tempUnknownOpenWiFiList.size(); i++) {
                // Compared against the current pick, which changes during the loop, so later
                // entries must beat the new pick by 20.
                if (getSignalStrength(tempStrongOpenNetwork.level) + 20 < getSignalStrength(tempUnknownOpenWiFiList.get(i).level)) {
                    tempStrongOpenNetwork = tempUnknownOpenWiFiList.get(i);
                }
            }

            WifiConfiguration strongOpenNetwork = null;
            if (knownOpenWiFiList != null) {
                for (int i = 0; i < knownOpenWiFiList.size(); i++) {
                    // The scan SSID is used as it is, against the unquoted saved SSID.
                    if (tempStrongOpenNetwork.SSID.toString().equals(filterSSID(knownOpenWiFiList.get(i).SSID).toString())) {
                        strongOpenNetwork = knownOpenWiFiList.get(i);

                        String networkname;

                        wifiInfo = wifiManager.getConnectionInfo();
                        isAvailable = true;
                        try {

                            int strength = getSignalStrength(tempStrongOpenNetwork.level);

                            String securityType = tempStrongOpenNetwork.capabilities;


                            // Buckets on the 0–100 scale: below 30 is Weak, 30 to 60 Average,
                            // above 60 Strong; e.g. 30 and 60 give Average, 61 gives Strong.
                            String sigStrength = "";
                            if (strength < 30) {
                                sigStrength = "Weak";
                            } else if (strength <= 60) {
                                sigStrength = "Average";
                            } else if (strength > 60) {
                                sigStrength = "Strong";
                            }
                            // With a named current connection, a switch happens only if the target
                            // is another network; with no SSID, the else branch switches without
                            // comparing.
                            if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")) {
                                if (!filterSSID(strongOpenNetwork.SSID).equals(filterSSID(wifiInfo.getSSID())) && wifiInfo != null && wifiInfo.getSSID() != null) {

                                    // Disconnect, enable the target with disableOthers set to true
                                    // so only it is eligible, then reconnect.
                                    wifiManager.disconnect();
                                    wifiManager.enableNetwork(strongOpenNetwork.networkId, true);
                                    wifiManager.reconnect();
                                    // The current Wi-Fi usage becomes the stored previous usage
                                    // and now becomes the connection time, both kept in
                                    // SharedData.
                                    SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
                                    SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());

                                    // linkSpeed stays empty when there is no connection info;
                                    // otherwise it reads like "72 MBPS".
                                    wifiInfo = wifiManager.getConnectionInfo();
                                    String linkSpeed = "";
                                    if (wifiInfo != null) {
                                        linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                                    }

                                    networkname = strongOpenNetwork.SSID;
                                    // The stored SSID is quoted, so quotes are stripped before
                                    // logging; a null or empty name is logged and reported as
                                    // "open".
                                    if (networkname != null && !networkname.equalsIgnoreCase("")) {
                                        networkname = networkname.replaceAll("\"", "");
                                        sqLiteDB.insertOpenNetData(networkname, System.currentTimeMillis());
                                        addHotSpot.postHotSoptToMigital(networkname, getIMEINO(), "open", linkSpeed, sigStrength, securityType);
                                    } else {
                                        networkname = "open";
                                        sqLiteDB.insertOpenNetData(networkname, System.currentTimeMillis());
                                        addHotSpot.postHotSoptToMigital(networkname, getIMEINO(), "open", linkSpeed, sigStrength, securityType);
                                    }

                                }
                            }else {
                                // Not connected to any named network, so the saved target is
                                // enabled without a name check.
                                wifiManager.disconnect();
                                wifiManager.enableNetwork(strongOpenNetwork.networkId, true);
                                wifiManager.reconnect();
                                SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
                                SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());

                                networkname = strongOpenNetwork.SSID;
                                wifiInfo = wifiManager.getConnectionInfo();
                                String linkSpeed = "";
                                if (wifiInfo != null) {
                                    linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                                }
                                if (networkname != null && !networkname.equalsIgnoreCase("")) {
                                    networkname = networkname.replaceAll("\"", "");
                                    sqLiteDB.insertOpenNetData(networkname, System.currentTimeMillis());
                                    addHotSpot.postHotSoptToMigital(networkname, getIMEINO(), "open", linkSpeed, sigStrength, securityType);
                                } else {
                                    networkname = "open";
                                    sqLiteDB.insertOpenNetData(networkname, System.currentTimeMillis());
                                    addHotSpot.postHotSoptToMigital(networkname, getIMEINO(), "open", linkSpeed, sigStrength, securityType);
                                }
                            }


                        } catch (Exception e) {
                            // Failures while switching or logging are printed; the break below
                            // still runs, and isAvailable was already set true, so the add-network
                            // branch is skipped.
                            e.printStackTrace();

                        }
                        break;
                    } else {
                        // Reset for each non-matching configuration before a match; a match breaks
                        // out, so the flag is true only when one was found.
                        isAvailable = false;
                    }
                }
            }

            // Not a configured network yet: add it as an open network and connect
            if (!isAvailable) {
                // Builds a configuration with no key management. The SSID is wrapped in quotes,
                // the form the platform uses for text SSIDs; cipher and protocol bits are set as
                // well.
                WifiConfiguration wifiConfiguration = new WifiConfiguration();
                wifiConfiguration.SSID = "\"" + tempStrongOpenNetwork.SSID + "\"";
                wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
                wifiConfiguration.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfiguration.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfiguration.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfiguration.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfiguration.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfiguration.allowedProtocols
                        .set(WifiConfiguration.Protocol.RSN);
                int netId = wifiManager.addNetwork(wifiConfiguration);
                // addNetwork returns -1 when the platform refuses the configuration; then nothing
                // is enabled, logged or reported.
                if (netId == -1) {
                    return;
                }
                // Enabled with others disabled, without the disconnect and reconnect calls used
                // for saved networks; Wi-Fi is then set enabled.
                wifiManager.enableNetwork(netId, true);
                wifiManager.setWifiEnabled(true);
                String networkname;

                String sigStrength = "";

                // Same Weak, Average and Strong bucketing as the saved-network branch.
                int strength = getSignalStrength(tempStrongOpenNetwork.level);
                String securityType = tempStrongOpenNetwork.capabilities;


                if (strength < 30) {
                    sigStrength = "Weak";
                } else if (strength <= 60) {
                    sigStrength = "Average";
                } else if (strength > 60) {
                    sigStrength = "Strong";
                }
                networkname = tempStrongOpenNetwork.SSID;
                wifiInfo = wifiManager.getConnectionInfo();
                String linkSpeed = "";
                if (wifiInfo != null) {
                    linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                }
                // Quotes are removed before logging; there is no "open" fallback for an empty name
                // here.
                networkname = networkname.replaceAll("\"", "");

                sqLiteDB.insertOpenNetData(networkname, System.currentTimeMillis());
                addHotSpot.postHotSoptToMigital(networkname, getIMEINO(), "open", linkSpeed, sigStrength, securityType);
            }


        }
    }


    /**
     * Rebuilds tempKnownWiFiList and tempUnknownWiFiList from a scan and the saved configurations,
     * then orders the known list: by strength when isAutoBooster is true, by saved location
     * through getData otherwise. With Wi-Fi off no scan runs and the matching reuses the copies
     * from the last call.
     */
    public void getWifiList() {
        try {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.startScan();
                // A copy, because matched entries are removed from it below.
                unknownWiFiList = new ArrayList<ScanResult>(wifiManager.getScanResults());
                knownWiFiList = wifiManager.getConfiguredNetworks();
            }

            tempKnownWiFiList.clear();
            if (knownWiFiList != null && unknownWiFiList != null) {
                // Each saved configuration is checked against the remaining scan entries. A
                // configuration with a null preSharedKey claims entries without WPA, WPA2 or WEP;
                // one whose preSharedKey is exactly "*" claims secured entries. Other
                // combinations, e.g. a saved open entry next to a WPA2 scan entry of the same
                // name, stay unknown.
                for (int i = 0; i < knownWiFiList.size(); i++) {
                    for (int j = 0; j < unknownWiFiList.size(); j++) {
                        if (filterSSID(knownWiFiList.get(i).SSID).toString()
                                .equals(filterSSID(unknownWiFiList.get(j).SSID).toString())) {

                            String strCapabilities = unknownWiFiList.get(j).capabilities;


                            if (knownWiFiList.get(i).preSharedKey == null && !strCapabilities.contains("WPA")
                                    && !strCapabilities.contains("WPA2")
                                    && !strCapabilities.contains("WEP")) {
                                tempKnownWiFiList.add(unknownWiFiList.get(j));
                                // Removing moves the next entry into index j; the decrement
                                // rechecks that slot. Removal also keeps one scan entry from being
                                // claimed twice.
                                unknownWiFiList.remove(j);
                                j--;
                            }
                            else if (knownWiFiList.get(i).preSharedKey != null && knownWiFiList.get(i).preSharedKey.equals("*") &&
                                    (strCapabilities.contains("WPA")
                                            || strCapabilities.contains("WPA2") || strCapabilities.contains("WEP"))) {
                                tempKnownWiFiList.add(unknownWiFiList.get(j));
                                unknownWiFiList.remove(j);
                                j--;
                            }

                        }
                    }
                }
            }

            // What the matching left over is copied into the caller's unknown list.
            tempUnknownWiFiList.clear();
            if (unknownWiFiList != null) {
                for (int i = 0; i < unknownWiFiList.size(); i++) {
                    tempUnknownWiFiList.add(unknownWiFiList.get(i));
                }
            }


            // Both orderings need at least one known network; with none, the known list stays
            // empty.
            if (isAutoBooster == true && tempKnownWiFiList != null && tempKnownWiFiList.size() >= 1) {
                // Sort known networks by signal strength, strongest first
                for (int i = 0; i < tempKnownWiFiList.size() - 1; i++) {
                    for (int j = 0; j < tempKnownWiFiList.size() - i - 1; j++) {
                        // Same bubble sort as the open list: strongest first, ties in scan order.
                        if (getSignalStrength(tempKnownWiFiList.get(j).level) < getSignalStrength(tempKnownWiFiList.get(j + 1).level)) {
                            ScanResult temp = tempKnownWiFiList.get(j);
                            tempKnownWiFiList.set(j, tempKnownWiFiList.get(j + 1));
                            tempKnownWiFiList.set(j + 1, temp);
                        }
                    }
                }
            } else if (isAutoBooster == false && tempKnownWiFiList != null && tempKnownWiFiList.size() >= 1) {
                // A failure in the database lookup is printed and leaves the known list in
                // matching order.
                try {
                    getData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Outer catch; e.g. a null caller list makes clear() throw, leaving the other lists as
            // they were.
            e.printStackTrace();
        }
    }

    /**
     * Strips one enclosing pair of double quotes when both ends have one: "\"Home\"" gives "Home",
     * "\"Home" stays unchanged, and null comes back as null. Saved configurations store text SSIDs
     * quoted, while scan results carry plain names.
     */
    public static String filterSSID(String string) {
        if (string != null) {
            if (string.startsWith("\"") && string.endsWith("\"")) {
                string = string.substring(1, string.length() - 1);
            }
        }
        return string;
    }

    /**
     * Maps an RSSI in dBm onto 101 levels through the platform, so results run from 0 to 100 and
     * higher is stronger. Every threshold in this class, 20, 30, 60 and the stored margin, is on
     * this scale.
     */
    public static int getSignalStrength(int strengthdbm) {
        int i = WifiManager.calculateSignalLevel(strengthdbm, 101);
        return i;
    }

    /**
     * Depends only on lastStrength, not on its argument; gives "0" when no strength has been
     * recorded yet.
     */
    public String getLastStrength(String last_wifi) {
        if (lastStrength != null) {
            return "" + lastStrength;
        } else {
            return "0";
        }
    }

    /**
     * Reads the latest scan results without starting a scan and returns [current, last] strengths
     * on the 0–100 scale. A network not seen, or Wi-Fi off, leaves its slot 0. Names are compared
     * ignoring case after quotes are removed from both arguments; with several entries of one
     * name, the last in the list wins. Null arguments throw.
     */
    public int[] getLastandConnectedStrength(String last_wifi, String current_wifi) {
        int[] speed = new int[2];
        speed[0] = 0;
        speed[1] = 0;
        last_wifi = last_wifi.replaceAll("\"", "");
        current_wifi = current_wifi.replaceAll("\"", "");
        if (wifiManager.isWifiEnabled()) {
            List<ScanResult> scannedWiFiList = wifiManager.getScanResults();
            System.out.println("scanresult = " + scannedWiFiList + "    " + scannedWiFiList.size() + "  last_wifi = " + last_wifi);
            for (ScanResult scanResult : scannedWiFiList) {

                System.out.println("scanresult =" + scanResult.SSID + "  last_wifi = " + last_wifi + "  current = " + current_wifi);
                // Slot 1 gets the previous network, slot 0 the current one.
                if (scanResult.SSID.equalsIgnoreCase(last_wifi)) {
                    speed[1] = getSignalStrength(scanResult.level);
                }
                if (scanResult.SSID.equalsIgnoreCase(current_wifi)) {
                    speed[0] = getSignalStrength(scanResult.level);
                }


            }
        }
        return speed;

    }

    /**
     * Switches to the head of tempKnownWiFiList with no strength margin, so the order set by
     * getWifiList, strength or location, decides the target. Needs getWifiList first and does
     * nothing when either list is null or empty. The connection is then marked in SharedData as
     * made via location priority.
     */
    public void setPriorityNetwork() {
        if (tempKnownWiFiList != null && knownWiFiList != null && tempKnownWiFiList.size() >= 1 && knownWiFiList.size() >= 1) {

            // The head is the strongest under auto booster, or the first location-saved network
            // after getData.
            ScanResult tempPriorityNetwork = tempKnownWiFiList.get(0);
            WifiConfiguration priorityNetwork = null;


            int i = 0;
            try {
                // First saved configuration with the same name; the index i is reused by the next
                // loop.
                for (i = 0; i < knownWiFiList.size(); i++) {
                    if (tempPriorityNetwork.SSID.toString().equals(filterSSID(knownWiFiList.get(i).SSID).toString())) {
                        priorityNetwork = knownWiFiList.get(i);
                        break;
                    }

                }
                if (priorityNetwork != null) {
                    // Looks for a scan entry of that name from the configuration's BSSID; when the
                    // configuration names no BSSID or no entry matches, the head entry stays.
                    for (i = 0; i < tempKnownWiFiList.size(); i++) {
                        if (filterSSID(priorityNetwork.SSID).equals(tempKnownWiFiList.get(i).SSID)
                                && tempKnownWiFiList.get(i).BSSID.equals(priorityNetwork.BSSID)) {
                            tempPriorityNetwork = tempKnownWiFiList.get(i);
                            break;
                        }
                    }
                }


                wifiInfo = wifiManager.getConnectionInfo();
                // Same split as in setOpenNetwork: with a named connection, switch only to a
                // different network; otherwise switch without comparing.
                if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")) {

                    if (!filterSSID(wifiInfo.getSSID()).equals(filterSSID(tempPriorityNetwork.SSID)) && wifiInfo != null && wifiInfo.getSSID() != null) {


                        // Same disconnect, enable-with-others-disabled, reconnect sequence.
                        wifiManager.disconnect();
                        wifiManager.enableNetwork(priorityNetwork.networkId,
                                true);
                        wifiManager.reconnect();

                        SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
                        SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());


                        // Raises the matching screen's isRefresh flag: AutoBoosterActivity in auto
                        // mode, PrefferedWifiActivity otherwise.
                        if (isAutoBooster == true) {
                            AutoBoosterActivity.isRefresh = true;
                        } else {
                            PrefferedWifiActivity.isRefresh = true;
                        }


                        // Only open targets are logged and reported; a switch to a secured network
                        // just updates SharedData.
                        if (tempPriorityNetwork.SSID.toString().equals(filterSSID(priorityNetwork.SSID).toString())) {
                            String strCapabilities = tempPriorityNetwork.capabilities;
                            if (!strCapabilities.contains("WPA")
                                    && !strCapabilities.contains("WPA2")
                                    && !strCapabilities.contains("WEP")) {
                                int strength = getSignalStrength(tempPriorityNetwork.level);
                                String sigStrength = "";

                                if (strength < 30) {
                                    sigStrength = "Weak";
                                } else if (strength <= 60) {
                                    sigStrength = "Average";
                                } else if (strength > 60) {
                                    sigStrength = "Strong";
                                }

                                wifiInfo = wifiManager.getConnectionInfo();
                                String linkSpeed = "";
                                if (wifiInfo != null) {
                                    linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                                }
                                // The configured SSID is quoted; it is recorded and posted
                                // without quotes, as in setOpenNetwork.
                                sqLiteDB.insertOpenNetData(filterSSID(priorityNetwork.SSID), System.currentTimeMillis());
                                addHotSpot.postHotSoptToMigital(filterSSID(priorityNetwork.SSID), getIMEINO(), "open", linkSpeed, sigStrength, strCapabilities);

                            }
                        }

                        // Recorded whether or not the target was open.
                        SharedData.set_Is_WiFi_Connected_Via_Location_Priority(context, true);
                    }
                } else {
                    // No named connection, so the head network is enabled without a name check.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(priorityNetwork.networkId,
                            true);
                    wifiManager.reconnect();

                    SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
                    SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());

                    if (isAutoBooster == true) {
                        AutoBoosterActivity.isRefresh = true;
                    } else {
                        PrefferedWifiActivity.isRefresh = true;
                    }
                    if (tempPriorityNetwork.SSID.toString().equals(filterSSID(priorityNetwork.SSID).toString())) {
                        String strCapabilities = tempPriorityNetwork.capabilities;
                        if (!strCapabilities.contains("WPA")
                                && !strCapabilities.contains("WPA2")
                                && !strCapabilities.contains("WEP")) {
                            int strength = getSignalStrength(tempPriorityNetwork.level);
                            String sigStrength = "";

                            if (strength < 30) {
                                sigStrength = "Weak";
                            } else if (strength <= 60) {
                                sigStrength = "Average";
                            } else if (strength > 60) {
                                sigStrength = "Strong";
                            }

                            wifiInfo = wifiManager.getConnectionInfo();
                            String linkSpeed = "";
                            if (wifiInfo != null) {
                                linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                            }
                            sqLiteDB.insertOpenNetData(filterSSID(priorityNetwork.SSID), System.currentTimeMillis());
                            addHotSpot.postHotSoptToMigital(filterSSID(priorityNetwork.SSID), getIMEINO(), "open", linkSpeed, sigStrength, strCapabilities);
                        }
                    }

                    SharedData.set_Is_WiFi_Connected_Via_Location_Priority(context, true);
                }
            } catch (Exception e) {
                // Any failure is printed; state written before it, such as SharedData values,
                // stays.
                e.printStackTrace();

            }
        }
    }

    /**
     * Form used by the screens: no cooling-period margin and nothing persisted as from the service.
     */
    public void setAutoStrongNetwork() {
        setAutoStrongNetwork(false, false, false);
    }

    /**
     * Picks the strongest known network with a margin and switches to it if different. The start
     * pick is the connected network, whose strength goes to lastStrength, else index 0. A
     * candidate replaces the pick when pick plus margin is below it. The margin is
     * strengthDifferenceTime, except during a cooling period with the setting on and the app in
     * the background, where false for value makes it 30. E.g. pick 40, margin 15: 56 replaces it,
     * 55 does not.
     */
    public void setAutoStrongNetwork(boolean isCoolingPeriod, boolean value, boolean isFromservice) {
        boolean isCoolingPeriodOnOff = SharedData.get_Cooling_Period_On_Off(context);
        // Reloaded on each call, overriding setStrengthDifferenceTime.
        strengthDifferenceTime = SharedData.get_Strength_Difference_Time(context);

        if (tempKnownWiFiList != null && knownWiFiList != null && tempKnownWiFiList.size() >= 1 && knownWiFiList.size() >= 1) {
            ScanResult tempStrongNetwork = null;
            WifiConfiguration strongNetwork = null;


            wifiInfo = wifiManager.getConnectionInfo();

            // The connected network is found by unquoted name among the known scan entries.
            for (int i = 0; i < tempKnownWiFiList.size(); i++) {
                if (wifiInfo != null && wifiInfo.getSSID() != null && filterSSID(tempKnownWiFiList.get(i).SSID).equals(filterSSID(wifiInfo.getSSID()))) {
                    tempStrongNetwork = tempKnownWiFiList.get(i);

                    lastStrength = "" + getSignalStrength(tempStrongNetwork.level);
                    break;
                }
            }

            // Not connected, or the connected network is not in the list: start from index 0.
            if (tempStrongNetwork == null) {
                tempStrongNetwork = tempKnownWiFiList.get(0);

            }
            System.out.println("123456 = lastStrength setAutoStrongNetwork " + lastStrength);

            for (int i = 0; i < tempKnownWiFiList.size(); i++) {
                // The cooling-period rule applies only when the caller asks for it, the stored
                // setting is on and the app is in the background; the check runs for each
                // candidate.
                if (isCoolingPeriod && isCoolingPeriodOnOff && AutoBooster.isApplicationInBackground(context)) {
                    if (value == true) {
                        if (getSignalStrength(tempStrongNetwork.level) + strengthDifferenceTime < getSignalStrength(tempKnownWiFiList.get(i).level)) {
                            tempStrongNetwork = tempKnownWiFiList.get(i);
                        }
                    } else {
                        if (getSignalStrength(tempStrongNetwork.level) + 30 < getSignalStrength(tempKnownWiFiList.get(i).level)) {
                            tempStrongNetwork = tempKnownWiFiList.get(i);
                        }
                    }
                } else {
                    if (getSignalStrength(tempStrongNetwork.level) + strengthDifferenceTime < getSignalStrength(tempKnownWiFiList.get(i).level)) {
                        tempStrongNetwork = tempKnownWiFiList.get(i);
                    }
                }
            }
            int i = 0;
            try {
                // The final pick's name selects the saved configuration, whose BSSID then refines
                // which scan entry gives the strength and the log data.
                for (i = 0; i < knownWiFiList.size(); i++) {
                    if (tempStrongNetwork.SSID.toString().equals(filterSSID(knownWiFiList.get(i).SSID).toString())) {
                        strongNetwork = knownWiFiList.get(i);
                        break;
                    }
                }
                if (strongNetwork != null) {
                    for (i = 0; i < tempKnownWiFiList.size(); i++) {
                        if (filterSSID(strongNetwork.SSID).equals(tempKnownWiFiList.get(i).SSID)
                                && tempKnownWiFiList.get(i).BSSID.equals(strongNetwork.BSSID)) {
                            tempStrongNetwork = tempKnownWiFiList.get(i);
                            break;
                        }
                    }
                }


                // Strength of the final pick; it is saved to SharedData only for the call from the
                // service.
                currentStrength = "" + getSignalStrength(tempStrongNetwork.level);
                if (isFromservice == true) {

                    SharedData.set_Connected_WiFi_Strength(context, currentStrength);
                }
                System.out.println("123456 = currentStrength" + currentStrength);
                if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")) {


                    // A switch happens only when the device is not already on the pick; otherwise
                    // just the strengths are recorded.
                    if (!filterSSID(strongNetwork.SSID).equals(filterSSID(wifiInfo.getSSID()))) {

                        wifiManager.disconnect();
                        wifiManager.enableNetwork(strongNetwork.networkId,
                                true);
                        // reconnect's return says whether the request was accepted; it gates the
                        // animation broadcast.
                        boolean isConnected = wifiManager.reconnect();
                        if (isAutoBooster == true) {
                            AutoBoosterActivity.isRefresh = true;
                        } else {
                            PrefferedWifiActivity.isRefresh = true;
                        }
                        SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
                        SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());

                        // Broadcasts a WIFI_CONN_ANIMATION intent with no extras.
                        if (isConnected == true) {
                            Intent wifiConnAnimationIntent = new Intent();
                            wifiConnAnimationIntent.setAction("WIFI_CONN_ANIMATION");
                            context.sendBroadcast(wifiConnAnimationIntent);
                        }
                        // Logged and reported only when the target is open.
                        if (tempStrongNetwork.SSID.toString().equals(filterSSID(strongNetwork.SSID).toString())) {
                            String strCapabilities = tempStrongNetwork.capabilities;
                            if (!strCapabilities.contains("WPA")
                                    && !strCapabilities.contains("WPA2")
                                    && !strCapabilities.contains("WEP")) {
                                int strength = getSignalStrength(tempStrongNetwork.level);
                                String sigStrength = "";

                                if (strength < 30) {
                                    sigStrength = "Weak";
                                } else if (strength <= 60) {
                                    sigStrength = "Average";
                                } else if (strength > 60) {
                                    sigStrength = "Strong";
                                }

                                wifiInfo = wifiManager.getConnectionInfo();
                                String linkSpeed = "";
                                if (wifiInfo != null) {
                                    linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                                }

                                sqLiteDB.insertOpenNetData(filterSSID(strongNetwork.SSID), System.currentTimeMillis());
                                addHotSpot.postHotSoptToMigital(filterSSID(strongNetwork.SSID), getIMEINO(), "open", linkSpeed, sigStrength, strCapabilities);

                            }
                        }

                        // Marks the connection in SharedData as made by the auto booster.
                        SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(context, true);
                    }

                } else {


                    // No named connection: switch to the pick without comparing names.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(strongNetwork.networkId, true);
                    boolean isConnected = wifiManager.reconnect();
                    if (isAutoBooster == true) {
                        AutoBoosterActivity.isRefresh = true;
                    } else {
                        PrefferedWifiActivity.isRefresh = true;
                    }
                    SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
                    SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());

                    if (isConnected == true) {
                        Intent wifiConnAnimationIntent = new Intent();
                        wifiConnAnimationIntent.setAction("WIFI_CONN_ANIMATION");
                        context.sendBroadcast(wifiConnAnimationIntent);
                    }

                    if (tempStrongNetwork.SSID.toString().equals(filterSSID(strongNetwork.SSID).toString())) {
                        String strCapabilities = tempStrongNetwork.capabilities;
                        if (!strCapabilities.contains("WPA")
                                && !strCapabilities.contains("WPA2")
                                && !strCapabilities.contains("WEP")) {
                            int strength = getSignalStrength(tempStrongNetwork.level);
                            String sigStrength = "";

                            if (strength < 30) {
                                sigStrength = "Weak";
                            } else if (strength <= 60) {
                                sigStrength = "Average";
                            } else if (strength > 60) {
                                sigStrength = "Strong";
                            }

                            wifiInfo = wifiManager.getConnectionInfo();
                            String linkSpeed = "";
                            if (wifiInfo != null) {
                                linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                            }

                            sqLiteDB.insertOpenNetData(filterSSID(strongNetwork.SSID), System.currentTimeMillis());
                            addHotSpot.postHotSoptToMigital(filterSSID(strongNetwork.SSID), getIMEINO(), "open", linkSpeed, sigStrength, strCapabilities);

                        }
                    }

                    SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(context, true);
                }

            } catch (Exception e) {
                // Failures are printed; a half-done switch is not undone.
                e.printStackTrace();
            }

        }
    }

    /**
     * The target is named by the caller, and the enclosing quotes are optional. There is no
     * strength comparison. The scan entry is the first of that name whose BSSID equals the
     * configuration's BSSID, or the first of that name when the configuration names no BSSID.
     */
    public void setAutoStrongSelectedNetwork(String strongNetworkSsid) {
        // Needs getWifiList first and non-empty known lists.
        if (tempKnownWiFiList != null && knownWiFiList != null && tempKnownWiFiList.size() >= 1 && knownWiFiList.size() >= 1) {
            ScanResult tempStrongNetwork = null;
            WifiConfiguration strongNetwork = null;


            wifiInfo = wifiManager.getConnectionInfo();

            int i = 0;
            try {
                for (i = 0; i < knownWiFiList.size(); i++) {
                    // Quotes are stripped from both names before an exact, case-sensitive match;
                    // the first matching configuration is used.
                    if (filterSSID(strongNetworkSsid).equals(filterSSID(knownWiFiList.get(i).SSID).toString())) {
                        strongNetwork = knownWiFiList.get(i);
                        break;
                    }
                }
                if (strongNetwork != null) {
                    for (i = 0; i < tempKnownWiFiList.size(); i++) {
                        if (filterSSID(strongNetwork.SSID).equals(tempKnownWiFiList.get(i).SSID)
                                && (strongNetwork.BSSID == null || strongNetwork.BSSID.equals(tempKnownWiFiList.get(i).BSSID))) {
                            tempStrongNetwork = tempKnownWiFiList.get(i);


                            break;
                        }
                    }
                }

                // With a named current connection, only a different target causes a switch.
                if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equalsIgnoreCase("")) {


                    if (!filterSSID(strongNetwork.SSID).equals(filterSSID(wifiInfo.getSSID()))) {
                        wifiManager.disconnect();
                        wifiManager.enableNetwork(strongNetwork.networkId,
                                true);
                        wifiManager.reconnect();
                        SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
                        SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());

                        // tempStrongNetwork stays null when the named network was not in the scan;
                        // the switch still happens but nothing is logged or reported.
                        if (tempStrongNetwork != null && tempStrongNetwork.SSID.toString().equals(filterSSID(strongNetwork.SSID).toString())) {
                            String strCapabilities = tempStrongNetwork.capabilities;
                            if (!strCapabilities.contains("WPA")
                                    && !strCapabilities.contains("WPA2")
                                    && !strCapabilities.contains("WEP")) {
                                int strength = getSignalStrength(tempStrongNetwork.level);
                                String sigStrength = "";

                                if (strength < 30) {
                                    sigStrength = "Weak";
                                } else if (strength <= 60) {
                                    sigStrength = "Average";
                                } else if (strength > 60) {
                                    sigStrength = "Strong";
                                }

                                wifiInfo = wifiManager.getConnectionInfo();
                                String linkSpeed = "";
                                if (wifiInfo != null) {
                                    linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                                }

                                sqLiteDB.insertOpenNetData(filterSSID(strongNetwork.SSID), System.currentTimeMillis());
                                addHotSpot.postHotSoptToMigital(filterSSID(strongNetwork.SSID), getIMEINO(), "open", linkSpeed, sigStrength, strCapabilities);

                            }
                        }

                        // The auto-booster flag is set even though no strength comparison took
                        // place.
                        SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(context, true);

                    }
                } else {


                    // No named connection: connect to the selected network directly.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(strongNetwork.networkId, true);
                    wifiManager.reconnect();
                    SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
                    SharedData.set_WiFi_Connection_Time(context, System.currentTimeMillis());

                    if (tempStrongNetwork != null && tempStrongNetwork.SSID.toString().equals(filterSSID(strongNetwork.SSID).toString())) {
                        String strCapabilities = tempStrongNetwork.capabilities;
                        if (!strCapabilities.contains("WPA")
                                && !strCapabilities.contains("WPA2")
                                && !strCapabilities.contains("WEP")) {
                            int strength = getSignalStrength(tempStrongNetwork.level);
                            String sigStrength = "";

                            if (strength < 30) {
                                sigStrength = "Weak";
                            } else if (strength <= 60) {
                                sigStrength = "Average";
                            } else if (strength > 60) {
                                sigStrength = "Strong";
                            }

                            wifiInfo = wifiManager.getConnectionInfo();
                            String linkSpeed = "";
                            if (wifiInfo != null) {
                                linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
                            }

                            sqLiteDB.insertOpenNetData(filterSSID(strongNetwork.SSID), System.currentTimeMillis());
                            addHotSpot.postHotSoptToMigital(filterSSID(strongNetwork.SSID), getIMEINO(), "open", linkSpeed, sigStrength, strCapabilities);

                        }
                    }

                    SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(context, true);
                }

            } catch (Exception e) {
                // Failures are printed and the method returns.
                e.printStackTrace();

            }

        }
    }

    /**
     * Runs the same start-point and margin rules as setAutoStrongNetwork but never switches.
     * Returns the chosen scan entry, or null when either list is null or empty. It still updates
     * lastStrength and currentStrength and sets the auto-booster flag in SharedData.
     */
    public ScanResult getAutoStrongNetworkCheck(boolean isCoolingPeriod, boolean value) {
        boolean isCoolingPeriodOnOff = SharedData.get_Cooling_Period_On_Off(context);

        strengthDifferenceTime = SharedData.get_Strength_Difference_Time(context);

        if (tempKnownWiFiList != null && knownWiFiList != null && tempKnownWiFiList.size() >= 1 && knownWiFiList.size() >= 1) {
            ScanResult tempStrongNetwork = null;
            WifiConfiguration strongNetwork = null;


            wifiInfo = wifiManager.getConnectionInfo();
            for (int i = 0; i < tempKnownWiFiList.size(); i++) {
                if (wifiInfo != null && wifiInfo.getSSID() != null && filterSSID(tempKnownWiFiList.get(i).SSID).equals(filterSSID(wifiInfo.getSSID()))) {
                    tempStrongNetwork = tempKnownWiFiList.get(i);
                    lastStrength = "" + getSignalStrength(tempStrongNetwork.level);

                    break;
                }
            }

            if (tempStrongNetwork == null) {
                tempStrongNetwork = tempKnownWiFiList.get(0);
            }
            System.out.println("1989 = lastStrength" + lastStrength + "    " + WifiManager.calculateSignalLevel(tempStrongNetwork.level, 100));
            System.out.println("1989 = lastStrength" + getSignalStrength(wifiInfo.getRssi()) + "    " + WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100));
            // Same margin logic as setAutoStrongNetwork, so both reach the same pick for the same
            // lists, settings and app state.
            for (int i = 0; i < tempKnownWiFiList.size(); i++) {
                if (isCoolingPeriod && isCoolingPeriodOnOff && AutoBooster.isApplicationInBackground(context)) {
                    if (value == true) {
                        if (getSignalStrength(tempStrongNetwork.level) + strengthDifferenceTime < getSignalStrength(tempKnownWiFiList.get(i).level)) {
                            tempStrongNetwork = tempKnownWiFiList.get(i);
                        }
                    } else {
                        if (getSignalStrength(tempStrongNetwork.level) + 30 < getSignalStrength(tempKnownWiFiList.get(i).level)) {
                            tempStrongNetwork = tempKnownWiFiList.get(i);
                        }
                    }
                } else {
                    if (getSignalStrength(tempStrongNetwork.level) + strengthDifferenceTime < getSignalStrength(tempKnownWiFiList.get(i).level)) {
                        tempStrongNetwork = tempKnownWiFiList.get(i);
                    }
                }
            }

            // The configuration lookup only feeds the BSSID refinement; a pick without a saved
            // match is returned as it is.
            for (int i = 0; i < knownWiFiList.size(); i++) {
                if (tempStrongNetwork.SSID.toString().equals(filterSSID(knownWiFiList.get(i).SSID).toString())) {
                    strongNetwork = knownWiFiList.get(i);
                    break;
                }
            }
            if (strongNetwork != null) {
                for (int i = 0; i < tempKnownWiFiList.size(); i++) {
                    if (filterSSID(strongNetwork.SSID).equals(tempKnownWiFiList.get(i).SSID)
                            && tempKnownWiFiList.get(i).BSSID.equals(strongNetwork.BSSID)) {
                        tempStrongNetwork = tempKnownWiFiList.get(i);
                        break;
                    }
                }
            }


            currentStrength = "" + getSignalStrength(tempStrongNetwork.level);
            // Set on every non-null return, though no connection is made here.
            SharedData.set_Is_WiFi_Connected_Via_Auto_Booster(context, true);

            return tempStrongNetwork;
        }

        return null;


    }

    /**
     * Reorders tempKnownWiFiList by the location of saved priority records. The location comes
     * from the last known scan entry whose exact SSID appears in the records; the break leaves
     * only the inner loop, so later entries override earlier ones. Networks saved for that
     * location move to the front in record order and the rest follow in their current order; e.g.
     * known [A, B, C] with records [C, A] gives [C, A, B]. With no location the list is left
     * unchanged.
     */
    private void getData() throws Exception {


        List<WiFiPriorityAttribute> priorityWiFi = sqLiteDB.getAllPriorityData();
        String location = null;

        if (priorityWiFi != null && tempKnownWiFiList != null) {
            for (int i = 0; i < tempKnownWiFiList.size(); i++) {
                for (int j = 0; j < priorityWiFi.size(); j++) {
                    if (tempKnownWiFiList.get(i).SSID.equals(priorityWiFi.get(j).ssid)) {
                        location = priorityWiFi.get(j).location;

                        break;
                    }
                }
            }
        }

        tempList.clear();
        if (location != null) {
            // Networks saved for this location go first, the rest after them
            List<WiFiPriorityAttribute> currentWiFiList = sqLiteDB.getCurrentWiFiData(location);
            if (tempKnownWiFiList != null && currentWiFiList != null)
            {
                for (int i = 0; i < currentWiFiList.size(); i++) {
                    for (int j = 0; j < tempKnownWiFiList.size(); j++) {
                        // SSIDs are compared exactly, without quote stripping or case folding;
                        // matches are removed, so a record repeated in the list cannot add one
                        // network twice.
                        if (currentWiFiList.get(i).ssid.equals(tempKnownWiFiList.get(j).SSID)) {
                            tempList.add(tempKnownWiFiList.get(j));
                            tempKnownWiFiList.remove(j);
                            j--;
                        }
                    }
                }

            }
            if (tempKnownWiFiList != null && tempKnownWiFiList.size() != 0)
            {

                for (int i = 0; i < tempKnownWiFiList.size(); i++) {
                    tempList.add(tempKnownWiFiList.get(i));
                }
            }
        }
        // The reordered list is copied back into the caller's list instead of replacing the
        // reference, so the caller sees the new order.
        if (location != null) {
            tempKnownWiFiList.clear();
            for (int i = 0; i < tempList.size(); i++) {
                tempKnownWiFiList.add(tempList.get(i));
            }
        }


    }

    /**
     * Device ID from TelephonyManager, sent with every report through addHotSpot. It falls back to
     * the fixed string set below when the service is missing or the call throws, e.g. without the
     * phone-state permission.
     */
    protected String getIMEINO() {

        String device_id = "12345678910";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                device_id = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return device_id;

    }
}
