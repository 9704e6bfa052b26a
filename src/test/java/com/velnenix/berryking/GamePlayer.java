package com.velnenix.berryking;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.resources.Resource;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the real MainActivity under Robolectric on a 480x800 screen and plays a player's actions
 * on it: time, taps, swipes, keys, the Android dialogs, the permission prompt, leaving and coming
 * back. Game time follows the host's clock, which only moves when the main looper is idled.
 */
public class GamePlayer {

	private static final long FRAME_MILLIS = 1000 / 60;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private ServiceController<NotificationService> service;

	public GamePlayer() {
		this(true);
	}

	/** Without the focus the game waits to load, as behind the permission prompt of Android 13+. */
	public GamePlayer(boolean windowFocus) {
		// AsyncTask work (the resource loading) runs on the thread that starts it, so a run is
		// the same on every machine.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// An installed package is signed, as on a device.
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] {new Signature("3082")};
		controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(windowFocus);
		activity = controller.get();
	}

	// ===========================================================
	// Actions
	// ===========================================================

	public void waitSeconds(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
		runServices();
	}

	/** Lets time pass, half a second at a time, until the condition holds or maxSeconds have passed. */
	public void waitUntil(BooleanSupplier condition, double maxSeconds) {
		for (double waited = 0; waited < maxSeconds && !condition.getAsBoolean(); waited += 0.5) {
			waitSeconds(0.5);
		}
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Presses YES or NO on the Android dialog that is showing. */
	public void answer(boolean yes) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			throw new IllegalStateException("no dialog on screen");
		}
		((AlertDialog) dialog).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		frame();
		if (!activity.isFinishing()) {
			// Android gives the window its focus back when the dialog goes.
			controller.windowFocusChanged(true);
		}
		frame();
	}

	/** Answers the system's notification permission prompt. */
	public void permission(boolean grant) {
		String[] permissions = {android.Manifest.permission.POST_NOTIFICATIONS};
		Application application = activity.getApplication();
		if (grant) {
			shadowOf(application).grantPermissions(permissions);
		} else {
			shadowOf(application).denyPermissions(permissions);
		}
		int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		activity.onRequestPermissionsResult(7766, permissions, new int[] {result});
		// The window has its focus once the prompt goes.
		controller.windowFocusChanged(true);
		frame();
	}

	/** Leaves the app for the home screen. */
	public void home() {
		controller.windowFocusChanged(false).pause().stop();
		runServices();
	}

	/** Comes back to the app from the home screen. */
	public void comeBack() {
		controller.restart().resume().windowFocusChanged(true);
		runServices();
		frame();
	}

	private void frame() {
		waitSeconds(FRAME_MILLIS / 1000.0);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		View surface = activity.findViewById(R.id.xmllayoutRenderSurfaceView);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Starts or stops NotificationService as the app asked Android to, the way Android runs it. */
	private void runServices() {
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		while (started != null) {
			if (service == null && NotificationService.class.getName().equals(className(started))) {
				service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
			}
			started = shadowOf(activity.getApplication()).getNextStartedService();
		}
		Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
		while (stopped != null) {
			if (service != null && NotificationService.class.getName().equals(className(stopped))) {
				service.destroy();
				service = null;
			}
			stopped = shadowOf(activity.getApplication()).getNextStoppedService();
		}
		if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
			service.destroy();
			service = null;
		}
		// Android lists the app's own running services to it.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(activity, NotificationService.class);
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(service == null ? List.of() : List.of(info));
	}

	private static String className(Intent intent) {
		ComponentName component = intent.getComponent();
		return component == null ? null : component.getClassName();
	}

	// ===========================================================
	// What the screen shows
	// ===========================================================

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	public HUD hud() {
		HUD hud = activity.getEngine().getCamera().getHUD();
		return hud != null && hud.getCamera() != null ? hud : null;
	}

	public List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Android (API 26+) posts no notification whose channel doesn't exist.
		return shadowOf(manager).getAllNotifications().stream()
				.filter(n -> n.getChannelId() != null && manager.getNotificationChannel(n.getChannelId()) != null).toList();
	}

	/** The scene's class, then each visible thing on the screen, in screen pixels. */
	public void print(PrintStream out) {
		if (activity.isFinishing()) {
			out.println("activity finished");
			return;
		}
		Scene scene = scene();
		out.println("scene " + (scene == null ? "none" : scene.getClass().getSimpleName()));
		Map<Object, String> keys = resourceKeys(scene);
		Camera camera = activity.getEngine().getCamera();
		if (scene != null) {
			printTree(out, scene, keys, camera);
		}
		if (hud() != null) {
			printTree(out, hud(), keys, null);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.println("android dialog: " + shadowOf(dialog).getTitle() + " / "
					+ shadowOf((AlertDialog) dialog).getMessage());
		}
		for (Notification notification : notifications()) {
			out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	private void printTree(PrintStream out, Entity entity, Map<Object, String> keys, Camera camera) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			Entity child = (Entity) entity.getChild(i);
			if (!child.isVisible()) {
				continue;
			}
			String line = describe(child, keys, camera);
			if (line != null) {
				out.println("  " + line);
			}
			printTree(out, child, keys, camera);
		}
	}

	/** Null for a thing that shows nothing of its own or lies off the screen. */
	private String describe(Entity entity, Map<Object, String> keys, Camera camera) {
		float[] at = entity.convertLocalToSceneCoordinates(0, 0);
		float zoom = camera == null ? 1 : camera.getWidth() / (camera.getMaxX() - camera.getMinX());
		float x = camera == null ? at[0] : (at[0] - camera.getMinX()) * zoom;
		float y = camera == null ? at[1] : (at[1] - camera.getMinY()) * zoom;
		float w = 0;
		float h = 0;
		if (entity instanceof Shape) {
			float[] corner = entity.convertLocalToSceneCoordinates(((Shape) entity).getWidth(), ((Shape) entity).getHeight());
			w = (corner[0] - at[0]) * zoom;
			h = (corner[1] - at[1]) * zoom;
		}
		if (x > 480 || y > 800 || x + w < 0 || y + h < 0) {
			return null;
		}
		String place = String.format(Locale.US, " at %.0f,%.0f size %.0fx%.0f", x, y, w, h);
		if (entity instanceof Text) {
			return "text \"" + ((Text) entity).getText().replace("\n", "\\n") + "\"" + place;
		}
		if (entity instanceof BaseSprite) {
			BaseTextureRegion region = (BaseTextureRegion) field(entity, BaseSprite.class, "mTextureRegion");
			String key = region == null ? null : keys.get(regionId(region));
			return "sprite " + (key == null ? "?" : key) + place;
		}
		return null;
	}

	/** Resource keys by texture region, from the managers the activity and the scene hold. */
	private Map<Object, String> resourceKeys(Scene scene) {
		Map<Object, String> keys = new HashMap<>();
		for (Object owner : new Object[] {activity, scene}) {
			for (Class<?> type = owner == null ? Object.class : owner.getClass(); type != Object.class; type = type.getSuperclass()) {
				for (Field f : type.getDeclaredFields()) {
					if (IResourceManager.class.isAssignableFrom(f.getType())) {
						addKeys(keys, (IResourceManager<?>) field(owner, type, f.getName()));
					}
				}
			}
		}
		return keys;
	}

	private void addKeys(Map<Object, String> keys, IResourceManager<?> manager) {
		if (manager == null) {
			return;
		}
		for (int i = 0; i < manager.getResourcesCount(); i++) {
			Resource<?> resource = manager.getResourceFromIndex(i);
			if (resource.isLoaded() && resource.get() instanceof BaseTextureRegion) {
				keys.putIfAbsent(regionId((BaseTextureRegion) resource.get()), String.valueOf(manager.getKeyFromIndex(i)));
			}
		}
	}

	/** A region and its deep copies share the texture and the rectangle on it. */
	private static Object regionId(BaseTextureRegion region) {
		return List.of(System.identityHashCode(region.getTexture()),
				field(region, BaseTextureRegion.class, "mTexturePositionX"),
				field(region, BaseTextureRegion.class, "mTexturePositionY"),
				region.getWidth(), region.getHeight());
	}

	public static Object field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
