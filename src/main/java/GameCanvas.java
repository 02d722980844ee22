/*
 * Draws each frame into a fixed 176x220 off-screen image and then copies that image to the screen,
 * so earlier drawing stays in the buffer until something paints over it. Before Game.gameRunning
 * is set, paint shows either a provider screen, when the ProvColor application property exists, or
 * the splash with a 35 px loading bar that fills from Game.count. After that it hands the buffer
 * to Game.paintFrame. Key events are remapped and published through Game.key, lastKeyCode and the
 * three held flags for the game loop to read.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main canvas: splash screen, off-screen buffer painting and key handling.
public final class GameCanvas extends Canvas {
  /**
   * While false and Game.gameRunning is not set, paint shows the splash screens instead of the
   * game.
   */
  public static boolean loaded = false;
  public static int barX;
  public static int barY;
  public static int lastKeyCode;
  public static boolean upHeld;
  public static boolean leftHeld;
  public static boolean rightHeld;
  public static boolean useProvColor = true;
  // raised by Game at construction so the first run shows the distributor screen before loading
  public static boolean provider;
  public static Image bufferImage;
  public static Graphics bufferGraphics;
  private Image splashImage = null;

  public GameCanvas() {
    this.setFullScreenMode(true);
    // Only the effects of the SettingsLoader constructor are used; the instance itself is not
    // kept.
    new SettingsLoader();

    try {
      splashImage = Image.createImage("/data/Splash.png");
    } catch (Exception e) {
      System.out.println("splashimg load err");
    }

  }

  public final void paint(Graphics graphics) {
    // The buffer is created on the first paint at a fixed 176x220, whatever Game.screenWidth and
    // screenHeight are.
    if (bufferImage == null) {
      bufferImage = Image.createImage(176, 220);

      try {
        bufferGraphics = bufferImage.getGraphics();
      } catch (Exception e) {
        System.out.println("buffer err:" + e);
      }
    }

    Graphics buffer = bufferGraphics;
    if (!Game.gameRunning) {
      if (!loaded) {
        int color = 0;
        // The property is read again on every paint until it is found missing; from then on
        // useProvColor stays false and the splash branch runs.
        if (useProvColor) {
          String property;
          if ((property = Game.midlet.getAppProperty("ProvColor")) != null) {
            color = Integer.valueOf(property);
          } else {
            useProvColor = false;
          }
        }

        if (useProvColor) {
          Game.graphics = buffer;

          try {
            buffer.setColor(color);
            buffer.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
            splashImage = Image.createImage("/data/prov.png");
            buffer.drawImage(splashImage, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
          } catch (Exception e) {
          }

          // This branch leaves loaded false, so the next paint comes back here while useProvColor
          // is true.
          splashImage = null;
          System.gc();
        } else {
          buffer.setColor(12312046);
          buffer.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
          // Minus binds tighter than shift, so this is (screenWidth - 35) / 2, which centres the
          // 35 px bar: a width of 176 gives 70, so the bar spans x 70 to 104.
          barX = Game.screenWidth - 35 >> 1;
          barY = 175;
          buffer.drawImage(splashImage, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
          buffer.setColor(140, 108, 215);
          buffer.drawRect(barX - 1, barY - 2, 36, 6);
          buffer.setColor(255, 255, 255);
          buffer.fillRect(barX, barY - 1, 35, 5);
          Game.canuse = true;
          loaded = true;
          splashImage = null;
          Game.update = true;
          Game.canuse = true;
          Game.graphics = buffer;
          System.gc();
        }
      } else if (Game.count > 0 && Game.count <= 35) {
        splashImage = null;
        buffer.setColor(140, 108, 215);
        buffer.fillRect(barX, barY - 1, Game.count, 5);
      }
    } else {
      if (!Game.canuse) {
        Game.update = true;
        Game.canuse = true;
      }

      if (Game.status == 0) {
        Game.graphics = bufferGraphics;
        Game.paintFrame();
        buffer.drawImage(bufferImage, 0, 0, 0);
      } else {
        Game.graphics = buffer;
        Game.paintFrame();
      }
    }

    graphics.drawImage(bufferImage, 0, 0, 0);
  }

  // An Alert (Help, About) gives the screen back here; the loop runs again once loading is done.
  protected final void showNotify() {
    if (Game.firstLoad) {
      Game.gameRunning = true;
    }
  }

  public final void keyPressed(int keyCode) {
    // Key '0' toggles SettingsLoader.fallsCostLives, but only while SettingsLoader.level is 0.
    if (SettingsLoader.level == 0 && keyCode == KEY_NUM0) {
      if (SettingsLoader.fallsCostLives == 1) {
        SettingsLoader.fallsCostLives = 0;
      } else {
        SettingsLoader.fallsCostLives = 1;
      }
    }

    // Keys are ignored while the player is dead and Game.status is 0; for any other status they
    // always pass.
    if (!Player2.dead || Game.status != 0) {
      // Keypad 2, 4, 5, 6 and 8 are turned into the same negative codes the rest of the class
      // tests, so from here on -1 means up, -3 left, -4 right and -5 select.
      if (keyCode == KEY_NUM2) {
        keyCode = -1;
      }

      if (keyCode == KEY_NUM4) {
        keyCode = -3;
      }

      if (keyCode == KEY_NUM5) {
        keyCode = -5;
      }

      if (keyCode == KEY_NUM6) {
        keyCode = -4;
      }

      if (keyCode == KEY_NUM8) {
        keyCode = -2;
      }

      // Game.key starts as the platform game action for the remapped code, and the checks below
      // override it for select and for -6 and -7.
      Game.key = this.getGameAction(keyCode);
      if (Game.status == 0) {
        if (keyCode == -5) {
          // 60 is the value keyReleased tests to keep Game.key and the held flags after release; 8
          // is the value of Canvas.FIRE.
          Game.key = 60;
        } else if (keyCode == -6 || keyCode == -7) {
          Game.key = 8;
        }
      } else if (keyCode == -6 || keyCode == -7) {
        Game.key = 8;
      }

      if (keyCode == -1) {
        upHeld = true;
      } else if (keyCode == -3) {
        // Left and right exclude each other, so pressing one clears the other.
        leftHeld = true;
        rightHeld = false;
      } else if (keyCode == -4) {
        rightHeld = true;
        leftHeld = false;
      }

      lastKeyCode = keyCode;
    }
  }

  public final void keyReleased(int keyCode) {
    // While Game.key is 60, releases change nothing, so the held flags and Game.key stay set.
    if (Game.key != 60) {
      upHeld = false;
      leftHeld = false;
      rightHeld = false;
      // Releasing select clears the held flags but keeps Game.key for the game loop.
      if (keyCode == -5) {
        return;
      }

      Game.key = 255;
      lastKeyCode = -1;
      if (keyCode == -1) {
        upHeld = false;
      } else if (keyCode == -3) {
        leftHeld = false;
      } else if (keyCode == -4) {
        rightHeld = false;
      }

    }
  }
}
