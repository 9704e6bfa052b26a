package com.velnenix.berryking.utils;

import com.sromku.simple.fb.entities.Profile;

import java.util.List;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Callback;

/**
 * Facebook sign-in is not available in this build: login answers false, nothing signs in, and
 * the calls that need a session answer null.
 */
public class FacebookHelper {

	public boolean isLoggedIn() {
		return false;
	}

	public void login(Callback<Boolean> callback) {
		callback.onCallback(false);
	}

	public void getFriendsList(Callback<List<Profile>> callback) {
		callback.onCallback(null);
	}

	public void inviteFriends(String[] ids, String message, Callback<List<String>> callback) {
		callback.onCallback(null);
	}

	public void loadPicture(String url, Callback<TextureRegion> callback) {
		callback.onCallback(null);
	}
}
