/*
 * Base for TAP requests whose response is a Member. After the superclass parses the response, the
 * password from the request parameters is put on the Member and any registered listeners are told
 * of it. The listener list is created on first add and dropped once processData fires it.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.Member;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.MemberChangeListener;
import com.obrenor.services.parsers.ParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

public abstract class AbstractMemberChangerRequest extends AbstractTAPRequest<Member> {

	private List<MemberChangeListener> listenerList;
	private String password;

	protected AbstractMemberChangerRequest(Map<ParameterKey,Object> parameters,
			DataCallback<Member> callback)
			throws DataOperationException {
		super(parameters, callback);
		// Read once at construction. It is null when the key is absent, and the cast fails if the
		// value is not a String.
		password = (String) parameters.get(ParameterKey.PASSWORD);
	}

	public void addMemberChangeListener(MemberChangeListener listener) {
		if(listenerList == null) {
			listenerList = new ArrayList<MemberChangeListener>();
		}
	    listenerList.add(listener);
	}
	
	public void removeMemberChangeListener(MemberChangeListener listener) {
		if(listenerList == null) {
			return;
		}
		listenerList.remove(listener);
	}
	
	protected void fireMemberChanged(Member member, boolean autoClear) {
		if(listenerList != null) {
			for(MemberChangeListener listener : listenerList) {
				listener.memberChanged(member);
			}
		}
		if(autoClear) {
			// Clearing the list means a listener registered before processData hears of one Member
			// only. A later result needs a new registration.
			listenerList = null;
		}
	}


	/**
	 * Overriding this so that we can set the password
	 */
	@Override
	protected Member processData(HttpResponse response) throws ParseException,
	        DataOperationException {
		Member member = super.processData(response);
		if(member != null) {
			member.setPassword(password);
			fireMemberChanged(member, true);
		}
		return member;
	}
}
