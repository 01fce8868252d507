/*
 * Groups an artist's name with that artist's list of SetList entries. The list is stored by
 * reference, so changes the caller makes to it later also show here.
 */
package com.obrenor.app.model.setListFM;

import com.obrenor.app.model.SetList;

import java.io.Serializable;
import java.util.List;

public class ArtistSetListFMData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String artistName;
	private List<SetList> setLists;

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public List<SetList> getSetLists() {
		return setLists;
	}

	public void setSetLists(List<SetList> setLists) {
		this.setLists = setLists;
	}
}
