/*
 * Renders a two-layer tile map for a battle screen and answers collision queries against it.
 * loadLevel parses a background and a foreground .bin grid, which may be run-length packed, plus
 * two tile strips. It sizes an off-screen ring buffer two tiles wider and taller than the view
 * (rounded down to whole tiles) and places the view at the map's bottom-left. drawLayer fills that
 * buffer, moveCamera refreshes one tile column or row at a time as the anchor moves, and
 * drawContent copies the visible window to the game canvas in up to four pieces where it wraps.
 * isBlocked and applyPoints read and toggle a per-cell bitmask on the foreground grid, and
 * setLevel must run before loadLevel.
 */
package com.jalberio.ddt.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;

import com.jalberio.ddt.model.DisplayState;
import com.jalberio.ddt.model.Header;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.audio.MusicPlayer;
import com.privirex.engine.log.AssetLoader;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

import java.lang.ref.WeakReference;

/**
 * Only one instance is reachable at a time: the constructor stores itself in the static instance
 * field and onDetach clears it.
 */
public final class TileMap extends Container{
	/** 地图缩放倍数 */
	public static int scale5 = 2;
	
	/** 地形层数据文件的路径 */
	public static String mapPath = "map/"; 
	
	/**
	 * Chosen by loadLevel instead of mapPath whenever scale5 is 2.
	 */
	public static String newMapPath = "map/new/";
	
	/** 显示地图的容器 */
	private static TileMap instance = null; 
	
	/** 是否绘制阻挡区域 */
	private static boolean showBlocked = false;
	
	/** 显示阴影 */
	private static boolean showShade = false;
	
	/** 滚动的步长 */
	private static int scrollStep = 5;
	
	/** 地图总宽(像素) */
	public static int mapWidth = 0;
	
	/** 地图总高 */
	public static int mapHeight = 0;

	/** 可视区宽(像素) */
	public static int viewWidth = 0;
	
	/** 可视区高 */
	public static int viewHeight = 0;
	
	private static int spare = 0;
	
	/** 地形层数据模型 */
	public DisplayState mapData = null;

	/**
	 * Both rects are reused for each of the four blits in drawContent.
	 */
	private Rect srcRect = new Rect();
	
	private Rect dstRect = new Rect();
	
	/** 本容器是否激活 */
	public boolean active = false;
	
	/** touch事件参数 */
	private int touchX = 0;
	private int touchY = 0;
	private int lastTouchX = 0; 
	private int lastTouchY = 0;
	private int deltaX = 0;
	private int deltaY = 0;
	
	/** 横向,纵向是否可拖拽 */
	private boolean scrollableX = false;
	private boolean scrollableY = false;
	
	public boolean scrolling = false;

	public boolean ready = false;
	
	private int pending = 0;

	/** 地图编号, index. */
	public int level = 0;

	private boolean dirty = false;

	/**
	 * Row-major 3x3 values for Matrix.setValues. flipV negates y, flipH negates x, flipBoth
	 * negates both, and drawTile shifts each result back into positive space.
	 */
	private float[] flipVMatrix = null;
	private float[] flipHMatrix = null;
	private float[] flipBothMatrix = null;
	private Matrix matrix = null;

	/** 地图绘制区 */
	private Bitmap buffer = null;
	private Canvas canvas = null;

	/** 前层地形 */
	public Bitmap foreBitmap = null;

	/** 背景地形 */
	public Bitmap backBitmap = null;
	
	private Paint paint = null;

	/** 瓦片尺寸 */
	public int tileWidth = 0;
	public int tileHeight = 0;
	
	/** 缓存区大小, 比可视界面大 */
	private int bufferWidth = 0;
	private int bufferHeight = 0;
	private int bufferCols = 0;
	private int bufferRows = 0;
	
	/** 可视地图绘制区域在地图中的位置 */
	private int cameraX = 0;	// Camera的绘制起始坐标
	private int cameraY = 0;
	
	/** 缓存边界 */
	private int marginX = 0;
	private int marginY = 0;
	
	/** 是否震屏 */
	public boolean shaking = false;
	
	private int shakeTimer = 0;
	private int shakeAmount = 6;
	
	/**
	 * Cleared on every shaking frame in drawContent.
	 */
	public boolean shakeRequested = false;


	public TileMap(int w, int h) {
		super(0, 0, w, h);
		instance = this;
		
		flipVMatrix = new float[] { 1F, 0F, 0F, 0F, -1F, 0F, 0F, 0F, 1F };
		flipHMatrix = new float[] { -1F, 0F, 0F, 0F, 1F, 0F, 0F, 0F, 1F };
		flipBothMatrix = new float[] { -1F, 0F, 0F, 0F, -1F, 0F, 0F, 0F, 1F };
		
		paint = new Paint();
		matrix = new Matrix();
	}
	
	/**
	 * 读取地图数据, 每块tile占flagC个字节(低位在前)
	 * @param dx 地图像素横坐标
	 * @param dy 地图像素纵坐标
	 * @param layer 0 -背景层, 1 -前层
	 * @return 瓦片数据
	 */
	private int readTile(int dx, int dy, int layer) {
		// Joins flagC bytes little-endian from the layer's grid. For layer 0 with 16x16 tiles on a
		// 320-wide map (20 columns), pixel (40,35) is row 2, column 2, cell 42; with flagC 2 that
		// is byte offset 84. Layer 1 uses collisionOffset because that grid may cover only the
		// lower part of the map.
		int n = 0;
		int value = 0;
		int offset = 0;

		Header head;
		if (layer == 1) {
			head = mapData.slots[1];
			offset = collisionOffset(dx, dy);
		} else {
			head = mapData.slots[0];
			offset = (dy / tileHeight * (mapWidth / tileWidth) + dx / tileWidth)
					* head.flagC;
		}
		for (; n < head.flagC; ) {
			value |= (head.extraBytes[offset + n] & 0xff) << n * 8;
			n++;
		}

		return value;
	}

