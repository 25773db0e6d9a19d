/*
 * Runs the game menu as a MIDlet: the constructor loads saved statistics, settings and position
 * through options, and each list selection opens the game canvas, an alert, the settings form or
 * the rules text, or exits. The game_is_over flag links the menu handler and destroyApp, deciding
 * whether cornersCanvas.newGame is called. On exit the options values are written to the record
 * store and then the store is closed.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class midlet extends MIDlet implements CommandListener 
{ 
   private Display display;
   private List main;
   private options optionsData;
   /**
    * Item order fixes the indices the switch in commandAction tests, and menu[2], menu[4] and
    * menu[5] are reused as alert and form titles.
    */
   private String[] menu = { "Продолжить игру","Новая игра",
                             "Результаты","Настройки",
			     "Помощь","О программе","Выход"};
   /**
    * Holds one slot per menu item, since List needs an image array of the same length as the
    * string array; a slot stays null when its icon fails to load.
    */
   private Image[] icons = {null, null, null, null, null, null, null};
   public boolean game_is_over = true;

   public midlet() 
   { 
      display = Display.getDisplay(this);
      optionsData = new options(true);
      optionsData.read();
      for (int i=1; i < 8; i++)
      {
         try
         {
            // Loads /icons/1.png to /icons/7.png into slots 0 to 6; an IOException is ignored so
            // the menu still appears without that icon.
            icons[i-1] = Image.createImage("/icons/"+i+".png");
         }
         catch (IOException e) {}
      }
      main = new List("Русские уголки",List.IMPLICIT,menu,icons);
      main.setCommandListener(this);
   }

   protected void startApp() 
   {
      game_is_over = false;
      display.setCurrent(main);
   }

   protected void pauseApp() {}

   protected void destroyApp(boolean unconditional) 
   {
      // Runs before write; write must in turn precede close, because close sets the store
      // reference to null and any later setRecord would return false without saving.
      if (game_is_over) cornersCanvas.newGame();
      optionsData.write();
      optionsData.close();
      notifyDestroyed();
   }

   public void exitMIDlet() 
   { 
      destroyApp(true); 
   }

   public void commandAction(Command c, Displayable d) 
   {
      if (c == List.SELECT_COMMAND)
      {
         int n = main.getSelectedIndex();
         switch (n)
         {
            case 0:
            case 1:
               // Continue and New game share this branch and always build a fresh canvas; newGame
               // is called only for New game or when game_is_over is set.
               cornersCanvas cc = new cornersCanvas(this);
	       // Если событие вызвано параметром n=1 (новая игра)
	       // или состояние игры - конец
	       if ((n == 1)||(game_is_over)) cornersCanvas.newGame();
	       // Игра идёт!
	       game_is_over = false;
               display.setCurrent(cc);
	       break;
	    case 2:
	       Alert a = new Alert(menu[2],"Побед: "+optionsData.wins+
	                           "\nНичьих: "+optionsData.draws+
			           "\nПоражений: "+optionsData.losses,
				    null, AlertType.INFO);
	       // Passing the current screen as the next displayable returns the user to the menu when
	       // the alert is dismissed.
	       display.setCurrent(a,display.getCurrent());
	       break;
	    case 3:
	       // The form records the current screen on construction and returns to it on OK or
	       // Cancel.
	       optionsForm opt = new optionsForm(this);
               display.setCurrent(opt);
	       break;
	    case 4:
	       errorForm ef = new errorForm(display,menu[4]);
               ef.show("Правила игры Русские уголки:\n"+
                       "Игроки ходят по очереди своими шашками. Ваши - белые.\n"+
		       "Цель игры - первым провести свои шашки на место положения " +
		       "шашек соперника, то есть, поля от e6 до h8 для Вас, " +
		       "и на поля от a1 до d3 для телефона. \n"+
		       "Можно делать ходы двух видов: сдвинуть свою шашку на одну " +
		       "клетку в любом направлении или прыгать через шашки на любое " +
		       "возможное количество клеток. Каждый прыжок выполняется через " +
		       "одну свою или чужую шашку, все поля \"приземления\" должны быть " +
		       "свободны, делать ходы по кругу (то есть, завершать ход на поле, " +
		       "где он начался), нельзя.\n"+
		       "Для того, чтобы сделать ход, просто щелкните по шашке, которой " +
		       "Вы ходите (она при этом пожелтеет), а затем по полю, куда Вы " +
		       "собираетесь ходить. Телефон сообщает о своих ходах, а также о " +
		       "возникающих проблемах (например, Вы пытаетесь выполнить " +
		       "недопустимый ход), выводя сообщения под доской. Если Вы щелкнули " +
		       "по шашке, а затем передумали ей ходить, щелкните по ней повторно " +
		       "для отмены хода.\nК сожалению, из-за ограничений по быстродействию " +
		       "проблематично организовать нормальный рекурсивный перебор, так что " +
		       "\"задумываться\" телефон начинает лишь в самом конце партии.");
	       break;
	    case 5:
	       Alert a1 = new Alert(menu[5],"Русские уголки\nv1.0\n(C) Dev, dev@host.example",
	                           null, AlertType.INFO);
	       display.setCurrent(a1,display.getCurrent());
	       break;
	    case 6:
	       main.setTitle("Завершение...");
	       // destroyApp saves and closes the store before notifyDestroyed ends the MIDlet.
	       exitMIDlet();
	       break;
         }
      }
   }

}
