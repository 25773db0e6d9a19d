/*
 * Plays the corners game on the real canvas through the phone helper, reading and writing the
 * static state in options (board, compr, my_turn, counters) and the canvas's static cursor. Each
 * test starts a fresh game, may rearrange pieces with put, then presses FIRE on cells and checks
 * the status line and board. A cell holds its owner, 0 for the player, 1 for the phone, 20 for
 * empty, plus 10 where row plus column is odd; compr lists the phone's twelve pieces as 10 * row +
 * column.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class gameTest
{
   /**
    * Counts cells holding 1 or 11, the phone's pieces.
    */
   private static int phonePieces()
   {
      int n = 0;
      for (int i = 0; i < 8; i++)
         for (int j = 0; j < 8; j++)
            if (options.board[i][j] % 10 == 1 && options.board[i][j] < 20) n++;
      return n;
   }

   private static void put(int i, int j, int owner)
   {
      options.board[i][j] = owner + ((i + j) % 2 == 0 ? 0 : 10);
   }

   @Test
   public void aStepIsAnsweredByOnePhoneMove() throws Exception
   {
      cornersCanvas cc = phone.newGame();
      phone.key(cc, Canvas.LEFT);
      assertEquals(7, cornersCanvas.cursorCol); // wraps to column h
      phone.key(cc, Canvas.RIGHT);
      int[] compr = options.compr.clone();
      phone.key(cc, Canvas.FIRE);
      // The cursor starts on a3, row 5 column 0: rows count down from rank 8 and columns up from
      // file a.
      assertEquals("a3-...", phone.status());
      phone.key(cc, Canvas.UP);
      phone.key(cc, Canvas.FIRE);
      assertEquals(0, options.board[4][0]); // a3-a4
      assertEquals(21, options.board[5][0]);
      int changed = 0;
      // The phone's reply moves exactly one of its listed pieces.
      for (int k = 0; k < 12; k++) if (options.compr[k] != compr[k]) changed++;
      assertEquals(1, changed);
      assertEquals(12, phonePieces());
      assertEquals(1, options.my_turn);
      assertTrue(phone.status().startsWith("Мой ход "));
   }

   @Test
   public void aChainOfJumpsIsOneMove() throws Exception
   {
      cornersCanvas cc = phone.newGame();
      // Player pieces on a4 and a6 give a3 two jumps in a row.
      put(4, 0, 0);
      put(2, 0, 0);
      phone.fireAt(cc, 5, 0);
      phone.fireAt(cc, 1, 0); // a3 over a4 to a5, over a6 to a7
      assertEquals(21, options.board[5][0]);
      assertEquals(0, options.board[1][0] % 10);
      assertTrue(options.board[1][0] < 20);
      assertEquals(1, options.my_turn);
   }

   @Test
   public void refusedPicksAndTargetsLeaveTheBoard() throws Exception
   {
      cornersCanvas cc = phone.newGame();
      int[][] start = phone.board();
      // h8 holds a phone piece; at the start every neighbour and jump landing of a1 holds a player
      // piece.
      phone.fireAt(cc, 0, 7);
      assertEquals("Не Ваша шашка", phone.status());
      phone.fireAt(cc, 7, 0);
      assertEquals("Нет хода", phone.status());
      assertEquals(1, options.my_turn);
      phone.fireAt(cc, 5, 0);
      phone.fireAt(cc, 3, 3);
      assertEquals("Неверно a3-d5", phone.status());
      // A refused target keeps the pick, so my_turn stays 2 until the same cell is fired again.
      assertEquals(2, options.my_turn);
      phone.fireAt(cc, 5, 0); // cancels
      assertEquals(1, options.my_turn);
      assertArrayEquals(start, options.board);
   }

   /**
    * The phone has eleven pieces home, d3 free and its twelfth piece on d4 (last = 4) or d5
    * (last = 3); the player has eleven home, e6 free and its twelfth piece on e5.
    */
   private static cornersCanvas ending(int last) throws Exception
   {
      cornersCanvas cc = phone.newGame();
      int n = 0;
      for (int i = 0; i < 8; i++)
         for (int j = 0; j < 8; j++)
         {
            put(i, j, 20);
            // Each cell is first emptied, then the player's starting corner, rows 5 to 7 and
            // columns 0 to 3, gets phone pieces except d3, plus one on (last, 3).
            if ((i > 4 && j < 4 && !(i == 5 && j == 3)) || (i == last && j == 3))
            {
               put(i, j, 1);
               options.compr[n++] = 10 * i + j;
            }
            // The phone's starting corner gets player pieces except e6, plus one on e5.
            if (i < 3 && j > 3 && !(i == 2 && j == 4) || (i == 3 && j == 4)) put(i, j, 0);
         }
      return cc;
   }

   @Test
   public void theEndingsCountOnceEach() throws Exception
   {
      options.wins = options.draws = options.losses = 0;
      cornersCanvas cc = ending(4);
      // e5-f5 leaves the player short of home while d4-d3 completes the phone's corner.
      phone.fireAt(cc, 3, 4);
      phone.fireAt(cc, 3, 5);
      assertEquals("Я выиграл!", phone.status());
      int[][] end = phone.board();
      phone.fireAt(cc, 3, 5);
      assertEquals("Вы не в игре", phone.status());
      assertArrayEquals(end, options.board);

      cc = ending(4);
      // e5-e6 completes the player's corner and d4-d3 then completes the phone's, which counts as
      // a draw.
      phone.fireAt(cc, 3, 4);
      phone.fireAt(cc, 2, 4);
      assertEquals("Боевая ничья!", phone.status());

      cc = ending(3);
      // Here the phone's last piece is on d5 with d4 empty, so it cannot reach d3 in one reply and
      // the player wins.
      phone.fireAt(cc, 3, 4);
      phone.fireAt(cc, 2, 4);
      assertEquals("Вы выиграли...", phone.status());
      assertEquals(1, options.wins);
      assertEquals(1, options.draws);
      assertEquals(1, options.losses);
   }

   /** a6 is the phone's last piece out, listed last; the jumps a6-a4-a2 are its only way to finish. */
   @Test
   public void thePhoneFinishesWhenItCan() throws Exception
   {
      cornersCanvas cc = ending(4);
      put(4, 3, 20);
      put(6, 0, 20);
      put(5, 3, 1);
      put(2, 0, 1);
      put(3, 4, 20);
      put(3, 0, 0);
      // compr is relisted to match the moved pieces, with a6 as 20 at the end.
      System.arraycopy(new int[]{50, 51, 52, 53, 61, 62, 63, 70, 71, 72, 73, 20}, 0, options.compr, 0, 12);
      phone.fireAt(cc, 1, 4);
      phone.fireAt(cc, 2, 4);
      assertEquals("Я выиграл!", phone.status());
   }

   @Test
   public void theBoardIsPaintedFromTheCellImages() throws Exception
   {
      phone.start();
      cornersCanvas.newGame();
      cornersCanvas cc = new cornersCanvas(phone.m);
      phone.key(cc, Canvas.FIRE); // picks a3
      Image img = Image.createImage(cc.getWidth(), cc.getHeight());
      cc.paint(img.getGraphics());
      // The board is eight 13-pixel cells, centred; each sample takes the pixel 6 in from a cell's
      // top left corner.
      int left = (cc.getWidth() - 13 * 8) / 2, top = (cc.getHeight() - 13 * 8) / 2;
      int[] rgb = new int[4];
      int[][] cells = {{7, 0}, {0, 7}, {3, 3}, {5, 0}}; // player, phone, empty, picked
      for (int k = 0; k < 4; k++)
      {
         int[] px = new int[1];
         img.getRGB(px, 0, 1, left + 13 * cells[k][1] + 6, top + 13 * cells[k][0] + 6, 1, 1);
         rgb[k] = px[0] & 0xFFFFFF;
         for (int p = 0; p < k; p++) assertTrue("cell " + k + " like " + p, rgb[k] != rgb[p]);
      }
   }
}
