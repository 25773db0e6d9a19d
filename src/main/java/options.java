/*
  Данный класс обеспечивает загрузку и хранение
  параметров, выбранных пользователем и т.д.
*/
public class options
{
   /**
    * All fields are static, so every options instance, including the store-less one optionsForm
    * creates, reads and changes the same values.
    */
   public static int wins = 0; // выигрыши
   public static int draws = 0; // ничьи
   public static int losses = 0; // проигрыши
   public static int sound = 1; // 0 = без звука, 1 = со звуком
   public static int my_turn = 1; // 1 = мой ход
   public static int[][] board =
            new int[][]{{20,21,20,21,1,11,1,11},
	                  {21,20,21,20,11,1,11,1},
	                  {20,21,20,21,1,11,1,11},
		          {21,20,21,20,21,20,21,20},
		          {20,21,20,21,20,21,20,21},
		          {10,0,10,0,21,20,21,20},
		          {0,10,0,10,20,21,20,21},
		          {10,0,10,0,21,20,21,20}};
   public static int[] compr = new int[]{4,5,6,7,14,15,16,17,24,25,26,27};
   /**
    * Stays null when the constructor gets false; read, write and close then dereference it, so
    * only an instance built with true may call them.
    */
   private recordStores rs = null;

   public options(boolean openStore)
   {
      if (openStore) rs = new recordStores();
   }

   public void read()
   {
      // Records 1 to 5 hold wins, draws, losses, sound and my_turn; Integer.MIN_VALUE from
      // getRecord means the record could not be read, and the field keeps its current value.
      int n = rs.getRecord(1);
      if (n != Integer.MIN_VALUE) wins = n;
      n = rs.getRecord(2);
      if (n != Integer.MIN_VALUE) draws = n;
      n = rs.getRecord(3);
      if (n != Integer.MIN_VALUE) losses = n;
      n = rs.getRecord(4);
      if (n != Integer.MIN_VALUE) sound = n;
      n = rs.getRecord(5);
      // The board and compr are loaded only when record 5 exists; a missing record keeps its value.
      if (n != Integer.MIN_VALUE) 
      {
         my_turn = n;
	 // Board cells go row by row into records 6 to 69, then compr into records 70 to 81; for
	 // example board[1][0] is record 6+8 = 14.
	 int i = 6;
         for (int j=0; j < 8; j++)
         {
            for (int k=0; k < 8; k++)
            {
               n = rs.getRecord(i++);
	       if (n != Integer.MIN_VALUE) board[j][k] = n;
            }
         }
	 for (int j=0; j < 12; j++)
	 {
	    n = rs.getRecord(i++);
	    if (n != Integer.MIN_VALUE) compr[j] = n;
	 }
      }
   }

   public void write()
   {
      rs.setRecord(1, wins);
      rs.setRecord(2, draws);
      rs.setRecord(3, losses);
      rs.setRecord(4, sound);
      rs.setRecord(5, my_turn); 
      // Writes all 81 records in ascending order on every call, matching the layout read expects.
      int i = 6;
      for (int j=0; j < 8; j++)
         for (int k=0; k < 8; k++)
            rs.setRecord(i++, board[j][k]);
      for (int j=0; j < 12; j++)
         rs.setRecord(i++, compr[j]);
   }

   public void close()
   {
      rs.closeRecords();
   }
}
