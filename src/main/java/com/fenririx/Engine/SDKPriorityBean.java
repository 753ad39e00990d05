/*
 * Holds one SDK entry (name, id, type, per-turn counter and a remaining countdown) and picks the
 * current entry from the full, footer and inlay lists in AppConstants. Each selector reads a
 * persisted list index and serves that entry while its remaining count is above zero, taking one
 * per call. At zero it refills the count from sdkCounter and recurses to pick again. Remaining
 * counts are persisted per type, not per entry, and 10000 means none is stored, so the in-memory
 * count is used.
 */
package com.fenririx.Engine;

import android.content.Context;
import android.content.SharedPreferences;

public class SDKPriorityBean {

    private long dbId;
    /**
     * adstype decides which preference, if any, setSdkRemaining persists to; only the exact values
     * "Full", "Native" and "Footer" are written.
     */
    private String adstype, sdkName, sdkId;
    /**
     * sdkCounter is how many selections an entry gets per turn and the value it is refilled to;
     * sdkRemaining counts down from it by one per selection.
     */
    private int sdkCounter, sdkRemaining;
    /**
     * Static, so shared by every instance; each selector overwrites its counter with the persisted
     * index on every call, and only getCurrentSdkFull writes the full counter back in its
     * empty-list case.
     */
    static int sdkCurrentCounterFull = 0, sdkCurrentCounterFooter = 0, sdkCurrentInlay = 0;

    /**
     * getSdkRemaining uses this context for its persisted reads; setSdkRemaining writes through
     * the context it is passed instead.
     */
    Context mContext;


    public String getadstype() {
        return adstype;
    }

