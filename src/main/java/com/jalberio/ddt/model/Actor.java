/*
 * Represents one on-screen battle actor: a kind code, an animation player, color and hit settings,
 * and an optional bar with a caption. The int constructor looks up the caption from string tables,
 * or from a per-kind config entry, depending on the kind. create and prepare then bind assets and
 * pick one animation player for the kind. After that, draw, setFrame, setAlpha and setScaledPos
 * work through that player. draw renders the bar and caption first, then the animation at a
 * per-kind offset.
 */
package com.jalberio.ddt.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.battle.ActorSprite;
import com.jalberio.ddt.battle.BattleScreen;
import com.jalberio.ddt.battle.TileMap;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;

import java.util.ArrayList;

public final class Actor implements BitmapSource, Cloneable {

    // kind4:
	private static int kind4_0 = 0;
	/**
	 * Each kindN group counts up from 0. The fields are static but not final, so an assignment
	 * anywhere changes the value seen by every Actor.
	 */
	private static int kind4_1 = 1;
	private static int kind4_2 = 2;
	private static int kind4_3 = 3;
	public static int kind4_4 = 4;
	private static int kind4_5 = 5;
    
    // kind1:
    private static int kind1_0 = 0;
    private static int kind1_1 = 1;
    private static int kind1_2 = 2;
    private static int kind1_3 = 3;
    public static int kind1_4 = 4;
    private static int kind1_5 = 5;
    private static int kind1_6 = 6;
    private static int kind1_7 = 7;
    private static int kind1_8 = 8;
    public static int kind1_9 = 9;
    private static int kind1_10 = 10;
    
    // kind2;
    private static int kind2_0 = 0;
    private static int kind2_1 = 1;
    private static int kind2_2 = 2;
    private static int kind2_3 = 3;
    public static int kind2_4 = 4;
    private static int kind2_5 = 5;
    private static int kind2_6 = 6;
    private static int kind2_7 = 7;
    private static int kind2_8 = 8;
    public static int kind2_9 = 9;
    private static int kind2_10 = 10;

    // kind3:
    private static int kind3_0 = 0;
    private static int kind3_1 = 1;
    private static int kind3_2 = 2;
    private static int kind3_3 = 3;
    public static int kind3_4 = 4;
    private static int kind3_5 = 5;
    private static int kind3_6 = 6;
    private static int kind3_7 = 7;
    private static int kind3_8 = 8;
    public static int kind3_9 = 9;
    private static int kind3_10 = 10;
    
    // kind5:
    private static int kind5_0 = 0;
    private static int kind5_1 = 1;
    private static int kind5_2 = 2;
    private static int kind5_3 = 3;
    public static int kind5_4 = 4;
    private static int kind5_5 = 5;
    private static int kind5_6 = 6;
    private static int kind5_7 = 7;
    private static int kind5_8 = 8;
    public static int kind5_9 = 9;
    private static int kind5_10 = 10;
    
    // kind6:
    private static int kind6_0 = 0;
    private static int kind6_1 = 1;
    private static int kind6_2 = 2;
    public static int kind6_3 = 3;
    private static int kind6_4 = 4;

    // kind7:
    private static int kind7_0 = 0;
    private static int kind7_1 = 1;
    private static int kind7_2 = 2;
    private static int kind7_3 = 3;
    public static int kind7_4 = 4;
    private static int kind7_5 = 5;
    private static int kind7_6 = 6;
    
    // kind8:
    private static int kind8_0 = 0;
    private static int kind8_1 = 1;
    private static int kind8_2 = 2;
    private static int kind8_3 = 3;
    private static int kind8_4 = 4;
    public static int kind8_5 = 5;
    private static int kind8_6 = 6;
    private static int kind8_7 = 7;

    // kind9:
    private static int kind9_0 = 0;
    private static int kind9_1 = 1;
    public static int kind9_2 = 2;
    private static int kind9_3 = 3;
    private static int kind9_4 = 4;
    public static int kind9_5 = 5;
    private static int kind9_6 = 6;
    private static int kind9_7 = 7;

    // kind10:
    private static int kind10_0 = 0;
    private static int kind10_1 = 1;
    private static int kind10_2 = 2;
    public static int kind10_3 = 3;
    private static int kind10_4 = 4;
    public static int kind10_5 = 5;
    private static int kind10_6 = 6;
    private static int kind10_7 = 7;

    // kind11:
    private static int kind11_0 = 0;
    private static int kind11_1 = 1;
    public static int kind11_2 = 2;
    private static int kind11_3 = 3;
    
