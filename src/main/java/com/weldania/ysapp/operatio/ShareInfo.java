/*
 * Mutable holder for share content made of pName, a short description, repeaceUrl and platformInt,
 * set through constructors or setters with no checks.
 */
package com.weldania.ysapp.operatio;

public class ShareInfo {

	private String pName;
	private String ShortDescription;
	private String repeaceUrl;
	private int platformInt;

	public ShareInfo(String pName, String shortDescription, String repeaceUrl,
			int platformInt) {
		super();
		this.pName = pName;
		ShortDescription = shortDescription;
		this.repeaceUrl = repeaceUrl;
		this.platformInt = platformInt;
	}

	

	public int getPlatformInt() {
		return platformInt;
	}

	public void setPlatformInt(int platformInt) {
		this.platformInt = platformInt;
	}



	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getShortDescription() {
		return ShortDescription;
	}

	public void setShortDescription(String shortDescription) {
		ShortDescription = shortDescription;
	}

	public String getRepeaceUrl() {
		return repeaceUrl;
	}

	public void setRepeaceUrl(String repeaceUrl) {
		this.repeaceUrl = repeaceUrl;
	}

	/**
	 * Leaves every string null and platformInt at 0 until setters fill them.
	 */
	public ShareInfo() {
		super();
	}

	/**
	 * Leaves platformInt at its default of 0, so callers that need another value must call
	 * setPlatformInt.
	 */
	public ShareInfo(String pName, String shortDescription, String repeaceUrl) {
		super();
		this.pName = pName;
		ShortDescription = shortDescription;
		this.repeaceUrl = repeaceUrl;
	}

	@Override
	public String toString() {
		return "ShareInfo [pName=" + pName + ", ShortDescription="
				+ ShortDescription + ", repeaceUrl=" + repeaceUrl
				+ ", platformInt=" + platformInt + "]";
	}
	
	

}
