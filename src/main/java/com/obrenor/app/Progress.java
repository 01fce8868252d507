package com.obrenor.app;

/**
 * Intermediate states reported through {@link DataCallback#onProgress(Progress)}.
 */
public enum Progress {
	POLLING
}