	/**
	 * 绘制瓦片
	 * @param dx 绘制横坐标
	 * @param dy 绘制纵坐标
	 * @param img 地图纹理
	 * @param head 地图分层数据头
	 * @param tile 展示的瓦片
	 * @param index 索引
	 * @param px 地图像素横坐标
	 * @param py 地图像素纵坐标
	 */
	private void drawTile(int dx, int dy, Bitmap img, Header head, int tile, int index, int px, int py) {
		if(img != null) {
			// The top two bits select a flip mode (0 none, 1 vertical, 2 horizontal, 3 both) and
			// the low 14 bits index a tile in the strip; tile 0x8003 is mode 2, tile 3.
			int mode = (0xc000 & tile) >> 14;
			int t = 0x3fff & tile;
			// An index past the strip's last tile draws nothing; with showBlocked set, a blocked
			// cell is filled black instead.
			if(t >= (img.getWidth() / tileWidth)) {
				if (isBlocked(px, py) && showBlocked) {
					paint.setColor(0xff000000);
					canvas.drawRect(dx, dy, dx + tileWidth, dy + tileHeight, paint);
				}
				return;
			}
			
			if(showShade) {
				Header head2 = mapData.slots[1];
				int px2 = px;
				int py2 = py;
				boolean flag = false;
				
				// The shade check repeats isBlocked's bounds test: pixels above the collision band
				// or outside the map are never shaded, and a collision value of at least sizeC
				// paints a translucent red cell.
				if((py2 < (mapData.slots[0].dataCount - head2.dataCount)) || px2 >= mapData.slots[0].dataOffset || py2 >= mapData.slots[0].dataCount) {
					flag = false;
				} else {
					short word0 = readCollision(px2, py2);
					if(word0 >= head2.sizeC) {
						flag = true;
					}
				}
				
				if(flag) {
					paint.setColor(0xB0FF0000);
					canvas.drawRect(dx, dy, dx + tileWidth, dy + tileHeight, paint);
				} else {
					paint.setAlpha(255);
				}
			}
			
			matrix.reset();
			
			int tx = t;
			
			if(tx < (img.getWidth() / tileWidth)) {
				// The flip matrix mirrors the whole strip, and the translate moves it back so it
				// still spans 0..width and 0..height.
				switch(mode) {
				case 1:
					matrix.setValues(flipVMatrix);
					matrix.postTranslate(0.0F, (float) img.getHeight());
					break;
				case 2:
					matrix.setValues(flipHMatrix);
					matrix.postTranslate((float) img.getWidth(), 0.0F);
					break;
				case 3:
					matrix.setValues(flipBothMatrix);
					matrix.postTranslate((float) img.getWidth(), (float) img.getHeight());
					break;
				}
				
				canvas.save();
				// Clipping to the destination cell makes only one tile of the full strip show.
				canvas.clipRect(dx, dy, dx + tileWidth, dy + tileHeight, Region.Op.REPLACE);
				
				int offsetX = 0;
				int offsetY = 0;
				switch(mode) {
				case 0:
				case 1:
				default:
					offsetX = tx * tileWidth;
					offsetY = 0;
					break;
				case 2:
				case 3:
					// After a horizontal flip, tile t sits mirrored from the right end. With a
					// 160-pixel strip and 16-pixel tiles, tile 3 starts at 160 - 4*16 = 96.
					offsetX = img.getWidth() - (tx + 1) * tileWidth;
					offsetY = 0;
					break;
				}
				canvas.translate((float) (dx - offsetX), (float) (dy - offsetY));
				
				// The background has no tailBytes, so it always draws. For the foreground, a set
				// bit at index hides the tile, which is the bit that applyPoints toggles.
				if(head.tailBytes == null) {
					canvas.drawBitmap(img, matrix, paint);
				}else if((head.tailBytes[index >> 3] & (1 << (index & 0x7))) == 0) {
					canvas.drawBitmap(img, matrix, paint);
				}
					
				canvas.restore();
			}
			
		}
	}

	/**
	 * 在缓存区中重绘一列瓦片
	 * @param xCol 瓦片列号
	 * @param xRow 起始瓦片行号
	 * @param dy 缓存区中起始绘制纵坐标
	 * @param dx 缓存区中绘制横坐标
	 * @param index 绕回缓存区顶部之前绘制的行数
	 * @param layer 0 -背景层, 1 -前层
	 */
	private void drawRows(int xCol, int xRow, int dy, int dx, int index, int layer) {
		
		Header head = null;
		Bitmap src = null;

		if (layer == 1) {
			src = foreBitmap;
			head = mapData.slots[1];
		} else {
			src = backBitmap;
			head = mapData.slots[0];
		}

		// Buffer rows map to map rows modulo bufferRows. The first loop fills from dy down to the
		// buffer's bottom edge, and the second wraps to y 0 for the remaining rows. Rows at or
		// past the map's last row are skipped, but dy still advances, so buffer slots stay
		// aligned.
		int tileIndex = xRow * (mapWidth / tileWidth) + xCol;
		int col = xCol;
		int rowsPerPage = this.bufferRows;
		int t = mapWidth / tileWidth;
		int v = mapHeight / tileHeight;
		int tile = 0;
		int xc = 0;

		for (int row = 0; row < index; row++) {

			xc = tileIndex;
			if (row + xRow < v) {
				tile = readTile(col * tileWidth, (row + xRow) * tileHeight, layer);
				drawTile(dx, dy, src, head, tile, xc, col * tileWidth, (row + xRow) * tileHeight);			
				tileIndex += t;
			}

			dy += tileHeight;
		}
		
		// 超出缓存底部的行绕回缓存顶部绘制
		tileIndex = (xRow + index) * (mapWidth / tileWidth) + xCol;
		dy = 0;		
		for(int _dy = index; _dy < rowsPerPage; _dy++) {
			xc = tileIndex;
			if (_dy + xRow < v) {
				tile = readTile(col * tileWidth, (_dy + xRow) * tileHeight, layer);
				drawTile(dx, dy, src, head, tile, xc, col * tileWidth, (_dy + xRow) * tileHeight);			
				tileIndex += t;
			}

			dy += tileHeight;
		}
	}

