/*
 * Names the two fee kinds, SERVICE and ORDER.
 */
package com.obrenor.app.model.resale;

public enum FeeType {

	SERVICE,
	ORDER
}
