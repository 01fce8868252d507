// Stand-in for Firebase App Indexing (not served on Maven Central): keeps the index in memory.
package com.google.firebase.appindexing;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();
    private final Map<String, Indexable> index = new HashMap<>();

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public synchronized void update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            index.put(indexable.url, indexable);
        }
    }

    public synchronized void remove(String... urls) {
        for (String url : urls) {
            index.remove(url);
        }
    }
}
