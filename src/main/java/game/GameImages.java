/*
 * Loads the shared sprite and screen images once into static fields that the menus, ball and
 * striker draw from.
 */
package game;

import javax.microedition.lcdui.Image;

public final class GameImages {

   public static Image menuBackground, gameScreen, flag, goal, button, emotion, splash, intro, ball;
    public static Image[] numberImages;

    /**
     * Each image is created only while its field is null, so calling this again loads only what is
     * still missing. One try wraps every load, so the first failure prints a message and skips
     * every load after it.
     */
    public static void loadImages() {
        try {
         
            if (flag == null) {
                flag = Image.createImage("/flag.png");
            }
             if (goal == null) {
                goal = Image.createImage("/goal.png");
            }
            if (menuBackground == null) {
                menuBackground = Image.createImage("/bkgMenu.png");
            }
             if (button == null) {
                button = Image.createImage("/button.png");
            }
            if (gameScreen == null) {
                gameScreen = Image.createImage("/gameScr.png");
            }
              if (emotion == null) {
                emotion = Image.createImage("/emontion.png");
            }
              if(intro == null){
                  intro = Image.createImage("/Intro.png");
              }
              if(ball == null){
                  ball = Image.createImage("/ball.png");
              }
             if(splash == null) {
                 splash = Image.createImage("/splash.png");
             }
             if (numberImages == null) {
                numberImages = new Image[8];

                // Loads /0.png to /7.png; InviteMenu draws indices 0 to 3 as the items and 4 to 7
                // as their highlighted versions.
                for (int i = 0; i < numberImages.length; i++) {
                    numberImages[i] = Image.createImage("/" + i + ".png");
                }
            }
        } catch (Exception e) {
            System.out.println("ERROR LOAD RES");
        }
    }
   
  
}