    public void setadstype(String type) {
        this.adstype = type;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public int getSdkCounter() {
        return sdkCounter;
    }

    public void setSdkCounter(int sdkCounter) {
        this.sdkCounter = sdkCounter;
    }


    /**
     * The branch is chosen by from, not by adstype. When fromshareP is true and from names one of
     * the three types, this returns the single stored count for that type, which all entries of
     * the type share; otherwise it returns this entry's field. from must not be null, since equals
     * is called on it.
     */
    public int getSdkRemaining(String from, boolean fromshareP) {
        if (AppConstants.IS_SHOW_LOG) {
            System.out.println("Check Type Get " + this.adstype + " sdkRemaining " + sdkRemaining);
        }
        // read the persisted value when asked to, otherwise the in-memory one
        if (from.equals("Full") && fromshareP) {
            System.out.println("Force Setting getter " + getFullRem(mContext));
            return getFullRem(mContext);
        } else if (from.equals("Native") && fromshareP) {
            return getNativeRem(mContext);
        } else if (from.equals("Footer") && fromshareP) {
            return getFooterRem(mContext);
        } else {
            return sdkRemaining;
        }
    }

    /**
     * The field is always updated; the value is also persisted only when adstype is one of the
     * three names, so a null or other adstype keeps it in memory only.
     */
    public void setSdkRemaining(int sdkRemaining, Context Contxt) {
        if (AppConstants.IS_SHOW_LOG) {
            System.out.println("Check Type " + this.adstype + "Setting rem " + sdkRemaining + " from " + Contxt + " sdkName " + sdkName + "SdkID " + sdkId);
        }


        this.sdkRemaining = sdkRemaining;
        if (adstype != null) {
            if (adstype.equals("Full")) {
                System.out.println("Force Setting Full " + sdkRemaining);
                setFullRem(Contxt, sdkRemaining);
            } else if (adstype.equals("Native")) {
                System.out.println("Force Setting Native " + sdkRemaining);
                setNativeRem(Contxt, sdkRemaining);
            } else if (adstype.equals("Footer")) {
                System.out.println("Force Setting Footer " + sdkRemaining);
                setFooterRem(Contxt, sdkRemaining);
            }
        }


    }


    // 10000 marks "no stored remaining value"
    public static int getFullRem(Context con) {
        SharedPreferences preferencess;
        int pref;
        // Each type keeps its own preferences file, with a key of the same name, opened in
        // MODE_MULTI_PROCESS.
        preferencess = con.getSharedPreferences("FullRem",
                Context.MODE_MULTI_PROCESS);
        pref = preferencess.getInt("FullRem", 10000);

        return pref;
    }


    public static void setFullRem(Context con, int data) {
        SharedPreferences preferencess;
        SharedPreferences.Editor editor;
        preferencess = con.getSharedPreferences("FullRem", Context.MODE_MULTI_PROCESS);
        editor = preferencess.edit();
        editor.putInt("FullRem", data);
        // commit writes synchronously before returning, so the next read in the same selection
        // chain sees this value.
        editor.commit();
    }


    /**
     * Stored remaining count for inlay selection, with the same 10000 default as getFullRem.
     */
    public static int getNativeRem(Context con) {


        SharedPreferences preferencess;
        int pref;
        preferencess = con.getSharedPreferences("native_rem",
                Context.MODE_MULTI_PROCESS);
        pref = preferencess.getInt("native_rem", 10000);

        return pref;
    }


    /**
     * Called by setSdkRemaining for entries whose adstype is "Native", and by getCurrentInlaySdk
     * to clear the count.
     */
    public static void setNativeRem(Context con, int data) {
        SharedPreferences preferencess;
        SharedPreferences.Editor editor;
        preferencess = con.getSharedPreferences("native_rem",
                Context.MODE_MULTI_PROCESS);
        editor = preferencess.edit();
        editor.putInt("native_rem", data);
        editor.commit();

    }


    /**
     * Read by getCurrentSdkFooter to choose between the stored count and the entry's in-memory
     * count.
     */
    public static int getFooterRem(Context con) {


        SharedPreferences preferencess;
        int pref;
        preferencess = con.getSharedPreferences("FooterRem",
                Context.MODE_MULTI_PROCESS);
        pref = preferencess.getInt("FooterRem", 10000);

        return pref;
    }


    public static void setFooterRem(Context con, int data) {
        SharedPreferences preferencess;
        SharedPreferences.Editor editor;
        preferencess = con.getSharedPreferences("FooterRem",
                Context.MODE_MULTI_PROCESS);
        editor = preferencess.edit();
        editor.putInt("FooterRem", data);
        editor.commit();

    }


    /**
     * Equality rests only on sdkName. obj must be an SDKPriorityBean, and both names must be
     * non-null, or the cast or the equals call throws.
     */
    @Override
    public boolean equals(Object obj) {

        SDKPriorityBean other = (SDKPriorityBean) obj;
        if (sdkName.equals(other.getSdkName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the navigation JSON and the persisted full and footer indexes that the selectors read
     * and write.
     */
    Engine_SharedPreference sharedData;

    /**
     * The context stored here is the one this entry later uses when getSdkRemaining reads a
     * persisted count.
     */
    public SDKPriorityBean(Context context) {
        mContext = context;
        sharedData = new Engine_SharedPreference(context);
        sdkNavigationJsonParser = new SdkNavigationJsonParser(mContext);
    }

    /**
     * Returns the footer entry to serve now, or null when the footer list is null or empty.
     */
    public SDKPriorityBean getCurrentSdkFooter() {
        SDKPriorityBean sdkObj = null;
        if (AppConstants.FOOTER_SDK_LIST != null && AppConstants.FOOTER_SDK_LIST.size() > 0) {
            // The persisted index is reloaded on each call. An index past the end, such as 5 with
            // a 3-entry list, is reset to 0 below but not written back.
            sdkCurrentCounterFooter = sharedData.getSDKFooter();
            System.out.println(" sdkCurrentCounterFooter " + sdkCurrentCounterFooter + " Total  " + AppConstants.FOOTER_SDK_LIST.size());
            if (sdkCurrentCounterFooter >= AppConstants.FOOTER_SDK_LIST.size()) {
                sdkCurrentCounterFooter = 0;

                System.out.println(" sdkCurrentCounterFooter setting zero");
            }
            sdkObj = AppConstants.FOOTER_SDK_LIST.get(sdkCurrentCounterFooter);
            int remain;


            if (AppConstants.IS_SHOW_LOG) {
                System.out.println("Got Footer Remaing stage 1 " + getFooterRem(mContext));
            }
            // 10000 means nothing is stored, so the entry's in-memory count decides; otherwise the
            // stored count, shared by all footer entries, is used.
            if (getFooterRem(mContext) == 10000) {
                remain = sdkObj.getSdkRemaining("Footer", false);
            } else {
                remain = sdkObj.getSdkRemaining("Footer", true);
            }


            System.out.println("Got Footer Remaing " + remain);
            // Serving path: one use is taken, for example 3 becomes 2, and it is persisted when
            // the entry's adstype is "Footer".
            if (remain > 0) {
                remain = remain - 1;
                sdkObj.setSdkRemaining(remain, mContext);
                AppConstants.FOOTER_SDK_LIST.set(sdkCurrentCounterFooter, sdkObj);
            } else {
                // clear the stored remaining count
                setFooterRem(mContext, 10000);
                if (AppConstants.IS_SHOW_LOG) {
                    System.out.println(" Got Footer Remaing ntFooterSdk " + AppConstants.shouldIncrementFooterSdk);
                }
                // Captured before the flag is cleared below, because the recursion test needs to
                // know whether the index moved.
                boolean advanced = AppConstants.shouldIncrementFooterSdk;
                if (AppConstants.shouldIncrementFooterSdk) {
                    // Past the last entry this wraps to 0; for example, index 2 of 3 goes to 0.
                    // The flag is then cleared, so one exhausted turn advances at most once.
                    AppConstants.nextSdkCounterFooter = sdkCurrentCounterFooter + 1;
                    if (AppConstants.nextSdkCounterFooter >= AppConstants.FOOTER_SDK_LIST.size()) {
                        AppConstants.nextSdkCounterFooter = 0;
                    }
                    sharedData.setSDKFooter(AppConstants.nextSdkCounterFooter);
                    AppConstants.shouldIncrementFooterSdk = false;
                    if (AppConstants.IS_SHOW_LOG) {
                        System.out.println(" Got Footer  AppConstants.nextSdkCounterFooter " + AppConstants.nextSdkCounterFooter);
                    }
                    sharedData.setSDKFooter(AppConstants.nextSdkCounterFooter);
                }

                // When adstype is "Footer", this refill also persists the counter, so the stored
                // count is cleared again right after it.
                sdkObj.setSdkRemaining(sdkObj.getSdkCounter(), mContext);
                setFooterRem(mContext, 10000);
                // The recursive call serves from the refilled count. A counter of zero refills to
                // zero again, so without an advance this SDK is then served as it is.
                if (advanced || sdkObj.getSdkCounter() > 0) {
                    sdkObj = getCurrentSdkFooter();
                }
            }
        } else {
            // list is empty: rebuild it from the stored navigation JSON
            String val = sharedData.getSdkNavigation();
            if (val != null && !val.equalsIgnoreCase("NA") && val.length() > 2) {
                SdkNavigationJsonParser parser = new SdkNavigationJsonParser(mContext);
                parser.parseSdkPriorityJson(null, val, null);
            }
        }

        // This is null in the empty-list branch even when parsing runs, so a caller gets an entry
        // only from a later call.
        return sdkObj;
    }


    /**
     * Parser kept by each instance and used by getCurrentSdkFull; the footer and inlay selectors
     * build a fresh parser when their list is empty.
     */
    SdkNavigationJsonParser sdkNavigationJsonParser;


    /**
     * Unlike the footer and inlay selectors, this advances whenever the current entry is
     * exhausted, with no flag, and it persists the index on every path.
     */
    public SDKPriorityBean getCurrentSdkFull() {

        SDKPriorityBean sdkObj = null;
        if (AppConstants.IS_SHOW_LOG) {
            System.out.println("Full Sdk List sdkpriority === " + AppConstants.FULL_SDK_LIST);
        }
        // Reparsed on every call, recursive ones included, before the list is read; unlike the
        // other selectors there is no minimum length check.
        String val = sharedData.getSdkNavigation();
        if (val != null && !val.equalsIgnoreCase("NA")) {
            sdkNavigationJsonParser.parseSdkPriorityJson(null, val, null);
        }


        if (AppConstants.FULL_SDK_LIST != null && AppConstants.FULL_SDK_LIST.size() > 0) {
            sdkCurrentCounterFull = sharedData.getSDKFull();
            if (AppConstants.IS_SHOW_LOG) {
                System.out.println("New sdkCurrentCounterFull  " + sdkCurrentCounterFull + " current " + AppConstants.FULL_SDK_LIST.size());
            }

            // An index at or past the end, for example 3 with three entries, falls back to entry
            // 0.
            if (sdkCurrentCounterFull < AppConstants.FULL_SDK_LIST.size()) {
                sdkObj = AppConstants.FULL_SDK_LIST.get(sdkCurrentCounterFull);
            } else {
                sdkCurrentCounterFull = 0;
                sdkObj = AppConstants.FULL_SDK_LIST.get(sdkCurrentCounterFull);
            }

            if (AppConstants.IS_SHOW_LOG) {
                System.out.println("New sdkCurrentCounterFull 222 " + sdkObj.getSdkName());
            }
            int remain;
            // 10000 means no stored count, so the entry's in-memory count is used; any other value
            // is the count shared by all full entries.
            if (getFullRem(mContext) == 10000) {
                remain = sdkObj.getSdkRemaining("Full", false);
            } else {
                remain = sdkObj.getSdkRemaining("Full", true);
            }


            if (AppConstants.IS_SHOW_LOG) {
                System.out.println("Full sdk Counter and remaining is==" + sdkCurrentCounterFull + "====" + remain);
            }
            if (remain > 0) {
                remain = remain - 1;
                System.out.println("remain set " + remain);
                sdkObj.setSdkRemaining(remain, mContext);
                AppConstants.FULL_SDK_LIST.set(sdkCurrentCounterFull, sdkObj);
                // The index is persisted even when unchanged, so a reset from an out-of-range
                // value is stored here.
                sharedData.setSDKFull(sdkCurrentCounterFull);
            } else {
                // Exhausted: move to the next entry and clear FullRem, so the recursive call uses
                // that entry's in-memory count.
                sdkCurrentCounterFull = sdkCurrentCounterFull + 1;
                setFullRem(mContext, 10000);
                if (AppConstants.IS_SHOW_LOG) {
                    System.out.println("New sdkCurrentCounterFull Full sdk Counter and remaining is after==" + sdkCurrentCounterFull + "==" + AppConstants.FULL_SDK_LIST);
                }

                // Example with 3 entries: index 2 advances to 3, which is not below 3, so it wraps
                // to 0. A wrap whose refill gives every SDK zero has nothing to serve, so the
                // recursion below stops there.
                int refilled = 1;
                if (sdkCurrentCounterFull >= AppConstants.FULL_SDK_LIST.size()) {
                    sdkCurrentCounterFull = 0;
                    refilled = 0;
                    // wrapped around: refill every SDK's remaining count
                    for (int i = 0; i < AppConstants.FULL_SDK_LIST.size(); i++) {
                        SDKPriorityBean obj = AppConstants.FULL_SDK_LIST.get(i);
                        // For entries whose adstype is "Full", each refill also writes FullRem,
                        // so FullRem is set to entry 0's counter after the loop.
                        obj.setSdkRemaining(obj.getSdkCounter(), mContext);
                        refilled += obj.getSdkCounter();
                    }
                    // Stores entry 0's counter as the shared count, so the recursive call reads it
                    // from storage. For example, counters 2, 1 and 2 give FullRem 2, and entry 0
                    // is served with 1 left.
                    setFullRem(mContext, AppConstants.FULL_SDK_LIST.get(0).getSdkCounter());
                }
                sharedData.setSDKFull(sdkCurrentCounterFull);
                // Without a wrap, refilled stays 1 and the call always recurses. An entry whose
                // in-memory count is zero just advances again until a wrap refills the list.
                if (refilled > 0) {
                    sdkObj = getCurrentSdkFull();
                }
            }
        } else {
            // Empty list: writes back the static index last held by any instance and returns null.
            sharedData.setSDKFull(sdkCurrentCounterFull);
        }

        return sdkObj;
    }


    /**
     * Persisted inlay index. The 10000 default is past the end of any list shorter than 10001
     * entries, so getCurrentInlaySdk starts at index 0 when nothing is stored.
     */
    public static int getNativeCurrentCounter(Context con) {


        SharedPreferences preferencess;
        int pref;
        preferencess = con.getSharedPreferences("native_crrnt_counter",
                Context.MODE_MULTI_PROCESS);
        pref = preferencess.getInt("native_crrnt_counter", 10000);

        return pref;
    }

    public static void setNativeCurrentCounter(Context con, int data) {
        SharedPreferences preferencess;
        SharedPreferences.Editor editor;
        preferencess = con.getSharedPreferences("native_crrnt_counter",
                Context.MODE_MULTI_PROCESS);
        editor = preferencess.edit();
        editor.putInt("native_crrnt_counter", data);
        editor.commit();

    }

    /**
     * Works like getCurrentSdkFooter, but keeps the remaining count in native_rem and the index in
     * native_crrnt_counter rather than the shared-data wrapper.
     */
    public SDKPriorityBean getCurrentInlaySdk() {
        SDKPriorityBean sdkObj = null;

        if (AppConstants.INLAY_SDK_LIST != null && AppConstants.INLAY_SDK_LIST.size() > 0) {

            sdkCurrentInlay = getNativeCurrentCounter(mContext);

            System.out.println(" sdkCurrentCounterFooter " + sdkCurrentInlay + " Total  " + AppConstants.INLAY_SDK_LIST.size());

            // The reset to 0 is not written back; the index is persisted only when the increment
            // flag moves it.
            if (sdkCurrentInlay >= AppConstants.INLAY_SDK_LIST.size()) {
                sdkCurrentInlay = 0;
                System.out.println(" sdkCurrentCounterFooter setting zero");
            }


            sdkObj = AppConstants.INLAY_SDK_LIST.get(sdkCurrentInlay);
            int remain;

            // 10000 means no stored count, so the entry's own count is used; otherwise the count
            // shared by all native entries is used.
            if (getNativeRem(mContext) == 10000) {
                remain = sdkObj.getSdkRemaining("Native", false);
            } else {
                remain = sdkObj.getSdkRemaining("Native", true);
            }

            System.out.println("Got Inlay Remaing " + remain + "===" + sdkCurrentInlay);
            // One use is taken and persisted for entries whose adstype is "Native"; the same entry
            // is returned.
            if (remain > 0) {
                remain = remain - 1;
                sdkObj.setSdkRemaining(remain, mContext);
                AppConstants.INLAY_SDK_LIST.set(sdkCurrentInlay, sdkObj);
            } else {
                // clear the stored remaining count
                setNativeRem(mContext, 10000);
                if (AppConstants.IS_SHOW_LOG) {
                    System.out.println(" Got Native Remaing 111 " + AppConstants.shouldIncrementInlaySdk);
                }
                // Captured before the flag is cleared, so the recursion below still knows the
                // index moved.
                boolean advanced = AppConstants.shouldIncrementInlaySdk;
                if (AppConstants.shouldIncrementInlaySdk) {
                    // Wraps past the last entry, for example index 3 of 4 goes to 0; clearing the
                    // flag limits each exhausted turn to one advance.
                    AppConstants.nextSdkCounterNative = sdkCurrentInlay + 1;
                    if (AppConstants.nextSdkCounterNative >= AppConstants.INLAY_SDK_LIST.size()) {
                        AppConstants.nextSdkCounterNative = 0;
                    }
                    setNativeCurrentCounter(mContext, AppConstants.nextSdkCounterNative);
                    AppConstants.shouldIncrementInlaySdk = false;

                    if (AppConstants.IS_SHOW_LOG) {
                        System.out.println(" Got Footer  AppConstants.nextSdkCounterFooter " + AppConstants.nextSdkCounterNative);
                    }
                    setNativeCurrentCounter(mContext, AppConstants.nextSdkCounterNative);
                }

                sdkObj.setSdkRemaining(sdkObj.getSdkCounter(), mContext);
                setNativeRem(mContext, 10000);
                // As in the footer selector, a counter of zero without an advance serves this SDK
                // as it is.
                if (advanced || sdkObj.getSdkCounter() > 0) {
                    sdkObj = getCurrentInlaySdk();
                }

            }
        } else {
            // list is empty: rebuild it from the stored navigation JSON
            String val = sharedData.getSdkNavigation();
            if (val != null && !val.equalsIgnoreCase("NA") && val.length() > 2) {
                SdkNavigationJsonParser parser = new SdkNavigationJsonParser(mContext);
                parser.parseSdkPriorityJson(null, val, null);


            }


        }

        return sdkObj;
    }


    /**
     * Describes the entry by name and id only; type and counts are left out.
     */
    @Override
    public String toString() {
        String orderQueue = "Sdk Detail : ";
        orderQueue = orderQueue + "SdkName-" + sdkName + " , sdkId= " + sdkId;
        return orderQueue;
    }


}
