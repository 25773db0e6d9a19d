import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/*
  Тестовый помощник: запускает настоящий MIDlet в безголовом
  MicroEmulator и нажимает то, что нажал бы на телефоне человек
*/
public class phone
{
   /**
    * Set by start; each start launches a fresh instance, while the static game state is shared.
    */
   public static midlet m;

   public static DisplayAccess display()
   {
      return MIDletBridge.getMIDletAccess().getDisplayAccess();
   }

   public static Displayable current()
   {
      return display().getCurrent();
   }

   /**
    * Waits until a screen of the given class is showing, as the host switches screens in its own
    * thread.
    */
   public static Displayable waitFor(Class c) throws InterruptedException
   {
      // Up to 200 * 20 ms = 4 s.
      for (int i = 0; i < 200; i++)
      {
         // The MIDlet check keeps a screen left from an earlier launch from counting.
         if (MIDletBridge.getCurrentMIDlet() == m && c.isInstance(current())) return current();
         Thread.sleep(20);
      }
      throw new AssertionError("no " + c.getName() + " on the screen, but " + current());
   }

   public static List start() throws InterruptedException
   {
      // "--rms memory" keeps the record store in memory; "midlet" names the MIDlet class.
      Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "midlet"});
      for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof midlet); i++)
         Thread.sleep(20);
      m = (midlet) MIDletBridge.getCurrentMIDlet();
      return (List) waitFor(List.class);
   }

   /** Chooses a menu entry and returns the screen it opens. */
   public static Displayable select(int n, Class c) throws InterruptedException
   {
      List menu = (List) waitFor(List.class);
      menu.setSelectedIndex(n, true);
      // Called directly with SELECT_COMMAND, as the select key on the list would do.
      m.commandAction(List.SELECT_COMMAND, menu);
      return c == null ? null : waitFor(c);
   }

   public static cornersCanvas newGame() throws InterruptedException
   {
      start();
      cornersCanvas cc = (cornersCanvas) select(1, cornersCanvas.class);
      cc.serviceRepaints(); // the host's first paint, before keys come from this thread
      return cc;
   }

   /** Presses the current screen's command with this label through the host's dispatch. */
   public static void press(String label)
   {
      Vector v = display().getCurrentUI().getCommandsUI();
      for (int i = 0; i < v.size(); i++)
      {
         Command c = ((CommandUI) v.elementAt(i)).getCommand();
         if (c.getLabel().equals(label))
         {
            // Goes through the display so the command reaches the screen's listener as a real
            // press would.
            display().commandAction(c, current());
            return;
         }
      }
      throw new AssertionError("no command " + label);
   }

   public static void key(cornersCanvas cc, int action)
   {
      // Runs on the test thread, mapping the game action to this canvas's key code.
      cc.keyPressed(cc.getKeyCode(action));
   }

   /** Puts the cursor on row i, column j and presses FIRE. */
   public static void fireAt(cornersCanvas cc, int i, int j)
   {
      // Sets the cursor directly, without moving it key by key.
      cornersCanvas.cursorRow = i;
      cornersCanvas.cursorCol = j;
      key(cc, Canvas.FIRE);
   }

   /** The status line under the board. */
   public static String status() throws Exception
   {
      // paintStr is private and static, so it is read by reflection.
      Field f = cornersCanvas.class.getDeclaredField("paintStr");
      f.setAccessible(true);
      return (String) f.get(null);
   }

   public static int[][] board()
   {
      int[][] b = new int[8][];
      // Each row is cloned so later moves do not change the snapshot.
      for (int i = 0; i < 8; i++) b[i] = options.board[i].clone();
      return b;
   }
}
