/*
 * Loads one track's info text and tile map from resources, draws the visible part of the map from
 * a tile sheet, and classifies a position by the tiles around it. The constructor reads the info
 * text up to '^' and parses its lines in a fixed order with readLine, which advances parseOffset.
 * Tiles are indexed as col + row * columns, and rangeIndex picks which element of each min/max
 * pair applies. checkpointReached passes the checkpoints in order.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Holds tile map data for an entire track.
 * 
 */
public class Track {
   
	private final int gridPadding = 20;
	/**
	 * Each pair gives inclusive tile index bounds, and element rangeIndex is used, so rangeIndex
	 * must be 0 or 1.
	 */
	public final int[] cornerMin = new int[]{0, 0}, cornerMax = new int[]{16, 16};
	public final int[] edgeMin = new int[]{17,17}, edgeMax = new int[]{20,23};
	public final int[] surfaceMin = new int[]{21, 24}, surfaceMax = new int[]{45, 47};
	public final int[] trackMin = new int[]{46,48}, trackMax = new int[]{69,69};
	public final int tileSize = 16;
	
	public int columns, rows;
	public int pixelWidth, pixelHeight;
	public int tilesAcross, tilesDown;
	
	// Sprite sheet
   private SpriteSheet sprites;

   // Map tile indices
   public byte[] tiles;

   // Bounds
   private int topRow, endRow;
   private int leftCol, endCol;
   private int offsetX, offsetY;
   private int mode = 0, spare = 0;

   // Screen size
   private int viewWidth, viewHeight;
   
   // Tilemap data
   public int trackLeft, trackTop, trackRight, trackBottom;
   public int startLeft, startTop;
   public int finishLeft, finishTop;
   private int rangeIndex;
   
   // Load Helper
   private int parseOffset = 0;
   
   // Checkpoints
   public int[] checkpointX;
   public int[] checkpointY;
   /**
    * Index of the next checkpoint to reach; 2 means both are passed.
    */
   public int checkpointIndex;
   
   // Collision
   public int topLeftX, topRightX, bottomLeftX, bottomRightX;
   public int topLeftY, topRightY, bottomLeftY, bottomRightY;

   public Track(int viewWidth, int viewHeight, int trackID) {
	   parseOffset = 0;
	   String data = "";
	   // trackID is zero-based here, so trackID 0 reads info1.txt.
	   trackID+=1;
	   DataInputStream in = null;
	   try{
		   int ch;
		   // If the stream ends before '^', the exception is printed, the stream is closed and
		   // parsing goes on with the text read so far.
		   in = new DataInputStream(
					this.getClass().getResourceAsStream("/Game/Tracks/info" + trackID + ".txt"));
		   // Info data ends at '^'
		   while((ch = in.readUnsignedByte()) != 94)
			   data += (char)ch;
		   in.close();
		   in = null;
		}
		catch(Exception e){
			e.printStackTrace();
			try{ in.close(); }catch(Exception ex){}
		}
		checkpointIndex = 0;
		checkpointX = new int[3];
		checkpointY = new int[3];
		
		// Info lines must come in this order: map file, sheet file, columns, rows, track bounds,
		// start, finish, range index, then two checkpoint pairs. Tile units become pixels by
		// multiplying by tileSize.
		String file = readLine(data);
		String sheet = readLine(data);
		String cols = readLine(data);
		String rowsText = readLine(data);
		 
		trackLeft = tileSize * Integer.parseInt(readLine(data));
		trackTop = tileSize * Integer.parseInt(readLine(data));
		trackRight = tileSize * Integer.parseInt(readLine(data));
		trackBottom= tileSize * Integer.parseInt(readLine(data));

		startLeft = tileSize * Integer.parseInt(readLine(data));
		startTop = tileSize * Integer.parseInt(readLine(data));
		
		finishLeft = tileSize * Integer.parseInt(readLine(data));
		finishTop = tileSize * Integer.parseInt(readLine(data));
		
		rangeIndex = Integer.parseInt(readLine(data));
		 
		for(int i = 0;i < 2;i++){
			// Shifting left by 4 multiplies by 16, so checkpoints are stored in pixels; only two
			// of the three slots are filled.
			checkpointX[i] = Integer.parseInt(readLine(data)) << 4;
			checkpointY[i] = Integer.parseInt(readLine(data)) << 4;
		}
		
		
		
	    // Sprite sheet
	    sprites = new SpriteSheet();
	    sprites.load("/Game/Tracks/" + sheet);

	    this.viewWidth = viewWidth;
	    this.viewHeight = viewHeight;
	    columns = Integer.parseInt(cols);
	    rows = Integer.parseInt(rowsText);
	    pixelWidth = columns * tileSize;
	    pixelHeight = rows * tileSize;
	    // viewWidth and viewHeight are cut to whole tiles to give the counts render draws; 176 pixels
	    // gives 11 columns.
	    tilesAcross = this.viewWidth / tileSize;
	    tilesDown = this.viewHeight / tileSize;

	    // The map file holds columns * rows bytes, row by row; if it is short, the exception is
	    // printed and the remaining tiles stay 0.
	    tiles = new byte[columns * rows];
     try {
        in = new DataInputStream(this.getClass().getResourceAsStream("/Game/Tracks/" + file));
        for (int tile = 0; tile < (columns * rows); tile++)
           tiles[tile] = (byte)in.readUnsignedByte();
        in.close();
        in = null;
     }
     catch (Exception e) {
        e.printStackTrace();
        try { in.close(); } catch (Exception ex) {}
     }
   }
   // Returns the next line, without its trailing character, or "" when none is left
   private String readLine(String track){
	   	char ch;
		String temp = "";
		try{
			for(int n = parseOffset; ;n++){
				if((ch = track.charAt(n)) != '\n')
					temp+= ch;
				else{
					parseOffset = n + 1;
					return temp.substring(0, temp.length()-1);
				}
			}
		}
		catch(Exception e){
			return "";
		}
   }

