/*
 * Keeps ad slot configurations, which give the list positions where each named placement shows
 * ads. loadAdConfigsFromServer fetches the slots for this product and version and caches them as
 * JSON in a preference. Every position getter reads that cache, finds the slot whose name matches
 * the placement key plus the product and version suffix, and parses its positions. A placement
 * with no cached slot yields a fresh empty list, so callers need no null check. No code here reads
 * canUse.
 */
package com.tormevex.base;

import android.text.TextUtils;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMgr extends SuperDataMan {

    /**
     * Placement keys; getRealSlotId adds the product and version suffix before they are compared
     * with slot names.
     */
    public static final String SPLASH_POSITION_KEY = "splash";
    public static final String TATA_DISCOVERY_POSITION_KEY = "discovery";
    public static final String TATA_FAMILY_POSITION_KEY = "tatafamily";
    public static final String LISTEN_FILE_POSITION_KEY = "listenfile";
    public static final String LISTENCATEGORY_FILE_POSITION_KEY = "listencategory";
    public static final String RADIO_LIST_POSITION_KEY = "radiolist";
    public static final String DUOTING_INDEX_POSITION_KEY = "duotingindex";
    public static final String RADIO_INDEX_POSITION_KEY = "radioindex";
    public static final String TATA_INDEX_POSITION_KEY = "tataindex";
    public static final String YINGWEN_INDEX_POSITION_KEY = "yingwenindex";
    public static final String SHUANGYU_INDEX_POSITION_KEY = "shuangyuindex";

    private static AdMgr adMgr = null;

    /**
     * Lazy shared instance, synchronized so that concurrent first calls create only one.
     */
    public static synchronized AdMgr getAdMgr() {
        if (adMgr == null) {
            adMgr = new AdMgr();
        }
        return adMgr;
    }

    /**
     * Like each getter below, this builds a new list on every call, so callers may modify the
     * result freely.
     */
    public List<Integer> getDiscovery() {
        Slot slot = loadCacheSlot(TATA_DISCOVERY_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }

    public List<Integer> getSplash() {
        Slot slot = loadCacheSlot(SPLASH_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }

    public List<Integer> getTataFamily() {
        Slot slot = loadCacheSlot(TATA_FAMILY_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }

    public List<Integer> getListenFile() {
        Slot slot = loadCacheSlot(LISTEN_FILE_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }

    public List<Integer> getListenCategory() {
        Slot slot = loadCacheSlot(LISTENCATEGORY_FILE_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }

    public List<Integer> getRadioListPos() {
        Slot slot = loadCacheSlot(RADIO_LIST_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }

    public List<Integer> getDuotingIndexPos() {
        Slot slot = loadCacheSlot(DUOTING_INDEX_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }
    public List<Integer> getRadioIndexPos() {
        Slot slot = loadCacheSlot(RADIO_INDEX_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }
    public List<Integer> getTataIndexPos() {
        Slot slot = loadCacheSlot(TATA_INDEX_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }
    public List<Integer> getYingWenIndexPos() {
        Slot slot = loadCacheSlot(YINGWEN_INDEX_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }
    public List<Integer> getShuangyuIndexPos() {
        Slot slot = loadCacheSlot(SHUANGYU_INDEX_POSITION_KEY);
        return slot == null ? new ArrayList<Integer>() : slot.toPos();
    }

    /* 获取真实的槽位id  <槽位id>-<product>-<verCode> */
    private String getRealSlotId(String slotId) {
        // Example: slot id "splash" with product "ab" and verCode 12 gives "splash-ab-12". A
        // cached slot named for an older verCode stops matching once verCode changes.
        return slotId + "-" + UserConfig.product + "-" + UserConfig.verCode;
    }

    /**
     * Re-reads and re-parses the whole cached JSON on each call. Returns the first slot whose name
     * equals the real slot id, ignoring case, or null when none matches or nothing is cached.
     */
    public Slot loadCacheSlot(String slotId) {
        List<Slot> slotList = loadCacheAdConfigs();
        for (Slot slot : slotList) {
            if (slot.getName().equalsIgnoreCase(getRealSlotId(slotId))) {
                return slot;
            }
        }
        return null;
    }

    private List<Slot> loadCacheAdConfigs() {
        // Written only by saveAdConfigs, so the value is empty until a server fetch has been
        // saved.
        String configSlot = getPref("tata_ad_configs", "");
        if (TextUtils.isEmpty(configSlot)) {
            return new ArrayList<Slot>();
        } else {
            // Gson yields a raw list here; it is wrapped under the key "datas" so that
            // ReflectionUtil.fillMapByReflect can build Slot objects from it.
            List<Slot> result = ETMan.getMananger().getGson().fromJson(configSlot, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", result);
            List<Slot> list = ReflectionUtil.fillMapByReflect(Slot.class, map);
            return list;
        }
    }

    public void saveAdConfigs(List<Slot> slots) {
        // Serializes the whole list, replacing any earlier cached configuration.
        savePref("tata_ad_configs", ETMan.getMananger().getGson().toJson(slots));
    }

    /**
     * When offline, nothing happens: no request is made and the listener is never called. Online,
     * the inherited handle performs the request and the convert below turns the response body into
     * the slot list.
     */
    public void loadAdConfigsFromServer(HttpModuleHandleListener httpModuleHandleListener) {
        if (AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            String slotUrl = "http://adserver.example/appapi/api.s?h=QuerySlotConfigHandler&ver=" + UserConfig.verCode + "&pr=" + UserConfig.product;

            IHttpJsonConvert convert = new IHttpJsonConvert() {
                @Override
                public Object convert(String json) {
                    List<Slot> slots = new ArrayList<Slot>();
                    try{
                        // A parse failure returns the empty list without touching the cache, so
                        // the previously cached slots stay in use. A null from the reflection fill
                        // is returned as null and is not saved either.
                        Map<String, Object> map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                        slots = ReflectionUtil.fillMapByReflect(Slot.class, map);
                        if(slots==null){
                            return slots;
                        }
                    }catch (Exception e){
                        return slots;
                    }
                    try{
                        // Only a successfully filled list reaches the cache; a failure to save is
                        // ignored and the slots are still returned.
                        saveAdConfigs(slots);
                    }catch (Exception e){}
                    return slots;
                }
            };

            handle(slotUrl, new Object(), httpModuleHandleListener, convert);
        }
    }
}
