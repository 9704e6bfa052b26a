/*
 * Lets a logged-in player pick Facebook friends to invite, shown as a scrolling list of checkable
 * rows inside a popup. show() either runs the login flow and re-enters itself on success, or
 * clears the dialog, shows it and asks FacebookHelper for the friends list. The callback drops
 * friends whose names already appear in the model's stored invited-names string, shuffles the
 * rest, keeps at most 25 and binds them to the pre-built rows. Scrolling loads pictures for the
 * rows in view, taps toggle rows and update the reward count, and Send invites the checked
 * friends. On a non-empty result, Send adds energy, records the names, saves and hides.
 */
package com.velnenix.berryking.objects.facebook;

import com.velnenix.berryking.engine.ClippingEntity;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.engine.ScrollView;
import com.velnenix.berryking.input.TapDetector;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.dialogs.Dialog;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.resources.StringsResources;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.FacebookHelper;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;
import com.sromku.simple.fb.entities.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

/**
 * Rows are built once in the constructor and reused on every show; profile i is always bound to
 * row i.
 */
public class FacebookInviteDialog extends Dialog {

	private TaskSprite background;
	private ScrollView scrollView;
	private TaskSprite header;
	private TaskSprite title;
	private TaskSprite preloader;
	private Label noFriendsText;

	/**
	 * Holds numberOfFriendsToInvite rows, so no profile list bound to it may be longer than that.
	 */
	private ArrayList<ListItem> items;
	private TaskSprite selectAllBtn;
	private TaskSprite selectAllTick;
	private TaskSprite sendBtn;
	private TaskSprite rewardLine;
	private Label rewardText;
	private IResourceManager resManager;
	private MapScene mapScene;
	private FacebookHelper facebookHelper;
	private Font font;
	private Model model;
	private boolean isAllSelected;

	private final int itemsNumber = 10;
	private final int itemHeight = 86;
	private final int itemSpacing = 0;
	private final int preloadItemsNumber = 5;
	/**
	 * Sets both the number of rows built and the largest list obtainProfilesList passes on.
	 */
	private final int numberOfFriendsToInvite = 25;

	/**
	 * Null until a friends list arrives and again after clear(); scroll, reward and select-all
	 * code only touch rows below profiles.size().
	 */
	private ArrayList<Profile> profiles;
	private int visibleItemsStartIndex;	// first visible ListItem number
	private int visibleItemsEndIndex;	// last visible ListItem number

	public FacebookInviteDialog(MapScene mapScene, IResourceManager resManager) {
		super(resManager);

		this.resManager = resManager;
		this.mapScene = mapScene;
		this.facebookHelper = mapScene.getActivity().getFacebookHelper();
		this.model = mapScene.getActivity().getModel();

		font = (Font) resManager.getResourceValue("PoetsenFont24");

		// A tap flips every row whose background contains the touch point, then recounts the
		// reward.
		final TapDetector tapDetector = new TapDetector(new TapDetector.ITapDetectorListener() {
			@Override
			public void onTap(TapDetector pTapDetector, TouchEvent pTouchEvent) {
				for (ListItem item : getItems()) {
					if (item.contains(pTouchEvent.getX(), pTouchEvent.getY())) {
						item.setChecked(!item.isChecked());
						updateReward();
					}
				}
			}
		});

		/* Background */
		background = new TaskSprite(46, 146, (TextureRegion) resManager.getResourceValue("PopupAcornsBuyPanel")) {
			// Every touch goes to the scroll view first; the event is consumed only while it is
			// scrolling, otherwise the tap detector sees it.
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean result = false;
				scrollView.onTouchEvent(pSceneTouchEvent);

				if (scrollView.isScrolling()) {
					result = true;
				} else {
					tapDetector.onTouchEvent(pSceneTouchEvent);
				}

				return result;
			}
		};
		backgroundSprite.attachChild(background);

		/* Scroll view */
		float scrollView_x = StagePosition.applyH(6) + background.getX();
		float scrollView_y = StagePosition.applyV(6) + background.getY();

		// The clip area matches the background's width and is 8 scaled units shorter; its screen
		// position adds the dialog's own position to the scroll view's offset.
		scrollView = new ScrollView(new ClippingEntity(
				0,
				0,
				(int) background.getWidth(),
				(int) (background.getHeight() - StagePosition.applyV(8)),
				getX() + scrollView_x,
				getY() + scrollView_y)
		) {
			@Override
			public void onScroll(ScrollDetector scrollDetector, TouchEvent touchEvent, float pDistanceX, float pDistanceY) {
				super.onScroll(scrollDetector, touchEvent, pDistanceX, pDistanceY);

				// updateList reads profiles.size(), so scrolling before a list arrives must not
				// call it.
				if (profiles != null) {
					updateList();
				}
			}
		};

