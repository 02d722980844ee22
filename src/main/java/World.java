/*
 * Holds one level as static state and drives it. loadLevel reads the level resource into the
 * objects array and resets the camera, water, island and player. update scrolls the camera, runs
 * Player2, then runs the objects in the window firstIndex..endIndex and drops any that leave the
 * screen or are used up by a touch. draw paints according to state, which goes from 5 (loading) to
 * 1 on the first update, to 4 through finishLevel, and then on to the next level or, past level
 * 30, to 6. init must run before loadLevel, which reads the water and island sprites that init
 * creates.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class World {
   private World() {
   }

   /**
    * A slot becomes null once its object scrolls off or is used up by a touch, and every loop
    * skips null slots.
    */
   public static GameObject[] objects;
   public static int firstIndex;
   public static int endIndex;
   /**
    * Camera x in 16.16 fixed point; Game.cameraX is its whole-pixel part.
    */
   public static int scrollX;
   // scroll step per player height band (player y >> 20)
   public static final int[] scrollSpeeds = new int[]{1, 2, 4, 5, 5, 6, 7, 7, 9, 9};
   public static int levelLength;
   public static int backgroundIndex;
   public static int backgroundOffset;
   public static Sprite[] backgrounds;
   public static int waterOffset;
   public static int waterY;
   public static int waterFrame;
   public static int waterTick;
   public static int waterTiles;
   public static Sprite water;
   public static Sprite island;
   public static int islandRight;
   public static int landingY;
   public static int landingX;
   public static int islandX;
   public static int islandY;
   /**
    * Set once scrolling has ended and the player has reached landingX; it stops further scrolling
    * and selects the happy face.
    */
   public static boolean landed;
   /**
    * loadLevel sets this, so the next update stops after Player2.update and the next draw only
    * clears it; the first frame after loading paints nothing.
    */
   public static boolean skipFrame;
   public static int handIndex;
   public static int faceIndex;
   public static long faceTimer;
   public static long blinkTime;
   public static Sprite heart;
   public static Sprite panel;
   public static Sprite arrow;
   public static Sprite[] faces;
   public static Sprite blink;
   public static Sprite[] hands;
   public static int levelScore;
   public static int levelMaxScore;
   public static int totalScore;
   public static int totalMaxScore;
   public static int level;
   // 1 = playing, 4 = level summary, 5 = loading, 6 = game finished
   public static byte state = 1;
   public static int loadingFrames;
   /**
    * Loop variable shared by every method here; its value only means something inside the loop
    * that last set it.
    */
   public static int index;
   public static int backgroundBase;
   public static int waterBase;
   // fuel gauge needle tip offsets
   public static int[] needleDx;
   public static int[] needleDy;
   private static Image footerImage;
   public static int backgroundSet;

   /**
    * Sprites load before any level, because loadLevel reads the island and water sizes and object
    * constructors such as Fish's read their template.
    */
   public static final void init() {
      Player2.initSprites();
      loadSprites();
      waterOffset = 0;
      waterY = 146;
   }

   public static final void update() {
      try {
         if (state == 4) {
            // Game.key 2 and 5 are Canvas.LEFT and RIGHT, which match the save label drawn
            // bottom-left and the next label drawn bottom-right; lastKeyCode -6 and -7 do the
            // same. Saving is not offered after level 30.
            if ((Game.key == 2 || GameCanvas.lastKeyCode == -6) && level != 30) {
               GameCanvas.lastKeyCode = -1;
               Game.key = -1;
               Game.status = 4;
               Game.strItem = Game.scoreItem;
               Game.selected = 0;
               return;
            }

            if (Game.key == 5 || GameCanvas.lastKeyCode == -7) {
               GameCanvas.lastKeyCode = -1;
               Game.key = -1;
               // After level 30 this asks for level 31, which loadLevel turns into the final
               // screen.
               loadLevel(level + 1);
            }

            return;
         }

         // Any update outside the summary switches to playing, which ends the loading screen that
         // loadLevel set.
         state = 1;
         if (!landed) {
            if (Game.cameraX + Game.screenWidth < levelLength) {
               // posY is 16.16 fixed point, so >> 20 is pixel y divided by 16, a band from 0 to 9
               // for y below 160. A higher player gets a lower band and a faster scroll: pixel y
               // 40 gives band 2, scrollSpeeds[7] = 7, and 7 << 14 adds 1.75 px per update.
               index = Player2.posY >> 20;
               scrollX += scrollSpeeds[9 - index] << 14;
               Game.cameraX = scrollX >> 16;
            } else if (Player2.posX >= landingX) {
               Player2.onGround = true;
               Player2.jumpIndex = -1;
               landed = true;
               Game.playSound(2);
            }
         }

         Player2.update();
         if (skipFrame) {
            return;
         }

         updateVisibleRange();
         Rect playerBounds = Player2.getBounds();

         // isOffScreen also moves the object (Fish advances its leap inside it), so only objects
         // in the window move. When onTouch returns true, the object it was called on is removed.
         for(index = firstIndex; index < endIndex; ++index) {
            GameObject object;
            if ((object = objects[index]) != null) {
               if (object.isOffScreen()) {
                  objects[index] = null;
               } else if (Rect.intersects(object.getBounds(), playerBounds) && object.onTouch()) {
                  objects[index] = null;
                  System.gc();
               }
            }
         }

         return;
      } catch (Exception e) {
         System.out.println("world err:" + e);
      }
   }

   /**
    * firstIndex moves forward over null and invisible slots, then endIndex grows from its old
    * value over null and visible ones. For [null, A, B, C] with A and B visible, C not, and both
    * indexes at 0, firstIndex becomes 1 and endIndex becomes 3.
    */
   public static final void updateVisibleRange() {
      try {
         int from = 0;
         int to = 0;
         boolean wrapped = false;
         // When firstIndex reaches the last slot, the scan restarts at 0 and endIndex is rebuilt
         // from the new firstIndex instead of grown. An empty array also lands here and gives 0
         // and 0.
         if (firstIndex >= objects.length - 1) {
            firstIndex = 0;
            wrapped = true;
         }

         for(index = firstIndex; index < objects.length && (objects[index] == null || !objects[index].isVisible()); ++index) {
         }

         firstIndex = index;
         if (wrapped) {
            index = firstIndex;
         } else {
            index = endIndex;
         }

         while(index < objects.length && (objects[index] == null || objects[index].isVisible())) {
            ++index;
         }

         endIndex = index;
      } catch (Exception e) {
         System.out.println("index err:" + e);
      }
   }

   public static final void draw() {
      try {
         if (skipFrame) {
            skipFrame = false;
            return;
         }

         if (state == 1) {
            // Centres the player within the screen height less 20, then clamps so the view stays
            // inside the 160 px world height and never goes above 0. On a 220 px screen 160 - 220
            // is negative, so cameraY always ends at 0.
            Game.cameraY = (Player2.posY >> 16) - (Game.screenHeight - 20 >> 1);
            if (Game.cameraY + Game.screenHeight > 160) {
               Game.cameraY = 160 - Game.screenHeight;
            }

            if (Game.cameraY < 0) {
               Game.cameraY = 0;
            }

            if (Game.backgroundOn) {
               // Unary minus applies before the shift, so the background moves at half the camera
               // speed. After more than one 200 px tile of movement the base is reset and the next
               // image leads the row: cameraX - backgroundBase = 402 gives -201, then -1 and
               // backgroundIndex + 1.
               backgroundOffset = -(Game.cameraX - backgroundBase) >> 1;
               if (-backgroundOffset > 200) {
                  backgroundOffset += 200;
                  backgroundBase = Game.cameraX;
                  ++backgroundIndex;
                  if (backgroundIndex >= 4) {
                     backgroundIndex = 0;
                  }
               }

               // 200 px wide tiles cycling through the four background images
               int tile = backgroundIndex;
               // Tiles are added until the next one would start past the right edge, so a 176 px
               // screen needs one or two.
               for(index = 0; backgroundOffset + index * 200 < Game.screenWidth; ++index) {
                  backgrounds[tile].draw(backgroundOffset + index * 200, -Game.cameraY);
                  ++tile;
                  if (tile >= 4) {
                     tile = 0;
                  }
               }
            } else {
               Game.graphics.setColor(200, 200, 255);
               Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
            }

            for(index = firstIndex; index < endIndex; ++index) {
               if (objects[index] != null) {
                  objects[index].draw();
               }
            }

            if (Game.cameraY + Game.screenHeight > islandY && Game.cameraX + Game.screenWidth > islandX) {
               island.draw(islandX - Game.cameraX, islandY - Game.cameraY);
            }

            ++waterTick;
            if (waterTick == 2) {
               waterTick = 0;
               ++waterFrame;
               if (waterFrame == water.frameCount) {
                  waterFrame = 0;
               }
            }

            // The water scrolls at full camera speed and is rebased each time it has moved one
            // tile width.
            waterOffset = Game.cameraX - waterBase;
            if (waterOffset >= water.width) {
               waterOffset -= water.width;
               waterBase = Game.cameraX;
            }

            if (Game.cameraY + Game.screenHeight > waterY) {
               water.frameIndex = waterFrame;
               water.draw(-waterOffset, waterY - Game.cameraY);
               // Every tile is drawn at waterFrame, so all show the same frame; the sprite's index
               // is put back after the extra tiles.
               int frame = water.frameIndex;
               int tileOffset = waterOffset;

               // waterTiles more tiles follow the first. With a 40 px tile on a 176 px screen that
               // is 5 more, 240 px in all, which covers any offset below 40.
               for(index = 1; index <= waterTiles; ++index) {
                  tileOffset -= water.width;
                  water.frameIndex = waterFrame;
                  water.draw(-tileOffset, waterY - Game.cameraY);
               }

               water.frameIndex = frame;
            }

            Player2.draw();
            panel.draw(0, 158);
            Game.graphics.setColor(0);
            Game.graphics.drawString(Integer.toString(Player2.score), 134, 170, 20);

            for(index = 0; index < Player2.lives; ++index) {
               heart.draw(123 + 11 * index, 196);
            }

            // fuel is 16.16 fixed point. The displayed gauge climbs one unit per frame towards it
            // but drops to it at once.
            if (Player2.gauge < Player2.fuel >> 16) {
               ++Player2.gauge;
            } else {
               Player2.gauge = Player2.fuel >> 16;
            }

            // The bar is 1.5 px per unit, so a gauge of 50 is 75 px wide.
            int gaugeWidth = Player2.gauge + (Player2.gauge >> 1);
            Game.graphics.setColor(16715264);
            Game.graphics.fillRect(92, 187, gaugeWidth, 3);
            Game.graphics.setColor(155, 16, 8);
            Game.graphics.fillRect(92, 190, gaugeWidth, 2);
            // Maps the gauge onto the 13 needle positions and clamps the top: gauge 25 gives 25 *
            // 13 / 50 = 6, the straight-up entry, and 50 would give 13, which is clamped to 12.
            index = Player2.gauge * needleDx.length / 50;
            if (index >= needleDx.length) {
               index = needleDx.length - 1;
            }

            Game.graphics.setColor(0);
            // Entry 0 has dx 8, so the tip points left at low fuel and right at high fuel.
            Game.graphics.drawLine(75, 195, 75 - needleDx[index], 195 - needleDy[index]);
            arrow.draw(69, 191);
            if (handIndex == 1) {
               hands[handIndex].draw(52, 189);
            } else if (handIndex == 0) {
               hands[handIndex].draw(44, 168);
            }

            faces[faceIndex].draw(0, Game.screenHeight - faces[faceIndex].frameHeight);
            // The calm face blinks at most every 1.5 s. The time is taken when draw moves the
            // blink sprite from frame 3 back to 0, that is, just after a blink finishes.
            if (faceIndex == 1 && blinkTime + 1500L < System.currentTimeMillis()) {
               int blinkFrame = blink.frameIndex;
               blink.draw(32, Game.screenHeight - 42);
               if (blinkFrame == 3 && blink.frameIndex == 0) {
                  blinkTime = System.currentTimeMillis();
               }
            }

            // A faceTimer of -1 makes the face get chosen again every frame. Face 5 gives way to
            // face 4 for 400 ms. Otherwise the first match wins: dead, landed, fuel below 409600
            // (6.25 in 16.16) with the second hand, low over the water with the first hand, and
            // calm if none apply.
            if (faceTimer < System.currentTimeMillis()) {
               if (faceIndex == 5) {
                  faceTimer = 400L + System.currentTimeMillis();
                  faceIndex = 4;
               } else {
                  if (Player2.dead) {
                     faceIndex = 2;
                  } else if (landed) {
                     faceIndex = 3;
                  } else if (Player2.fuel < 409600) {
                     handIndex = 1;
                     faceIndex = 0;
                  } else if (Player2.posY >> 16 > 160 - water.frameHeight - 30) {
                     handIndex = 0;
                     faceIndex = 0;
                  } else {
                     faceIndex = 1;
                  }

                  faceTimer = -1L;
               }
            }

            // Index 2 matches neither hand branch above, so only the worried face shows a hand.
            if (faceIndex != 0) {
               handIndex = 2;
            }

            // Loaded on first use; if the load fails the image stays null and is tried again next
            // frame.
            if (footerImage == null) {
               try {
                  footerImage = Image.createImage("/data/115.png");
               } catch (Exception e) {
               }
            }

            Game.graphics.drawImage(footerImage, 5, 213, 0);
            return;
         }

         if (state == 4) {
            // Anchor 17 is TOP|HCENTER, 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
            Game.graphics.setClip(0, 0, 176, 220);
            Game.graphics.setColor(51, 153, 204);
            Game.graphics.fillRect(0, 160, Game.screenWidth, 60);

            try {
               Game.graphics.drawImage(Image.createImage("/data/1_0.png"), 0, 0, 20);
            } catch (Exception e) {
            }

            Game.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            int centerX = Game.screenWidth >> 1;
            Game.graphics.setColor(0);
            drawOutlined(Game.LEVEL + " " + level + " " + Game.COMPLETED, centerX, 20, 17);
            drawOutlined(Game.GAINED, centerX, 37, 17);
            drawOutlined(levelScore + "/" + levelMaxScore + " " + Game.SCORES, centerX, 54, 17);
            drawOutlined(Game.DURING_GAME, centerX, 81, 17);
            // Integer percent, truncated: 7 of 9 gives 77.
            drawOutlined(totalScore * 100 / totalMaxScore + " % " + Game.COLLECTED, centerX, 98, 17);
            Game.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            Game.graphics.setColor(0, 68, 144);
            if (level != 30) {
               drawOutlined(Game.SAVE_PREFIX, 2, Game.screenHeight, 36);
               drawOutlined(Game.NEXT, Game.screenWidth - 4, Game.screenHeight, 40);
            } else {
               drawOutlined(Game.THE_END, Game.screenWidth - 4, Game.screenHeight, 40);
            }

            return;
         }

         if (state == 5) {
            Game.graphics.setClip(0, 0, 176, 220);
            Game.graphics.setColor(51, 153, 204);
            Game.graphics.fillRect(0, 160, Game.screenWidth, 60);

            try {
               System.gc();
               Game.graphics.drawImage(Image.createImage("/data/1_0.png"), 0, 0, 20);
            } catch (Exception e) {
            }

            Game.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            int centerX = Game.screenWidth >> 1;
            Game.graphics.setColor(0);
            Game.graphics.drawString(Game.LEVEL + " # " + level, centerX, 57, 17);
            Game.graphics.drawString(Game.SCORES + ": " + Player2.score, centerX, 74, 17);
            Game.graphics.drawString(Game.LIVES + ": " + Player2.lives, centerX, 91, 17);
            ++loadingFrames;
            Game.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            return;
         }

         if (state == 6) {
            int centerX = Game.screenWidth >> 1;
            backgrounds = null;
            objects = null;
            System.gc();
            Game.graphics.setClip(0, 0, 176, 220);
            Game.graphics.setColor(51, 153, 204);
            Game.graphics.fillRect(0, 160, Game.screenWidth, 60);

            try {
               Game.graphics.drawImage(Image.createImage("/data/1_0.png"), 0, 0, 20);
            } catch (Exception e) {
            }

            // Keeps the percentage below from dividing by zero when no score was available.
            if (totalMaxScore == 0) {
               ++totalMaxScore;
            }

            Game.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            Game.graphics.setColor(0);
            Game.graphics.drawString(Game.CONGRATS, centerX, 15, 17);
            Game.graphics.drawString(Game.BRAVE_AERONAUT, centerX, 30, 17);
            Game.graphics.drawString(Game.YOUR_SCORE + " " + Player2.score, centerX, 45, 17);
            Game.graphics.drawString("( " + totalScore * 100 / totalMaxScore + " % " + Game.OFF_MAX + ")", centerX, 60, 17);
            Game.graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            return;
         }
      } catch (Exception e) {
         System.out.println("world draw err:" + e);
      }

   }

   // draws the text with a white one-pixel outline
   public static final void drawOutlined(String text, int x, int y, int anchor) {
      int color = Game.graphics.getColor();
      Game.graphics.setColor(16777215);
      Game.graphics.drawString(text, x - 1, y, anchor);
      Game.graphics.drawString(text, x + 1, y, anchor);
      Game.graphics.drawString(text, x, y - 1, anchor);
      Game.graphics.drawString(text, x, y + 1, anchor);
      // The caller's colour is restored, so the text itself is drawn in that colour over the white
      // copies.
      Game.graphics.setColor(color);
      Game.graphics.drawString(text, x, y, anchor);
   }

   public static final void finishLevel() {
      // Adds this level to the totals, so calling it twice for one level counts the level twice.
      totalScore += levelScore;
      totalMaxScore += levelMaxScore;
      state = 4;
   }

   public static final void loadLevel(int levelNumber) {
      skipFrame = false;
      if (levelNumber != 31) {
         level = levelNumber;
         loadingFrames = 0;
         state = 5;
         // Forces the loading screen to paint before the blocking resource reads below.
         Game.canvas.repaint();
         Game.canvas.serviceRepaints();
         objects = null;
         // loaded is true only while backgrounds load, so a paint that arrives before gameRunning
         // is set takes the progress-bar path instead of the splash.
         GameCanvas.loaded = true;
         // Levels cycle through three background sets, and loadBackgrounds does nothing when the
         // set is already loaded.
         loadBackgrounds(level % 3);
         GameCanvas.loaded = false;
         levelMaxScore = 0;
         levelScore = 0;

         try {
            if (levelNumber == 30) {
               levelNumber = 25;
            }

            // The resource holds three big-endian ints, of which only the second, the level
            // length, is kept. Then come a short count and that many records of short x, y and
            // type.
            InputStream resource = Game.midlet.getClass().getResourceAsStream("/data/" + levelNumber);
            DataInputStream stream = new DataInputStream(resource);
            stream.readInt();
            levelLength = stream.readInt();
            stream.readInt();
            short count;
            objects = new GameObject[count = stream.readShort()];

            for(index = 0; index < count; ++index) {
               short objectX = stream.readShort();
               short objectY = stream.readShort();
               short type;
               if ((type = stream.readShort()) == 1) {
                  objects[index] = new Dropper();
               } else if (type == 2) {
                  objects[index] = new Spring();
               } else if (type == 7) {
                  objects[index] = new Eagle();
               } else if (type == 9) {
                  objects[index] = new Bouncer();
               } else if (type == 3) {
                  objects[index] = new Stone();
               } else if (type == 4) {
                  objects[index] = new Coin();
               } else if (type == 5) {
                  objects[index] = new Powerup();
               } else if (type == 10) {
                  objects[index] = new ExtraLife();
               } else if (type == 0) {
                  objects[index] = new Eagle2();
               } else if (type == 6) {
                  objects[index] = new Fish();
               } else if (type == 8) {
                  objects[index] = new Swooper();
               }

               objects[index].posX = objectX;
               objects[index].posY = objectY;
               // Fish always start on the water surface, whatever y the file gives.
               if (type == 6) {
                  objects[index].posY = 160 - water.frameHeight;
               }
            }

            // A read error skips to the catch, leaving the slots not yet filled null.
            stream.close();
         } catch (Exception e) {
         }

         waterY = 146;
         waterOffset = 0;
         backgroundBase = 0;
         waterBase = 0;
         // The island sits at the very end of the level, and islandY works out to 149 -
         // island.frameHeight.
         islandX = levelLength - island.width;
         islandY = 160 - island.frameHeight - 14 + 3;
         landingX = Game.screenWidth - island.width - Player2.playerWidth - 10;
         islandRight = Game.screenWidth - island.width + 10;
         // Plus binds before shift, so this is islandY + 12 in 16.16 fixed point: islandY 100
         // gives 112 << 16.
         landingY = islandY + 12 << 16;
         landed = false;
         endIndex = 0;
         firstIndex = 0;
         Game.cameraX = 0;
         scrollX = 0;
         Player2.reset();
         Player2.rightSprite.animated = false;
         Player2.leftSprite.animated = false;
         backgroundIndex = 0;
         Game.key = -1;
         skipFrame = true;
         Game.playSound(0);
      } else {
         state = 6;
         Game.canvas.serviceRepaints();
         Game.canvas.repaint();
         Game.key = -1;
         skipFrame = true;
         Game.key = -1;
         int rank;
         // A result other than -1 goes into Game.listPos and plays sound 3; -1 leaves listPos at
         // 0.
         if ((rank = HighScoreStore.addScore(Player2.score)) != -1) {
            Game.listPos = rank;
            Game.playSound(3);
         } else {
            Game.listPos = 0;
         }

         Game.update = true;
         Game.status = 8;
         skipFrame = true;
      }

   }

   public static final void loadBackgrounds(int set) {
      // Reloads only when nothing is loaded or the set changes. With backgrounds switched off
      // nothing loads and backgroundSet keeps its old value.
      if (backgrounds == null || backgroundSet != set) {
         if (Game.backgroundOn) {
            backgroundSet = set;
            // The old images are dropped and collected before the four new ones are created, which
            // frees their memory first.
            backgrounds = null;
            System.gc();
            backgrounds = new Sprite[4];

            for(index = 0; index < 4; ++index) {
               backgrounds[index] = new Sprite(backgroundSet + "_" + index);
            }

            System.gc();
         }
      }
   }

   public static final void loadSprites() {
      ExtraLife.templateSprite = new Sprite("1up", 3);
      Dropper.landingSprite = new Sprite("c");
      Dropper.template = new Sprite("eagle", 4);
      Spring.springSprite = new Sprite("cloud");
      Eagle.flashSprite = new Sprite("flash", 3);
      Eagle.darkCloudSprite = new Sprite("cloud_b");
      Bouncer.bouncerSprite = new Sprite("rain", 3);
      Stone.template = new Sprite("star", 2);
      Coin.templateSprite = new Sprite("score", 4);
      Powerup.template = new Sprite("fuel", 3);
      Eagle2.eagleSprite = new Sprite("grif", 4);
      Eagle2.warningSprite = new Sprite("stone");
      Fish.fishSprite = new Sprite("fish", 5);
      Swooper.template = new Sprite("tor", 3);
      water = new Sprite("water", 4);
      water.ticksPerFrame = 1;
      // One more tile than fits across the screen, so a partly scrolled row still reaches the
      // right edge.
      waterTiles = 1 + Game.screenWidth / water.width;
      island = new Sprite("island");
      heart = new Sprite("heart");
      arrow = new Sprite("arrow_above");
      panel = new Sprite("panel");
      faces = new Sprite[6];
      faces[0] = new Sprite("man_worry");
      faces[1] = new Sprite("man_calm");
      faces[2] = new Sprite("man_horrow", 4);
      faces[2].ticksPerFrame = 3;
      faces[3] = new Sprite("man_happy");
      faces[5] = new Sprite("man_prehappy");
      faces[4] = new Sprite("man_satisfied");
      hands = new Sprite[2];
      hands[0] = new Sprite("hand", 4);
      hands[0].ticksPerFrame = 2;
      hands[1] = new Sprite("hand2", 2);
      hands[1].ticksPerFrame = 4;
      blink = new Sprite("blink", 4);
      blink.ticksPerFrame = 2;
   }

   static {
      // Thirteen needle tip offsets from left to right. Slot 6 keeps the default 0, the
      // straight-up position, and the two tables mirror each other about it.
      int[] dx;
      (dx = new int[13])[0] = 8;
      dx[1] = 7;
      dx[2] = 6;
      dx[3] = 5;
      dx[4] = 4;
      dx[5] = 2;
      dx[7] = -2;
      dx[8] = -4;
      dx[9] = -5;
      dx[10] = -6;
      dx[11] = -7;
      dx[12] = -8;
      needleDx = dx;
      needleDy = new int[]{9, 10, 10, 10, 11, 12, 12, 12, 11, 10, 10, 10, 9};
      // -1 differs from level % 3 for any non-negative level, so the first loadBackgrounds call
      // always loads.
      backgroundSet = -1;
   }
}
