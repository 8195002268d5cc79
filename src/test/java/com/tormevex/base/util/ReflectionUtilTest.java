/*
 * Checks that ReflectionUtil.fillMapByReflect turns Gson's untyped maps, where every number
 * arrives as a Double, into typed beans, including a nested list. A second test stores an ad-slot
 * JSON in preferences and reads it back through AdMgr.
 */
package com.tormevex.base.util;

import static org.junit.Assert.assertEquals;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ReflectionUtil.fillMapByReflect: beans from Gson's untyped "datas" maps. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionUtilTest {

    /** A bean shaped like the server's category rows. */
    static class Category {
        /**
         * The fields cover primitive long, boxed Long, int, String and a nested list of the same
         * bean.
         */
        long id;
        Long parentId;
        int count;
        String code;
        List<Category> datas;
    }

    @Test
    public void fillsFieldsFromGsonMapsWithDoubleNumbers() {
        // Parsed into HashMap, 12 arrives as 12.0 and must become 12L; the key unknown has no
        // matching field and must not stop the fill, and the nested numeric code 7 must become the
        // string "7".
        Map map = ETMan.getMananger().getGson().fromJson("{\"datas\":[{\"id\":12,\"parentId\":-1,\"count\":3,"
                + "\"code\":\"xuanhuan\",\"unknown\":1,\"datas\":[{\"id\":13,\"parentId\":12,\"code\":7}]}]}",
                HashMap.class);
        List<Category> list = ReflectionUtil.fillMapByReflect(Category.class, map);

        assertEquals(1, list.size());
        Category c = list.get(0);
        assertEquals(12L, c.id);
        assertEquals(Long.valueOf(-1), c.parentId);
        assertEquals(3, c.count);
        assertEquals("xuanhuan", c.code);
        assertEquals(Long.valueOf(12), c.datas.get(0).parentId);
        assertEquals("7", c.datas.get(0).code);
    }

    @Test
    public void adMgrReadsCachedSlotsThroughReflection() {
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
        // The slot name is built from product and verCode, and pos "1,3" must come back as the
        // list [1, 3].
        SuperDataMan.savePref("tata_ad_configs", "[{\"name\":\"splash-" + UserConfig.product + "-"
                + UserConfig.verCode + "\",\"pos\":\"1,3\",\"canUse\":1}]");

        assertEquals(Arrays.asList(1, 3), AdMgr.getAdMgr().getSplash());
        assertEquals(1, AdMgr.getAdMgr().loadCacheSlot("splash").getCanUse());
    }
}