   public void render(Graphics g, int x, int y) {
 
	  // Calculate the starting offsets
	  topRow = y >> 4;
	  leftCol = x >> 4;
	  offsetX = -(x & 0xf);
	  offsetY = -(y & 0xf);
 
	  // Calculate the last row and column to draw
	  endRow = topRow + tilesDown + ((offsetY == 0) ? 0 : 1);
	  endCol = leftCol + tilesAcross + ((offsetX == 0) ? 0 : 1);
 
	  // Loop through all rows and columns
	  int rowY = offsetY;
	  for (int row = topRow; row < endRow; row++) {
		 int colX = offsetX;
		 for (int col = leftCol, tile; col < endCol; col++) {
			    // The sheet is one column of 16-pixel tiles whose first row is skipped: tile n is
			    // taken from pixel row (n + 1) * 16.
			    tile = tiles[col + (row * columns)] + 1;
			    sprites.drawRegion(g, colX, rowY, tileSize, tileSize, 
                               0, tile << 4, 0);
			    colX+=tileSize;
		 }
		 rowY+=tileSize;
	  }	  
   }
   /**
    * Takes tile coordinates, not pixels.
    */
   public boolean isInside(int x, int y){
	   
	   if(x > -1 && x < columns && y > -1 && y < rows)
		   return true;
	
	   return false;
   }
   /**
    * Samples the tiles under four points 2 pixels diagonally from (x, y). First match wins: 4, 6,
    * 8 or 10 when the top pair, the top-right and bottom-left, the bottom pair, or the top-left
    * and bottom-right both lie in the corner range; then 3, 5, 7 or 9 for a single top-left,
    * top-right, bottom-left or bottom-right corner tile. At (40, 40) all four points fall in tile
    * (2, 2). The sampled tile coordinates stay in the public fields.
    */
   public int getCollisionType(int x, int y, int size, int velocityX, int velocityY) {
		// Grid points around the object position
		topLeftX = (x - 2) >> 4;
		topLeftY = (y - 2) >> 4;

		topRightX = (x + 2) >> 4;
		topRightY = (y - 2) >> 4;

		bottomLeftX = (x - 2) >> 4;
		bottomLeftY = (y + 2) >> 4;

		bottomRightX = (x + 2) >> 4;
		bottomRightY = (y + 2) >> 4;

		
		if(isInside(topLeftX, topLeftY) && isInside(topRightX, topRightY) &&
		tiles[topLeftX + (topLeftY * columns)] > cornerMin[rangeIndex]-1 &&
	    tiles[topLeftX + (topLeftY * columns)] < cornerMax[rangeIndex]+1 &&
	    tiles[topRightX + (topRightY * columns)] > cornerMin[rangeIndex]-1 && 
	    tiles[topRightX + (topRightY * columns)] < cornerMax[rangeIndex]+1)
	    	      return 4;
		else if(isInside(topRightX, topRightY) && isInside(bottomLeftX, bottomLeftY) &&
		tiles[topRightX + (topRightY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[topRightX + (topRightY * columns)] < cornerMax[rangeIndex]+1 &&
		tiles[bottomLeftX + (bottomLeftY * columns)] > cornerMin[rangeIndex]-1 &&
	    tiles[bottomLeftX + (bottomLeftY * columns)] < cornerMax[rangeIndex]+1)
	      	  return 6;
		else if(isInside(bottomRightX, bottomRightY) && isInside(bottomLeftX, bottomLeftY) &&
		tiles[bottomLeftX + (bottomLeftY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[bottomLeftX + (bottomLeftY * columns)] < cornerMax[rangeIndex]+1 &&
		tiles[bottomRightX + (bottomRightY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[bottomRightX + (bottomRightY * columns)] < cornerMax[rangeIndex]+1)
		  	  return 8;
		else if(isInside(topLeftX, topLeftY) && isInside(bottomRightX, bottomRightY)&&
		tiles[topLeftX + (topLeftY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[topLeftX + (topLeftY * columns)] < cornerMax[rangeIndex]+1 &&
		tiles[bottomRightX + (bottomRightY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[bottomRightX + (bottomRightY * columns)] < cornerMax[rangeIndex]+1)
		  	  return 10;
		else if(isInside(topLeftX, topLeftY) && 
		tiles[topLeftX + (topLeftY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[topLeftX + (topLeftY * columns)] < cornerMax[rangeIndex]+1) 
			return 3;
		else if(isInside(topRightX, topRightY) && 
		tiles[topRightX + (topRightY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[topRightX + (topRightY * columns)] < cornerMax[rangeIndex]+1) 
			return 5;
		else if(isInside(bottomLeftX, bottomLeftY) && 
		tiles[bottomLeftX + (bottomLeftY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[bottomLeftX + (bottomLeftY * columns)] < cornerMax[rangeIndex]+1) 
			return 7;
		else if(isInside(bottomRightX, bottomRightY) && 
		tiles[bottomRightX + (bottomRightY * columns)] > cornerMin[rangeIndex]-1 && 
		tiles[bottomRightX + (bottomRightY * columns)] < cornerMax[rangeIndex]+1) 
			return 9;
		  
		// The tile under (x, y) is read without isInside, so the point must be on the map; x is
		// reused to hold that tile's index.
		int pointX = x >> 4, pointY = y >> 4;
		x = tiles[pointX + (pointY * columns)];
		if(x > surfaceMin[rangeIndex]-1 && x < surfaceMax[rangeIndex]+1)
				return 1;
		  
		if(x > edgeMin[rangeIndex]-1 && x < edgeMax[rangeIndex]+1)
			return 2;
		  
		return 0;
	}
   /**
    * render and getCollisionType must not run after this.
    */
   public void release() {
      tiles = null;  
      sprites = null;
      System.gc();
   }
   /**
    * Only the current checkpoint is tested, by a squared distance under 2000 (about 44.7 pixels).
    * A hit moves on to the next one, and once both are passed the method returns false until
    * resetCheckpoints. Offsets of 30 and 30 give 1800, which is a hit.
    */
   public boolean checkpointReached(int x, int y){
	   if(checkpointIndex > 1) return false;
	   if((checkpointX[checkpointIndex] - x) * (checkpointX[checkpointIndex] - x) + 
	      (checkpointY[checkpointIndex] - y) * (checkpointY[checkpointIndex] - y) < 2000){
		   System.out.println("PARTIAL DONE " + checkpointIndex);
		   checkpointIndex++;
		   return true;
	   }
	   
	   return false;
   }
   public void resetCheckpoints(){
	   checkpointIndex = 0;
   }
   
}
