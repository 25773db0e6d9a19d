import java.util.Random;

// Случайный выбор среди равноценных ходов
public class random
{
   private Random rnd = new Random();

   /**
    * Returns an index from 0 to n-1.
    */
   public int get(int n)
   {
      // n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
      return rnd.nextInt(n);
   }
}
