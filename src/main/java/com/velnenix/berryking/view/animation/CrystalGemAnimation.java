/*
 * Plays the crystal gem effect: a burst of stars and smoke over the board, a large explosion
 * centred on the crystal gem, and one drop per target cell that flies on a random curve to that
 * cell and bursts there. The sprite pools are static and shared by every instance, and each pool's
 * index is the position of its texture in the list given to setTextures. Index 0 must be an
 * animated explosion, 1 a drop sprite, 2 a star and 3 an animated smoke. setTextures must run
 * before any animation plays, and setBoardHashMaps must run before showAnimation so the target
 * cells exist. Completion goes to the shared sender.
 */
package com.velnenix.berryking.view.animation;

import android.graphics.Point;
import android.graphics.PointF;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.TaskAnimatedPool;
import com.velnenix.berryking.view.TaskSpritePool;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicInOut;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.pool.GenericPool;

public class CrystalGemAnimation extends GemAnimation {
	/**
	 * Shared lookup from a colour index to RGB values, read by Ray when it tints its rectangles.
	 */
	protected static ColorMap colorMap = new ColorMap();
    public static void setTextures(ArrayList<BaseTextureRegion> textureRegions) {
    	// Replaces any earlier pools, so sprites handed out by the old pools are not returned to
    	// the new ones; the pool order matches the texture list order.
    	pools = new ArrayList<GenericPool>();

    	for (BaseTextureRegion region : textureRegions) {
    		// A plain TextureRegion gets a static-sprite pool; any other region must be a
    		// TiledTextureRegion, or the cast throws.
    		if (region instanceof TextureRegion) {
    			pools.add(new TaskSpritePool((TextureRegion)region));
    		} else {
    			pools.add(new TaskAnimatedPool((TiledTextureRegion)region));
    		}
    	}


    	addItemsToPool();
    }

    /**
     * Indexed by texture order: 0 explosion animation, 1 flying drop, 2 star, 3 smoke, as read by
     * the methods below.
     */
    protected static ArrayList<GenericPool> pools;
    /**
     * Board cells, as (i, j) index pairs into the jewel grid, that the drops fly to; filled by
     * setBoardHashMaps and empty until then.
     */
    private final ArrayList<Point> points;

	private final ArrayList<ItemView> explotedItems;

    public CrystalGemAnimation(float pX, float pY, int color,
            BoardModel boardModel, BoardView boardView) {
        super(pX, pY, color, boardModel, boardView);
        // Reported through isSequenceAnimation(); this class itself never reads it.
        isSequenceAnimation = true;

        points = new ArrayList<Point>();
        explotedItems = new ArrayList<ItemView>();
    }

    @Override
    public void setBoardHashMaps(BoardHashMaps boardHashMaps) {
        super.setBoardHashMaps(boardHashMaps);

        // A colour of 0 adds no cells, so points stays empty and showAnimation takes the short
        // hide-and-finish path.
        if (color != 0) {
        	for (int i = 0; i < boardModel.getJewels().length; i++) {
        		// Only columns from the first processing index up to, but not including, the last
        		// are scanned, and every row is checked.
        		for (int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++) {
        			Item item = boardModel.getJewels()[i][j];
        			if (GameProcessUtil.isAvailableCell(i, j) && item.getColor() == color) {
        				// During a line animation, line gems of the matching colour are left out.
        				// Outside a line animation, every available cell of that colour is added.
        				if (!isLineAnimation || !GameProcessUtil.isLineGem(item.getID())) {
        					points.add(new Point(i, j));
        				}
        			}
        		}
        	}
        }
    }

    @Override
    public void showAnimation() {
        showCrystalAnimation(points);
    }

    public PointF getMiddleBezierPoint(float x1, float y1, float x2, float y2, float bend) {
    	float xm = (x1+x2)/2;

    	float d = x2-xm;
    	float c = y2-(y1+y2)/2;

    	float L = (float) Math.sqrt(bend / (c*c/(d*d)+1));

    	float ym = -c*L/d  + xm;

    	xm = L + (y2+y1)/2;

    	return new PointF(ym, xm);
    }

