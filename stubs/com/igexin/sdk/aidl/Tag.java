package com.igexin.sdk.aidl;

/** Stand-in for the Getui push SDK's tag: a(String) sets its name. */
public class Tag {
	public String name;

	public void a(String name) {
		this.name = name;
	}
}
