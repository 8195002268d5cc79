package com.tormevex.base;

import com.google.gson.Gson;

/**
 * Holder of the objects the whole app shares; for now the one Gson used for every JSON job.
 */
public class ETMan {

    private static ETMan manager;

    private final Gson gson = new Gson();

    private ETMan() {
    }

    /**
     * Returns the single instance, made on first use.
     */
    public static synchronized ETMan getMananger() {
        // The method is synchronized, so two first calls cannot create two instances.
        if (manager == null) {
            manager = new ETMan();
        }
        return manager;
    }

    /**
     * The shared Gson; it is thread-safe.
     */
    public Gson getGson() {
        return gson;
    }
}