	private boolean isOnAnimationFinishedSent = false;
    private void tmpAnimation(final ArrayList<Point> points) {
    	if (explotedItems.size() == 0) {
    		sender.onAnimationFinished();
    		return;
    	} else {
    		isOnAnimationFinishedSent = false;
    	}

		for (int i = 0; i < explotedItems.size(); i++) {
			explotedItems.get(i).detachSelf();
			boardView.getBoard().attachChild(explotedItems.get(i));
		}

		itemView.detachSelf();
		boardView.getBoard().attachChild(itemView);

        itemView.setZIndex(100500);
        boardView.getBoard().getGemContainer().sortChildren();

        // Flies the exploded items one after another towards the crystal
        TimerHandler animTimer = new TimerHandler(0.2f, new ITimerCallback() {
    		int i = 0;
			@Override public void onTimePassed(TimerHandler pTimerHandler) {
					final ItemView explotedItem = explotedItems.get(i);

		        	explotedItem.setZIndex(200);

		        	boardView.getBoard().getGemContainer().sortChildren();

					float controlX = (explotedItem.getX() + itemView.getX()) / 2.0f;
					float controlY = Math.min(explotedItem.getY(), itemView.getY()) - StagePosition.applyV(200);

					explotedItem.registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {
				        @Override public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
				        @Override public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				        	if (explotedItems.indexOf(explotedItem) == explotedItems.size() - 1 && !isOnAnimationFinishedSent) {
	                       		sender.onAnimationFinished();
				        		isOnAnimationFinishedSent  = true;
				        	}
			        	}
					},new ParallelEntityModifier(
							new SequenceEntityModifier(
									new ScaleModifier(0.5f, explotedItem.getScaleX(), explotedItem.getScaleX() * 1.4f),
									new ScaleModifier(0.5f, explotedItem.getScaleX() * 1.4f, explotedItem.getScaleX() * 0.4f)
							),
							new QuadraticBezierMoveModifier(1, explotedItem.getX(), explotedItem.getY(), controlX, controlY, itemView.getX(), itemView.getY() - StagePosition.applyV(50), EaseLinear.getInstance())),
							new MoveYModifier(0.5f, itemView.getY() - StagePosition.applyV(50), itemView.getY())));

					if (++i < explotedItems.size()) pTimerHandler.reset();
		    	}});

        boardView.getScene().registerUpdateHandler(animTimer);
    }

    /**
     * Stars and smoke are started before the empty check, so they play even when there are no
     * targets. smokes runs twice, giving two independent timers of three puffs each.
     */
    public void showCrystalAnimation(final ArrayList<Point> points) {

    	stars(boardView);

    	smokes(boardView);

    	smokes(boardView);

    	// With no targets the crystal is hidden when a 0.3 s delay starts and the sender is told
    	// when that delay ends, so completion is still reported once.
    	if (points.size() == 0) {
			itemView.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifierListener() {
		        @Override public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
		       		itemView.setVisible(false) ;
		        }
		        @Override public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
	        		sender.onAnimationFinished();
		        }
			}));
    		return;
    	}


        GameSceneSounds.fiveGemExplosionSound.play();

        // The explosion is sized to 480x270 stage units and centred on the gem: x = itemX + (itemW
        // − 480′)/2, where 480′ is the scaled width, and likewise for y.
        TaskAnimatedSprite crystalExplosion = (TaskAnimatedSprite) pools.get(0).obtainPoolItem();
        crystalExplosion.setZIndex(100);
        crystalExplosion.setSize(StagePosition.applyH(480), StagePosition.applyV(270));

    	crystalExplosion.setPosition(itemView.getX() + (itemView.getWidth() - crystalExplosion.getWidth()) / 2.0f, itemView.getY() + (itemView.getHeight() - crystalExplosion.getHeight()) / 2.0f);

        boardView.getBoard().attachChild(crystalExplosion);
        // 50 ms per frame, no loop. At the end, the detach and the return to pool 0 are queued on
        // the update thread rather than done inside the callback.
        crystalExplosion.animate(50, false, new AnimatedSprite.IAnimationListener() {

            @Override
            public void onAnimationEnd(final AnimatedSprite sprite) {
                boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
                    @Override public void run() {
                        boardView.getBoard().detachChild(sprite);
                        pools.get(0).recyclePoolItem(sprite);
                    }
                });
            }
        });

        // The gem is hidden once its explosion starts, so only the drops and effects remain
        // visible.
        itemView.setVisible(false);
        for (final Point point : points) {
            PointF coordinates = boardView.getCoordinates(point.x,
                    point.y);

            // Each target's burst sprite is taken from the pool now but attached only when its
            // drop lands, so it stays off screen until then.
            final TaskAnimatedSprite dropExplosion = (TaskAnimatedSprite) pools.get(0).obtainPoolItem();
            dropExplosion.setPosition(coordinates.x + (StagePosition.applyH(boardView.getSize()) - dropExplosion.getWidth()) / 2.0f,
                    coordinates.y + (StagePosition.applyH(boardView.getSize()) - dropExplosion.getHeight()) / 2.0f);
            dropExplosion.setZIndex(100500);

            final TaskSprite drop = (TaskSprite) pools.get(1).obtainPoolItem();
            // px and py centre the drop inside a cell of boardView.getSize() stage units; the same
            // padding applies to the start and end points, so the drop moves centre to centre.
            float px = (StagePosition.applyH(boardView.getSize()) - drop.getWidth()) / 2.0f;
            float py = (StagePosition.applyV(boardView.getSize()) - drop.getHeight()) / 2.0f;
            PointF startPoint = new PointF(itemView.getX() + px, itemView.getY() + py);
            PointF endPoint = new PointF(coordinates.x + px, coordinates.y + py);
            // This placement only holds until the move modifier starts and moves the drop to
            // startPoint.
            drop.setPosition(itemView.getX(), itemView.getY());
            boardView.getBoard().attachChild(drop);

            // offset falls in [-200, 199] before horizontal scaling and sets how far, and to which
            // side, the curve bows. fk1 and fk2 fall in [0, 5) and set where along the straight
            // path the bend sits.
            Random random = new Random();
            float offset = -200 + random.nextInt(400);

            float fk1 = 5 * random.nextFloat();
            float fk2 = 5 * random.nextFloat();

            PointF pivotPoint = getPivotPoint(StagePosition.applyH(offset), fk1, fk2, startPoint, new PointF(endPoint.x, endPoint.y));
            float cx = pivotPoint.x;
            float cy = pivotPoint.y;
            drop.registerEntityModifier(
                    new SequenceEntityModifier(
                            new IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                                    // Only the drop for the last cell in the list notifies the
                                    // sender. Every drop's sequence is started in the same pass
                                    // and lasts 1.5 s, so the others end at about the same time.
                                    if (points.indexOf(point) == points.size() - 1) {
                                        sender.onAnimationFinished();
                                    }
                                    // The drop is detached and pooled on the update thread, while
                                    // the burst is attached in place and sorted, so it draws using
                                    // its z-index of 100500.
                                    boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
                                        @Override public void run() {
                                            boardView.getBoard().detachChild(drop);
                                            pools.get(1).recyclePoolItem(drop);
                                        }
                                    });
                                    boardView.getBoard().attachChild(dropExplosion);
                                    boardView.getBoard().sortChildren();
                                    dropExplosion.animate(50, false, new AnimatedSprite.IAnimationListener() {

                                        @Override
                                        public void onAnimationEnd(final AnimatedSprite sprite) {
                                            boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
                                                @Override public void run() {
                                                    boardView.getBoard().detachChild(sprite);
                                                    pools.get(0).recyclePoolItem(sprite);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                            , new ParallelEntityModifier(
                                    new LoopEntityModifier(new SequenceEntityModifier(
                                            new ScaleModifier(0.12f, 0, 1),
                                            new DelayModifier(0.5f),
                                            new ScaleModifier(0.12f, 1, 0))
                                            , 2),
                                    new QuadraticBezierMoveModifier(1.5f, startPoint.x, startPoint.y, cx, cy, endPoint.x, endPoint.y, EaseCubicInOut.getInstance()))
                    )
            );
        }
    }

    // Point on the segment split by k1:k2, moved perpendicular to it by length
    private PointF getPivotPoint(final float length, final float k1, final float k2, final PointF point1, final PointF point2) {
        // Weights are crossed, so a larger k1 moves the point toward point2. Example: point1
        // (0,0), point2 (10,0), k1 1, k2 4 gives m = (2,0). The normal is (0,10) with l = 10, so
        // length 3 gives (2,3). k1 + k2 and the segment length must be non-zero, or the float
        // divisions give NaN or Infinity.
        float k = k1 + k2;
        float x = (point1.x * k2 + point2.x * k1) / k;
        float y = (point1.y * k2 + point2.y * k1) / k;

        PointF  m = new PointF(x, y);


        // (−dy, dx) is the segment direction turned 90°, so a positive length bends to one fixed
        // side and a negative length to the other.
        x = - (point2.y - point1.y);
        y = point2.x - point1.x;
        float l = (float) Math.sqrt(x * x + y * y);

        x = x / l * length + m.x;
        y = y / l * length + m.y;
        return new PointF(x, y);
    }

	/**
	 * Spawns 100 stars, one every 0.01 s, at random spots over the board. Each star grows from 0
	 * to 1 over 0.25 s, holds for 0.1 s, shrinks over 0.25 s, and then returns to pool 2.
	 */
	private void stars(final BoardView boardView) {
		final Random r = new Random();
		TimerHandler animTimer = new TimerHandler(0.01f, new ITimerCallback() {
			int i = 0;
			@Override public void onTimePassed(final TimerHandler timerHandler) {
				i++;

				// nextInt needs a bound of at least 1, so the board must be at least one unit wide
				// and high once truncated to int. The random value is then passed through the
				// stage scaling.
				int randomX = r.nextInt((int)boardView.getBoard().getWidth());
				int randomY = r.nextInt((int)boardView.getBoard().getHeight());

		    	final TaskSprite star = (TaskSprite) pools.get(2).obtainPoolItem();
		    	star.setPosition(StagePosition.applyH(randomX), StagePosition.applyV(randomY));

		        star.setScaleCenter(star.getWidth()/2, star.getHeight()/2);

		        boardView.getContainer().attachChild(star);

		        SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(
		                new ScaleModifier(0.25f, 0, 1),
		                new DelayModifier(0.1f),
		                new ScaleModifier(0.25f, 1, 0)
		                );

		        sequenceEntityModifier.addModifierListener(new IEntityModifierListener() {
					@Override public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
					@Override public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// The detach is deferred to the update thread so the container's children
						// are not changed inside this modifier callback; the sprite goes back to
						// the pool once it is detached.
						boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
							@Override public void run() {
								boardView.getContainer().detachChild(star);
								pools.get(2).recyclePoolItem(star);
							}
						});
					}
				});

		        star.registerEntityModifier(sequenceEntityModifier);

		        // reset re-arms the same handler for the next tick. After the hundredth star it
		        // unregisters itself, so nothing else has to remove the timer.
		        if (i < 100) {
		        	timerHandler.reset();
		        } else {
		        	boardView.getScene().unregisterUpdateHandler(timerHandler);
		        }
			}
		});


		boardView.getScene().registerUpdateHandler(animTimer);
	}

	/**
	 * Spawns three smoke puffs 0.2 s apart at random board positions, each scaled 4x about its
	 * centre. Each puff plays once at 50 ms per frame and then returns to pool 3.
	 */
	private void smokes(final BoardView boardView) {
		final Random r = new Random();

		TimerHandler animTimer = new TimerHandler(0.2f, new ITimerCallback() {
			int i = 0;
			@Override public void onTimePassed(final TimerHandler timerHandler) {
				i++;
				int randomX = r.nextInt((int)boardView.getBoard().getWidth());
				int randomY = r.nextInt((int)boardView.getBoard().getHeight());

		    	final TaskAnimatedSprite fovAnim = (TaskAnimatedSprite) pools.get(3).obtainPoolItem();
		    	// my and fovAnim refer to the same sprite, so the detach and the recycle act on
		    	// one object.
		    	final TaskAnimatedSprite my = fovAnim;

		    	fovAnim.setPosition(StagePosition.applyH(randomX), StagePosition.applyV(randomY));

		        fovAnim.setScaleCenter(fovAnim.getWidth()/2, fovAnim.getHeight()/2);
		        fovAnim.setScale(4.0f);
		        boardView.getContainer().attachChild(fovAnim);

				fovAnim.animate(50, false, new AnimatedSprite.IAnimationListener() {
					@Override public void onAnimationEnd(final AnimatedSprite sprite) {

						boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
							@Override public void run() {
								boardView.getContainer().detachChild(my);
								pools.get(3).recyclePoolItem(fovAnim);
							}
						});
					}

				});

		        if (i < 3) {
		        	timerHandler.reset();
		        } else {
		        	boardView.getScene().unregisterUpdateHandler(timerHandler);
		        }
			}});

		boardView.getScene().registerUpdateHandler(animTimer);
	}


	private static void addItemsToPool() {

	}


    /**
     * Builds a tinted bar from three rectangles: the main body plus two bars of height thickness,
     * one above and one below it. All three are held in one container that rotates about the
     * midpoint of the body's left edge.
     */
    public class Ray {
        private ArrayList<Rectangle> rects;
        private Entity container;

        public Ray(float x, float y, float w, float h, float thickness, float lenght, float rotation, int colorIndex) {

        	rects = new ArrayList<Rectangle>();

        	rects.add(new Rectangle(x                , y              ,     w    , h));
        	// The top bar's bottom edge sits lenght above the body's top, and the bottom bar
        	// starts lenght below the body's bottom, so both gaps are equal.
        	rects.add(new Rectangle(x                , y - (lenght + thickness)   , w    , thickness));
        	rects.add(new Rectangle(x                , y + (lenght + h)           , w    , thickness));

        	container = new Entity();
        	container.setPosition(0, 0);

        	for (Rectangle rect : rects) {
            	// The colour is looked up again for each rectangle, so all three get the same
            	// tint; alpha blending with 0.9 makes them slightly see-through.
            	Color color = colorMap.get(colorIndex);
            	rect.setColor(color.r, color.g, color.b);
            	rect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            	rect.setAlpha(0.9f);

            	container.attachChild(rect);
        	}

        	container.setRotationCenter(rects.get(0).getX(), rects.get(0).getY() + rects.get(0).getHeight()/2);
        	container.setRotation(rotation);
         }

		public ArrayList<Rectangle> getRects() {
			return rects;
		}

		public void setRects(ArrayList<Rectangle> rects) {
			this.rects = rects;
		}

		public Entity getContainer() {
			return container;
		}

		public void setContainer(Entity container) {
			this.container = container;
		}
    }
}
