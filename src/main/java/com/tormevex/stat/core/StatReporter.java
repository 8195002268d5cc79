package com.tormevex.stat.core;

/**
 * The same stats entry under the package some screens import; all its methods are those of
 * com.tormevex.stat.report.StatReporter.
 */
public class StatReporter extends com.tormevex.stat.report.StatReporter {

    /**
     * Private, so this class is never made or extended; callers only reach the inherited static
     * methods through this name.
     */
    private StatReporter() {
    }
}