	/**
	 * 在缓存区中重绘一行瓦片
	 * @param xCol 起始瓦片列号
	 * @param xRow 瓦片行号
	 * @param dx 缓存区中起始绘制横坐标
	 * @param dy 缓存区中绘制纵坐标
	 * @param index 绕回缓存区左侧之前绘制的列数
	 * @param layer 0 -背景层, 1 -前层
	 */
	private void drawColumns(int xCol, int xRow, int dx, int dy, int index, int layer) {

		Header head = null;
		Bitmap src = null;

		if (layer == 1) {
			src = foreBitmap;
			head = mapData.slots[1];
		} else {
			src = backBitmap;
			head = mapData.slots[0];
		}

		// Same ring layout as drawRows, along x. The first loop fills index columns from dx to the
		// buffer's right edge, and the second restarts at x 0 for the rest of bufferCols. Columns
		// past the map's right edge are left untouched.
		int tileIndex = xRow * (mapWidth / tileWidth) + xCol;
		int row = xRow;
		int t = mapWidth / tileWidth;
		int tile = 0;
		int xc = 0;

		for (int col = 0; col < index; col++) {

			xc = tileIndex++;
			if (col + xCol < t) {
				tile = readTile((col + xCol) * tileWidth, row * tileHeight, layer);
				drawTile(dx, dy, src, head, tile, xc, (col + xCol) * tileWidth, row * tileHeight);			
			}
			dx += tileWidth;
		}
		
		// 超出缓存右侧的列绕回缓存左侧绘制
		tileIndex = xRow * (mapWidth / tileWidth) + xCol + index;
		dx = 0;		
		for(int _dx = index; _dx < this.bufferCols; _dx++){
			xc = tileIndex;
			if (_dx + xCol < t) {
				tile = readTile((_dx + xCol) * tileWidth, row * tileHeight, layer);
				drawTile(dx, dy, src, head, tile, xc, (_dx + xCol) * tileWidth, row * tileHeight);			
				tileIndex++;
			}

			dx += tileWidth;
		}
		
	}

	/**
	 * 取得碰撞层中对应位置的数据偏移
	 * @param x 地图像素横坐标
	 * @param y 地图像素纵坐标
	 * @return 字节偏移
	 */
	private int collisionOffset(int x, int y) {
		// The collision grid is bottom-aligned under the background: its top is slot0 height minus
		// slot1 height. With heights 960 and 640, 16x16 cells and a 640-pixel width (40 columns),
		// pixel (48,352) is band row 2, column 3, cell 83; with flagC 2 that is offset 166.
		// Callers check y against the band first, since a y above it gives a negative offset.
		return (((y - (mapData.slots[0].dataCount - mapData.slots[1].dataCount)) / mapData.slots[1].flagB)
					* (mapData.slots[1].dataOffset / mapData.slots[1].flagA)
					+ x / mapData.slots[1].flagA)
					* mapData.slots[1].flagC;
	}

	/**
	 * The compound |= narrows each step to short.
	 */
	private short readCollision(int x, int y) {
		short value = 0;
		int offset = collisionOffset(x, y);
		for (int n = 0; n < mapData.slots[1].flagC; n++) {
			value |= (mapData.slots[1].extraBytes[offset + n] & 0xff) << n * 8;
		}
		// 只保留低14位并做符号扩展
		int temp = (short) (value << 2);
		value = (short) (temp >> 2);
		return value;
	}
	
	private int getCameraCol(){
		return this.cameraX / this.tileWidth; 
	}
	
	private int getCameraRow(){
		return this.cameraY / this.tileHeight;
	}
	
	private int getBufferOffsetX() {
		return cameraX % bufferWidth;
	}
	
	private int getBufferOffsetY() {
		return cameraY % bufferHeight;
	}
	
	/**
	 * Whole tile rows from the camera's ring position to the buffer's bottom edge. With
	 * bufferHeight 352, tileHeight 16 and cameraY 100, this is (352-100)/16 = 15, which is the
	 * wrap point passed to drawRows.
	 */
	private int getRowsLeft(){
		return (this.bufferHeight - this.cameraY % this.bufferHeight) / this.tileHeight;
	}
	
	private int getColsLeft(){
		return (this.bufferWidth - this.cameraX % this.bufferWidth) / this.tileWidth;
	}

	public static TileMap getInstance() {
		return instance;
	}

