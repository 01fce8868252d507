// Stand-in for the consent SDK's URL helpers (renamed outside SDK, not on Maven Central).
package sdk.internal.core.util;

public class UrlUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
