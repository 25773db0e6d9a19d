/*
 * Runs the whole MIDlet in the headless emulator and walks each main menu entry by index 0 to 6:
 * continuing and starting a game, the results alert, the settings form, the help and about
 * screens, and exit. Screens switch on the host's thread, so each step waits for the expected
 * screen class through phone.waitFor before checking it. Game state is read straight from the
 * static fields of options and cornersCanvas.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class midletTest
{
   @Test
   public void launchShowsTheMenu() throws Exception
   {
      List menu = phone.start();
      assertEquals("Русские уголки", menu.getTitle());
      String[] want = {"Продолжить игру", "Новая игра", "Результаты", "Настройки",
                       "Помощь", "О программе", "Выход"};
      assertEquals(want.length, menu.size());
      for (int i = 0; i < want.length; i++) assertEquals(want[i], menu.getString(i));
   }

   @Test
   public void newGameShowsTheStartingPosition() throws Exception
   {
      // A stale value placed before the new game shows that newGame rewrites every cell.
      options.board[0][4] = 20;
      phone.newGame();
      for (int i = 0; i < 8; i++)
         for (int j = 0; j < 8; j++)
         {
            // Pieces add 10 on odd cells and empty cells add 1, so row 1 column 0 gives 21 and row
            // 7 column 0 gives 10.
            int owner = (i > 4 && j < 4) ? 0 : (i < 3 && j > 3) ? 1 : 20;
            assertEquals("cell " + i + "," + j, owner + ((i + j) % 2 == 0 ? 0 : (owner == 20 ? 1 : 10)),
                         options.board[i][j]);
         }
      // compr holds 10 * row + column for each phone piece, so 4 is row 0 column 4.
      assertArrayEquals(new int[]{4,5,6,7,14,15,16,17,24,25,26,27}, options.compr);
      assertEquals(5, cornersCanvas.cursorRow); // a3
      assertEquals(0, cornersCanvas.cursorCol);
      assertEquals(1, options.my_turn);
   }

   @Test
   public void backReturnsToTheMenuAndContinueKeepsTheGame() throws Exception
   {
      cornersCanvas cc = phone.newGame();
      phone.key(cc, Canvas.FIRE);
      phone.key(cc, Canvas.UP);
      phone.key(cc, Canvas.FIRE); // a3-a4, then the phone's reply
      int[][] played = phone.board();
      phone.press("Назад");
      phone.waitFor(List.class);
      // Entry 0 continues the game in progress rather than starting a new one.
      phone.select(0, cornersCanvas.class);
      assertArrayEquals(played, options.board);
   }

   @Test
   public void resultsShowTheCounters() throws Exception
   {
      phone.start();
      options.wins = 3;
      options.draws = 2;
      options.losses = 1;
      Alert a = (Alert) phone.select(2, Alert.class);
      assertEquals("Побед: 3\nНичьих: 2\nПоражений: 1", a.getString());
   }

   @Test
   public void settingsOkStoresAndCancelLeaves() throws Exception
   {
      phone.start();
      options.sound = 1;
      options.wins = 5;
      String[] button = {"Отмена", "OK"};
      for (int k = 0; k < 2; k++)
      {
         Form f = (Form) phone.select(3, optionsForm.class);
         ((ChoiceGroup) f.get(0)).setSelectedIndex(0, false);
         ((ChoiceGroup) f.get(1)).setSelectedIndex(0, true);
         phone.press(button[k]);
         phone.waitFor(List.class);
         assertEquals(1 - k, options.sound); // Отмена leaves the values, OK stores them
         assertEquals(5 - 5 * k, options.wins);
      }
   }

   @Test
   public void helpShowsTheRulesAndGoesBack() throws Exception
   {
      phone.start();
      Form f = (Form) phone.select(4, errorForm.class);
      assertEquals("Помощь", f.getTitle());
      assertTrue(((StringItem) f.get(0)).getText().startsWith("Правила игры Русские уголки:"));
      phone.press("Назад");
      phone.waitFor(List.class);
   }

   @Test
   public void aboutShowsTheProgram() throws Exception
   {
      phone.start();
      Alert a = (Alert) phone.select(5, Alert.class);
      assertEquals("О программе", a.getTitle());
      assertTrue(a.getString().startsWith("Русские уголки\nv1.0"));
   }

   @Test
   public void exitWritesEverythingToTheRecordStore() throws Exception
   {
      cornersCanvas cc = phone.newGame();
      phone.key(cc, Canvas.FIRE);
      phone.key(cc, Canvas.UP);
      phone.key(cc, Canvas.FIRE);
      int[][] played = phone.board();
      int[] compr = options.compr.clone();
      options.wins = 7;
      options.draws = 8;
      options.losses = 9;
      options.sound = 0;
      phone.press("Назад");
      // Entry 6 exits; the loop waits until the emulator no longer reports this MIDlet as current.
      phone.select(6, null);
      for (int i = 0; i < 200 && phone.m == org.microemu.MIDletBridge.getCurrentMIDlet(); i++)
         Thread.sleep(20);

      // The in-memory values are scrambled, so only a read from the record store can bring them
      // back; start keeps that store in memory through its rms option.
      options.wins = options.draws = options.losses = 0;
      options.sound = 1;
      options.my_turn = 2;
      cornersCanvas.newGame();
      new options(true).read();
      assertEquals(7, options.wins);
      assertEquals(8, options.draws);
      assertEquals(9, options.losses);
      assertEquals(0, options.sound);
      assertEquals(1, options.my_turn);
      assertArrayEquals(played, options.board);
      assertArrayEquals(compr, options.compr);
   }
}