	// MAP FUNCTION 
	public final void setLevel(int index) {
		// loadLevel reads both level and mapData, so this must run first. The scroll flags end up
		// true even though they are cleared just above.
		this.mapData = new DisplayState();
		this.pending = 0;
		this.level = index;
		this.active = false;
		this.scrollableX = false;
		this.scrollableY = false;
		this.scrolling = false;
		this.ready = false;

		this.scrollableX = true;
		this.scrollableY = true;
		
	}
	
	
	/**
	 * 移动镜头，越过瓦片边界时重绘缓存区中对应的行或列
	 * @param dx
	 * @param dy
	 */
	public final void moveCamera(int dx, int dy) {		
		// mapData.anchor is the view's top-left corner in map pixels. cameraX and cameraY trail it
		// and mark the buffered band.
		int destX = this.mapData.anchor.x + dx;
		int destY = this.mapData.anchor.y + dy;
		
		// A move that would make either coordinate negative is dropped entirely, including the
		// other axis.
		if(destX < 0 || destY < 0)
			return;
		
		// Overrunning the right or bottom edge pins that coordinate to the last full view and
		// returns before any buffer refresh.
		if(viewWidth + destX > mapWidth){
			mapData.anchor.x = mapWidth - viewWidth;
			return;
		}else if(viewHeight + destY > mapHeight){
			mapData.anchor.y = mapHeight - viewHeight;
			return;
		}
		
		mapData.anchor.x = destX;
		mapData.anchor.y = destY;
		
		// Once the view runs more than a tile plus 2 pixels past the band's left edge, the column
		// just beyond the band's right end is drawn into the slot of the leftmost column, which is
		// being evicted (cameraX % bufferWidth), and the band shifts one tile right. Each call
		// shifts at most one tile per direction, so callers move in small steps.
		if(destX > cameraX + tileWidth + 2){
			int xCol = (cameraX + bufferWidth) / tileWidth;
			
			if(xCol < mapWidth / tileWidth){
				drawRows(xCol, getCameraRow(), getBufferOffsetY(), getBufferOffsetX(), getRowsLeft(), 0);
				drawRows(xCol, getCameraRow(), getBufferOffsetY(), getBufferOffsetX(), getRowsLeft(), 1);
				cameraX += tileWidth; 
			}
		}
		
		// Moving left reverses this: the band steps back one tile first, and the newly exposed
		// column is drawn into its own ring slot.
		if(destX < cameraX){
			cameraX -= tileWidth;
			drawRows(getCameraCol(), getCameraRow(), getBufferOffsetY(), getBufferOffsetX(), getRowsLeft(), 0);
			drawRows(getCameraCol(), getCameraRow(), getBufferOffsetY(), getBufferOffsetX(), getRowsLeft(), 1);
		}
		
		// Vertical counterpart: rows go through drawColumns, and the leading row is rebuilt one
		// tile at a time as the band slides.
		if(destY > cameraY + tileHeight){
			int xRow = (cameraY + bufferHeight) / tileHeight;
			
			if(xRow < mapHeight / tileHeight){
				drawColumns(getCameraCol(), xRow, getBufferOffsetX(), getBufferOffsetY(), getColsLeft(), 0);
				drawColumns(getCameraCol(), xRow, getBufferOffsetX(), getBufferOffsetY(), getColsLeft(), 1);
				cameraY += tileHeight;
			}
		}
		
		if(destY < cameraY){
			cameraY -= tileHeight;
			drawColumns(getCameraCol(), getCameraRow(), getBufferOffsetX(), getBufferOffsetY(), getColsLeft(), 0);
			drawColumns(getCameraCol(), getCameraRow(), getBufferOffsetX(), getBufferOffsetY(), getColsLeft(), 1);
		}
		
	}
	
	/**
	 * Scales the target position by scale5 and compares it with half-screen zones. Near the top,
	 * it scrolls only while the anchor is not already 0. In the middle band it always scrolls.
	 * Past that, it scrolls until the anchor equals mapHeight minus half the screen height. The x
	 * axis follows the same rule, and each case applies scrollBy twice.
	 */
	public final void scrollIfNearEdge(int destX, int dx,  int destY, int dy) {
		if(dy != 0) {
			if((TileMap.scale5 * destY ) < BattleScene.screenHeight / 2) {
				if(TileMap.instance.mapData.anchor.y != 0) {
					for(int i = 0; i < 2; i++)
						scrollBy(0, dy);
				}
			} else if((TileMap.scale5 * destY) < TileMap.mapHeight - BattleScene.screenHeight / 2) {
				for(int i = 0; i < 2; i++)
					scrollBy(0, dy);
			} else if(TileMap.instance.mapData.anchor.y != TileMap.mapHeight - BattleScene.screenHeight / 2) {
				for(int i = 0; i < 2; i++)
					scrollBy(0, dy);
			}
		}
		if(dx != 0) {
			if((TileMap.scale5 * destX) < BattleScene.screenWidth / 2) {
				if(TileMap.instance.mapData.anchor.x != 0) {
					for(int i = 0; i < 2; i++)
						scrollBy(dx, 0);
				}
			} else if((TileMap.scale5 *destX) < TileMap.mapWidth - BattleScene.screenWidth / 2) {
				for(int i = 0; i < 2; i++)
					scrollBy(dx, 0);
			} else if(TileMap.instance.mapData.anchor.x != TileMap.mapWidth - BattleScene.screenWidth / 2) {
				for(int i = 0; i < 2; i++)
					scrollBy(dx, 0);
			}
		}
	}
	
