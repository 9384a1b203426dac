package com.example.si_aosclient_sys.activity.adapter;

/**
 * A pay channel shown in the pay list.
 */
public class PayOptionItem {

	public String name;
	public boolean selected;

	public PayOptionItem(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}
}
