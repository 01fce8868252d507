// Stand-in for the DexGuard runtime's asset stream factory interface (renamed outside SDK, not on Maven Central).
package com.jalvetro.dexguard.runtime.encryption;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public interface AssetInputStreamFactory {
    InputStream createInputStream(AssetManager assetManager, String assetPath) throws IOException;
}
