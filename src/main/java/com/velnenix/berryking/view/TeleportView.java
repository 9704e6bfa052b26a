/*
 * Groups the entrance and exit sprites of one teleport pair, each with its own square clipping
 * area. The caller supplies the sprites. The constructor creates the two ClippingEntity objects,
 * which apply StagePosition scaling to the given positions and size. Setters can replace any of
 * the four parts later.
 */
package com.velnenix.berryking.view;

import com.velnenix.berryking.objects.TaskAnimatedSprite;

/**
 * Class to hold both teleports sprites and clipping entities for both of them
 */
public class TeleportView {
	private TaskAnimatedSprite teleportEntrance;
	
	public TaskAnimatedSprite getTeleportEntrance() {
		return teleportEntrance;
	}

	public void setTeleportEntrance(TaskAnimatedSprite teleportEntrance) {
		this.teleportEntrance = teleportEntrance;
	}

	public TaskAnimatedSprite getTeleportExit() {
		return teleportExit;
	}

	public void setTeleportExit(TaskAnimatedSprite teleportExit) {
		this.teleportExit = teleportExit;
	}

	public ClippingEntity getEntranceEntity() {
		return entranceEntity;
	}

	public void setEntranceEntity(ClippingEntity entranceEntity) {
		this.entranceEntity = entranceEntity;
	}

	public ClippingEntity getExitEntity() {
		return exitEntity;
	}

	public void setExitEntity(ClippingEntity exitEntity) {
		this.exitEntity = exitEntity;
	}

	private TaskAnimatedSprite teleportExit;
	
	private ClippingEntity entranceEntity;
	
	private ClippingEntity exitEntity;
	
	public TeleportView(TaskAnimatedSprite teleportEntrance, TaskAnimatedSprite teleportExit, float entranceX, float entranceY, float exitX, float exitY, float size) {
		super();
		this.teleportEntrance = teleportEntrance;
		this.teleportExit = teleportExit;
		
		// Size is cut to an int before ClippingEntity scales it, so 48.7 becomes a 48 × 48 square
		// before scaling. The entrance and exit squares always share that one size.
		entranceEntity = new ClippingEntity(entranceX,entranceY, (int)size, (int)size);
		exitEntity = new ClippingEntity(exitX,exitY, (int)size, (int)size);

	}	
}