	/**
	 * 按给定点切换碰撞层的标记位并重绘对应瓦片(变形)
	 * @param points
	 */
	public final void applyPoints(Point[] points) {
		Header tileCol;
		Header tileRow;
		if(points == null)
			return;
		for(int i = 0; i < points.length; i++) {
			// Coordinates are scaled in place, so the caller's Point objects come back multiplied
			// by scale5.
			points[i].x *= scale5;
			points[i].y *= scale5;
			int col = points[i].x;
			int row = points[i].y;
			tileCol = mapData.slots[1];
			// Points above the bottom-aligned collision band are ignored.
			if(row < (mapData.slots[0].dataCount - tileCol.dataCount))
				continue;
			int offset;
			// This is the cell index from collisionOffset without the flagC factor, used as a bit
			// number into tailBytes.
			offset = ((row + tileCol.dataCount) - mapData.slots[0].dataCount)
			/ tileCol.flagB
			* (tileCol.dataOffset / tileCol.flagA) + col
			/ tileCol.flagA;
			// XOR toggles the bit, so the same point listed twice leaves the cell unchanged.
			tileCol.tailBytes[offset >> 3] ^= (1 << (offset & 0x7));
		}

		tileCol = this.mapData.slots[0];
		tileRow = this.mapData.slots[1];
		
		for(int i = 0; i < points.length; i++) {
			int px = points[i].x;
			int py = points[i].y;
			
			// Only points inside the buffered band are redrawn immediately; the rest are picked up
			// when moveCamera or drawLayer later reaches them.
			if(px >= cameraX && px < cameraX + bufferWidth 
					&& py >= cameraY&& py < cameraY + bufferHeight){
				int index = py / tileHeight * (mapWidth / tileWidth) + px / tileWidth;
				int tile = readTile(px, py, 0);
				drawTile(px % bufferWidth, py % bufferHeight, backBitmap, tileCol, tile, index, px, py);
				index = py / tileHeight * (mapWidth / tileWidth) + px / tileWidth;
				
				tile = readTile(px, py, 1);
				drawTile(px % bufferWidth, py % bufferHeight, foreBitmap, tileRow, tile, index, px, py);
			}
		}
		
		
	}
	
	@Override
	public final void onHide() {
		TileMap.super.onHide();
	}
	
	/**
	 * 将当前可视区域的地图层绘制到缓存区
	 * @param layer 层，前层或者后层
	 */
	public final void drawLayer(int layer) {
		
		Header head;
		Bitmap img;
		if(layer == 1) {
			head = mapData.slots[1];
			img = foreBitmap;
		} else {
			head = mapData.slots[0];
			img = backBitmap;
		}
		int startX = mapData.anchor.x;
		int startY = mapData.anchor.y;
		int rowIndex = startY / tileHeight * (mapWidth / tileWidth) + startX / tileWidth;
		int row = 0;
		int col = 0;
		// The ring position of the anchor. With bufferWidth 512 and anchor.x 40, columns are drawn
		// from x 40 to the right edge, and then from x 0 up to 40.
		int offsetX = startX % bufferWidth;
		int offsetY = startY % bufferHeight;
		int tileRow = startY / tileHeight;
		
		// The first pass fills rows from offsetY down to the buffer's bottom edge. The second pass
		// below wraps to y 0 for the rows that belong above offsetY. Both stop at the map's last
		// tile row.
		for(int drawY = offsetY; drawY < bufferHeight && tileRow < mapHeight / tileHeight; row++) {
			int tileCol = startX / tileWidth;
			col = 0;
			int tileIndex = rowIndex;
			int drawX = offsetX;
			do {
				if(drawX >= bufferWidth || tileCol >= mapWidth / tileWidth)
					break;
				int px = col * tileWidth + startX;
				int py = row * tileHeight + startY;
				int tile = readTile(px, py, layer);
				drawTile(drawX, drawY, img, head, tile, tileIndex, px, py);
				tileIndex++;
				drawX += tileWidth;
				col++;
				tileCol++;
			} while(true);
			int wrapX = 0;
			do {
				if(wrapX >= offsetX || tileCol >= mapWidth / tileWidth)
					break;
				int px = col * tileWidth + startX;
				int py = row * tileHeight + startY;
				int tile = readTile(px, py, layer);
				drawTile(wrapX, drawY, img, head, tile, tileIndex, px, py);
				tileIndex++;
				wrapX += tileWidth;
				col++;
				tileCol++;
			} while(true);
			rowIndex += mapWidth / tileWidth;
			drawY += tileHeight;
			tileRow++;
		}

		int drawY = 0;
		for(; drawY < offsetY && tileRow < mapHeight / tileHeight; row++) {
			int tileCol = startX / tileWidth;
			col = 0;
			int tileIndex = rowIndex;
			int drawX = offsetX;
			do {
				if(drawX >= bufferWidth || tileCol >= mapWidth / tileWidth)
					break;
				int px = col * tileWidth + startX;
				int py = row * tileHeight + startY;
				int tile = readTile(px, py, layer);
				drawTile(drawX, drawY, img, head, tile, tileIndex, px, py);
				tileIndex++;
				drawX += tileWidth;
				col++;
				tileCol++;
			} while(true);
			int wrapX = 0;
			do {
				if(wrapX >= offsetX || tileCol >= mapWidth / tileWidth)
					break;
				int px = col * tileWidth + startX;
				int py = row * tileHeight + startY;
				int tile = readTile(px, py, layer);
				drawTile(wrapX, drawY, img, head, tile, tileIndex, px, py);
				tileIndex++;
				wrapX += tileWidth;
				col++;
				tileCol++;
			} while(true);
			rowIndex += mapWidth / tileWidth;
			drawY += tileHeight;
			tileRow++;
		}
	}

