// Stand-in for Firebase App Indexing (not served on Maven Central): only the members the app calls.
package com.google.firebase.appindexing;

/**
 * Keeps only a name and URL; unlike Firebase, the builder drops the action type and the web URL.
 */
public class Action {
    final String name;
    final String url;

    Action(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static class Builder {
        public static final String VIEW_ACTION = "ViewAction";
        private String name;
        private String url;

        public Builder(String actionType) {
        }

        public Builder setObject(String name, String url, String webUrl) {
            this.name = name;
            this.url = url;
            return this;
        }

        public Action build() throws FirebaseAppIndexingInvalidArgumentException {
            if (name == null || url == null) {
                throw new FirebaseAppIndexingInvalidArgumentException("name and url are required");
            }
            return new Action(name, url);
        }
    }
}