		scrollView.setPosition(scrollView_x, scrollView_y);
		backgroundSprite.attachChild(scrollView);

		/* Header */
		header = new TaskSprite(129, -86, (TextureRegion) resManager.getResourceValue("InviteHeader"));
		backgroundSprite.attachChild(header);

		title = new TaskSprite(132, 47, (TextureRegion) resManager.getResourceValue("InviteTitle"));
		backgroundSprite.attachChild(title);

		/* Preloader */
		TextureRegion preloaderTextureRegion = (TextureRegion) resManager.getResourceValue("InvitePreloader");
		preloaderTextureRegion.setFlippedHorizontal(true);
		preloader = new TaskSprite(182, 287, preloaderTextureRegion, 1);
		preloader.setVisible(false);
		preloader.setRotationCenter(preloader.getWidth() / 2, preloader.getHeight() / 2);
		// Spins the preloader once per second, without end, around its own centre.
		preloader.registerEntityModifier(new LoopEntityModifier(new RotationModifier(1f, 0f, 360f)));
		backgroundSprite.attachChild(preloader);

		/* No Friends Text */
		String noFriendsString = StringsResources.FACEBOOK_INVITE_NO_FRIENDS;
		noFriendsText = new Label(233, 338, font, noFriendsString, HorizontalAlign.CENTER, VerticalAlign.CENTER, noFriendsString.length());
		noFriendsText.setColor(100f / 256f, 64f / 256f, 10f / 256f);
		noFriendsText.setVisible(false);
		backgroundSprite.attachChild(noFriendsText);

		/* List Items */
		items = new ArrayList<ListItem>(itemsNumber);

