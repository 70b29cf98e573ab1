/*
 * A text area that wraps its text into lines at the bounds width minus leftPadding and draws them
 * top down at a fixed pitch of textSize plus lineSpacing, shifted by scrollOffset. With
 * autoHeight, setText rebuilds the bounds from the constructor rectangle so the height fits the
 * lines. Without autoHeight, vertical drags scroll the text within the measured height. A release
 * after a move of no more than 10 px goes to the HitTester. An optional background bitmap,
 * highlight fill, dividers and border are drawn around the text.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;

import java.util.ArrayList;

public class TextBlock extends UiNode {
	private String initialText = ""; //text文本内容
	protected int leftPadding = 4; //左侧间隔
	protected int lineSpacing = 4; //行间距
	private int topPadding = 4; //顶部间隔
	protected ArrayList lines = new ArrayList(); //每行数据
	protected int lineCount = 0; //行数
	protected Paint textPaint = new Paint(); //文字画笔
	private boolean autoHeight = true;
	private HitTester listener = null;
	private Bitmap backgroundBitmap = null;
	private boolean dirty = true; //是否允许拖动滚动
	protected boolean highlighted = false; //是否画高亮色
	protected boolean dividerVisible = true; //是否画全部行（为false时只画第一行）
	private boolean showDividers = false; //是否画格线
	private Paint dividerPaint = new Paint();
	private Paint dashPaint = new Paint();
	protected Paint highlightPaint = new Paint(); //高亮画笔
	/**
	 * The original rectangle, kept because setText rebuilds the bounds from it when autoHeight is
	 * on.
	 */
	private int initX; //初始x
	private int initY; //初始y
	private int initW; //初始w
	private int initH; //初始h
	private int maxWidth;

	private char currentChar; //当前字符
	private int lineWidthLimit; //当前行宽度
	private int touchDownY = 0; //上次触摸的y坐标
	private int touchSlop = 5;
	protected int scrollOffset = 0; //Y轴移动距离 (从上至下)
	private boolean dragged = false; //是否移动了(松手时)


	public TextBlock(int paramInt1, int paramInt2, int paramInt3, int paramInt4,
			boolean paramBoolean) {
		super(paramInt1, paramInt2, paramInt3, paramInt4);
		this.initX = paramInt1;
		this.initY = paramInt2;
		this.initW = paramInt3;
		this.initH = paramInt4;
		this.autoHeight = paramBoolean; //自适应高度
		this.textPaint.setTextSize(13.0F); //字体大小
		this.textPaint.setColor(-65536);
		this.textPaint.setAntiAlias(true);
		this.highlightPaint.setColor(-16711936); //高亮颜色
		this.dividerPaint.setColor(Color.parseColor("#161628"));
		this.dashPaint.setPathEffect(new DashPathEffect(new float[] { 3.0F,
				3.0F, 3.0F, 3.0F }, 1.0F));
		this.dashPaint.setColor(Color.parseColor("#6E6D8D"));
		this.dashPaint.setStrokeWidth(1.0F);
	}

	/**
	 * setText runs after the base constructor, so wrapping sees the final bounds and text size.
	 */
	public TextBlock(String paramString, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, boolean paramBoolean) {
		this(paramInt1, paramInt2, paramInt3, paramInt4, paramBoolean);
		this.initialText = paramString;
		setText(paramString);
	}

	/**
	 * Returns (int) ceil(descent - ascent) * (lineCount + 1) + 1; a line height of 15.2 and 3
	 * lines give 16 * 4 + 1 = 65.
	 */
	private int measureHeight() {
		Paint.FontMetrics localFontMetrics = this.textPaint.getFontMetrics();
		return (int) Math.ceil(localFontMetrics.descent
				- localFontMetrics.ascent) * (1 + this.lineCount) + 1;
	}

	@Override
	public void draw() {
		if (this.backgroundBitmap != null)
			drawBitmapAt(this.backgroundBitmap, 0, 0, this.textPaint);
		if (this.highlighted) //高亮色
			fillRect(0, 0, this.bounds.width(), this.bounds.height(),
					this.highlightPaint);
		// Line i has its baseline at topPadding + int(textSize * (i + 1) + i * lineSpacing) +
		// scrollOffset; size 13, spacing 4 and padding 4 give 17, 34, 51.
		for (int i = 0;; i++) {
			if (i >= this.lineCount)
				break;
			if (this.dividerVisible) {
				drawText((String) this.lines.get(i), this.leftPadding,
						this.topPadding
								+ (int) (this.textPaint.getTextSize()
										* (i + 1) + i * this.lineSpacing)
								+ this.scrollOffset, this.textPaint);
				// Divider positions use the first five line slots, independent of lineCount.
				if (this.showDividers)
					for (int j = 0; j < 5; j++) {
						fillRect(
								this.leftPadding,
								3
										+ (this.topPadding
												+ (int) (this.textPaint
														.getTextSize()
														* (j + 1) + j
														* this.lineSpacing) + this.scrollOffset),
								this.bounds.width(), 3, this.dividerPaint);
						drawLine(
								this.leftPadding,
								this.topPadding + 1
										+ (int) (this.textPaint.getTextSize() * (j + 1)
												+ j * this.lineSpacing) + 3
										+ this.scrollOffset, this.bounds.width(),
								(int) ((this.textPaint.getTextSize() + this.lineSpacing)
										* (j + 1))
										+ this.scrollOffset + 3, this.dashPaint);
					}
			} else {
				drawText(
						(String) this.lines.get(i),
						this.leftPadding,
						this.topPadding
								+ (int) (this.textPaint.getTextSize() * (i + 1) + i
										* this.lineSpacing) + this.scrollOffset,
						this.textPaint);
				break;

			}
		}
		if (this.borderVisible) {
			drawStrokeRect(0, 0, this.bounds.width(), this.bounds.height(),
					this.borderLineColor, this.borderLineWidth);
		}
	}

	/**
	 * Changes the size only; the existing line breaks stay until setText runs again.
	 */
	public final void setTextSize(float paramFloat) {
		this.textPaint.setTextSize(paramFloat);
	}

	/**
	 * Also turns the highlight fill on.
	 */
	public final void setHighlightColor(int paramInt) {
		this.highlightPaint.setColor(paramInt);
		this.highlighted = true;
	}

	public final void setListener(HitTester paramHitTester) {
		this.listener = paramHitTester;
	}

	@Override
	public final void setText(String paramString) {
		this.text = paramString;
		this.lines.clear(); //清空每行数据
		int i = paramString.length();
		this.maxWidth = (this.bounds.width() - this.leftPadding);//文本的最大宽度
		this.lineCount = 0; //行数
		this.lineWidthLimit = 0; //当前行宽度
		int k = 0;
		for (int n = 0; n < i; n++){
			this.currentChar = paramString.charAt(n);
			if (this.currentChar == '\n') {
				this.lineCount=(1 + this.lineCount);
				this.lines.add(paramString.substring(k, n));
				k = n + 1;
				this.lineWidthLimit = 0;
			} else {
				this.lineWidthLimit += (int) this.textPaint
						.measureText(String.valueOf(this.currentChar));
				// Breaks before the character that pushes the width past maxWidth, but only if the
				// line already holds one character, so an over-wide character gets a line of its
				// own. maxWidth 60 with 13 px characters keeps 4 per line.
				if ((this.lineWidthLimit > this.maxWidth) && (n > k)) {
					this.lineCount=(1 + this.lineCount);
					this.lines.add(paramString.substring(k, n));
					k = n;
					n--;
					this.lineWidthLimit = 0;
				}
			}
		}
		// k never exceeds the length, so the remainder is always added as the last line, even when
		// empty after a trailing newline.
		if (k <= i) {
			this.lines.add(paramString.substring(k, paramString.length()));
			this.lineCount=1 + this.lineCount;
		}
		// Only the height changes: the width and position return to the constructor values.
		if (this.autoHeight)
			this.bounds.set(this.initX, this.initY,
					this.initX + this.initW, this.initY+ measureHeight());
	}

	public final void setTextColor(int paramInt) {
		this.textPaint.setColor(paramInt);
	}

	@Override
	public boolean onTouch(Touch paramTouch) {
		int action = paramTouch.action;
		int i = (int) paramTouch.y;
		if (action == 0) {
			this.dragged = false;
			this.touchDownY = i;
		}//弹起事件
		else if (action == 1) {
			if ((this.listener != null) && (!this.dragged))
				this.listener.hits(this, paramTouch);
		} else if (action == 2) {
			// Measured from touchDownY, which scrolling moves forward, so the 10 px counts from
			// the last scrolled point.
			if (Math.abs(i - this.touchDownY) > 10)
				this.dragged = true;
			// Scrolling needs autoHeight off and dirty set. A move is applied unless it pushes
			// further past an edge: downward moves stop once the offset is above 0, and upward
			// moves stop once it is below -(measureHeight - height).
			if (!this.autoHeight
					&& this.dirty
					&& ((this.scrollOffset <= 0)
							|| (i - this.touchDownY <= 0))
					&& ((this.scrollOffset >= -(measureHeight() - this.bounds
							.height()))
							|| (i - this.touchDownY >= 0))) {
				this.scrollOffset = (this.scrollOffset + (i - this.touchDownY));
				this.touchDownY = i;
			}
		}
		return true;
	}

	@Override
	public final void onDetach() {
	}

	public final void setLeftPadding(int paramInt) {
		this.topPadding = paramInt;
	}

	/**
	 * Clears dirty, which turns off drag scrolling in onTouch.
	 */
	public final void resetPressed() {
		this.dirty = false;
	}

	public final void setTopPadding(int paramInt) {
		this.leftPadding = paramInt;
	}

	/**
	 * Raises the gap between lines from 4 to 7 px.
	 */
	public final void setLargeLineSpacing() {
		this.lineSpacing = 7;
	}

	public final void hideDivider() {
		this.dividerVisible = false;
	}

	public final void showDividers() {
		this.showDividers = true;
	}
}
