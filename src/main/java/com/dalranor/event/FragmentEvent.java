/*
 * Pairs a BaseFragment with a Bundle, both set only by the constructor; the class offers getters
 * but no setters.
 */
package com.dalranor.event;

import android.os.Bundle;

import com.dalranor.base.BaseFragment;

/** 首页点击事件 */
public class FragmentEvent {
	private BaseFragment fragment;
	private Bundle bundle;

	public FragmentEvent(BaseFragment fragment, Bundle bundle) {
		this.fragment = fragment;
		this.bundle = bundle;
	}

	public BaseFragment getFragment() {
		return fragment;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
