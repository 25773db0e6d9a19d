/*
 * Plays a short tone through Manager.playTone, turning a note number into a pitch from a
 * seven-step table plus an offset.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public class tonePlayer
{
   public static final int[] notes = {60,61,62,63,64,65,66};
   private int duration;
   private int volume;
   public tonePlayer()
   {
      duration = 150;
      volume = 70;
   }

   public void setDuration(int d)
   {
      duration = d;
   }

   public void setVolume(int v)
   {
      volume = v;
   }

   public void play(int note)
   {
      if (note > 127) note %= 128;
      try
      {
         // For note 9 the pitch is notes[2] + 9/7 = 62 + 1 = 63.
         Manager.playTone(notes[note%7]+(note/7),duration,volume);
      }
      catch (MediaException e){}
   }
}
