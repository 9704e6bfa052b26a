package com.velnenix.berryking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.objects.dialogs.BuyCoinsDialog;
import com.velnenix.berryking.objects.dialogs.ConnectionErrorPopUp;
import com.velnenix.berryking.objects.dialogs.Dialog;
import com.velnenix.berryking.objects.dialogs.NotEnoughAcornsDialog;
import com.velnenix.berryking.objects.dialogs.RateDialog;
import com.velnenix.berryking.objects.dialogs.RefillEnergyDialog;
import com.velnenix.berryking.objects.dialogs.WheelOfFortuneDialog;
import com.velnenix.berryking.objects.dialogs.levelStartDialog.LevelStartDialog;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.PurchaseHelper;
import com.velnenix.berryking.vo.Constants;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The acorn economy: rating, the shop and purchases, energy refills, the wheel of fortune, the
 * connection banner and the interstitial counter, played through the game as it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class EconomyTest {

	private static final String PACK = "com.velnenix.berryking.acorns_pack";

	private GamePlayer player;

	// ===========================================================
	// Scenarios
	// ===========================================================

	/** Offline, Rate shows the banner only; online, +20 acorns, APP_RATED and the store. */
	@Test
	public void rateTheApp() {
		prefs().putInt("UNLOCKED_LEVELS_NUMBER", 7).putBoolean("ADVANCED_TUTORIAL_COMPLETE", true).commit();
		start();
		player.tap(210, 540); // Tree House
		player.waitSeconds(3);
		player.tap(410, 430); // level 6
		player.waitSeconds(2);
		player.tap(239, 272); // Play
		player.waitSeconds(8);
		GameScene game = (GameScene) player.scene();
		game.showLevelCompleteDialog(); // the level is won (the finish itself is tested elsewhere)
		player.waitSeconds(2);
		int coins = model().getCoinsAmount();
		player.tap(300, 554); // Next: level 6 asks for a rating
		player.waitSeconds(1);
		assertTrue(currentDialog(GameScene.class) instanceof RateDialog);

		NetworkInfo network = setOnline(null);
		player.tap(240, 628); // Rate
		player.waitSeconds(1);
		assertTrue(bannerShown(game.getConnectionErrorPopUp()));
		assertSame(game, player.scene());
		assertEquals(coins, model().getCoinsAmount());
		assertFalse(Constants.APP_RATED);

		setOnline(network);
		player.tap(240, 628);
		player.waitSeconds(1);
		assertEquals(coins + 20, model().getCoinsAmount());
		assertTrue(Constants.APP_RATED);
		Intent store = shadowOf(player.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.velnenix.berryking", store.getDataString());
		assertTrue(player.scene() instanceof MapScene);
		player.home();
		assertTrue(saved().getBoolean("APP_RATED", false));
		assertEquals(coins + 20, saved().getInt("AMOUNT_OF_COINS", -1));
	}

	/** The offered pack goes to the store, unpaid, also when refilling with fewer than 20 acorns. */
	@Test
	public void notEnoughAcornsOffersAPack() {
		prefs().putInt("AMOUNT_OF_COINS", 5).putInt("AMOUNT_OF_ENERGY", 2)
				.putLong("LAST_ENERGY_INCREASE_TIME", System.currentTimeMillis()).commit();
		start();
		player.tap(300, 35); // energy tab
		player.waitSeconds(1);
		assertTrue(currentDialog(MapScene.class) instanceof RefillEnergyDialog);
		player.tap(240, 462); // Refill
		player.waitSeconds(1);
		assertTrue(currentDialog(MapScene.class) instanceof NotEnoughAcornsDialog);
		assertEquals(2, model().getEnergyAmount());

		ShadowLog.clear();
		player.tap(237, 540); // Buy 22 acorns
		player.waitSeconds(1);
		assertEquals(List.of("MYDATA BUY " + PACK + "1"), messages("DATA", "MYDATA BUY"));
		assertEquals(1, messages("MYDATA", "onPurchasesUpdated code = 1 ").size());
		assertEquals(5, model().getCoinsAmount());
	}

	/** The coins tab opens the shop; a row starts the purchase of its own pack, unpaid here. */
	@Test
	public void acornShop() {
		start();
		player.tap(100, 35); // coins tab
		player.waitSeconds(1);
		assertTrue(currentDialog(MapScene.class) instanceof BuyCoinsDialog);
		ShadowLog.clear();
		player.tap(240, 473); // third row: Pile of Acorns
		player.waitSeconds(1);
		assertEquals(List.of("MYDATA BUY " + PACK + "3"), messages("DATA", "MYDATA BUY"));
		assertEquals(1, messages("MYDATA", "onPurchasesUpdated code = 1 ").size());
		assertEquals(40, model().getCoinsAmount());
	}

	/**
	 * A paid purchase is acknowledged, consumed and credited by its SKU, and saved at the
	 * next pause; a pending one credits nothing. Then the SKU to pack rule for every pack.
	 */
	@Test
	public void paidPurchaseCreditsItsPack() {
		start();
		PurchaseHelper purchases = player.activity.getPurchaseHelper();
		BillingClient billing = (BillingClient) GamePlayer.field(purchases, PurchaseHelper.class, "mHelper");
		billing.getPurchasesUpdatedListener().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
				Arrays.asList(new Purchase(PACK + "4", "order1", "token1", 2, false),
						new Purchase(PACK + "2", "order2", "token2", Purchase.PurchaseState.PURCHASED, false)));
		player.waitSeconds(1);
		assertEquals(40 + 120, model().getCoinsAmount());
		player.home();
		assertEquals(160, saved().getInt("AMOUNT_OF_COINS", -1));

		int[] rewards = {22, 120, 250, 600};
		for (int i = 0; i < rewards.length; i++) {
			int before = model().getCoinsAmount();
			purchases.consumePurchase(PACK + (i + 1));
			assertEquals(rewards[i], model().getCoinsAmount() - before);
		}
		int before = model().getCoinsAmount();
		purchases.consumePurchase(PACK + "5");
		assertEquals(before, model().getCoinsAmount());
	}

	/** Play with no energy opens the refill over the level dialog; 20 acorns fill energy. */
	@Test
	public void refillEnergyForAcorns() {
		prefs().putInt("AMOUNT_OF_COINS", 25).putInt("AMOUNT_OF_ENERGY", 0)
				.putLong("LAST_ENERGY_INCREASE_TIME", System.currentTimeMillis()).commit();
		start();
		player.tap(210, 540); // Tree House
		player.waitSeconds(3);
		player.tap(83, 440); // level 1
		player.waitSeconds(2);
		player.tap(239, 272); // Play
		player.waitSeconds(1);
		assertTrue(currentDialog(MapScene.class) instanceof RefillEnergyDialog);
		player.tap(240, 462); // Refill
		player.waitSeconds(1);
		assertEquals(7, model().getEnergyAmount());
		assertEquals(5, model().getCoinsAmount());
		assertEquals(7, saved().getInt("AMOUNT_OF_ENERGY", -1));
		assertEquals(5, saved().getInt("AMOUNT_OF_COINS", -1));
		Dialog levelStart = currentDialog(MapScene.class);
		assertTrue(levelStart instanceof LevelStartDialog && levelStart.isVisible());
		assertTrue((Boolean) GamePlayer.field(levelStart, Dialog.class, "isTouchable"));
	}

	/**
	 * The first spin pays 20 acorns, saved; then a 12 h countdown, which 10 acorns skip.
	 */
	@Test
	public void spinTheWheel() {
		start();
		player.tap(50, 740); // wheel button
		player.waitSeconds(1);
		WheelOfFortuneDialog wheel = (WheelOfFortuneDialog) currentDialog(MapScene.class);
		assertTrue(wheel.isVisible());
		player.tap(234, 544); // Spin
		player.waitSeconds(7.5);
		player.tap(240, 506); // Get reward
		player.waitSeconds(1);
		assertEquals(60, model().getCoinsAmount());
		assertEquals(60, saved().getInt("AMOUNT_OF_COINS", -1));
		assertTrue(saved().getBoolean("FIRST_SPIN_DONE", false));
		assertTrue(saved().getLong("LAST_SPIN_TIME", 0) > 0);
		assertFalse(spinAvailable(wheel));
		assertTrue(countdown(wheel).startsWith("11:59:5"));

		player.tap(240, 645); // Spin now
		player.waitSeconds(1);
		assertEquals(50, model().getCoinsAmount());
		assertTrue(spinAvailable(wheel));
		assertEquals(0, model().getLastSpinTime());
	}

	/** The banner slides down and away by itself, and a tap on it sends it away at once. */
	@Test
	public void connectionBanner() {
		prefs().putInt("AMOUNT_OF_COINS", 5).commit();
		start();
		setOnline(null);
		player.tap(300, 35); // energy tab
		player.waitSeconds(1);
		player.tap(240, 462); // Refill: not enough acorns
		player.waitSeconds(1);
		ConnectionErrorPopUp banner = ((MapScene) player.scene()).getConnectionErrorPopUp();
		player.tap(237, 540); // Buy, offline
		player.waitSeconds(0.5);
		assertTrue(bannerShown(banner));
		player.waitSeconds(3);
		assertFalse(bannerShown(banner));

		player.tap(237, 540);
		player.waitSeconds(0.5);
		player.tap(240, 100); // the banner
		player.waitSeconds(0.3);
		assertFalse(bannerShown(banner));
		assertTrue(currentDialog(MapScene.class) instanceof NotEnoughAcornsDialog);
		assertEquals(5, model().getCoinsAmount());
	}

	/** Every second return to the map from a level after 13 asks for an ad; none is loaded. */
	@Test
	public void interstitialCounter() {
		SharedPreferences.Editor prefs = prefs().putInt("UNLOCKED_LEVELS_NUMBER", 15).putInt("LAST_VIEWED_LOCATION", 1);
		for (int i = 0; i < 10; i++) {
			prefs.putInt("LEVEL_STARS_" + i, 3);
		}
		prefs.commit();
		start();
		player.tap(128, 400); // Sugar Mine
		player.waitSeconds(3);
		player.tap(300, 245); // level 14
		player.waitSeconds(2);
		player.tap(239, 272); // Play
		player.waitSeconds(8);
		assertEquals(13, model().getCurrentLevel());
		player.tap(440, 37); // pause
		player.waitSeconds(1);
		player.tap(116, 346); // restart: back to the map, the level dialog opens again
		player.waitSeconds(3);
		assertTrue(player.scene() instanceof MapScene);
		assertEquals(1, GamePlayer.field(player.activity, MainActivity.class, "mapSceneShowCounter"));
		player.tap(239, 272); // Play
		player.waitSeconds(8);
		player.tap(440, 37);
		player.waitSeconds(1);
		player.tap(239, 346); // menu
		player.waitSeconds(3);
		assertTrue(player.scene() instanceof MapScene);
		assertEquals(0, GamePlayer.field(player.activity, MainActivity.class, "mapSceneShowCounter"));
	}

	// ===========================================================
	// Rules
	// ===========================================================

	/** Model currency and the energy refill: exact price, overdraft, energy capped at 7. */
	@Test
	public void currencyAndRefillRules() {
		Model model = new Model();
		model.setCoinsAmount(30);
		model.addCurrency(5);
		model.addCurrency(new CurrencyAmount(7, 0));
		assertEquals(42, model.getCoinsAmount());
		model.spendCurrency(new CurrencyAmount(42, 0));
		assertEquals(0, model.getCoinsAmount());
		assertThrows(RuntimeException.class, () -> model.spendCurrency(new CurrencyAmount(1, 0)));

		model.setCoinsAmount(19);
		model.setEnergyAmount(2);
		model.refillEnergy();
		assertEquals(19, model.getCoinsAmount());
		assertEquals(2, model.getEnergyAmount());
		model.setCoinsAmount(45);
		model.setEnergyAmount(5);
		model.refillEnergy();
		assertEquals(25, model.getCoinsAmount());
		assertEquals(7, model.getEnergyAmount());
		model.setCoinsAmount(20);
		model.refillEnergy();
		assertEquals(0, model.getCoinsAmount());
		assertEquals(7, model.getEnergyAmount());
	}

	/**
	 * The wheel's weighted pick and what each reward does: a respin frees the button, 5 energy
	 * stops at 7, the last slot pays 1 acorn; then spin-now with fewer than 10 acorns opens the
	 * shop.
	 */
	@Test
	public void wheelPickAndRewards() {
		prefs().putBoolean("FIRST_SPIN_DONE", true).putInt("AMOUNT_OF_COINS", 10).putInt("AMOUNT_OF_ENERGY", 4)
				.putLong("LAST_ENERGY_INCREASE_TIME", System.currentTimeMillis()).commit();
		start();
		player.tap(50, 740); // wheel button
		player.waitSeconds(1);
		WheelOfFortuneDialog wheel = (WheelOfFortuneDialog) currentDialog(MapScene.class);
		Object wheelView = GamePlayer.field(wheel, WheelOfFortuneDialog.class, "wheel");
		final Deque<Float> draws = new ArrayDeque<>(List.of(0.6f, 0.2f, 0.99999994f));
		set(wheelView, "random", new Random() {
			@Override
			public float nextFloat() {
				return draws.poll();
			}
		});

		spinAndTakeReward(); // slot 7: respin
		assertTrue(spinAvailable(wheel));
		assertEquals(10, model().getCoinsAmount());
		spinAndTakeReward(); // slot 2: 5 energy
		assertEquals(7, model().getEnergyAmount());
		assertFalse(spinAvailable(wheel));
		player.tap(240, 645); // Spin now: 10 acorns
		player.waitSeconds(1);
		spinAndTakeReward(); // slot 11, the last: 1 acorn
		assertEquals(1, model().getCoinsAmount());

		player.tap(240, 645); // Spin now with 1 acorn
		player.waitSeconds(1);
		assertFalse(wheel.isVisible());
		assertTrue(currentDialog(MapScene.class) instanceof BuyCoinsDialog);
		assertEquals(1, model().getCoinsAmount());
	}

	// ===========================================================
	// Helpers
	// ===========================================================

	private void start() {
		prefs().putBoolean("WHEEL_TUTORIAL_COMPLETE", true).commit();
		player = new GamePlayer();
		player.waitSeconds(12);
	}

	private static SharedPreferences.Editor prefs() {
		return saved().edit();
	}

	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lsdkjfJewelManiaSAGAsdfks", Context.MODE_PRIVATE);
	}

	private Model model() {
		return player.activity.getModel();
	}

	private Dialog currentDialog(Class<? extends Scene> sceneType) {
		return (Dialog) GamePlayer.field(player.scene(), sceneType, "currentDialog");
	}

	/** Sets the active network (null: offline) and returns the one it replaces. */
	private NetworkInfo setOnline(NetworkInfo network) {
		ConnectivityManager manager = (ConnectivityManager) player.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo previous = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(network);
		return previous;
	}

	private static boolean bannerShown(ConnectionErrorPopUp banner) {
		Shape message = (Shape) GamePlayer.field(banner, ConnectionErrorPopUp.class, "messageContainer");
		return message.getY() > 0;
	}

	/** The game's log lines under the tag that start with the prefix. */
	private static List<String> messages(String tag, String prefix) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).filter(msg -> msg.startsWith(prefix)).toList();
	}

	private void spinAndTakeReward() {
		player.tap(234, 544); // Spin
		player.waitSeconds(7.5);
		player.tap(240, 506); // Get reward
		player.waitSeconds(1);
	}

	private static boolean spinAvailable(WheelOfFortuneDialog wheel) {
		return (Boolean) GamePlayer.field(wheel, WheelOfFortuneDialog.class, "spinAvailable");
	}

	private static String countdown(WheelOfFortuneDialog wheel) {
		return ((Text) GamePlayer.field(wheel, WheelOfFortuneDialog.class, "countdownLabel")).getText();
	}

	private static void set(Object owner, String name, Object value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