	@Override
	public final boolean onTouch(Touch touch) {

		int action = touch.action;

		// Action 0 records the press point and action 2 handles the drag.
		if (action == 0) {
			// 按下
			this.lastTouchX = (int) touch.x;
			this.lastTouchY = (int) touch.y;
		} else if (action == 2) {
			// 拖动
			this.touchY = (int) touch.y;
			this.deltaY = touchY - lastTouchY;
			this.touchX = (int) touch.x;
			this.deltaX = touchX - lastTouchX;

			// Movements under 4 pixels are ignored. Otherwise, each full 4 pixels of drag moves
			// the camera 4 pixels the opposite way: deltaY of -10 gives two moveCamera(0, 4)
			// calls. Since the last touch point resets to the current one, the leftover 2 pixels
			// are dropped.
			if (this.scrollableY && (deltaY <= -4 || deltaY >= 4)) {
				this.lastTouchY = touchY;
				if (deltaY < 0) {
					for (int i = 0; i < -deltaY / 4; i++) {
						moveCamera(0, 4);
					}
				} else {
					for (int i = 0; i < deltaY / 4; i++) {
						moveCamera(0, -4);
					}
				}
			}
			if (this.scrollableX && (deltaX <= -4 || deltaX >= 4)) {
				this.lastTouchX = touchX;
				if (deltaX < 0) {
					for (int i = 0; i < -deltaX / 4; i++) {
						moveCamera(4, 0);
					}
				} else {
					for (int i = 0; i < deltaX / 4; i++) {
						moveCamera(-4, 0);
					}
				}
			}

		}

		return super.onTouch(touch);
	}

	/**
	 * 按地图编号返回对应数值, 缩放为1时返回0; 同时允许横纵拖拽
	 * @param mapId
	 * @return
	 */
	public final int getTerrainCost(int mapId) {
		// Scrolling is enabled on both axes as a side effect, even when this returns early. At
		// scale5 1 the result is always 0, and map ids not listed below also return 0.
		int cost = 0;
		scrollableX = true;
		scrollableY = true;
		if(1 == scale5)
			return cost;
		switch (mapId) {
		case 5:
			cost = 80;
			break;
		case 6:
			cost = 80;
			break;

		case 7:
			cost = 40;
			break;

		case 8:
			cost = 240;
			break;

		case 9:
			cost = 40;
			break;
		}
		return cost;
	}

	@Override
	public final void onDetach() {
		// Drops the buffer canvas, flip matrices and paint, which only the constructor creates, so
		// this object can't draw again after detaching. It also stops the music and clears the
		// static instance.
		TileMap.super.onDetach();

		// 地图绘制区域
		ResourceLoader.recycleBitmaps(new Bitmap[]{buffer});
		this.canvas = null; 
		
		flipVMatrix = null;
		flipHMatrix = null;
		flipBothMatrix = null;
		matrix = null;
		
		paint = null;

		recycle();

		removeAllChildren();
		
		// 暂停音乐 
		MusicPlayer.getInstance().stop();

		TileMap.instance = null;
		
		level = 0;
	}

	@Override
	public final void drawContent() {
		if(this.active){
		
			// Starting from shakeAmount 6, timers 0 to 10 scroll by -6,-6,+6,+6,… and the stopping
			// frame adds one more +6. Before any clamping in moveCamera, that sums to zero. The
			// amount ends at +6, so the next shake repeats the same pattern.
			if(shaking) {
				if(shakeTimer < 11) {
					if(shakeTimer++ % 2 == 0)
						shakeAmount = -shakeAmount;
				} else {
					shakeTimer = 0;
					shaking = false;
				}
				shakeRequested = false;
				scrollBy(shakeAmount, shakeAmount);
			}
			debugPaint.reset();
			
			int startX = mapData.cache.left;
			int startY = mapData.cache.top;
			
			// The view's origin inside the ring buffer. The first blit copies from there to the
			// buffer's right or bottom edge, and the other three fill in the wrapped strips. With
			// bufferWidth 512, viewWidth 480 and anchor.x 100, the first blit is 412 wide and the
			// second takes x 0..68. Pieces that do not wrap have zero size.
			int x = mapData.anchor.x % bufferWidth;
			int y = mapData.anchor.y % bufferHeight;
			int width = Math.min(bufferWidth - x, viewWidth);
			int height = Math.min(bufferHeight - y, viewHeight);

			srcRect.set(x, y, x + width, y + height);
			dstRect.set(startX, startY, startX + width, startY + height);

			GameView.canvas.drawBitmap(buffer, srcRect, dstRect, debugPaint);
			
			srcRect.set(0, y, viewWidth - width, y + height);
			dstRect.set(startX + width, startY, viewWidth + startX, startY + height);
			
			GameView.canvas.drawBitmap(buffer, srcRect, dstRect, debugPaint);
			
			srcRect.set(x, 0, x + width, viewHeight - height);
			dstRect.set(startX, startY + height, startX + width, viewHeight + startY);
			
			GameView.canvas.drawBitmap(buffer, srcRect, dstRect, debugPaint);
			
			srcRect.set(0, 0, viewWidth - width, viewHeight - height);
			dstRect.set(startX + width, startY + height, startX + viewWidth,
					startY + viewHeight);

			GameView.canvas.drawBitmap(buffer, srcRect, dstRect, debugPaint);
		}
	}
	
	public final void setCamera(int x, int y){
		// Each coordinate is accepted only if the view would still end inside the map. The band is
		// then synced to the anchor, but the buffer is not redrawn here; it shows the old band
		// until drawLayer runs.
		if(mapData.cache.right + x < mapData.slots[0].dataOffset)
			this.mapData.anchor.x = x;
		if(mapData.cache.bottom + y < mapData.slots[0].dataCount)
			this.mapData.anchor.y = y;
		this.cameraX = this.mapData.anchor.x;
		this.cameraY = this.mapData.anchor.y;
	}
	
