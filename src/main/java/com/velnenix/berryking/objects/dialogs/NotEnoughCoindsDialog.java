/*
 * Shows a large popup telling the player they lack coins, with a title bar, a large coin icon,
 * two-line text and a close button. It calls the Dialog constructor with an explicit 468 by 650
 * size and background texture, and it loads the tap sound itself. The close button hides the
 * dialog and plays that sound. setPurchaseIndex stores an index in the purchaseIndex field.
 */
package com.velnenix.berryking.objects.dialogs;

import android.view.MotionEvent;

import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class NotEnoughCoindsDialog extends Dialog{
	
	private TaskSprite titleBarSprite;
	private TaskSprite coinSprite;
	private AlignedText ohDarnText;
	private TaskSprite closeBtnSprite;
	private TaskSprite buyCoinsBtnSprite;
	private TaskSprite priceBackground;
	private int purchaseIndex;

	private float initialFontSize;
	
	public NotEnoughCoindsDialog(Scene gameScene, float offsetX, float offsetY, IResourceManager resourceManager, Font font){
		super(468, 650, (TextureRegion) resourceManager.getResourceValue("DialogBackgroundLarge"), true);
		// The close button plays this sound, so it is loaded here from the SoundTap resource.
		tapSound = (Sound) resourceManager.getResourceValue("SoundTap");

		Font megalopolis32 = (Font)resourceManager.getResourceValue("Megalopolis32");
		
		titleBarSprite = new TaskSprite(36, 23, (TextureRegion) resourceManager
				.getResourceValue("DialogTitleNotEnoughCoins"),
				1);
		backgroundSprite.attachChild(titleBarSprite);
		coinSprite = new TaskSprite(156, 265, (TextureRegion) resourceManager
				.getResourceValue("IconCoinLarge"), 1);
		backgroundSprite.attachChild(coinSprite);
		
		// The text position passes through StagePosition.applyH and applyV, and the text is then
		// drawn at 0.625 scale.
		ohDarnText = new AlignedText(StagePosition.applyH(236), StagePosition.applyV(188),
				megalopolis32, "Oh Darn! You don't\nhave enough Coins!", HorizontalAlign.CENTER, 37);
		ohDarnText.setColor(0.42968750f, 0.21093750f, 0.00390625f);
		ohDarnText.setScale(0.625f);
		backgroundSprite.attachChild(ohDarnText);
		
		closeBtnSprite = new TaskSprite(405, 20, (TextureRegion) resourceManager
				.getResourceValue("DialogBtnClose"), 2){
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y){
				// An up hides the dialog and then plays the tap sound; a down does nothing, and
				// every touch is consumed.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					NotEnoughCoindsDialog.this.hide();
					tapSound.play();
				}
				return true;
			}
		};
		backgroundSprite.attachChild(closeBtnSprite);

	}
	
	@Override
	public void reset() {
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Stores the given index in purchaseIndex.
	 */
	public void setPurchaseIndex(int purchaseIndex){
		this.purchaseIndex = purchaseIndex;
	}
	
}
