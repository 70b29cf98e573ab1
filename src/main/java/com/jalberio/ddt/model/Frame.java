/*
 * Stores an element's position, size, scale, rotation, alpha, flags, path and label, alongside a
 * public list of children. The constructor zeroes alpha, scale and rotation and creates the
 * children list empty. Each property then changes only through its setter.
 */
package com.jalberio.ddt.model;

import java.util.ArrayList;
import java.util.List;

public final class Frame {
	/**
	 * Public and mutable, so callers add children directly; it starts as an empty ArrayList.
	 */
	public List children;
	private Settings owner;
	private int height;
	private int scale;
	private String path;
	private int rotation;
	private int alpha;
	private int width;
	private int flags;
	private int posX, posY;
	private String label;

	public Frame(Settings parent) {
		owner = parent;
		alpha = 0;
		scale = 0;
		rotation = 0;
		children = new ArrayList();
	}

	public final int getPosY() {
		return posY;
	}

	public final void setLabel(String tag) {
		label = tag;
	}

	public final void setAlpha(int val) {
		alpha = val;
	}

	public final int getAlpha() {
		return alpha;
	}

	public final void setPath(String str) {
		path = str;
	}

	public final void setScale(int level) {
		scale = level;
	}

	public final int getScale() {
		return scale;
	}

	public final void setPosY(int y) {
		posY = y;
	}

	public final int getPosX() {
		return posX;
	}

	public final void setPosX(int x) {
		posX = x;
	}

	public final String getLabel() {
		return label;
	}

	public final void setWidth(int w) {
		width = w;
	}

	public final String getPath() {
		return path;
	}

	public final void setHeight(int h) {
		height = h;
	}

	public final int getRotation() {
		return rotation;
	}

	public final void setFlags(int f) {
		flags = f;
	}

	public final void setRotation(int r) {
		rotation = r;
	}
}
