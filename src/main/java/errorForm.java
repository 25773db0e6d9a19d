/*
 * Shows a block of text on a titled form with a Back command; the constructor records whichever
 * screen is showing, show adds the text and displays the form, and Back returns to that recorded
 * screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// Экран с текстом (правила игры) и командой возврата
public class errorForm extends Form implements CommandListener
{
   private Display dpy;
   private Displayable prev;
   private Command cmdBack;
   public errorForm(Display display, String title)
   {
      super(title);
      dpy = display;
      // Captured at construction, so the form must be built while the screen to return to is still
      // showing.
      prev = dpy.getCurrent();
      cmdBack = new Command("Назад", Command.BACK, 0);
      addCommand(cmdBack);
      setCommandListener(this);
   }

   public void show(String text)
   {
      append(text);
      dpy.setCurrent(this);
   }

   public void commandAction(Command c, Displayable d)
   {
      if (c == cmdBack) dpy.setCurrent(prev);
   }
}