	public final boolean isBlocked(int x, int y) {
		boolean hasObstacle = false;
		// While inactive with showBlocked off, nothing counts as blocked.
		if (!this.active && !showBlocked) {
			return hasObstacle;
		}
		
		Header head = mapData.slots[1];
		
		// Points above the collision band, at or past the right edge, or at or past the bottom
		// edge count as blocked.
		if(y < (mapData.slots[0].dataCount - head.dataCount) || x >= mapData.slots[0].dataOffset
				|| y >= mapData.slots[0].dataCount)
			return true;
		
		short state = readCollision(x, y);
		
		int pos = (head.dataCount + y - mapData.slots[0].dataCount) / head.flagB * (head.dataOffset / head.flagA) + x / head.flagA;
		// A cell blocks if its sign-extended collision value is at least sizeC, or if its bitmask
		// bit was set by applyPoints.
		if(state >= head.sizeC || (head.tailBytes[pos >> 3] & (1 << (pos & 0x7))) != 0) {
			hasObstacle = true;
		}
		
		return hasObstacle;
	}

	public final void scrollBy(int dx, int dy) {
		int steps = 0;
		do {
			// The move is split into scrollStep chunks because moveCamera refreshes at most one
			// tile per call. With scrollStep 5, dx 12 moves 5, 5, then 2, and dx -12 moves -5, -5,
			// then -2. Remainders smaller than a step go in one final call.
			steps = dx / scrollStep;
			int step = steps <= 0 ? -scrollStep : scrollStep;
			if(steps == 0) {
				moveCamera(dx % scrollStep, 0);
				break;
			}
			moveCamera(step, 0);
			dx -= step;
		} while(steps != 0);
		do {
			steps = dy / scrollStep;
			int step = steps <= 0 ? -scrollStep : scrollStep;
			if(steps == 0) {
				moveCamera(0, dy % scrollStep);
				return;
			}
			moveCamera(0, step);
			dy -= step;
		} while(steps != 0);
	}
	
	public final DisplayState getMapData() {
        return mapData;
    }
	