    // kind12:
    private static int kind12_0 = 0;
    private static int kind12_1 = 1;
    private static int kind12_2 = 2;
    public static int kind12_3 = 3;
    private static int kind12_4 = 4;
    private static int kind12_5 = 5;
    private static int kind12_6 = 6;
    public static int kind12_7 = 7;
    private static int kind12_8 = 8;

    // kind13:
    private static int kind13_0 = 0;
    private static int kind13_1 = 1;
    public static int kind13_2 = 2;
    private static int kind13_3 = 3;
    public static int kind13_4 = 4;
    private static int kind13_5 = 5;
    private static int kind13_6 = 6;
    public static int kind13_7 = 7;
    private static int kind13_8 = 8;
    public static int kind13_9 = 9;
    private static int kind13_10 = 10;
    
    // kind14:
    private static int kind14_0 = 0;
    private static int kind14_1 = 1;
    private static int kind14_2 = 2;
    public static int kind14_3 = 3;
    private static int kind14_4 = 4;
    
    // kind17:
    private static int kind17_0 = 0;
    private static int kind17_1 = 1;
    private static int kind17_2 = 2;
    public static int kind17_3 = 3;
    private static int kind17_4 = 4;
    
    // kind15:
    private static int kind15_0 = 0;
    private static int kind15_1 = 1;
    private static int kind15_2 = 2;
    public static int kind15_3 = 3;
    private static int kind15_4 = 4;
    
    // kind16:
    private static int kind16_0 = 0;
    private static int kind16_1 = 1;
    private static int kind16_2 = 2;
    public static int kind16_3 = 3;
    private static int kind16_4 = 4;
    
    // kind18
    private static int kind18_0 = 0;
    private static int kind18_1 = 1;
    private static int kind18_2 = 2;
    private static int kind18_3 = 3;
    public static int kind18_4 = 4;
    private static int kind18_5 = 5;
    
    // kind19
    private static int kind19_0 = 0;
    private static int kind19_1 = 1;
    private static int kind19_2 = 2;
    
    // kind20
    private static int kind20_0 = 0;
    private static int kind20_1 = 1;
    private static int kind20_2 = 2;
    
    // kind21
    private static int kind21_0 = 0;
    public static int kind21_1 = 1;
    
    // kind25
    private static int kind25_0 = 0;
    private static int kind25_1 = 1;;
    public static int kind25_2 = 2;
    
    //kind25b;
    private static int kind25b_0 = 0;
    private static int kind25b_1 = 1;
    
    // kind22
    private static int kind22_0 = 0;
    private static int kind22_1 = 1;
    public static int kind22_2 = 2;
    
    //kind23
    private static int kind23_0 = 0;
    private static int kind23_1 = 1;
    public static int kind23_2 = 2;
    
    //kind26
    private static int kind26_0 = 0;
    private static int kind26_1 = 1;
    
    // kind27
    private static int kind27_0 = 0;
    private static int kind27_1 = 1;
    
    //kind24
    private static int kind24_0 = 0;
    public static int kind24_1 = 1;
    
    //kind28
    private static int kind28_0 = 0;
    private static int kind28_1 = 1;
    
    //kind29:
    private static int kind29_0 = 0;
    private static int kind29_1 = 1;
    
    //kind30
    private static int kind30_13 = 13;
    
    //kind31
    private static int kind31_0 = 0;
    private static int kind31_1 = 1;
    public static int kind31_2 = 2;
    public static int kind31_3 = 3;
    public static int kind31_4 = 4;
    private static int kind31_5 = 5;
    public static int kind31_6 = 6;
    private static int kind31_7 = 7;
    private static int kind31_8 = 8;
    public static int kind31_9 = 9;
    public static int kind31_10 = 10;
    public static int kind31_11 = 11;
    private static int kind31_12 = 12;
    public static int kind31_13 = 13;
    

