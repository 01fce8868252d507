// Stand-in for Firebase App Indexing (not served on Maven Central): only the members the app calls.
package com.google.firebase.appindexing;

public class Indexable {
    final String url;

    Indexable(String url) {
        this.url = url;
    }

    public static class Builder {
        private String name;
        private String url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Indexable build() throws FirebaseAppIndexingInvalidArgumentException {
            if (name == null || url == null) {
                throw new FirebaseAppIndexingInvalidArgumentException("name and url are required");
            }
            return new Indexable(url);
        }
    }
}
