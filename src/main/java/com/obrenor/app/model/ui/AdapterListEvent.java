/*
 * Wraps a list of AdapterItemEvent rows. The list is stored by reference and stays null until
 * setList is called.
 */
package com.obrenor.app.model.ui;

import java.io.Serializable;
import java.util.List;

public class AdapterListEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AdapterItemEvent> list;

	public List<AdapterItemEvent> getList() {
		return list;
	}

	public void setList(List<AdapterItemEvent> list) {
		this.list = list;
	}
}