		/* Select All Button */
		selectAllBtn = new TaskSprite(30, 542, (TextureRegion) resManager.getResourceValue("InviteSelectBtn")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean result = true;
				// Acts on action-down only, so one press toggles once rather than again on
				// release.
				if (pSceneTouchEvent.isActionDown()){
					setSelectAll(!isAllSelected());
				} else {
					result = false;
				}
				return result;
			}
		};
		backgroundSprite.attachChild(selectAllBtn);

		selectAllTick = new TaskSprite(47, 547, (TextureRegion) resManager.getResourceValue("InviteCheck"));
		backgroundSprite.attachChild(selectAllTick);

		/* Send Button */
		sendBtn = new TaskSprite(285, 542, (TextureRegion) resManager.getResourceValue("InviteSendBtn")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean result = false;
				if (pSceneTouchEvent.isActionDown()) {
					sendInvites();
					result = true;
				}
				return result;
			}
		};
		backgroundSprite.attachChild(sendBtn);

		for (int i=0; i<numberOfFriendsToInvite; i++) {
			ListItem item = new ListItem();
			item.setVisible(true);
			// Rows stack one itemHeight apart: row 3 sits at scaled y 3*86+2 = 260.
			item.setPosition(StagePosition.applyH(5), StagePosition.applyV(i * itemHeight + 2));
			scrollView.getWrapper().attachChild(item);
			items.add(item);
		}

		/* Reward Line */
		rewardLine = new TaskSprite(180, 482, (TextureRegion) resManager.getResourceValue("InviteRewardLine"));
		backgroundSprite.attachChild(rewardLine);

		/* Reward Text */
		rewardText = new Label(375, 509, font, "+ 0", HorizontalAlign.RIGHT, VerticalAlign.CENTER, 5);
		backgroundSprite.attachChild(rewardText);
	}

	/**
	 * Binds a fetched list to the first profiles.size() rows, selects them all and loads pictures
	 * for the rows in view; a null or empty list shows the no-friends text instead.
	 */
	public void setProfilesList(ArrayList<Profile> profiles) {
		showPreloader(false);

		scrollView.reset();
		this.profiles = profiles;

		if (profiles == null || profiles.size() == 0) {
			noFriendsText.setVisible(true);

		} else {
			for (int i = 0; i < profiles.size(); i++) {
				items.get(i).setProfile(profiles.get(i));
				items.get(i).showName();
				items.get(i).setVisible(true);
			}

			setSelectAll(true);
			updateList();
			// The scroll range is the list height minus the visible height, floored at 0, so a
			// short list of 3 rows (258 units) cannot scroll at all.
			scrollView.setWrapperHeight(Math.max(0, StagePosition.applyV(profiles.size() * itemHeight) - scrollView.getContainer().getHeight()));
		}
	}

	/**
	 * Works out which rows lie in the scrolled viewport and starts picture loading for them plus
	 * preloadItemsNumber rows below.
	 */
	private void updateList() {
		float wrapperOffset = -scrollView.getCurrentY();
		float itemSize = StagePosition.applyV(itemHeight);

		visibleItemsStartIndex = (int) Math.max(0, wrapperOffset / itemSize);
		// With itemHeight 86 unscaled, offset 200 and container height 400: start = 2, end = (int)
		// min(size, 600/86 + 1) = 7, so with 25 profiles rows 2 to 11 are asked to load.
		visibleItemsEndIndex = (int) Math.min(profiles.size(),
				(wrapperOffset + scrollView.getContainer().getHeight()) / itemSize + 1);

		// showPicture ignores rows already requested, so calling this on every scroll step fetches
		// each picture once.
		for (int i = visibleItemsStartIndex; i < Math.min(profiles.size(), visibleItemsEndIndex + preloadItemsNumber); i++) {
			items.get(i).showPicture();
		}
	}

	protected List<ListItem> getItems() {
		return items;
	}

	protected void showPreloader(boolean isShow) {
		preloader.setVisible(isShow);
	}

	/**
	 * Counts checked rows among the bound ones only; one reward unit per friend.
	 */
	protected void updateReward() {
		int selectedItems = 0;

		if (profiles != null) {
			for (int i = 0; i < profiles.size(); i++) {
				if (items.get(i).isChecked()){
					selectedItems ++;
				}
			}
		}

		rewardText.setText("+ " + selectedItems * 1);
	}

	/**
	 * Returns every row to an unbound, unchecked, hidden state and frees the loaded picture
	 * textures, so the next list starts clean.
	 */
	protected void clear() {
		super.reset();

		noFriendsText.setVisible(false);

		for (ListItem item: items) {
			item.setChecked(false);
			item.setVisible(false);
			// Clearing this lets showPicture fetch again for whichever profile the row gets next.
			item.pictureShown = false;
			if (item.profilePicture != null) {
				item.profilePicture.detachSelf();
				Constants.engine.getTextureManager().unloadTexture(item.profilePicture.getTextureRegion().getTexture());
			}
		}

		rewardText.setText("+ 0");
		profiles = null;
	}

	/**
	 * Sets the flag and the tick even with no list; row checkboxes and the reward change only once
	 * profiles is set.
	 */
	protected void setSelectAll(boolean pIsSelect) {
		isAllSelected = pIsSelect;
		selectAllTick.setVisible(pIsSelect);
		if (profiles != null) {
			for (int i = 0; i < profiles.size(); i++) {
				items.get(i).setChecked(pIsSelect);
			}
			updateReward();
		}
	}

	protected boolean isAllSelected() {
		return isAllSelected;
	}

	/**
	 * Collects the visible checked rows; nothing is sent when none are checked.
	 */
	private void sendInvites() {
		final ArrayList<String> friendsIDs = new ArrayList<String>();
		final ArrayList<String> friendsNames = new ArrayList<String>();
		for (ListItem item : getItems()) {
			if (item.isVisible() && item.isChecked()) {
				friendsIDs.add(item.getProfile().getId());
				friendsNames.add(item.getProfile().getName());
			}
		}

		if (friendsIDs.size() != 0) {
			facebookHelper.inviteFriends(friendsIDs.toArray(new String[friendsIDs.size()]), StringsResources.FACEBOOK_INVITE_MESSAGE, new Callback<List<String>> (){
				@Override
				public void onCallback(List<String> invitedFriends) {
					// Energy grows by the number the callback reports as invited, but every
					// selected name is recorded.
					if (invitedFriends != null && invitedFriends.size() > 0) {
						model.addEnergy(invitedFriends.size() * 1);
						String friendsNamesString = "";
						// Each name is followed by ", ", the format the friends-list filter looks
						// for.
						for(String name: friendsNames) friendsNamesString += name + ", ";
						model.setInvitedFriends(model.getInvitedFriends()+friendsNamesString);
						mapScene.getActivity().saveData();
						hide();
					}
				}
			});
		}
	}

	/**
	 * Without a login, the login callback calls show() again on success and nothing happens on
	 * failure.
	 */
	@Override
	public void show() {

		if (!facebookHelper.isLoggedIn()) {
			showLoginDialog();
		} else {
			clear();
			super.show();
			obtainProfilesList();
		}
	}

	private void showLoginDialog() {
		facebookHelper.login(new Callback<Boolean>() {
			@Override
			public void onCallback(Boolean callback) {
				boolean resultOK = callback.booleanValue();
				if (resultOK) {
					show();
				}
			}
		});
	}

	/**
	 * Shows the spinner while the friends list loads; a null list only hides it again.
	 */
	private void obtainProfilesList() {
		showPreloader(true);
		facebookHelper.getFriendsList(new Callback<List<Profile>>() {

			@Override
			public void onCallback(List<Profile> profiles) {
				showPreloader(false);

				int iterator;
				if (profiles != null) {
					iterator = 0;
					// The stored string is "Ann, Bob, "; prefixing ", " gives ", Ann, Bob, ", so
					// ", Bob, " matches whole names, including the first one.
					while (iterator < profiles.size()) {
						// remove users that were invited previously
						if ((", " + model.getInvitedFriends()).contains(", " + profiles.get(iterator).getName() + ", ")) {
							profiles.remove(iterator);
						} else {
							iterator++;
						}
					}
					// Shuffling before the cut means a friends list longer than 25 offers a
					// different random subset each time.
					Collections.shuffle(profiles);
					ArrayList<Profile> targetFriendsList = new ArrayList<Profile>(numberOfFriendsToInvite);
					for (int i=0; i< Math.min(numberOfFriendsToInvite, profiles.size()); i++) {
						targetFriendsList.add(profiles.get(i));
					}
					setProfilesList(targetFriendsList);
				}
			}
		});
	}

	/**
	 * Treats touches on the two buttons as inside the dialog as well as its own area.
	 */
	@Override
	public boolean contains(float pX, float pY) {
		return super.contains(pX, pY)
				|| selectAllBtn.contains(pX, pY)
				|| sendBtn.contains(pX, pY);
	}

	/**
	 * One friend row: a background that serves as the hit area, a checkbox whose visibility is the
	 * checked state, the first name, and a picture added once it loads.
	 */
	class ListItem extends Entity {
		private Profile profile;
		private TaskSprite profilePicture;
		private TaskSprite back;
		private TaskSprite checkbox;
		private Label friendName;
		private boolean pictureLoaded;
		/**
		 * Set when a picture is first requested, so a failed load is not retried until clear()
		 * resets it.
		 */
		private boolean pictureShown;

		ListItem() {
			back = new TaskSprite(0, 0, (TextureRegion) resManager.getResourceValue("InviteItem"), 0);
			attachChild(back);

			checkbox = new TaskSprite(2, 10, (TextureRegion) resManager.getResourceValue("InviteCheck"), 1);
			checkbox.setVisible(false);
			attachChild(checkbox);

			friendName = new Label(142, 44, font, "", HorizontalAlign.LEFT, VerticalAlign.CENTER, 128);
			friendName.setColor(100f / 256f, 64f / 256f, 10f / 256f);
			attachChild(friendName);
		}

		Profile getProfile() {
			return profile;
		}

		boolean isChecked() {
			return checkbox.isVisible();
		}

		void setChecked(boolean pIsChecked) {
			checkbox.setVisible(pIsChecked);
		}

		void setProfile(Profile profile) {
			this.profile = profile;
		}

		void showName() {
			friendName.setText(profile.getFirstName());
		}

		/**
		 * The loaded picture is drawn 54x54 on top of the row; a null result adds nothing and
		 * leaves pictureLoaded false.
		 */
		void showPicture() {
			if (!pictureShown) {
				pictureShown = true;
				facebookHelper.loadPicture(profile.getPicture(), new Callback<TextureRegion>() {
					@Override
					public void onCallback(TextureRegion callback) {
						if (callback != null) {
							profilePicture = new TaskSprite(62, 16, 54, 54, callback, 2);
							attachChild(profilePicture);
							pictureLoaded = true;
						}
					}
				});
			}
		}

		boolean isPictureLoaded() {
			return pictureLoaded;
		}

		boolean contains(float pX, float pY) {
			return back.contains(pX, pY);
		}
	}
}
