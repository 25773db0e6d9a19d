import javax.microedition.lcdui.Graphics;

// Рисование градиента
class colorGradient
{
   private Graphics graphics;
   private int width, height;
   public colorGradient(Graphics g, int width, int height)
   {
      this.graphics = g;
      this.width = width;
      this.height = height;
   }
   /**
    * Colours are packed as 0xRRGGBB; the top byte is masked off, so any alpha value is ignored.
    */
   public int getRed(int c) { return (c&0x00FF0000)>>16; }
   public int getGreen(int c) { return (c&0x0000FF00)>>8; }
   public int getBlue(int c) { return (c&0x000000FF); }
   public void draw(int c1, int c2)
   {
      int br = getRed(c1);
      int er = getRed(c2);
      int bg = getGreen(c1);
      int eg = getGreen(c2);
      int bb = getBlue(c1);
      int eb = getBlue(c2);
      for (int i=0; i < height; i++)
      {
         // Interpolates from the start colour on the first row to the end colour on the last row.
         // A single row takes the end colour.
         int r = br + (i-height+1)*(er-br)/Math.max(height-1,1)+(er-br);
         int g = bg + (i-height+1)*(eg-bg)/Math.max(height-1,1)+(eg-bg);
         int b = bb + (i-height+1)*(eb-bb)/Math.max(height-1,1)+(eb-bb);
	 graphics.setColor(r,g,b);
	 graphics.drawLine(0, i, width-1, i);
      }
   }
}
