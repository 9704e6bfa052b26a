// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.sprite.batch.SpriteBatch (only named by the game).
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.entity.Entity;

public class SpriteBatch extends Entity {
}
