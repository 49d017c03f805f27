/*
 * Shows native LCDUI text entry over the game canvas and reports a confirmed value to a
 * ScreenListener. show picks, by input type, either a Form holding one TextField with a set size
 * and constraint, or a full TextBox prefilled with initialText, and switches the display to it.
 * commandAction rejects empty input with a 2-second alert. Otherwise it restores the game canvas
 * in full-screen mode and calls listener.onInputConfirmed with the type, so the caller can read
 * the text through getTextField or getTextBox. The form, text box, field and alert are created on
 * first use and reused across calls.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class InputScreen implements CommandListener, ItemCommandListener {
   public ScreenListener listener;
   /**
    * Kept so the confirm callback can report which input was requested.
    */
   private byte inputType;
   private Command backCommand = new Command("trở lại", 2, 0);
   private Command okCommand = new Command("Xác định", 4, 0);
   private Command cancelCommand = new Command("Hu\u0309y bo\u0309", 3, 0);
   private Form form;
   private TextBox textBox;
   private TextField textField;
   private Alert alert;
   // Text pre-filled into the edit box
   public static String initialText = null;

   private Form getForm() {
      if (this.form == null) {
         this.form = new Form((String)null);
         this.form.setCommandListener(this);
      }

      return this.form;
   }

   public final TextBox getTextBox() {
      if (this.textBox == null) {
         this.textBox = new TextBox((String)null, (String)null, 100, TextField.ANY);
         this.textBox.setCommandListener(this);
      }

      return this.textBox;
   }

   public final TextField getTextField() {
      if (this.textField == null) {
         this.textField = new TextField((String)null, (String)null, 16, TextField.ANY);
      }

      return this.textField;
   }

   private Alert getAlert() {
      if (this.alert == null) {
         this.alert = new Alert((String)null);
      }

      return this.alert;
   }

   public final void show(byte type) {
      this.inputType = type;
      String title;
      TextBox box;
      // Types 2, 7, 8 and unknown values set up nothing, so the form shows whatever it held from
      // its last setup.
      switch(type) {
      case 1:
      case 4:
      case 5:
      case 6:
         this.setupForm(16, TextField.ANY);
         break;
      case 2:
      case 7:
      case 8:
      default:
         break;
      case 3:
      case 10:
      case 12:
         this.setupForm(16, TextField.NUMERIC);
         break;
      case 9:
      case 11:
      case 13:
      case 14:
         title = "Thông tin chỉnh sửa";
         box = this.getTextBox();
         box.setString("");
         box.removeCommand(this.okCommand);
         box.removeCommand(this.backCommand);
         this.textBox.setString("");
         this.textBox.setTitle(title);
         // Text box types allow up to 50 characters; initialText, when set, replaces the empty
         // string.
         this.textBox.setMaxSize(50);
         if (initialText != null) {
            this.textBox.setString(initialText);
         }

         this.textBox.addCommand(this.okCommand);
         this.textBox.addCommand(this.cancelCommand);
         break;
      case 90:
      case 91:
      case 92:
      case 93:
         this.setupForm(100, TextField.ANY);
      }

      switch(this.inputType) {
      case 9:
      case 11:
      case 13:
      case 14:
         // The display switches only while GameState.active is set; otherwise the input is
         // prepared but not shown.
         if (GameState.active) {
            Display.getDisplay(GameState.midlet).setCurrent(this.getTextBox());
         }
         break;
      default:
         if (GameState.active) {
            Display.getDisplay(GameState.midlet).setCurrent(this.getForm());
         }
      }

   }

   private void setupForm(int maxSize, int constraints) {
      // The form and field are cleared on every setup, so a previous entry does not carry over.
      this.getForm().deleteAll();
      this.form.removeCommand(this.okCommand);
      this.form.removeCommand(this.backCommand);
      this.getTextField().setMaxSize(maxSize);
      this.getTextField().setString("");

      try {
         // A failure here is ignored, and the field keeps its previous constraints.
         this.getTextField().setConstraints(constraints);
      } catch (Exception ignored) {
      }

      this.form.addCommand(this.okCommand);
      this.form.addCommand(this.cancelCommand);
      this.form.append(this.textField);
   }

   public final void commandAction(Command command, Displayable displayable) {
      String text;
      if (command == this.okCommand) {
         // The text is read from whichever displayable issued the command.
         if (displayable == this.form) {
            text = this.textField.getString();
         } else {
            text = this.textBox.getString();
         }

         if (text == null) {
            return;
         }

         boolean valid = true;
         String message;
         // Only zero-length text is rejected; the alert then returns to the same displayable so
         // the user can edit again.
         if (text.length() < 1) {
            valid = false;
            message = "Chiều dài của đầu vào là quá ngắn, đầu vào chính xác cho 5-12 bit!";
            String alertTitle = "Lôi";
            this.getAlert().setTitle(alertTitle);
            this.getAlert().setString(message);
            this.getAlert().setTimeout(2000);
            this.getAlert().setType(AlertType.INFO);
            if (GameState.active) {
               Display.getDisplay(GameState.midlet).setCurrent(this.alert, displayable);
            }
         }

         if (valid) {
            if (GameState.active) {
               Display.getDisplay(GameState.midlet).setCurrent(GameState.canvas);
               ((Canvas)GameState.canvas).setFullScreenMode(true);
            }

            // The listener fires only after the canvas is back, and not at all when no listener is
            // set.
            if (this.listener != null) {
               this.listener.onInputConfirmed(this, this.inputType);
            }
         }
      } else if (command == this.cancelCommand && GameState.active) {
         Display.getDisplay(GameState.midlet).setCurrent(GameState.canvas);
         ((Canvas)GameState.canvas).setFullScreenMode(true);
      }

   }

   public final void commandAction(Command command, Item item) {
      // Appends the item's label to the end of the text box contents.
      this.getTextBox().insert(item.getLabel(), this.getTextBox().size());
   }
}