	/**
	 * 载入当前编号的地图数据与纹理, 并播放对应的背景音乐
	 */
	public final void loadLevel() {
		// Level 7 at scale5 2 reads map/new/7/backb7.bin and foreb107.bin for data, and back7.png
		// and fore107.png for tiles. Foreground names are offset by 100.
		String path = (scale5 == 2 ? newMapPath : mapPath) + level + "/";

		String[] files = { 
				path + "backb" + level + ".bin",
				path + "foreb" + (level + 100) + ".bin",
				path + "back" + level + ".png",
				path + "fore" + (level + 100) + ".png",
				};
		byte bytes[];
		for (int i = 0; i < 2; i++) {
			bytes = ResourceLoader.readBytes(files[i]);
			// A missing .bin leaves that slot unparsed and continues with the next.
			if (bytes == null)
				continue;
			
			// Fixed little-endian header: ints at 0, 4, 9 and 13, bytes at 8 and 17 to 20, and
			// shorts at 21, 23 and 25. bodyBytes starts at 27, and cell data starts at 31.
			// dataOffset and dataCount become the layer's pixel width and height, flagA and flagB
			// the cell size, and flagC the bytes per cell.
			mapData.slots[i].seqNo = ByteUtils.readIntLE(bytes, 0);
			mapData.slots[i].total = ByteUtils.readIntLE(bytes, 4);
			mapData.slots[i].kind = bytes[8];
			mapData.slots[i].dataOffset = ByteUtils.readIntLE(bytes, 9);
			mapData.slots[i].dataCount = ByteUtils.readIntLE(bytes, 13);
			mapData.slots[i].flagA = bytes[17];
			mapData.slots[i].flagB = bytes[18];
			mapData.slots[i].flagC = bytes[19];
			mapData.slots[i].flagD = bytes[20];
			mapData.slots[i].sizeA = ByteUtils.readShortLE(bytes, 21);
			mapData.slots[i].sizeB = ByteUtils.readShortLE(bytes, 23);
			mapData.slots[i].sizeC = ByteUtils.readShortLE(bytes, 25);
			
			System.arraycopy(bytes, 27, mapData.slots[i].bodyBytes, 0, mapData.slots[i].bodyBytes.length);
			int j = 31;
			// Cell count times flagC gives the grid's byte length, and k is one bit per cell
			// rounded up to whole bytes. A 640x480 map with 16x16 cells has 1200 cells; with flagC
			// 2 that is 2400 bytes, and k is 150.
			int width = (((mapData.slots[i].dataCount * mapData.slots[i].dataOffset) / (mapData.slots[i].flagA * mapData.slots[i].flagB)) * mapData.slots[i].flagC);
			int k = (width / mapData.slots[i].flagC + 7) >> 3;
			if(i == 1) {
				mapData.slots[i].extraBytes = new byte[width + k];
				mapData.slots[i].tailBytes = new byte[k];
			} else {
				mapData.slots[i].extraBytes = new byte[width];
				mapData.slots[i].tailBytes = null;
			}
			// flagD为0时数据未压缩, 否则按游程编码解压(标记值后跟重复次数和数值)
			if (mapData.slots[i].flagD == 0x0) {
				System.arraycopy(bytes, 31, mapData.slots[i].extraBytes, 0, width);

			} else if (mapData.slots[i].flagC == 1) {
				// The marker is the low byte of sizeA. When it appears, the next two bytes are a
				// count and a value, and count copies of the value are written from that position.
				// With marker 0xFF, the stream 05 FF 03 07 decodes to 05 07 07 07.
				byte b = (byte) (mapData.slots[i].sizeA & 0xff);
				int n = 0;
				while (n < width) {
					mapData.slots[i].extraBytes[n] = bytes[j++];
					if (mapData.slots[i].extraBytes[n] == b) {
						short count = bytes[j++];
						byte value = bytes[j++];
						for (int m = 0; m < count; m++) {
							mapData.slots[i].extraBytes[m + n] = value;
						}
						n += count;
					} else {
						n++;
					}
				}
			} else if (mapData.slots[i].flagC == 2) {

				int n = 0;
				short count = 0;
				short value = 0;
				// The 2-byte version works in little-endian units: a unit equal to sizeA is
				// followed by a short count and a short value, and the value is repeated count
				// times.
				short b = mapData.slots[i].sizeA;

				while (n < width) {
					System.arraycopy(bytes, j, mapData.slots[i].extraBytes, n, 2);
					j += 2;
					if (mapData.slots[i].extraBytes[n] == (byte) b && mapData.slots[i].extraBytes[n + 1] == (byte) (b >> 8)) {
						count = ByteUtils.readShortLE(bytes, j);
						j += 2;
						value = ByteUtils.readShortLE(bytes, j);
						j += 2;

						while ((count--) > 0) {
							mapData.slots[i].extraBytes[n] = (byte) value;
							mapData.slots[i].extraBytes[n + 1] = (byte) (value >> 8);
							n += 2;
						}
					} else {
						n += 2;
					}
				}
			}

			if (i == 1) {
				// The k bytes after the grid become the foreground bitmask, while the background
				// slot sets map size and tile size.
				System.arraycopy(mapData.slots[i].extraBytes, width, mapData.slots[i].tailBytes, 0, k);
			} else {
				mapWidth = mapData.slots[i].dataOffset;
				mapHeight = mapData.slots[i].dataCount;
				
				tileWidth = mapData.slots[i].flagA;
				tileHeight = mapData.slots[i].flagB;
			}
		}
		
		marginX = tileWidth * 2;
		marginY = tileHeight * 2;
		
		mapData.cache.left = 0;
		mapData.cache.top = 0;
		mapData.cache.right = BattleScene.screenWidth;
		mapData.cache.bottom = BattleScene.screenHeight;
		
		mapData.anchor.x = 0;
		// The view starts at the map's bottom-left. A map 960 pixels high on a 320-pixel screen
		// starts with anchor.y 640, and a map shorter or narrower than the screen shrinks the view
		// to fit.
		if(mapData.slots[0].dataCount > mapData.cache.bottom) {
			mapData.anchor.y = mapData.slots[0].dataCount - mapData.cache.bottom;
		} else {
			mapData.anchor.y = 0;
			mapData.cache.bottom = mapData.slots[0].dataCount;
		}
		if(mapData.slots[0].dataOffset < mapData.cache.right) {
			mapData.cache.right = mapData.slots[0].dataOffset;
		}

		this.cameraX = mapData.anchor.x;
		this.cameraY = mapData.anchor.y;
		viewWidth = mapData.cache.right;
		viewHeight = mapData.cache.bottom;
		bufferWidth = mapData.cache.right + marginX;
		bufferHeight = mapData.cache.bottom + marginY;

		// 缓存区需要能整除瓦片大小
		bufferCols = bufferWidth / tileWidth;
		bufferRows = bufferHeight / tileHeight;

		bufferWidth = bufferCols * tileWidth;
		bufferHeight = bufferRows * tileHeight;

		// The buffer is created only once and reused for later levels, so its size stays as set by
		// the first load.
		if (buffer == null) {
			buffer = Bitmap.createBitmap(bufferWidth, bufferHeight,Bitmap.Config.RGB_565);
			canvas = new Canvas();
			canvas.setBitmap(buffer);
		}

		AssetLoader.useRgb565 = false;
		this.foreBitmap = ByteUtils.loadBitmap(files[3], false);
		this.backBitmap = ByteUtils.loadBitmap(files[2], false);
		BattleScreen.resultList.add(new WeakReference<>(this.foreBitmap));
		BattleScreen.resultList.add(new WeakReference<>(this.backBitmap));
		
		// Levels 5 to 15 and 21 to 31 choose a track by range. loop and play are called for every
		// level, including those where nothing is loaded here.
		if(this.level >= 5){
			if(this.level < 7)
				MusicPlayer.getInstance().load("worm.mid");
			else if(this.level < 11)
				MusicPlayer.getInstance().load("snow.mid");
			else if(this.level < 16)
				MusicPlayer.getInstance().load("sea.mid");
			else if(this.level >= 21){
				if(this.level < 22)
					MusicPlayer.getInstance().load("worm.mid");
				else if(this.level < 25)
					MusicPlayer.getInstance().load("snow.mid");
				else if(this.level < 26)
					MusicPlayer.getInstance().load("sea.mid");
				else if(this.level < 29)
					MusicPlayer.getInstance().load("sea.mid");
				else if(this.level < 32)
					MusicPlayer.getInstance().load("worm.mid");
			}
		}
		MusicPlayer.getInstance().loop();
		MusicPlayer.getInstance().play();
		
	}

	public final Point getCamera() {
		return mapData.anchor;
	}

	public final void recycle() {
		active = false;
		// Frees both tile strips and the grid arrays, then sets every slot entry to null. Tile
		// reads and collision checks therefore cannot run until setLevel and loadLevel fill a map
		// again.
		ResourceLoader.recycleBitmaps(new Bitmap[]{foreBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{backBitmap});
		
		if (mapData != null) {
			if(mapData.slots != null){
				for (int i = 0; i < mapData.slots.length; i++) {
					if(mapData.slots[i] == null) {
						continue;
					}
					mapData.slots[i].bodyBytes = null;
					mapData.slots[i].extraBytes = null;
					mapData.slots[i].tailBytes = null;
					mapData.slots[i] = null;
				}
			}
		}
		
		System.gc();
	}
}
