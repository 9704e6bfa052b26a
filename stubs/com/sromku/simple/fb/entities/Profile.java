// Stand-in for Simple Facebook (com.sromku.simple.fb.entities.Profile): a plain profile entity.
package com.sromku.simple.fb.entities;

/**
 * Holds four fields; the library's Profile carries many more.
 */
public class Profile {
	private final String mId;
	private final String mName;
	private final String mFirstName;
	private final String mPicture;

	public Profile(final String pId, final String pName, final String pFirstName, final String pPicture) {
		this.mId = pId;
		this.mName = pName;
		this.mFirstName = pFirstName;
		this.mPicture = pPicture;
	}

	public String getId() {
		return this.mId;
	}

	public String getName() {
		return this.mName;
	}

	public String getFirstName() {
		return this.mFirstName;
	}

	public String getPicture() {
		return this.mPicture;
	}
}
