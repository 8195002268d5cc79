package com.example.stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the listen content API, listen.example/appapi/api.s, that the ebase TataDataMan
 * asks for its article, index-menu and tip lists. The replies are computed from
 * stubs/server/data/listen.json: "handlers" names each handler's kind (articles, menus, tips,
 * tops or stat); a list is the items of that kind whose "category" is the request's code (else
 * its type, else the code of the menu whose id is given), all of them when none is given, newest
 * first, as {"datas": [...]}. The top lists add "tops", the items by plays.
 */
final class ListenContent {
    private Map<String, String> handlers;
    private List<Map<String, Object>> articles;
    private List<Map<String, Object>> menus;
    private List<Map<String, Object>> tips;

    /** Reads listen.json from the data folder. */
    static ListenContent load(File dir) {
        try {
            String json = new String(Files.readAllBytes(new File(dir, "listen.json").toPath()), StandardCharsets.UTF_8);
            return new Gson().fromJson(json, ListenContent.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The reply to handler h with these query parameters; null for a handler it doesn't know. */
    Map<String, Object> reply(String h, Map<String, String> query) {
        String kind = handlers.get(h);
        if (kind == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if (kind.equals("stat")) {
            m.put("code", 200);
            m.put("msg", "ok");
            return m;
        }
        List<Map<String, Object>> items = kind.equals("menus") ? menus : kind.equals("tips") ? tips : articles;
        String category = query.get("code") != null ? query.get("code") : query.get("type");
        if (category == null && query.get("id") != null) {
            category = "";
            for (Map<String, Object> menu : menus) {
                if (query.get("id").equals(String.valueOf(((Number) menu.get("id")).longValue()))) {
                    category = String.valueOf(menu.get("code"));
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : items) {
            if (category == null || category.equals(item.get("category"))) {
                list.add(item);
            }
        }
        Collections.sort(list, by("createTime"));
        m.put("datas", list);
        if (kind.equals("tops")) {
            List<Map<String, Object>> tops = new ArrayList<Map<String, Object>>(list);
            Collections.sort(tops, by("plays"));
            m.put("tops", tops);
        }
        return m;
    }

    /** Orders items by the number under key, largest first; items without it go last. */
    private static Comparator<Map<String, Object>> by(final String key) {
        return new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(num(b.get(key)), num(a.get(key)));
            }
        };
    }

    private static double num(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : Double.NEGATIVE_INFINITY;
    }
}