    /**
     * A negative value makes isHittable accept any nonzero id, not just the two in hitIds.
     */
    public int stateFlag;
    /**
     * Filled amount of the bar drawn by draw, measured against barMax.
     */
    public int barValue;
    public int frameX;
    public int pivotY;
    public int tintR;
    public int frameY;
    public int tintB;
    /**
     * Zero hides the bar and caption in draw, which also keeps the width calculation from dividing
     * by zero.
     */
    public int barMax;
    public int shadowR;
    public int frameIndex;
    public int shadowG;
    public int shadowB;
    public String text;
    public int hitX;
    public int hitY;
    public int hitRadius;
    public int kind;
    public int subKind;
    public int outlineR;
    public int offsetY;
    public int outlineG;
    public int outlineB;
    public int offsetX;
    /**
     * Assigned by selectFrame from the static ActorSprite.frames array. setFrame, setAlpha and
     * setScaledPos assume it is non-null, while draw and releaseFrame check for null.
     */
    public AnimPlayer frame;
    private ActorSprite owner;
    public int speedMul;
    public int loopCount;
    public int animSpeed;
    public int phase;
    public int delay;
    public int timer;
    /**
     * Alpha byte that withAlpha puts on the bar and caption colors. It stays 0, which is fully
     * transparent in ARGB, until setAlpha is called.
     */
    private int alphaValue;
    private int frameSlot;
    /**
     * Top of the bar, recomputed on each draw.
     */
    private int barY;
    /**
     * The two ids isHittable matches. An id of 0 never matches, because isHittable rejects 0
     * before comparing.
     */
    public int hitIds[] = new int[2];
    /**
     * Set only by the int constructor, from the actor's config string.
     */
    public boolean flipped;
    public Point origin = null;
    public Point target = null;
    public int pivotX;
    private int tintG;
    public ArrayList effects = new ArrayList();
    
    public ArrayList commands = new ArrayList();

    /**
     * Replaced with frame.currentColors() at the start of every draw.
     */
    public int polyPoints[] = null;
    public PointBuffer pointBuffer = new PointBuffer(this);

    /**
     * Starts with three null entries. clone gives each copy its own fresh array of this size.
     */
    public Pattern layers[] = new Pattern[3];
    public Cursor pieces[] = null;
    public HitBox hitboxes[] = null;

    private Paint paint = null;
    /**
     * Line height that draw adds to barY to place the caption text below the bar's top.
     */
    private int textHeight = 0;

    /**
     * The literal string "null" marks an actor with no caption. draw then skips the bar and text
     * even when barMax is nonzero.
     */
    public String caption;
    public int flyDuration;
	
	/**
	 * Sets up only the points and paint. kind stays 0 and caption stays null, so draw with a
	 * non-zero barMax would fail on caption.equals.
	 */
	public Actor() {
        initPaints();
	}
	
	/**
	 * Stores kind and subKind first, then resolves caption from kind.
	 */
	public Actor(int i, int j) {
		kind = i;
		subKind = j;
		initPaints();
		// True for kinds 19–39 and above 50, which read a config entry. Otherwise kind 0 gets
		// "null", kinds up to 18 read idsB[kind - 1], and 40–50 read idsC[kind - 40]. For example,
		// kind 42 gives idsC[2].
		if (kind > 18 && (kind <  40 || kind > 50)) {
			BattleScreen.loadConfig();
			// Config key is "C" followed by the kind, so kind 25 reads entry "C25". loadConfig
			// runs before every lookup.
			String pre = BattleScreen.getConfig("C" + i);
			// "usb" takes the name from a fixed table: roleNameIds[kind - 19] for 19 to 39,
			// otherwise extraNameIds[kind - 50]. For example, kind 20 gives roleNameIds[1] and
			// kind 52 gives extraNameIds[2].
			if (pre.equals("usb")) {
				if (i >= 19 && i <= 39)
					caption = ResourceLoader.getStringResource(FXDDTActivity
							.gameManager.idsD[i - 19]);
				else
					caption = ResourceLoader.getStringResource(FXDDTActivity.
							gameManager.idsE[i - 50]);
			} else {
				// The config string must be at least 7 characters long. Its character at index 6
				// sets flipped: '0' gives true, and any other character gives false.
				if (pre.charAt(6) - 48 == 0)
					flipped = true;
				else
					flipped = false;
				// The digits from index 7 onward pick the caption: 0 means no caption, otherwise
				// idsD[nr - 1]. So a tail of "3" gives idsD[2]. A non-numeric tail throws
				// NumberFormatException.
				int nr = Integer.valueOf(pre.substring(7));
				if (nr == 0)
					caption = "null";
				else
					caption = ResourceLoader
							.getStringResource(FXDDTActivity.gameManager.idsD[nr - 1]);
			}
		} else if (i == 0)
			caption = "null";
		else if (i <= 18)
			caption = ResourceLoader
					.getStringResource(FXDDTActivity.gameManager.idsB[i - 1]);
		else if (i <= 50)
			caption = ResourceLoader
					.getStringResource(FXDDTActivity.gameManager.idsC[i - 40]);
		else
			caption = "null";

	}
	
