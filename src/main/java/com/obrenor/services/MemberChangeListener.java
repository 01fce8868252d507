package com.obrenor.services;

import com.obrenor.app.model.Member;

/**
 * Told when a request returns a changed member.
 */
public interface MemberChangeListener {
	void memberChanged(Member member);
}
