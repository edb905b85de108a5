/*
 * Runs the battle scene. initBattle sets the lane x positions, a five-slot ball pool and the
 * player. After that, GameCanvas calls update each tick and render each frame while sceneId is 0.
 * All state is static and shared with Ball, Striker, TeamSelect and the other screens. update
 * first handles the exit tap, then counts down five steps of ten ticks and steps the player's
 * state machine; only after the countdown ends does it read movement keys, spawn balls on a timer
 * and update them. The reset methods clear this state in widening scope, from a single goal up to
 * a full return to the menu.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class BattleManager {
   public static BattleManager instance;
   /**
    * Counts ticks and wraps from 10000 back to 0; the countdown, the animations and the catch
    * checks all key off it.
    */
   public static int tickCounter;
   public static String giftText;
   public static int fieldWidth = 176;
   /**
    * Lane x positions: row 0 is the player's side left of center and row 1 is the mirrored striker
    * side. The column is the zone, with 0 the outermost.
    */
   public static int[][] laneX;
   public static game.Ball[] balls;
   public static game.Striker striker;
   public static game.PlayerActor player;
   public static boolean timeUp = false;
   public static boolean playerWon = false;
   private static boolean spawnPending;
   /**
    * Ticks left until the next extra ball; it is only decremented after time is up and while no
    * goal is scored.
    */
   private static int spawnDelay = 140;
   /**
    * Steps shown on screen before play; one is removed every 10 ticks.
    */
   private static int countdown = 5;
   /**
    * Number of leading ball slots that spawnBall may fill, kept between 1 and balls.length.
    */
   private static int activeCount = 1;
   private static Random random;

   /**
    * laneX and balls are built only once, so GameCanvas.halfWidth must already be set; the player
    * is recreated on every call. With halfWidth 88 and fieldWidth 176, row 0 is 10, 40, 69 and row
    * 1 is 166, 136, 107.
    */
   public static void initBattle() {
      if(instance == null) {
         instance = new BattleManager();
      }

      // Reseeded from the clock on each init; decideWinner reseeds again before its draw.
      random = new Random();
      random.setSeed(System.currentTimeMillis());
      if(laneX == null) {
         laneX = new int[2][3];
         laneX[0][0] = game.GameCanvas.halfWidth - 78;
         laneX[0][1] = game.GameCanvas.halfWidth - fieldWidth / 3 + 10;
         laneX[0][2] = game.GameCanvas.halfWidth - fieldWidth / 6 + 10;
         laneX[1][0] = game.GameCanvas.halfWidth + 78;
         laneX[1][1] = game.GameCanvas.halfWidth + fieldWidth / 3 - 10;
         laneX[1][2] = game.GameCanvas.halfWidth + fieldWidth / 6 - 10;
      }

      if(balls == null) {
         balls = new game.Ball[5];
      }

      player = new game.PlayerActor(laneX[0][0], game.GameCanvas.screenHeight - 80);
   }

   /**
    * Replaces any existing striker with a new one in the middle zone of the right side; mode is
    * passed through as given.
    */
   public static void launchStriker(int mode) {
      striker = new game.Striker(laneX[1][1], game.GameCanvas.screenHeight - 80, mode);
   }

   /**
    * Fills only the first empty slot among the first activeCount slots, and sets the delay to the
    * next spawn from that index: slot 2 gives 140 + 60 = 200 ticks. If every active slot is taken,
    * nothing is spawned and spawnDelay is left as is.
    */
   private static void spawnBall() {
      for(int i = 0; i < activeCount; ++i) {
         if(balls[i] == null) {
            balls[i] = new game.Ball(laneX[0][0], game.GameCanvas.screenHeight - 116, 1);
            spawnDelay = 140 + i * 30;
            break;
         }
      }

   }

   /**
    * During the countdown, the number sits on a button image in place of the balls; once time is
    * up, only unfinished balls are drawn.
    */
   public static final void render(Graphics graphics) {
      // The field image sits on the bottom edge of the screen.
      graphics.drawImage(game.GameImages.gameScreen, game.GameCanvas.halfWidth, game.GameCanvas.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
      player.render(graphics);
      if(striker != null) {
         striker.draw(graphics);
      }

      if(timeUp) {
         for(int i = 0; i < balls.length; ++i) {
            if(balls[i] != null && !balls[i].finished) {
               balls[i].draw(graphics);
            }
         }
      } else {
         graphics.drawImage(GameImages.button, game.GameCanvas.halfWidth, game.GameCanvas.screenHeight - 118, Graphics.HCENTER | Graphics.TOP);
         TextRenderer.drawText(graphics, "" + countdown, game.GameCanvas.halfWidth, game.GameCanvas.screenHeight - 116, Graphics.VCENTER);
      }

      // The match number is drawn at the top in both phases.
      TextRenderer.drawText(graphics, "Trận " + game.Ball.matchNumber, game.GameCanvas.halfWidth, 5, Graphics.VCENTER);
      // Exit button in the bottom-right corner; update treats a tap on it as key 13.
      if(game.GameCanvas.sceneId == 0) {
         drawButton(graphics, game.GameCanvas.screenWidth - game.GameCanvas.marginX, game.GameCanvas.screenHeight, Graphics.RIGHT | Graphics.BOTTOM, "Thoát", game.GameCanvas.screenWidth - GameImages.button.getWidth() / 2 - game.GameCanvas.marginX, game.GameCanvas.screenHeight - 15, Graphics.VCENTER);
      }

   }

   /**
    * Uses the Manhattan distance between the two getPosition points and is true when it is under
    * 20. For example, offsets of 12 and 7 sum to 19 and collide, while 12 and 8 do not.
    */
   public static boolean isColliding(Entity first, Entity second, int range) {
      int firstX = first.getPosition()[0];
      int firstY = first.getPosition()[1];
      int secondX = second.getPosition()[0];
      int secondY = second.getPosition()[1];
      if(abs(secondX - firstX) + abs(secondY - firstY) < 20) {
         return true;
      } else {
         return false;
      }
   }

   public static final void update() {
      // A tap in the bottom 20 pixels of the right third of the screen acts as key 13 for this
      // tick.
      if(game.GameCanvas.pointerDown && (game.GameCanvas.pointerX >= game.GameCanvas.screenWidth - (game.GameCanvas.screenWidth / 3) && game.GameCanvas.pointerX <= game.GameCanvas.screenWidth) && (game.GameCanvas.pointerY >= game.GameCanvas.screenHeight - 20 && game.GameCanvas.pointerY <= game.GameCanvas.screenHeight)) {
         game.GameCanvas.keyState[13] = true;
         game.GameCanvas.keyStateLatched[13] = true;
      }

      // resetGame reads striker, so striker must be set when this key is handled.
      if(game.GameCanvas.keyState[13]) {
         resetGame();
         game.GameCanvas.sceneId = 2;
         game.GameCanvas.keyState[13] = false;
      }

      if(tickCounter < 10000) {
         ++tickCounter;
      } else {
         tickCounter = 0;
      }

      // The first decrement falls on tick 10, so starting from countdown 5, timeUp becomes true on
      // tick 50 after a reset.
      if(tickCounter % 10 == 0 && !timeUp) {
         --countdown;
         if(countdown <= 0) {
            timeUp = true;
         }
      }

      if(striker != null) {
         striker.update();
      }

      game.PlayerActor actor = player;
      // State 0 is idle and can catch a ball, state 1 moves one lane, and state 2 is the jump
      // after a catch.
      switch(actor.state) {
      case 0:
         if(tickCounter % 3 == 0) {
            ++actor.frame;
            if(actor.frame > 1) {
               actor.frame = 0;
            }
         }

         for(int i = 0; i < balls.length; ++i) {
            // A catch needs the ball within reach, in its state 1, not already touched and not
            // stunned, with no goal scored.
            if(balls[i] != null && isColliding(balls[i], actor, 20) && balls[i].state == 1 && !balls[i].justTouched && !game.Ball.scored && !balls[i].stunned) {
               // The catch starts a jump and pins the ball just right of the player at a fixed
               // height before it is launched.
               actor.state = 2;
               actor.frame = 2;
               balls[i].x = actor.x + 3;
               balls[i].y = game.GameCanvas.screenHeight - 116;
               balls[i].direction = 1;
               actor.velY = -4;
               balls[i].justTouched = true;
               balls[i].stunned = false;
               Entity touched = balls[i];
               // other falling balls close above the actor get stunned unless they share its zone
               if(balls != null) {
                  for(int j = 0; j < balls.length; ++j) {
                     if(balls[j] != null && balls[j].velY > 0 && balls[j].direction == -1) {
                        // Height of the falling ball above the top of the player's frame; a gap of
                        // 20 or more clears any stun.
                        if(-balls[j].y + (actor.y - actor.frameHeight) >= 20) {
                           balls[j].stunned = false;
                        } else if(balls[j].zone != touched.zone) {
                           balls[j].stunned = true;
                        }
                     }
                  }
               }

               // Sends the caught ball off from the player's zone, passing the player's control
               // flag.
               balls[i].launch(actor.zone, actor.controlled, 1);
            }
         }
         break;
      case 1:
         // The trial step is undone when it leaves the lane range, but x is then set from zone
         // anyway. A lane change therefore finishes in this one tick and the player is back in
         // state 0 on the ground line.
         actor.x += actor.velX;
         if(actor.x < laneX[0][0] || actor.x > laneX[0][2]) {
            actor.x -= actor.velX;
         }

         actor.velX = 0;
         actor.x = laneX[0][actor.zone];
         actor.state = 0;
         actor.y = game.GameCanvas.screenHeight - 80;
         break;
      case 2:
         // Frames 2 and 3 alternate every 3 ticks while airborne.
         if(tickCounter % 3 == 0) {
            ++actor.frame;
            if(actor.frame > 3) {
               actor.frame = 2;
            }
         }

         // velY starts at -4 and grows by 2 each tick, so y moves -4, -2, 0, +2, +4 over five
         // ticks and peaks 6 pixels up. Once velY passes 4, the player is put back on the ground
         // line.
         actor.y += actor.velY;
         actor.velY += 2;
         if(actor.velY > 4) {
            actor.state = 0;
            actor.velY = 0;
            actor.y = game.GameCanvas.screenHeight - 80;
         }
      }

      // Movement and spawning run only after the countdown, and they pause while a goal is scored.
      if(timeUp) {
         if(!game.Ball.scored) {
            // Keys 4 or 8 move one zone left and keys 6 or 2 one zone right, clamped to zones 0 to
            // 2; state 1 applies the move on the next tick.
            if(game.GameCanvas.keyState[4] || game.GameCanvas.keyState[8]) {
               player.velX = -fieldWidth / 6;
               --player.zone;
               if(player.zone < 0) {
                  player.zone = 0;
               }

               player.frame = 4;
               player.state = 1;
            } else if(game.GameCanvas.keyState[6] || game.GameCanvas.keyState[2]) {
               player.velX = fieldWidth / 6;
               ++player.zone;
               if(player.zone > 2) {
                  player.zone = 2;
               }

               player.frame = 5;
               player.state = 1;
            }

            // Presses are consumed here, so one press moves one lane.
            game.GameCanvas.clearKeys();
            // spawnDelay stops at -1 and only counts again after spawnBall resets it.
            if(spawnDelay > -1) {
               --spawnDelay;
            }

            // When the delay reaches 0, one more slot is opened (up to all five) and a ball is
            // spawned into it.
            if(spawnDelay == 0) {
               ++activeCount;
               if(activeCount > balls.length) {
                  activeCount = balls.length;
               }

               spawnPending = true;
               if(spawnPending && !game.Ball.scored) {
                  spawnBall();
                  spawnPending = false;
               }
            }
         }

         boolean allEmpty = true;

         for(int i = 0; i < balls.length; ++i) {
            if(balls[i] != null) {
               allEmpty = false;
               break;
            }
         }

         // With every slot empty, a new wave starts from one ball. striker must be set here.
         if(allEmpty && !game.Ball.scored) {
            activeCount = 1;
            striker.ballClaimed = false;
            spawnBall();
         } else {
            // Finished balls leave their slot and lower activeCount, so a later spawn can reuse
            // the slot.
            for(int i = 0; i < balls.length; ++i) {
               if(balls[i] != null) {
                  balls[i].update();
                  if(balls[i].finished) {
                     balls[i] = null;
                     --activeCount;
                  }
               }
            }

         }
      }
   }

   /**
    * When the player won, control passes to the striker side; otherwise the player is
    * controlled.
    */
   public static void finishRound() {
      // The two control flags are always set opposite to each other, so exactly one side is
      // controlled; striker must be set.
      if(playerWon) {
         player.controlled = false;
         striker.controlled = true;
         System.out.println("actor win");
      } else {
         player.controlled = true;
         striker.controlled = false;
         System.out.println("enemy win");
      }
   }

   public static void decideWinner() {
      // abs of nextInt() % 2 is 0 or 1, giving roughly even odds. A 1 makes the player the winner
      // and hands control to the striker. striker must be set.
      random.setSeed(System.currentTimeMillis());
      if(abs(random.nextInt() % 2) != 0) {
         player.controlled = false;
         striker.controlled = true;
         playerWon = true;
         System.out.println("win");
      } else {
         System.out.println("lose ");
         playerWon = false;
         player.controlled = true;
         striker.controlled = false;
      }
   }

   /**
    * Clears balls, timers, the striker and the player's goals for a new match, but keeps team
    * progress and the match number. playerWon is left true and TeamSelect.isMoving is set.
    */
   public static void resetAll() {
      for(int i = 0; i < balls.length; ++i) {
         balls[i] = null;
      }

      timeUp = false;
      game.Ball.scored = false;
      spawnDelay = 140;
      tickCounter = 0;
      game.Striker.actorSheet = null;
      striker = null;
      player.goals = 0;
      player.controlled = false;
      playerWon = true;
      countdown = 5;
      game.TeamSelect.isMoving = true;
   }

   /**
    * Between goals: empties the balls and restarts spawn timing but keeps countdown, goals and
    * the striker, which must be set.
    */
   public static void resetRound() {
      for(int i = 0; i < balls.length; ++i) {
         balls[i] = null;
      }

      striker.ballClaimed = false;
      tickCounter = 0;
      game.Ball.scored = false;
      spawnDelay = 140;
   }

   /**
    * Full return to the menu: clears team progress except entry 0, results, SMS flags and battle
    * state. striker must be non-null, since its flag is cleared before the reference is
    * dropped.
    */
   public static void resetGame() {
      for(int i = 0; i < balls.length; ++i) {
         balls[i] = null;
      }

      for(int i = 1; i < game.TeamSelect.teamVisited.length; ++i) {
         game.TeamSelect.teamVisited[i] = false;
      }

      game.TeamSelect.selectedTeam = 0;
      // The selection marker goes back to the first team's stored position.
      game.TeamSelect.ballX = game.TeamSelect.teamPositions[0][0];
      game.TeamSelect.ballY = game.TeamSelect.teamPositions[0][1];
      game.TeamSelect.startRequested = false;
      game.TeamSelect.isMoving = false;
      game.TeamSelect.introTimer = 30;
      InviteMenu.selectedIndex = 0;
      ResultScreen.animated = false;
      ResultScreen.pendingPrize = false;
      ResultScreen.showResult = false;
      game.Ball.matchNumber = 1;
      game.Ball.scored = false;
      game.Striker.actorSheet = null;
      playerWon = false;
      player.goals = 0;
      player.controlled = false;
      countdown = 5;
      timeUp = false;
      striker.ballClaimed = false;
      tickCounter = 0;
      spawnDelay = 140;
      striker = null;
      game.SmsWaitScreen.replyReceived = false;
      game.SmsWaitScreen.smsSent = false;
      HeaderMidlet.params = null;
   }

   /**
    * anchor positions the image only; the label is always drawn vertically centered at textX,
    * textY.
    */
   public static void drawButton(Graphics graphics, int x, int y, int anchor, String label, int textX, int textY, int style) {
      graphics.drawImage(GameImages.button, x, y, anchor);
      TextRenderer.drawText(graphics, label, textX, textY, Graphics.VCENTER);
   }

   /**
    * Zero and negative values return -value, so abs(0) is 0.
    */
   public static int abs(int value) {
      if(value > 0) {
         return value;
      } else {
         return -value;
      }
   }
}
