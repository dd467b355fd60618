/*
 * Stand-in for the old Umeng social SDK's SocializeEntity (not served by any registry): the
 * share service's own record, handed to SnsPostListener.onComplete.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
