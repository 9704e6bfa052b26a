/*
 * Registers the images, atlas regions and sounds that the game scene uses, each under a string id.
 * declareResources names standalone image files and tiled images by path, and one atlas under the
 * id GameSceneAtlas. It also names many regions that chained builders cut from that atlas by their
 * path inside it. Sounds are given by path, some with an extra float argument, and several ids are
 * generated in loops from a counter. The region builders are passed to resource without being
 * built here, so their atlas lookup happens only when the inherited code builds them.
 */
package com.velnenix.berryking.resources.scene_resources;

import com.velnenix.berryking.resources.AndengineResourceBuilder;
import com.velnenix.berryking.resources.IResourceManager;

/**
 * Resource holder for game scene
 */
public class GameSceneResources extends AndengineResourceBuilder {

   /**
    * Takes a manager keyed by String, which matches the literal ids used in every declaration
    * below, and hands it to the base class.
    */
   public GameSceneResources(IResourceManager<String> resourceManager) {
      super(resourceManager);
   }

   /**
    * Calls run in source order and draw on three kinds of source: image files under game_scene/,
    * regions of GameSceneAtlas named by their path inside it, and mp3 files under sounds/.
    */
   @Override
   public void declareResources() {
      // board background
      texture("BoardBack", "game_scene/wood.jpg");

      // header
      texture("Header", "game_scene/head.jpg");

      // Every getFromAtlas call below names this id. The region builders in this package fetch
      // that id from the resource manager and cast it to ITextureLoader in build, so the atlas
      // must be registered under exactly GameSceneAtlas before any of them is built.
      textureAtlas("GameSceneAtlas", "game_scene/game_scene.atlas");

      // board line blinked
      resource("BoardLineBlinked", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "line_blinked.png"));

