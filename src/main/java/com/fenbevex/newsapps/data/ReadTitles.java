/*
 * Keeps read titles in one static set for the life of the process; both methods lock the Titles
 * class, and get returns a copy, so callers never see later additions or change the shared set.
 */
package com.fenbevex.newsapps.data;

import java.util.HashSet;
import java.util.Set;

/**
 * The headlines read in this run of the app.
 */
public class ReadTitles {

    public static final class Titles {

        private static final Set<String> TITLES = new HashSet<>();

        private Titles() {
        }

        public static synchronized void add(Set<String> titles) {
            TITLES.addAll(titles);
        }

        public static synchronized Set<String> get() {
            return new HashSet<>(TITLES);
        }
    }
}
