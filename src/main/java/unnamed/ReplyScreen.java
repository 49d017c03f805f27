/*
 * Form for writing a message, made of a header, a text field, and "Gửi" and "Quay lại" buttons.
 * The static replyMode, recipient and nextState must be set before use: mode 9 addresses
 * recipient, mode 17 replies to the sender of MessageListScreen.selectedMessage, and every exit
 * goes to screen nextState. Choosing the text field passes its text to InputScreen and opens
 * controller view 11 or 13 according to the mode.
 */
package unnamed;

public final class ReplyScreen
extends MenuScreen {
    public static int replyMode = 0;
    public static int nextState = 0;
    private ItemContainer replyForm;
    public static FriendInfo recipient = null;
    public TextInput messageInput;
    private ButtonItem sendButton;
    private ButtonItem backButton;

    public ReplyScreen() {
        this.title = "Tin nh\u1eafn";
        this.screenMode = 2;
        this.font = DrawUtil.defaultFont;
        int labelY = this.areaY + 6;
        String header = "";
        // Any mode other than 9 or 17 leaves the header empty.
        if (replyMode == 9) {
            header = new StringBuffer("TO").append(recipient.name).append(":").toString();
        } else if (replyMode == 17) {
            header = "Tr\u1ea3 l\u1eddi:";
        }
        LabelItem headerLabel = new LabelItem(header);
        headerLabel.anchor = 0;
        headerLabel.x = this.areaX + 6;
        headerLabel.y = labelY;
        headerLabel.height = this.font.getHeight();
        headerLabel.font = this.font;
        headerLabel.width = this.font.stringWidth(headerLabel.text);
        this.addComponent(headerLabel);
        // Layout trace: with areaY 30 and a 14 px font, the header sits at y 36 and the form at y
        // 56.
        int formY = labelY + this.font.getHeight() + 6;
        this.replyForm = new ItemContainer();
        this.replyForm.paddingY = 6;
        this.replyForm.paddingX = 6;
        this.replyForm.bordered = false;
        this.replyForm.setBounds(this.areaX, formY, this.areaWidth, this.areaHeight - formY + this.areaY);
        this.replyForm.setWidth(this.canvasWidth);
        this.replyForm.scrollable = true;
        // The field is the form's inner width less both side paddings (12 px) wide, and half the
        // area high.
        this.messageInput = new TextInput(this.replyForm.innerWidth - (this.replyForm.paddingX << 1), this.areaHeight >> 1);
        this.messageInput.x = this.areaX;
        this.messageInput.y = formY;
        this.replyForm.add(this.messageInput);
        this.sendButton = new ButtonItem("G\u1eedi", this.font);
        this.replyForm.add(this.sendButton);
        this.backButton = new ButtonItem("Quay l\u1ea1i", this.font);
        this.replyForm.addBeside(this.backButton);
        // Centres the two buttons as a pair with a 20 px gap. With areaWidth 240 and button widths
        // 40 and 60, send lands at areaX + 60 and back at areaX + 120.
        this.sendButton.x = (this.areaWidth - (this.sendButton.width + 20 + this.backButton.width)) / 2 + this.areaX;
        this.backButton.x = this.sendButton.x + this.sendButton.width + 20;
        this.replyForm.select(0);
        this.addComponent(this.replyForm);
    }

    public final void onCommand(Object source, int action) {
        super.onCommand(source, action);
        if (source != this.replyForm) {
            return;
        }
        // Form indexes follow the order of adding: 0 is the text field, 1 is send and 2 is back.
        if (this.replyForm.selectedIndex == 0) {
            InputScreen.initialText = this.messageInput.text;
            if (replyMode == 9) {
                GameState.getController().show((byte)11);
            }
            if (replyMode == 17) {
                GameState.getController().show((byte)13);
            }
        } else if (this.replyForm.selectedIndex == 1) {
            // Send is disabled after the first valid send, so later presses on this instance do
            // nothing.
            if (this.sendButton.enabled) {
                // Empty or blank text and text with special characters only show a message, and
                // the screen stays open.
                if (this.messageInput.text == null || "".equals(this.messageInput.text.trim())) {
                    GameState.showMessage("Kh\u00f4ng th\u1ec3 \u0111\u1ec3 tr\u1ed1ng!");
                } else if (DrawUtil.containsSpecialChars(this.messageInput.text)) {
                    GameState.showMessage("Ch\u1ee9a c\u00e1c k\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t");
                } else if (replyMode == 9) {
                    this.sendButton.enabled = false;
                    GameState.sendMessage(recipient.id, DrawUtil.encode(this.messageInput.text));
                    GameState.screenManager.nextScreen = nextState;
                } else if (replyMode == 17) {
                    this.sendButton.enabled = false;
                    GameState.sendMessage(MessageListScreen.selectedMessage.senderId, DrawUtil.encode(this.messageInput.text));
                    GameState.screenManager.nextScreen = nextState;
                }
            }
        } else if (this.replyForm.selectedIndex == 2) {
            GameState.screenManager.nextScreen = nextState;
        }
    }

    public final void handleInput() {
        super.handleInput();
        if (this.replyForm.active) {
            // On the buttons only the listed actions act. Action 1 jumps back to the field, 5 or 2
            // move between the buttons, and 8 goes to the form's update. Other actions are
            // ignored.
            if (this.replyForm.selectedIndex == 1) {
                switch (GameCanvas.pressedAction) {
                    case 1: {
                        this.replyForm.select(0);
                        break;
                    }
                    case 5: {
                        this.replyForm.select(2);
                        break;
                    }
                    case 8: {
                        this.replyForm.update();
                        break;
                    }
                }
            } else if (this.replyForm.selectedIndex == 2) {
                switch (GameCanvas.pressedAction) {
                    case 1: {
                        this.replyForm.select(0);
                        break;
                    }
                    case 2: {
                        this.replyForm.select(1);
                        break;
                    }
                    case 8: {
                        this.replyForm.update();
                        break;
                    }
                }
            } else {
                // While the field is selected, the form handles every action and is kept active.
                this.replyForm.update();
                this.replyForm.active = true;
            }
        }
    }

    public final void onBack() {
        GameState.screenManager.nextScreen = nextState;
    }
}
