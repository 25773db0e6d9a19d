/*
 * Shows the settings screen with two checkboxes, one for the move sound and one for clearing the
 * win, draw and loss counts, and applies them to the static options fields when OK is pressed. The
 * screen current at construction is kept and restored on either command; changes reach the record
 * store only when the MIDlet later calls options.write.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class optionsForm extends Form implements CommandListener
{
   private midlet midlet;
   private Display dpy;
   private Displayable prev;
   private options optionsData;
   private Command cmdCancel, cmdOK;
   private ChoiceGroup inputSound;
   private ChoiceGroup clearCount;
   public optionsForm(midlet parent)
   {
      super("Настройки");
      midlet = parent;
      dpy = Display.getDisplay(midlet);
      prev = dpy.getCurrent();
      // Created without a store; it is used only to read the shared static sound value.
      optionsData = new options(false);
      cmdCancel = new Command("Отмена", Command.CANCEL, 0);
      cmdOK = new Command("OK", Command.OK, 1);
      inputSound = new ChoiceGroup("", Choice.MULTIPLE);
      inputSound.append("Сигнал хода", null);
      if (optionsData.sound != 0) inputSound.setSelectedIndex(0,true);
      else inputSound.setSelectedIndex(0,false);
      clearCount = new ChoiceGroup("", Choice.MULTIPLE);
      clearCount.append("Очистить результаты", null);
      // Clearing always starts unchecked, so the counts are reset only when the user ticks it
      // before OK.
      clearCount.setSelectedIndex(0,false);
      append(inputSound);
      append(clearCount);
      addCommand(cmdCancel);
      addCommand(cmdOK);
      setCommandListener(this);
   }

   public void commandAction(Command c, Displayable d)
   {
      if (c == cmdCancel) dpy.setCurrent(prev);
      else if (c == cmdOK)
      {
         if (inputSound.isSelected(0)) options.sound = 1;
	 else options.sound = 0;
	 if (clearCount.isSelected(0))
	 {
	    options.wins = 0;
	    options.draws = 0;
	    options.losses = 0;
	 }
         dpy.setCurrent(prev);
      }
   }
}
