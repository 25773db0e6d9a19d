/*
 * Runs a board game on an 8x8 grid between the user and the computer, drawn on a full-screen MIDP
 * canvas, where each side moves 12 pieces from its own corner block into the opposite block by
 * orthogonal single steps or chains of jumps over adjacent pieces. Cell codes live in
 * options.board and the computer's piece squares in options.compr (row*10+col), and both must be
 * kept in step. keyPressed moves the cursor, and FIRE first selects a piece and then moves it;
 * move_comp then picks a reply through goal, links and recurse, and make_move applies it and
 * checks for the end of the game. Drawing is incremental: paint draws the whole board only once,
 * and each later change sets mode and paintStr and then calls repaint() and serviceRepaints() so
 * that paint redraws one cell or the status line at once.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class cornersCanvas extends Canvas implements CommandListener
{
    private midlet midlet;

    private Display dpy;
    /**
     * The displayable that was current at construction; commandAction returns to it.
     */
    private Displayable prev;
    /**
     * Stays true until the first paint has drawn the background, frame and whole board; later
     * paints draw only the changes.
     */
    private boolean first = true;
    /**
     * 0 draws only the cursor, 1 writes paintStr below the board, 2 redraws the cell at
     * (paintI,paintJ) with the image named paintStr. paint resets it to 0, so every setting must
     * be painted through serviceRepaints before the next one.
     */
    private static int mode = 0;
    private static String paintStr = "";
    private static int paintI,paintJ;
    private int topBoard,leftBoard;
    public static int cursorRow = 7;
    public static int cursorCol = 0;
    /**
     * paint erases the cursor frame at oldRow/oldCol and then copies the cursor into them.
     */
    public static int oldRow = 0;
    public static int oldCol = 0;
    
    /** Pictures */
    private Image img[] = {null,null,null,null,null,null,null,null};
        
    /**
     * Entries line up with img: "0"/"1" are empty even/odd squares, "00"/"10" are player pieces,
     * "01"/"11" are computer pieces, and the "a" names are highlighted player pieces.
     */
    private String imgNames[] = {"1","0","00","01","10","11","00a","10a"};

	/**
	 * Squares already visited by the jump chain under test, held in the first len rows and shared
	 * by way and links.
	 */
	private int local_path[][];
	/**
	 * In recurse these form the stack of moves in the chain (source square, target square, piece
	 * index); in move_comp and links they hold the vars candidate moves tied at best_goal. Squares
	 * are encoded as row*10+col.
	 */
	private int f_hod[],hod[],hod_k[];

    /**
     * Cell size in pixels, so the board is 8*13 = 104 pixels square.
     */
    private static final int imgSize = 13;

    private static final int cursorColor = 0x00FF0000;
    private static final int textColor = 0x00000000;
    private static final int backColor = 0x0000FFFF;
    private random Rand = new random();

    /** Commands */
    private Command cmdBack = new Command("Назад", Command.BACK, 1);
    private Command cmdExit = new Command("Выход", Command.EXIT, 2);

	/**
	 * len is the depth of local_path or of the recurse stack, and start_search is the encoded
	 * square that the piece under test left.
	 */
	private int vars,len,best_goal,start_search;
	/**
	 * selected holds the player's chosen piece while my_turn is 2.
	 */
	private int[] selected,to;
	private String letr[] = {"a","b","c","d","e","f","g","h"};
	private tonePlayer tp = new tonePlayer();
	private boolean inPress = false;
	private Font font;
	/**
	 * The shortest finishing chain found by recurse, and the compr index of the piece in its first
	 * move.
	 */
	private int minlen,fish_r;
	/**
	 * The first move of that chain; (10,10) means none has been found.
	 */
	private int []from_r={10,10};
	private int []to_r={10,10};
	/**
	 * Depth limit for recurse and the starting minlen, so only chains shorter than 5 moves are
	 * accepted.
	 */
	private int rec_deep = 5;

    public cornersCanvas(midlet midletApp) 
    {
    	int i;
        this.midlet = midletApp;
        this.dpy = Display.getDisplay(midlet);
        this.prev = dpy.getCurrent();
        
        /** create pictures from names */
        for(i = 0; i < 8; i++) {
        	try{
	        	// A failed load is ignored and leaves that entry null.
	        	img[i] = Image.createImage("/"+imgNames[i]+".png");
	        } catch (IOException e) {
	        }
	    }
	    // Sixty slots; links stops growing len at 59 and candidates stop at 59.
	    local_path = new int[60][2];
	    f_hod = new int[60];
	    hod = new int[60];
	    hod_k = new int[60];
	    selected = new int[2];
	    to = new int[2];

        addCommand(cmdBack);
        addCommand(cmdExit);

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        setCommandListener(this);
        setFullScreenMode(true);
    }
    
    private Image getImageByName(String name)
    {
    	int i;
    	
    	for(i = 0; i < 8; i++) {
    		// Returns null when no name matches, including the empty name left for an unknown
    		// code.
    		if(imgNames[i].compareTo(name) == 0) return img[i];
    	}
    	
    	return null;
    }

    private Image getImage(int i, int j)
    {
    	String name = "";
    	// While a piece is selected (my_turn 2), its square shows the highlighted image, chosen by
    	// square parity.
    	if(options.my_turn == 2 && (i == selected[0]) && (j == selected[1])) {
    		if((i+j)%2==0) name = "00a";
    		else name = "10a";
    	} else {
		    // A code above 19 is an empty square whose units digit gives the parity. Otherwise the
		    // units digit gives the owner (0 player, 1 computer) and a tens digit of 1 marks an
		    // odd (i+j) square: a player piece at (7,0) is 0, giving "00", and at (7,1) it is 10,
		    // giving "10".
		    switch (options.board[i][j]) {
				case 0:
					name = "00";
					break;
		    	case 21:
					name = "1";
		    		break;
		    	case 20:
					name = "0";
					break;
		    	case 1:
					name = "01";
					break;
		    	case 10:
					name = "10";
		    		break;
		    	case 11:
					name = "11";
		    		break;
		    	default:
		    		break;
		    }
		}
		return getImageByName(name);
    }
    
    public static void newGame()
    {
    	int i,j,n,r,c;
        for(i = 0; i < 8; i++) {
        	for(j = 0; j < 8; j++) {
        		// Rows 0-4 of columns 0-3 and rows 3-7 of columns 4-7 start empty, rows 5-7 of
        		// columns 0-3 hold the player, and the remaining rows 0-2 of columns 4-7 hold the
        		// computer.
        		if(((i < 5) && (j < 4)) || ((i > 2) && (j > 3))) {// пустые
        			if((i+j)%2==0) options.board[i][j] = 20;
        				else options.board[i][j] = 21;
        		} else if ((i > 4) && (j < 4)) {// белые
        			if((i+j)%2==0) options.board[i][j] = 0;
        				else options.board[i][j] = 10;
        		} else {// черные
        			if((i+j)%2==0) options.board[i][j] = 1;
        				else options.board[i][j] = 11;
        		}
        	}
        }
        n=0;
        for(r = 0; r < 3; r++) {
        	for(c = 0; c < 4; c++) {
	        	// Lists the computer block row by row, e.g. r=2, c=3 gives 27, which is square
	        	// (2,7).
	        	options.compr[n] = 10*r + c + 4;
	        	n++;
	        }
        }
        cursorRow = 5;
        oldRow = 0;
        cursorCol = 0;
        oldCol = 0;
        options.my_turn = 1;
    }
    
    private int []coord(int i, int j)
    {
    	int a[] = new int[2];
    	a[0] = i;
    	a[1] = j;
    	return a;
    }
    
    private int[] getcompcoord(int r)
    {
    	// Decodes row*10+col, e.g. 53 gives (5,3).
    	return coord(r/10,r%10);
    }
    
    private String notate(int [] z){
    	// Column letter followed by the rank counted from the bottom: (7,0) gives "a1" and (0,7)
    	// gives "h8".
    	return letr[z[1]]+(8-z[0]);
    }
    private String notation(int [] from, int [] to) {
		return notate(from)+"-"+notate(to);
    }
    
    private void drawBoard(Graphics g)
    {
        int i,j;
        g.setFont(font);

        for(i = 0; i < 8; i++) {
	        for(j = 0; j < 8; j++) {
	        	g.drawImage(getImage(i,j),leftBoard+imgSize*j,topBoard+imgSize*i,Graphics.TOP | Graphics.LEFT);
	        }
        	// The same loop index also places the column letter above column i.
        	g.drawString(letr[i],leftBoard+imgSize*i+6,topBoard-2-font.getHeight(),Graphics.TOP | Graphics.HCENTER);
        }
        for(i = 0; i < 8; i++) {
        	// Rank numbers 8 down to 1, right-aligned against the board's left edge.
        	g.drawString(""+(8-i),leftBoard-2-font.charWidth((char) ('0'+8-i)),topBoard+imgSize*i+(imgSize-font.getHeight())/2,Graphics.TOP | Graphics.LEFT);
        }
    }
    
    protected void paint(Graphics g)
    {
        // background layer
        if(first)
        {
            new colorGradient(g, getWidth(), getHeight()).draw(0x000066cc, 0x0000ffff);
            // Centres the board; these offsets are computed only on the first paint.
            topBoard = ((getHeight() - imgSize*8)/2);
            leftBoard = ((getWidth() - imgSize*8)/2);
            
            //draw frame
            g.setColor(textColor);
            g.drawRect(leftBoard-1,topBoard-1,imgSize*8+1,imgSize*8+1);
            
            drawBoard(g);
            
            first = false;
        }
        
        if(mode == 1) {
        	g.setColor(backColor);
        	g.setFont(font);
        	// Clears a strip under the board with backColor before writing, so a shorter message
        	// leaves no trace of the previous one.
        	g.fillRect(leftBoard,topBoard+imgSize*8+2,imgSize*8,font.getHeight()+4);
        	g.setColor(textColor);
        	g.drawString(paintStr,leftBoard,topBoard+imgSize*8+4,Graphics.TOP | Graphics.LEFT);
        } else if(mode == 2) {
        	g.drawImage(getImageByName(paintStr),leftBoard+imgSize*paintJ,topBoard+imgSize*paintI,Graphics.TOP | Graphics.LEFT);
        }
        
        // In mode 2 the cursor frame is redrawn even if it has not moved, since the cell just drawn
        // may lie under it.
        if((oldRow!=cursorRow)||(oldCol!=cursorCol)||(mode == 2))
        {
            // erase previous cursor
            if(mode != 2) {
            	// The old frame is erased by drawing the cell image over it.
            	g.drawImage(getImage(oldRow,oldCol),leftBoard+imgSize*oldCol,topBoard+imgSize*oldRow,Graphics.TOP | Graphics.LEFT);
            }
            // draw cursor
            g.setColor(cursorColor);
            // Two nested frames, inset by 1 and 2 pixels.
            g.drawRect(leftBoard+imgSize*cursorCol+1,topBoard+imgSize*cursorRow+1,imgSize-3,imgSize-3);
            g.drawRect(leftBoard+imgSize*cursorCol+2,topBoard+imgSize*cursorRow+2,imgSize-5,imgSize-5);
        }
        oldRow = cursorRow;
        oldCol = cursorCol;
        
        // Later cursor-only repaints then leave the text and cells alone.
        mode = 0;
    }
    
    private int []shift(int [] from,int k,int n)
    {
    	// Directions are k 0 up, 1 down, 2 left and 3 right; a target off the board stays (10,10),
    	// which callers detect with to[0] < 10.
    	int to[] = coord(10,10);
		if(k == 0) {
			if(((from[0]-n) >= 0)) {
				to[0] = from[0]-n;
				to[1] = from[1];
			}
		} else if(k == 1) {
			if(((from[0]+n) < 8)) {
				to[0] = from[0]+n;
				to[1] = from[1];
			}
		} else if(k == 2) {
			if(((from[1]-n) >= 0)) {
				to[0] = from[0];
				to[1] = from[1]-n;
			}
		} else if(k == 3) {
			if(((from[1]+n) < 8)) {
				to[0] = from[0];
				to[1] = from[1]+n;
			}
		}
		return to;
    }

    private boolean free(int i,int j)
    {
    	if(options.board[i][j] > 19) return true;
    	else return false;
    }
    private int kol_free(int i,int j)
    {
    	int n=0;
    	if((i > 0) && free(i-1,j)) n++;
    	if((i < 7) && free(i+1,j)) n++;
    	if((j > 0) && free(i,j-1)) n++;
    	if((j < 7) && free(i,j+1)) n++;
    	return n;
    }
    
    private boolean white(int i,int j)
    {
    	int k,n;
    	int to[],from[];
    	if((options.board[i][j] == 10) || (options.board[i][j] == 0)) {
    		n=0;
    		from = coord(i,j);
		    for(k=0;k<4;k++) {
				to=shift(from,k,2);
				if((to[0] < 10) && free(to[0],to[1])) n++;
		    }
		    // A free square two away is either a jump landing or has a free middle square, which
		    // is itself a step, so this test is exactly whether the piece has any move.
		    if((n>0)||(kol_free(i,j) > 0)) {
		    	return true;
		    } else {
		    	paintStr = "Нет хода";
		    	mode = 1;repaint();serviceRepaints();
		    }
		} else {
			paintStr = "Не Ваша шашка";
			mode = 1;repaint();serviceRepaints();
		}
		return false;
    }
    
	private int abs(int p){
		return( (p>-1)?p:-p );
	}
    private boolean near(int [] from,int []to)
    {
    	int dr = abs(from[0]-to[0]);
    	int dc = abs(from[1]-to[1]);
    	if(((dr == 1) && (dc == 0)) || ((dr == 0) && (dc == 1))) return true;
    	else return false;
    }

	private int opposite(int k){
		if(k == 0) return 1;
		if(k == 1) return 0;
		if(k == 2) return 3;
		if(k == 3) return 2;
		return k;
	}
	
    /**
     * A depth-first search over jump chains. ko is the direction back to the previous square and
     * is skipped, local_path stops cycles, and len is pushed and popped around each recursion. The
     * target is checked before the visited test.
     */
    private boolean way(int [] from,int []to,int ko)
    {
    	int k,n,i;
    	int []z,z1;
    	boolean found;

	    for(k=0;k<4;k++) {
	    	z=shift(from,k,2);
			if((z[0] < 10) && free(z[0],z[1])) {
				z1=shift(from,k,1);
				// A jump needs an occupied middle square, and pieces of either side can be jumped.
				if(!(free(z1[0],z1[1]))) {
					if((z[0] == to[0]) && (z[1] == to[1])) return true;
					else if(k != ko){
						n=1;
						for(i=0;i<len;i++) {
							if((local_path[i][0] == z[0]) && (local_path[i][1] == z[1])) n=0;
						}
						if(n==1) {
							local_path[len][0]=z[0];
							local_path[len++][1]=z[1];
							found=way(z,to,opposite(k));
							if(len > 0) len--;
							if(found){return true;}
						}
					}
				}
			}
		}
		return false;
    }
    
    private boolean legal_move(int [] from,int []to)
    {
    	if(((to[0] >= 0) && (to[1] >= 0) && (to[0] <= 7) && (to[1] <= 7))) {
    		// A single step to a free neighbour; otherwise the chain search is seeded with from in
    		// local_path. For example, (7,0) to (5,0) succeeds when (6,0) is occupied and (5,0) is
    		// free.
    		if(free(to[0],to[1]) && near(from,to)) return true;
    		len=1;
    		local_path[0][0]=from[0];
    		local_path[0][1]=from[1];
    		return way(from,to,-1);
    	} else return false;
    }
    
    private void move(int [] from,int[] to)
    {
    	// The units digit gives the owner: 0 for the player, 1 for the computer.
    	int cell_content=options.board[from[0]][from[1]]%10;
		if((from[0]+from[1])%2==0) options.board[from[0]][from[1]]=20;
		else options.board[from[0]][from[1]]=21;
		paintI=from[0];paintJ=from[1];
		// The new empty code's units digit gives "0" or "1", the empty-square images.
		paintStr=""+(options.board[from[0]][from[1]]%10);
		mode = 2;repaint();serviceRepaints();
		if((to[0]+to[1])%2==0) options.board[to[0]][to[1]]=cell_content;
		else options.board[to[0]][to[1]]=10+cell_content;
		paintI=to[0];paintJ=to[1];
		// Even squares are prefixed with 0 to give "00"/"01"; odd squares already read "10"/"11".
		// Only the board is changed, so computer moves must update compr themselves.
		paintStr=((to[0]+to[1])%2==0?"0":"")+options.board[to[0]][to[1]];
		mode = 2;repaint();serviceRepaints();
    }
	
    private boolean placed(int [] z)
    {
    	// The computer's target block, rows 5-7 by columns 0-3.
    	if((z[0] > 4) && (z[1] < 4)) return true;
    	else return false;
    }
    
    private int comp_placed()
    {
    	int i,s=0;
    	for(i=0;i<12;i++) {
    		if(placed(getcompcoord(options.compr[i]))) s++;
    	}
    	return s;
    }
    
    // searches for the shortest chain of moves that fills the square "from"
    private void recurse(int [] from,int level){
    	// Uses only compr and never the board: any piece one or two squares in line with from
    	// moves there, and its old square becomes the next square to fill. When all 12 are home,
    	// the first move of the chain is kept if len beats minlen.
    	int i,k,kk;
    	int [] to;
    	int [] piece;
    	if(comp_placed() == 12) {
    		if(len < minlen){
    			minlen=len;
    			from_r=getcompcoord(f_hod[0]);
    			to_r=getcompcoord(hod[0]);
    			fish_r=hod_k[0];
    		}
    		return;
    	}
    	if(level == rec_deep) return;
    	for(kk=0;kk<12;kk++){
    	piece=getcompcoord(options.compr[kk]);
    	for(k=0;k<4;k++) {
    		for(i=1;i<3;i++) {
    			to=shift(piece,k,i);
    			if((to[0] == from[0]) && (to[1] == from[1])) {
		    		f_hod[len]=options.compr[kk];
		    		hod[len]=from[0]*10+from[1];
		    		hod_k[len++]=kk;
		    		int [] freed=getcompcoord(options.compr[kk]);
		    		options.compr[kk]=to[0]*10+to[1];
		    		recurse(freed,level+1);
		    		if(len > 0) len--;
		    		// Undoes the trial; from is re-read from the record, which holds the same
		    		// square.
		    		options.compr[kk]=f_hod[len];
		    		from=getcompcoord(hod[len]);
				}
			}
    	}
    	}
    }
    
    private int man_placed(){
    	int i,j,n=0;
    	for(i=0;i<3;i++){
    		for(j=4;j<8;j++){
    			// Counts player pieces in the player's target block, rows 0-2 by columns 4-7.
    			if((options.board[i][j]==10)||(options.board[i][j]==0)) n++;
    		}
    	}
    	return n;
    }

    private void make_move(int [] from,int []to) {
    	move(from,to);

		paintStr="Мой ход "+notation(from,to);
		mode = 1;repaint();serviceRepaints();

		// A finishing computer move ends the game, and it is a draw if the player already has all
		// 12 home. wins, draws and losses are counted for the player.
		if(comp_placed() == 12){
			if(man_placed() < 12) {
        		options.losses++;
				paintStr="Я выиграл!";
		    	mode = 1;repaint();serviceRepaints();
	        } else {
	        	options.draws++;
				paintStr="Боевая ничья!";
		    	mode = 1;repaint();serviceRepaints();
	        }
    		midlet.game_is_over = true;
    	} else if(man_placed() == 12){
    		options.wins++;
			paintStr="Вы выиграли...";
			mode = 1;repaint();serviceRepaints();
			midlet.game_is_over = true;
    	}
    }

    private int distance(int [] from,int []to)
    {
		return abs(from[0]-to[0])+abs(from[1]-to[1]);
    }

    private int near_dist(int n)
    {
    	// The smallest Manhattan distance to another computer piece, capped at 8.
    	int i,g=8,d;
    	int []z;
    	int []to;
    	z=getcompcoord(n);
    	for(i=0;i<12;i++){
    		if((options.compr[i] != n))
    		{
    			to = getcompcoord(options.compr[i]);
    			d=distance(z,to);
    			if(d < g) g=d;
    		}
    	}
    	return g;
    }

	private int max(int a,int b){
		return ((a>b)?a:b);
    }
	private int min(int a,int b){
		return ((a<b)?a:b);
    }

    /**
     * Scores piece kk at its trial position, which the caller has already written into compr[kk];
     * callers keep the lowest score. start_search is the square the piece left. A finished
     * position returns Integer.MIN_VALUE, so the caller drops the candidates kept so far.
     */
    private int goal(int kk,int level)
    {
		int i;
		int [] current;
		int [] start;
    	int dist=0,g=0;
    	int []start_point=coord(7,0);
    	int comp_placed;
    	comp_placed=comp_placed();

    	if(comp_placed==12){
    		return Integer.MIN_VALUE;
    	}
    	current=getcompcoord(options.compr[kk]);

    	// The sum of every computer piece's Manhattan distance to (7,0); the opening position
    	// gives 138.
    	i=12;while(--i>=0) dist+=distance(getcompcoord(options.compr[i]),start_point);

    	start=getcompcoord(start_search);
    	if(start[0]<2){
		    //Возврат шашек назад - отвратить любыми возможными средствами
		    if((current[0] > start[0])||(distance(current,start_point) < distance(start,start_point))) g-=3;//дополнительно запрет на лапта-лапта
		}

		//Разрядка железной шашки
		if(((start[0]>=2)||(start[1]>=2))&&((start[0]<=4)||(start[1]<=4))
			&&(((current[0]<3)&&(current[1]<3))||((current[0]>4)&&(current[1]>4)))
			&&!((current[0]==2)&&(current[1]==2))&&!((current[0]==5)&&(current[1]==5))) {
			// Graded by depth into the side corner: (2,0) adds 3, (1,0) adds 7 and (0,0) adds 11,
			// and likewise (5,6), (6,7) and (7,7). This applies unless the piece started inside
			// the top-left 2x2 or the bottom-right 3x3 block.
			if((max(current[0],current[1])==2)||(min(current[0],current[1])==5)) g+=3;
			else 
				if((max(current[0],current[1])==1)||(min(current[0],current[1])==6)) g+=7;
				else g+=11;
		}

		//Набивание фанеры
		if(level<2){
			// level is the chain depth from links, or 0 for a single step.
			if(((start[1]>0)&&(current[1]==0)&&(current[0]<4))||((start[0]<7)&&(current[0]==7)&&(current[1]>4))) g+=5;
		}

		//Мало своих на месте - разбиваться просто так!
		if(comp_placed<7){
			// Penalises leaving a home square while fewer than 7 pieces are home.
			if(placed(start)) g+=2;
		}
		//упор на 2ую линию
		if(comp_placed>9){
			// With more than 9 home, this block and the next both apply, so entering the target
			// block scores -20 in total.
			if((current[0]<start[0])||(current[1]>start[1])) g+=10;
			if((!placed(start))&&(placed(current))) g-=10;
			if((current[0]<=start[0])&&((current[0]==3)||(current[0]==4))&&((current[1]==0)||(current[1]==1))) g+=10;
			else if((current[0]>5)&&(current[1]==4)) g+=10;
		}
		if(comp_placed>7){
			if((placed(start))&&(!placed(current))) g+=10;
			if((!placed(start))&&(placed(current))) g-=10;//запрет на лапта-лапта
			if((start[1]!=2)&&(current[0]<=start[0])&&(current[1]==2)&&(current[0]<4)) g+=6;
			if((current[0]>5)&&(current[1]>3)) g+=6;
		}
		return g+dist;
    }

    /**
     * For each landing square the trial position is written into compr[k], scored and, if not yet
     * visited, kept as a candidate when it is at most best_goal, then explored further; compr[k]
     * is restored afterwards. The board is left unchanged, so the piece's start square still
     * counts as occupied.
     */
    private void links(int [] from,int k,int nap,int []compr)
    {
    	int i;int []to;int fl;int m,g;
    	int []current;
    	int []dlink;

	    for(i=0;i<4;i++) {
	    	dlink=shift(from,i,2);
			if((dlink[0] < 10) && free(dlink[0],dlink[1])) {
				to=shift(from,i,1);
				if(!(free(to[0],to[1]))) {
					if(len < 59)
					{
						int saved=options.compr[k];
						options.compr[k]=dlink[0]*10+dlink[1];
						g=goal(k,len);fl=1;
	
						for(m=0;m<len;m++){ current=getcompcoord(options.compr[k]);
							if((local_path[m][0]==current[0])&&(local_path[m][1]==current[1])) {
								fl=0;m=len;
							}
						}
						if(fl==1) {
							// A strictly lower score clears the list, and ties are appended up to
							// 59.
							if(g < best_goal) {vars=0;best_goal=g;}
							if((g <= best_goal)&&(vars < 59)){f_hod[vars]=start_search;hod[vars]=options.compr[k];hod_k[vars++]=k;}
							current=getcompcoord(options.compr[k]);
							local_path[len][0]=current[0];
							local_path[len++][1]=current[1];
							links(dlink,k,opposite(i),compr);
							if(len > 0) len--;
						}
						options.compr[k]=saved;
					}
				}
			}
		}
    }
    
    private void move_comp(){
    	int z,np=comp_placed(),zz,n=near_dist(options.compr[0]);
    	// n becomes the largest nearest-neighbour distance among the computer pieces.
    	for(z=1;z<12;z++){if(((zz=near_dist(options.compr[z]))>n)) n=zz;}
    	// The exact finishing search runs when 11 pieces are home, or when more than 9 are home
    	// and every piece is within 1 of another.
    	if((np==11)||((np>9)&&(n<2))){
    		int [] z1=new int[2];
	    		int [] to=coord(10,10);
	    		for(int i=5;i<8;i++){
	    			for(int j=0;j<4;j++){
	    				// Keeps the last free target square in scan order: the highest row, then
	    				// the highest column.
	    				if(free(i,j))to=coord(i,j);
	    			}
	    		}
	    		if(to[0]<10){
				for(zz=0;zz<12;zz++){z1=getcompcoord(options.compr[zz]);if(!placed(z1))break;}
				// z1 is the first piece not yet home, and the search runs only if it sits on row 4
				// or column 4, other than (4,4).
				if(((z1[0]==4)||(z1[1]==4))&&!((z1[0]==4)&&(z1[1]==4)))
				{
		    		len=0;
		        	minlen=rec_deep;
					recurse(to,0);
					if(minlen<rec_deep){
						// compr is updated first because make_move changes only the board.
						options.compr[fish_r]=to_r[0]*10+to_r[1];
						make_move(from_r,to_r);
						return;
					}
				}
	    		}
    	}
    	
		int kk,i;
		int [] current;
		best_goal=Integer.MAX_VALUE;
		vars=0;
		for(kk=0;kk<12;kk++){
			current=getcompcoord(options.compr[kk]);
			for(i=0;i<4;i++){
				int [] z1=shift(current,i,1);
				if((z1[0] < 10) && free(z1[0],z1[1])) { // если свободная
					start_search=options.compr[kk];
					options.compr[kk]=z1[0]*10+z1[1];
					// Single steps are scored at level 0 and then undone.
					n = goal(kk,0);//самая простенькая проверка
					if(n < best_goal) {vars=0;best_goal=n;}
					if((n <= best_goal)&&(vars < 59)){f_hod[vars]=start_search;hod[vars]=options.compr[kk];hod_k[vars++]=kk;}
					options.compr[kk] = start_search;//подумали возвращаем
				}
			}
			// The jump search for this piece is seeded with its own square in local_path.
			len=1;
	    	current=getcompcoord(options.compr[kk]);
			local_path[0][0]=current[0];
			local_path[0][1]=current[1];
			start_search=options.compr[kk];
			links(current,kk,-1,options.compr);//запускаем поиск со всех фигур
		}
		if(vars>0) {
	        // The index from Rand.get(vars) stands unless some candidate's source lies farther
	        // from (7,0) than candidate 0's; in that case the first candidate at the largest
	        // distance is played.
	        z=Rand.get(vars);
			int k=0;
			zz=distance(getcompcoord(f_hod[k]),coord(7,0));
			for(i=1;i<vars;i++){n=distance(getcompcoord(f_hod[i]),coord(7,0));if(n>zz){zz=n;z=i;}}
			current=getcompcoord(hod[z]);
			options.compr[hod_k[z]]=current[0]*10+current[1];
			int []to=getcompcoord(options.compr[hod_k[z]]);
			make_move(getcompcoord(f_hod[z]),to);
			return;
		}
		// With no candidate move the computer resigns, and this counts as a player win.
		options.wins++;
		paintStr="Сдаюсь, Вы выиграли";
		mode = 1;repaint();serviceRepaints();
		midlet.game_is_over = true;
    }

    /** Key events */
    public void keyPressed(int keyCode)
    {
    	// Ignores key events until the current one, including the computer's whole reply, has
    	// finished.
    	if(inPress) return;
    	inPress = true;

        switch(getGameAction(keyCode))
        {
            case Canvas.UP:
            // The cursor wraps around at the board edges.
            if(cursorRow > 0) cursorRow -= 1;else cursorRow = 7;
            repaint();serviceRepaints();
                break;
            case Canvas.LEFT:
	            if(cursorCol > 0) cursorCol -= 1;else cursorCol = 7;
	            repaint();serviceRepaints();
                break;
            case Canvas.RIGHT:
	            if(cursorCol < 7) cursorCol += 1;else cursorCol = 0;
	            repaint();serviceRepaints();
                break;
            case Canvas.DOWN:
	            if(cursorRow < 7) cursorRow += 1;else cursorRow = 0;
	            repaint();serviceRepaints();
                break;
			case FIRE:
				if(!midlet.game_is_over) {
					// my_turn 1 means choosing a piece, 2 choosing a destination and 0 the
					// computer thinking.
					if(options.my_turn == 1)
					{
						if(white(cursorRow,cursorCol)) {
							selected=coord(cursorRow,cursorCol);
							paintI=selected[0];paintJ=selected[1];
							paintStr=((selected[0]+selected[1])%2==0?"00a":"10a");
	    					mode = 2;repaint();serviceRepaints();
	    					paintStr=notate(selected)+"-...";
		    				mode = 1;repaint();serviceRepaints();
	    					options.my_turn = 2;
						}
					}
					else if(options.my_turn == 2)
					{
						to=coord(cursorRow,cursorCol);
						if(legal_move(selected,to)){
							// The computer replies synchronously inside this handler, with my_turn
							// held at 0 until it is done.
							move(selected,to);
							paintStr=notate(selected)+"-"+notate(to);
	    					mode = 1;repaint();serviceRepaints();
							options.my_turn = 0;
	    					if(options.sound>0) tp.play(tp.notes[0]);
		    				paintStr="Думаю...";
	    					mode = 1;repaint();serviceRepaints();
	    					move_comp();
	    					if(options.sound>0) tp.play(tp.notes[6]);
	    					options.my_turn = 1;
						} else if((to[0]==selected[0])&&(to[1]==selected[1]))
						{
							paintStr="Отмена "+notate(selected);
	    					mode = 1;repaint();serviceRepaints();
	    					paintI=selected[0];paintJ=selected[1];
	    					paintStr=((selected[0]+selected[1])%2==0?"00":"10");
	    					mode = 2;repaint();serviceRepaints();
							options.my_turn = 1;
						} else {
							// An illegal target keeps my_turn at 2, so another destination can be
							// chosen.
							paintStr="Неверно "+notate(selected)+"-"+notate(to);
	    					mode = 1;repaint();serviceRepaints();
						}
					}
					else
					{
						paintStr="Ждите Ваш ход";
	    				mode = 1;repaint();serviceRepaints();
					}
				} else {
					paintStr="Вы не в игре";
	    			mode = 1;repaint();serviceRepaints();
				}
				break;
	        default:
	            break;
        }
        inPress = false;
    }

    /** Commands */
    public void commandAction(Command c, Displayable d)
    {
        // Both commands return to the previous displayable; Exit also ends the MIDlet.
        this.dpy.setCurrent(prev);
        if(c == cmdExit)
        {
            midlet.exitMIDlet();
        }
    }
}