    /**
     * Builds an actor and binds its assets in a fixed order: setupRoleAssets, then selectFrame for
     * the kind, then loadRoleBitmaps with the chosen player. Kind 12 uses player 2, kinds 6 and 11
     * use player 1, and every other kind uses player 0.
     */
    public static Actor create(int i, int j)
    {
        Actor actor = new Actor(i, j);
        BattleScreen.setupRoleAssets(i, actor);
        AnimPlayer afr;
        switch(i)
        {
        default:
            afr = actor.selectFrame(0);
            break;

        case 12: // '\f'
            afr = actor.selectFrame(2);
            break;

        case 6: // '\006'
        case 11: // '\013'
        	afr = actor.selectFrame(1);
        	break;

        case 13: // '\r'
            afr = actor.selectFrame(0);
            break;
        
        }
        
        BattleScreen.loadRoleBitmaps(i, afr);
        return actor;
    }

    /**
     * Runs the same three steps as create on an existing actor, keyed by its kind, and returns
     * that same instance rather than a copy.
     */
    public static Actor prepare(Actor actor)
    {
        BattleScreen.setupRoleAssets(actor.kind, actor);
        AnimPlayer afr;
        switch(actor.kind)
        {
        default:
            afr = actor.selectFrame(0);
            break;

        case 12: // '\f'
            afr = actor.selectFrame(2);
            break;

        case 6: // '\006'
        case 11: // '\013'
            afr = actor.selectFrame(1);
            break;

        case 13: // '\r'
            afr = actor.selectFrame(0);
            break;
        
        }
        
        BattleScreen.loadRoleBitmaps(actor.kind, afr);
        
        return actor;
    }

    /**
     * Both constructors call this, so origin, target and paint are never null after construction.
     * The line height comes from the same kind30_13 value that draw passes to drawOutlinedText.
     */
    private void initPaints() {
		origin = new Point();
		target = new Point();
		paint = new Paint();
		textHeight = DrawHelper.getLineHeight(kind30_13);
	}

	/**
	 * The player comes from a static array, so every actor that selects the same index shares one
	 * object, and the last caller becomes its provider. Each of its first clipCount clips is
	 * pointed back at the player before use.
	 */
	private AnimPlayer selectFrame(int i)
    {
        frame = ActorSprite.frames[i];
        for(int j = 0; j < frame.clipCount; j++)
            frame.clips[j].setPlayer(frame);

        frame.setProvider(this);
        // Every other player in the shared array is released, so only index i stays loaded after
        // this call.
        for(int k = 0; k < ActorSprite.frames.length; k++)
            if(k != i)
                ActorSprite.frames[k].release();

        return frame;
    }

    /**
     * Keeps the low 24 color bits and replaces the top byte with alphaValue. For example,
     * alphaValue 0x80 turns 0xff3786e6 into 0x803786e6.
     */
    private int withAlpha(int i)
    {
        return 0xffffff & i | alphaValue << 24;
    }

    /**
     * Chooses which supplied bitmap to use. Only kind 46 honours the index, for 0 to 4, which
     * needs at least five bitmaps in aimg. Any other index, and every other kind, gets aimg[0].
     */
    @Override
    public final Bitmap getBitmap(final Bitmap[] aimg, int index) {
    	Bitmap img;
    	  if (kind == 46) {
              switch (index) {
              case 0:
                  img = aimg[0];
                  break;                

              case 1:
                  img = aimg[1];
                  break;
              case 2:
                  img = aimg[2];
                  break;

              case 3:
                  img = aimg[3];
                  break;
              case 4:
                  img = aimg[4];
                  break;

              default:
                  img = aimg[0];
                  break;
              }
          } else {
              img = aimg[0];
          }
          return img;
    }

    public final void releaseFrame()
    {
        if(frame != null)
            frame.release();
    }

    /**
     * Shift binds tighter than &, so each line reads one byte of 0xRRGGBB and ignores the top
     * byte. For example, 0x3786e6 gives R 55, G 134, B 230.
     */
    public final void setTint(int i)
    {
        tintR = 255 & i >> 16;
        tintG = 255 & i >> 8;
        tintB = 255 & i;
    }

    /**
     * Remembers the slot in frameSlot, then passes all three arguments to the player. frame must
     * already be set.
     */
    public final void setFrame(int i, int j, int k)
    {
        frameSlot = i;
        frame.select(i, j, k);
    }