      // bomb animation
      resource("BombAnimation", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "animation/bomb_explosion.png",
                  4, 4));

      // jewels
      resource("Jewel2", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel2.png",
                  1, 1));
      // Single-frame jewels still use the tiled builder with a 1 by 1 grid, so each Jewel id here
      // resolves through getTiledTexture, just like the multi-frame Jewel29 and Jewel31.
      resource("Jewel3", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel3.png",
                  1, 1));
      // The four-argument getFromAtlas takes rows then columns. With 1, 1 the order makes no
      // difference, unlike Jewel29 further down.
      resource("Jewel4", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel4.png",
                  1, 1));
      resource("Jewel5", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel5.png",
                  1, 1));
      resource("Jewel6", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel6.png",
                  1, 1));
      resource("Jewel7", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel7.png",
                  1, 1));

      // Jewel8 is absent from this run. It, Jewel15 and Jewel22 are declared near the end as
      // tiledTexture calls on their own files under game_scene/, not as atlas regions.
      resource("Jewel9", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel9.png",
                  1, 1));
      resource("Jewel10", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel10.png",
                  1, 1));
      resource("Jewel11", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel11.png",
                  1, 1));
      resource("Jewel12", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel12.png",
                  1, 1));
      resource("Jewel13", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel13.png",
                  1, 1));
      resource("Jewel14", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel14.png",
                  1, 1));

      // Jewel15 is skipped for the same reason as Jewel8: it is declared later from
      // game_scene/jewel15.png.
      resource("Jewel16", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel16.png",
                  1, 1));
      resource("Jewel17", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel17.png",
                  1, 1));
      resource("Jewel18", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel18.png",
                  1, 1));
      resource("Jewel19", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel19.png",
                  1, 1));
      resource("Jewel20", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel20.png",
                  1, 1));
      resource("Jewel21", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel21.png",
                  1, 1));

      // Jewel22 is also declared later from its own file, so Jewel21 is followed directly by
      // Jewel23 here.
      resource("Jewel23", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel23.png",
                  1, 1));
      resource("Jewel24", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel24.png",
                  1, 1));
      resource("Jewel25", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel25.png",
                  1, 1));
      resource("Jewel26", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel26.png",
                  1, 1));
      resource("Jewel27", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel27.png",
                  1, 1));
      resource("Jewel28", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel28.png",
                  1, 1));

      // Rows 2 and cols 3 reach the loader as getTiledTexture(path, 3, 2), because the builder
      // passes columns before rows. Swapping the two numbers here hands the loader different
      // counts.
      resource("Jewel29", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel29.png",
                  2, 3));
      resource("Jewel30", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel30.png",
                  1, 1));
      // One row of two tiles, so the builder calls getTiledTexture with 2 columns and 1 row.
      resource("Jewel31", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel31.png",
                  1, 2));
      resource("Jewel32", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel32.png",
                  1, 1));
      // Jewel33 is the last jewel taken from the atlas. Object1 below uses the same tiled form
      // with a 1 by 2 grid.
      resource("Jewel33", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/jewel33.png",
                  1, 1));
      // object tiles
      resource("Object1", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/object1.png",
                  1, 2));

      // Wall uses the two-argument form, so it goes through getTexture and has no tile grid.
      resource("Wall", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "jewels/wall.png"));

      // animations
      resource("AnimationSmoke", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "animation/smoke.png", 1, 4));
      // The line and star images are declared with textureRegion rather than as 1 by 1 tiled
      // regions, so they go through getTexture.
      resource("AnimationLine", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "animation/line.png"));
      resource("AnimationStar", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "animation/star.png"));
      // Ice is 2 rows of 5 and double ice is 3 rows of 5. Each reaches the loader with columns
      // first, for example (5, 2) for ice.
      resource("AnimationIce0", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "animation/ice.png", 2, 5));
      resource("AnimationIce1", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "animation/double_ice.png", 3, 5));
      // Box is 5 rows by 3 columns and ground is 5 rows by 2. The loader receives (3, 5) and (2,
      // 5).
      resource("AnimationBox0", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "animation/box.png", 5, 3));
      resource("AnimationGround", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "animation/ground.png", 5, 2));

      // Seven separate line-animation frames, each its own region, with the id built from the file
      // name: Animation_1_1 loads 1_1.png. There is no 2_2, so looping over a full index grid
      // would ask for ids that are never declared.
      resource("Animation_1_1", textureRegion().getFromAtlas("GameSceneAtlas", "animation/line_animation/1_1.png"));
      resource("Animation_1_2", textureRegion().getFromAtlas("GameSceneAtlas", "animation/line_animation/1_2.png"));
      resource("Animation_2_1", textureRegion().getFromAtlas("GameSceneAtlas", "animation/line_animation/2_1.png"));
      resource("Animation_3_1", textureRegion().getFromAtlas("GameSceneAtlas", "animation/line_animation/3_1.png"));
      resource("Animation_3_2", textureRegion().getFromAtlas("GameSceneAtlas", "animation/line_animation/3_2.png"));
      resource("Animation_3_3", textureRegion().getFromAtlas("GameSceneAtlas", "animation/line_animation/3_3.png"));
      resource("Animation_3_4", textureRegion().getFromAtlas("GameSceneAtlas", "animation/line_animation/3_4.png"));

      // CrystalCrystal and CrystalExplosion near the end both use a 4 by 4 grid, but they come
      // from different files in the atlas.
      resource("CrystalCrystal",
            tiledTextureRegion()
                  .getFromAtlas("GameSceneAtlas",
                        "animation/crystal_crystal_explosion.png",
                        4, 4));

      // Three rows of five frames, which the builder hands to the loader as (5, 3).
      resource("AnimationExplosion",
            tiledTextureRegion()
                  .getFromAtlas("GameSceneAtlas",
                        "animation/berry_explosion_atlas.png",
                        3, 5));

      // Sounds need no atlas and are declared with an id and a path under sounds/. These
      // two-argument calls leave out the float that the loop calls below pass.
      sound("SoundGoalSlider", "sounds/goal_slider.mp3");
      sound("SoundLevelComplete", "sounds/JM_Win.mp3");
      sound("SoundLevelFailed", "sounds/JM_Lose.mp3");
      sound("SoundGemsReshuffle", "sounds/powerup_scrambler.mp3");
      sound("SoundHotAirBalloon", "sounds/hot_air_balloon.mp3");
      sound("SoundReadyGo", "sounds/vo_ready_go.mp3");
      sound("SoundLowOnMoves", "sounds/low_on_moves.mp3");
      sound("SoundLaughBoy", "sounds/laugh_boy.mp3");
      sound("SoundDogBark", "sounds/bean_dog_bark1.mp3");
      sound("SoundDogLicking", "sounds/bean_dog_licking_01.mp3");
      sound("SoundDogWhimper", "sounds/bean_dog_whimper.mp3");
      sound("SoundHintBeep", "sounds/hint_beep.mp3");
      sound("SoundTileTap", "sounds/tile_tap.mp3");
      // Declares SoundGemMatch1 through SoundGemMatch6 from gem_match1.mp3 through gem_match6.mp3,
      // each passing .9f as the third argument.
      for (int i = 1; i <= 6; i++) {
         sound("SoundGemMatch" + i, "sounds/gem_match" + i + ".mp3", .9f);
      }
      sound("SoundNoMatch", "sounds/no_match.mp3");
      sound("SoundSpecialGemCreation", "sounds/special_gem_creation.mp3");
      // Some ids do not match their file names: SoundSpecialGemExplosion reads sounds/1.mp3 and
      // SoundFiveGemExplosion reads sounds/2.mp3. Look ids up here rather than inferring them from
      // file names.
      sound("SoundSpecialGemExplosion", "sounds/1.mp3");
      sound("SoundFiveGemExplosion", "sounds/2.mp3");
      sound("SoundSpecialGemClearOneRow", "sounds/special_gem_clear_one_row.mp3");
      sound("SoundSpecialGemClearOneColor", "sounds/special_gem_clear_one_color.mp3");
      // SoundBreakingBox and SoundBreakingGlass also map to files with other names,
      // blocked_square2.mp3 and clear_tile.mp3.
      sound("SoundBreakingBox", "sounds/blocked_square2.mp3");
      sound("SoundBreakingRock", "sounds/breaking_rock.mp3");
      sound("SoundBreakingGlass", "sounds/clear_tile.mp3");
      sound("SoundEndLevelSpecialGem", "sounds/end_level_special_gem.mp3");
      sound("SoundTileLand", "sounds/tile_land.mp3");
      sound("SoundSquirrel", "sounds/squirrel.mp3");
      sound("SoundRaccoon", "sounds/raccoon.mp3");
      sound("SoundHawk", "sounds/hawk_screeching.mp3");
      // Eleven ids, SoundCountdown0 through SoundCountdown10, share countdown.mp3 and differ only
      // in the float, which rises by .085 per step. Step 0 gives .15, step 5 gives .575 and step
      // 10 gives 1.0.
      for (int i = 0; i <= 10; i++) {
         sound("SoundCountdown" + i, "sounds/countdown.mp3", .15f + i * .085f);
      }
      // The two timer ticks are separate files, not one file at two float values like the
      // countdown sounds.
      sound("SoundTimerTick1", "sounds/timer_tick_1.mp3");
      sound("SoundTimerTick2", "sounds/timer_tick_2.mp3");

      // Board tile images follow the sounds but still come from GameSceneAtlas, under its board/
      // folder.
      resource("TileHighlight", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "board/tile_highlight.png"));

      // The counter runs from 0 to 6 and adds 1, so it declares TileGrass1 through TileGrass7 from
      // grass_1.png through grass_7.png. Ids and file numbers stay one-based.
      for (int i = 0; i < 7; i++) {
         resource("TileGrass" + (i + 1), textureRegion()
               .getFromAtlas("GameSceneAtlas",
                     "board/grass_" + (i + 1) + ".png"));
      }

      // Declares TileGrassBorder1 through TileGrassBorder4 from board/1_1.png through
      // board/4_1.png.
      for (int i = 0; i < 4; i++) {
         resource("TileGrassBorder" + (i + 1), textureRegion()
               .getFromAtlas("GameSceneAtlas",
                     "board/" + (i + 1) + "_1.png"));
      }

      // Declares TileBrandNew1 through TileBrandNew4 from board/1.png through board/4.png. These
      // paths differ from the border paths above only by the missing _1 suffix.
      for (int i = 0; i < 4; i++) {
         resource("TileBrandNew" + (i + 1), textureRegion()
               .getFromAtlas("GameSceneAtlas",
                     "board/" + (i + 1) + ".png"));
      }

      // MOVES PANEL
      resource("MovesBar", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "moves_panel.png"));
      // TIME PANEL
      resource("TimeBar", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "time_panel.png"));

      // SCORE BAR
      resource("ScoreBar", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "score.png"));
      // Each goal bar has its empty and full images as separate regions: ScoreBar with
      // ScoreBarFull, and GlassBar and DirtBar likewise below.
      resource("ScoreBarFull", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "score_full.png"));
      // score goal
      resource("GoalBar", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "score_goal.png"));
      // GLASS BAR
      resource("GlassBar", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "ice.png"));
      // The GlassBar regions read ice.png and ice_full.png, so the ids and the file names do not
      // match.
      resource("GlassBarFull", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "ice_full.png"));

      // DIRT BAR
      resource("DirtBar", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "dirt.png"));
      // DirtBarFull pairs with DirtBar, as ScoreBarFull pairs with ScoreBar.
      resource("DirtBarFull", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "dirt_full.png"));

      // pause button
      resource("BtnPause", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "pause.png"));

      // level goal text banner
      resource("LevelGoalBanner", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "level_goal_bar.png"));

      // Booster images sit under boosters/ in the same atlas. Ids often differ from file names:
      // BoosterPanelGold reads accorn.png and BoosterPanelGoldBar reads leaf.png.
      resource("BoosterOverlay", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/overlay.png"));

      // booster panel
      resource("BoosterPanel", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/panel.png"));
      resource("BoosterPanelBackground", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/back.png"));

      resource("BoosterPanelBtnInfo", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/info.png"));

      // BoosterBackground is a different region from BoosterPanelBackground: it reads hole.png,
      // while the other reads back.png.
      resource("BoosterBackground", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/hole.png"));
      resource("BoosterUseBar", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/use_tab_2.png"));

      // common for booster icon
      resource("BoosterIconBackground", textureRegion().getFromAtlas("GameSceneAtlas", "boosters/gold_circle.png"));

      resource("BoosterPanelGoldBar", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/leaf.png"));

      resource("BoosterPanelGold", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/accorn.png"));

      resource("BoosterConfirmPanel", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/confirm_panel.png"));

      // The path for BoosterPointer is written as Arrow.png with a capital A, exactly as it
      // appears here.
      resource("BoosterPointer", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/Arrow.png"));
      resource("BoosterDirectionArrows", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "boosters/boost_arrows.png"));

      // BoardLine reads underboard_rope.png and is a separate region from BoardLineBlinked,
      // declared near the top.
      resource("BoardLine", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "underboard_rope.png"));

      // PAUSE POPUP
      resource("PopupLabelPause", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/pause.png"));
      // Popup images sit under popup/ in the atlas, and each label, title and button is its own
      // region.
      resource("PopupLabelExit", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/exit_level.png"));
      resource("PopupBtnResume", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/resume.png"));
      resource("PopupBtnMenu", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/menu.png"));
      resource("PopupBtnSettings", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/settings.png"));
      resource("PopupBtnRestart", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/restart.png"));
      resource("PopupBtnTryAgain", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "popup/try_again.png"));

      resource("PopupBtnNext", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "popup/next.png"));

      resource("PopupBtnExit", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/exit.png"));

      // LEVEL COMPLETE POPUP
      resource("PopupLabelComplete", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/complete.png"));

      // LEVEL FAIL POPUP
      resource("PopupLabelFailed", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/failed.png"));

      // popup score sign
      resource("PopupLabelScore", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "popup/score.png"));

      // popup rewards sign
      resource("PopupLabelRewards", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/rewards.png"));

      // Best Score sign popup
       resource("PopupBestScore", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/best_score.png"));

      // Moves is less than 5

      resource("PopupLabel5MovesLeft", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "popup/low_on_moves.png"));

      // No Matches
      resource("PopupLabelNoMatches", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/no_matches.png"));

      // simple BERRY JAM screen
      resource("PopupLabelGrandFinale", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "popup/berry_jam.png"));

      // GO! / READY popup
      resource("PopupLabelGO", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "popup/lets_go.png"));
      // Level complete cap
       resource("PopupLabelLevelComplete", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/level_complete.png"));

      resource("PopupLabelGoalAchieved", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/goal_achieved.png"));

      // The out-of-moves and out-of-time titles are separate images with separate ids.
      resource("PopupTitleOutOfMoves", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/out_of_moves.png"));
      resource("PopupTitleOutOfTime", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/out_of_time.png"));

      resource("PopupTitlePowerUp", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/power_up.png"));

      resource("PopupLabelGamePaused", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/game_paused.png"));

      // Circle.png is another path written with a capital letter, like Arrow.png above.
      resource("PopupCircleEntity", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/Circle.png"));

      // Countdown frames are 2 rows of 4, passed to the loader as (4, 2). This tiled region is
      // unrelated to the SoundCountdown ids.
      resource("PopupCountdown", tiledTextureRegion()
            .getFromAtlas("GameSceneAtlas",
            "popup/countdown.png", 2, 4));

      // Buy Extra Moves/Extra time buttons
      resource("PopupBtnBuyExtra", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/long_btn.png"));

      // X.png is likewise a capitalised path.
      resource("PopupBtnCloseX", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/X.png"));

      resource("PopupBackOutOfResource", textureRegion()
            .getFromAtlas("GameSceneAtlas",
                  "popup/back.png"));

      // tutorial arrows
      resource("TutorialArrows", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "arrows.png"));
      // TutorialArrowDown reads the singular arrow.png, while TutorialArrows reads arrows.png.
      resource("TutorialArrowDown", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "arrow.png"));
      // extra offer bar
      resource("ExtraOfferBar", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "extra_offer_bar.png"));

      // tutorial overlay and ok button
      resource("TutorialOverlay", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "tutorial_overlay_racoon.png"));
      resource("TutorialOkBtn", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "tip_ok.png"));

      // BoardDirtGoalLine reads goal.png; scene code uses the id, not the file name.
      resource("BoardDirtGoalLine", textureRegion()
				.getFromAtlas("GameSceneAtlas",
                        "goal.png"));

      // win and lose characters
      resource("SquirrelWin", textureRegion().getFromAtlas("GameSceneAtlas", "squirrel_win.png"));

      // RaccoonWin reads racoon_win.png, spelled with one c, as TutorialOverlay's file is. The id
      // and the file path must each be kept exactly as written.
      resource("RaccoonWin", textureRegion().getFromAtlas("GameSceneAtlas", "racoon_win.png"));

      resource("BearLose", textureRegion().getFromAtlas("GameSceneAtlas", "bear_lose.png"));

      // drop
      resource("Drop", textureRegion().getFromAtlas("GameSceneAtlas", "animation/drop.png"));

      // CrystalExplosion is a 4 by 4 tiled region from crystal_explosion.png, separate from
      // CrystalCrystal above.
      resource("CrystalExplosion", tiledTextureRegion().getFromAtlas("GameSceneAtlas",
                "animation/crystal_explosion.png", 4, 4));

      // spider and net
      resource("Spider", textureRegion().getFromAtlas("GameSceneAtlas", "spider.png"));

      resource("Net", textureRegion().getFromAtlas("GameSceneAtlas", "net.png"));

      // From here on, images come from their own files under game_scene/ rather than from
      // GameSceneAtlas. The argument order of tiledTexture is set by the inherited method, so
      // don't assume it is rows then columns as in getFromAtlas.
      tiledTexture("Caterpillar", "game_scene/anic.png", 4, 1);

      // eagle shadow
      texture("EagleShadow", "game_scene/bird_shadow.png");

      // Rate Popup
      texture("PopupRateBack", "game_scene/rate_popup.png");
      // The rate popup background and its button are two separate textures.
      texture("PopupBtnRate", "game_scene/rate_btn.png");

      // ExtraBar, Tick and Plus are plain textures from game_scene/ and are not part of the atlas.
      texture("ExtraBar", "game_scene/extra_bar.png");
      texture("Tick", "game_scene/tick.png");
      texture("Plus", "game_scene/plus.png");

      // Jewel8, Jewel15 and Jewel22 fill the gaps in the atlas jewel run. They are declared with
      // tiledTexture and 1, 1, like the 1 by 1 grids of the single-frame atlas jewels.
      tiledTexture("Jewel8", "game_scene/jewel8.png", 1, 1);
      tiledTexture("Jewel15", "game_scene/jewel15.png", 1, 1);
      tiledTexture("Jewel22", "game_scene/jewel22.png", 1, 1);

      // NORMAL MODE BUTTON
      texture("PopupNormalModeBtn", "game_scene/play_normal_btn.png");

      // ADVANCED MODE BUTTON
      texture("PopupAdvancedModeBtn", "game_scene/play_advanced_btn.png");

      // butterfly
      tiledTexture("Butterfly", "game_scene/butterfly.png", 2, 2);
   }
}
