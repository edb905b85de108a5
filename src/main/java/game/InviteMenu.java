/*
 * Runs the four-item menu screen: drawMenu paints the items, the highlight for selectedIndex, a
 * spinning ball cursor and two soft buttons, and update turns taps and key slots into a selection
 * or a scene change. Taps on the bottom corners are translated into key slots 12 and 13 before the
 * key checks run, so touch and keys share one path. A pending incoming message in
 * HeaderMidlet.params preempts the menu and routes to scene 6. Choosing item 1 also primes
 * TeamSelect by setting startRequested and starting its ball toward a team.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final  class InviteMenu {

    private static int menuTop = 40;
    private static int itemSpacing = 25;
    public static int selectedIndex = 0;
    private static int ballFrame;

    public static final void drawMenu(Graphics g) {
        g.drawImage(GameImages.menuBackground, GameCanvas.halfWidth, GameCanvas.screenHeight / 2 + GameCanvas.layoutOffset, Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 0; i < 4; i++) {
            // Items sit itemSpacing (25) px apart, starting menuTop (40) px above screen centre.
            // With screenHeight 320 and layoutOffset 0, item 2 is drawn at y = 160 - 40 + 50 = 170.
            g.drawImage(GameImages.numberImages[i], GameCanvas.halfWidth, (GameCanvas.screenHeight / 2 - menuTop + i * itemSpacing + GameCanvas.layoutOffset), Graphics.HCENTER | Graphics.VCENTER);
        }
        // The selected item is redrawn over its plain version with image selectedIndex + 4, and
        // the ball cursor sits 65 px left of centre on the same row.
        g.drawImage(GameImages.numberImages[selectedIndex + 4], GameCanvas.halfWidth, (GameCanvas.screenHeight / 2 - menuTop + selectedIndex * itemSpacing + GameCanvas.layoutOffset), Graphics.HCENTER | Graphics.VCENTER);
        g.drawRegion(GameImages.ball, 0, ballFrame * 20, 20, 20, 0, GameCanvas.halfWidth - 65, (GameCanvas.screenHeight / 2 - menuTop + selectedIndex * itemSpacing + GameCanvas.layoutOffset), Graphics.HCENTER | Graphics.VCENTER);
        // Left and right soft buttons, inset by marginX; their text is centred 15 px above the
        // bottom.
        BattleManager.drawButton(g, GameCanvas.marginX, GameCanvas.screenHeight, Graphics.LEFT | Graphics.BOTTOM, "Chọn", GameImages.button.getWidth() / 2 + GameCanvas.marginX, GameCanvas.screenHeight - 15, Graphics.VCENTER);
        BattleManager.drawButton(g, GameCanvas.screenWidth - GameCanvas.marginX, GameCanvas.screenHeight, Graphics.RIGHT | Graphics.BOTTOM, "Thoát", GameCanvas.screenWidth - GameImages.button.getWidth() / 2 - GameCanvas.marginX, GameCanvas.screenHeight - 15, Graphics.VCENTER);
    }

    /**
     * Tick counter wrapped at 1000; its parity paces the cursor so the ball frame advances every
     * second tick.
     */
    private static  int animFrame;

    public static final void update() {
        if (animFrame < 1000) {
            animFrame++;
        } else {
            animFrame = 0;
        }
        if (animFrame % 2 == 0) {
            ballFrame++;
            if (ballFrame > 2) {
                ballFrame = 0;
            }
        }

            // An incoming message takes over: the prompt text goes to ResultScreen, scene 6 is
            // requested and the method returns before any input handling or clearKeys runs.
            if (HeaderMidlet.params != null) {
                String text = "Bạn có tin nhắn đến. Trận đấu sẽ bắt đầu ??";
                ResultScreen.setLines(text);
                GameCanvas.sceneId = 6;
                ResultScreen.pendingPrize = true;
                return;
            }
                // Taps in the bottom 20 px act as soft keys: the right third sets slot 13, the
                // left third slot 12. Taps in the middle third pick an item from bands one
                // itemSpacing tall around each row; with screenHeight 320 and layoutOffset 0 the
                // bands are 108-131, 132-156, 157-181 and 182-206. A tap only moves the selection,
                // it does not activate it.
                if (GameCanvas.pointerDown) {
            if (GameCanvas.pointerX >= GameCanvas.screenWidth - GameCanvas.screenWidth / 3 && GameCanvas.pointerX <= GameCanvas.screenWidth && GameCanvas.pointerY >= GameCanvas.screenHeight - 20 && GameCanvas.pointerY <= GameCanvas.screenHeight) {
                GameCanvas.keyState[13] = true;
                GameCanvas.keyStateLatched[13] = true;
            } else if (GameCanvas.pointerX >= 0 && GameCanvas.pointerX <= GameCanvas.screenWidth / 3 && GameCanvas.pointerY >= GameCanvas.screenHeight - 20 && GameCanvas.pointerY <= GameCanvas.screenHeight) {
                GameCanvas.keyState[12] = true;
                GameCanvas.keyStateLatched[12] = true;
            } else if (GameCanvas.pointerX >= (GameCanvas.screenWidth / 3) && GameCanvas.pointerX <= (2 * GameCanvas.screenWidth / 3) && GameCanvas.pointerY >= (GameCanvas.screenHeight / 2 - menuTop + GameCanvas.layoutOffset - (itemSpacing / 2)) && GameCanvas.pointerY < (GameCanvas.screenHeight / 2 - menuTop + GameCanvas.layoutOffset + (itemSpacing / 2))) {
                selectedIndex = 0;
            } else if (GameCanvas.pointerX >= (GameCanvas.screenWidth / 3) && GameCanvas.pointerX <= (2 * GameCanvas.screenWidth / 3) && GameCanvas.pointerY >= (GameCanvas.screenHeight / 2 - menuTop + GameCanvas.layoutOffset + (itemSpacing / 2)) && GameCanvas.pointerY < (GameCanvas.screenHeight / 2 - menuTop + GameCanvas.layoutOffset + ((3 * itemSpacing) / 2))) {
                selectedIndex = 1;
            } else if (GameCanvas.pointerX >= (GameCanvas.screenWidth / 3) && GameCanvas.pointerX <= (2 * GameCanvas.screenWidth / 3) && GameCanvas.pointerY >= (GameCanvas.screenHeight / 2 - menuTop + GameCanvas.layoutOffset + ((3 * itemSpacing) / 2)) && GameCanvas.pointerY < (GameCanvas.screenHeight / 2 - menuTop + GameCanvas.layoutOffset + ((5 * itemSpacing) / 2))) {
                selectedIndex = 2;
            } else if (GameCanvas.pointerX >= (GameCanvas.screenWidth / 3) && GameCanvas.pointerX <= (2 * GameCanvas.screenWidth / 3) && GameCanvas.pointerY >= (GameCanvas.screenHeight / 2 - menuTop + GameCanvas.layoutOffset + ((5 * itemSpacing) / 2)) && GameCanvas.pointerY < (GameCanvas.screenHeight / 2 - menuTop + GameCanvas.layoutOffset + ((7 * itemSpacing) / 2))) {
                selectedIndex = 3;
            }

            System.out.println(selectedIndex);

        }

        // Only one key action runs per tick, checked in this order; slots 2 and 8 step the
        // selection, clamped to 0 and 3 without wrapping.
        if (GameCanvas.keyState[2]) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        } else if (GameCanvas.keyState[8]) {
            selectedIndex++;
            if (selectedIndex > 3) {
                selectedIndex = 3;
            }
        } else if (GameCanvas.keyState[5] || GameCanvas.keyState[12]) {
            switch (selectedIndex) {
                case 0:
                    // Item 0 zeroes introTimer, requests a load, appends the current time to
                    // messageText and moves to scene 7.
                    TeamSelect.introTimer = 0;
                    GameCanvas.loadRequested = true;
                    HeaderMidlet.messageText += System.currentTimeMillis();
                    GameCanvas.sceneId = 7;
                    break;
                case 1:
                    // Item 1 goes to scene 5 with playerWon set, and startRequested locks
                    // TeamSelect's browsing while its ball walks to teamOrder[selectedTeam].
                    BattleManager.playerWon = true;
                    GameCanvas.sceneId = 5;
                    TeamSelect.startRequested = true;
                    TeamSelect.moveToTeam(TeamSelect.teamOrder[TeamSelect.selectedTeam]);
                    break;

                case 2:
                    GameCanvas.sceneId = 3;
                    break;
                case 3:
                    HeaderMidlet.instance.openUrl(HeaderMidlet.menuTarget);
                    break;
            }
        } else if (GameCanvas.keyState[13]) {
            GameCanvas.stopped = true;
            HeaderMidlet.instance.notifyDestroyed();
        }
        GameCanvas.clearKeys();
    }
}
