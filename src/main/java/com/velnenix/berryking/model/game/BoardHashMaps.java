package com.velnenix.berryking.model.game;

import android.graphics.Point;

import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.TeleportView;

import java.util.HashMap;

/**
 * Links the board model to its views: items to item views, iced cells to ice sprites, teleports
 * to portal views.
 */
public class BoardHashMaps {

	private final HashMap<Item, ItemView> modelViewHashMap = new HashMap<Item, ItemView>();
	private final HashMap<Point, TaskTiledSprite> iceHashMap = new HashMap<Point, TaskTiledSprite>();
	private final HashMap<Teleport, TeleportView> teleportHashMap = new HashMap<Teleport, TeleportView>();

	public HashMap<Item, ItemView> getModelViewHashMap() {
		return modelViewHashMap;
	}

	public HashMap<Point, TaskTiledSprite> getIceHashMap() {
		return iceHashMap;
	}

	public HashMap<Teleport, TeleportView> getTeleportHashMap() {
		return teleportHashMap;
	}
}