    /**
     * Draws nothing until selectFrame has set a player. The bar and caption are painted before the
     * animation, so the animation is drawn over them where they overlap.
     */
    public final void draw(Canvas canvas)
    {
        if(frame == null)
            return;
        polyPoints = frame.currentColors();
        if(barMax != 0 && !caption.equals("null")) {
        	// Kind 49 moves its bar down 36 pixels; further down, its animation is drawn 36 pixels
        	// up.
        	if(kind == 49){
        		barY = frame.computeY() + 36;
        	}else{
        		barY = frame.computeY();
        	}
        	
        	// The bar image's inner width is its width minus 4, split between the filled part x
        	// and the empty part y using integer division. For example, with an inner width of
        	// 100, barValue 30 and barMax 120, x = 25 and y = 75.
        	float x = (float) ((barValue * (UiBitmaps.battleBloodBitmap.getWidth() - 4) / barMax));
        	float y = (float) (((barMax - barValue) * (UiBitmaps.battleBloodBitmap.getWidth() - 4) / barMax));
        	
            DrawHelper.drawBitmapAt(UiBitmaps.battleBloodBitmap, frame.computeX() - 10, barY, paint);
        	
        	paint.setColor(withAlpha(0xff3786e6));
        	// Filled part, inset 2 pixels from the bar image's left and top edges.
        	DrawHelper.fillRect(frame.computeX() - 10 + 2, barY + 2, (int) x, UiBitmaps.battleBloodBitmap.getHeight() - 4, paint);
        	
        	paint.setColor(withAlpha(0xffffffff));
        	// The empty part starts where the fill ends. The +1 covers the pixel lost when both
        	// quotients round down: with barValue 1 and barMax 3, x = 33 and y = 66, which sum to
        	// 99 of 100.
        	DrawHelper.fillRect((int) x + frame.computeX() - 10 + 2, barY + 2, (int) y + 1, UiBitmaps.battleBloodBitmap.getHeight() - 4, paint);

        	// Caption sits at the bar's left edge, textHeight + 5 below barY, colored with the
        	// same alpha as the bar.
        	DrawHelper.drawOutlinedText(paint, caption, kind30_13, 2, frame.computeX() - 10, barY + textHeight + 5, withAlpha(0xff000000), withAlpha(0xff3786e6));
        }
        // Per-kind drawing offsets for the animation. Kinds not listed here are drawn at (0, 0).
        if(kind == 46) {
        	frame.draw(canvas, -59, 354);
        } else if (kind == 45){
        	frame.draw(canvas, 0, -22);
        } else if (kind == 48){
        	frame.draw(canvas, 65, -90);
        } else if (kind == 50){
        	frame.draw(canvas, 0, 16);
        }else if (kind == 49){
        	frame.draw(canvas, -60, -36);
        }else if(kind == 21){
        	frame.draw(canvas, -39, 2);
        }else{
        	frame.draw(canvas, 0, 0);
        }
        
        
    }

    public final void setOwner(ActorSprite actorsprite)
    {
        owner = actorsprite;
    }

    /**
     * Same byte unpacking as setTint, into the shadow channels.
     */
    public final void setShadow(int i)
    {
        shadowR = i >> 16 & 0xff;
        shadowG = i >> 8 & 0xff;
        shadowB = i & 0xff;
    }

    /**
     * Grid coordinates are multiplied by TileMap.scale5 before reaching the player, so (10, 4)
     * becomes (10 × scale5, 4 × scale5).
     */
    public final void setScaledPos(int i, int j)
    {
        frame.setBaseX(TileMap.scale5 * i);
        frame.setBaseY(TileMap.scale5 * j);
    }

    /**
     * Same byte unpacking as setTint, into the outline channels.
     */
    public final void setOutline(int i)
    {
        outlineR = i >> 16 & 0xff;
        outlineG = i >> 8 & 0xff;
        outlineB = i & 0xff;
    }

    /**
     * Makes a shallow copy: frame, paint, origin, target, hitIds, the lists and pointBuffer stay
     * shared with the original. Actor implements Cloneable, so super.clone does not throw here.
     */
    @Override
    public final Object clone()
    {
        Actor actor = null;
        try
        {
            actor = (Actor)super.clone();
            // Only layers is replaced, so filling the copy's layers does not touch the original's.
            actor.layers = new Pattern[3];
        }
        catch(CloneNotSupportedException _ex)
        {
            _ex.printStackTrace();
        }
        return actor;
    }

    /**
     * Id 0 is never hittable. With hitIds {3, 7}, id 7 gives true and id 5 gives false, unless
     * stateFlag is negative, in which case any nonzero id gives true.
     */
    public final boolean isHittable(int i)
    {
        if(i == 0)
            return false;
        return i == hitIds[0] || i == hitIds[1] || stateFlag < 0;
    }

    /**
     * Sets alpha in two places: withAlpha uses it for the bar and caption, and the player's paint
     * uses it for the animation. frame must be non-null.
     */
    public final void setAlpha(int i)
    {
        alphaValue = i;
        frame.paint.setAlpha(i);
    }

}
