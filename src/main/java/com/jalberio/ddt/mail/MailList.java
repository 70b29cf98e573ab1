/*
 * A scrolling list of mail rows that keeps its mails in the same order as its ItemCell rows, so a
 * selected index points straight at its mail, which is passed to the owning email screen. Both
 * paints are package-visible so each row can draw with them.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.EntityInfo;
import com.privirex.engine.widget.ScrollList;

import java.util.ArrayList;

public final class MailList extends ScrollList {
	private ArrayList mails = new ArrayList();
	private EmailScreen owner;
	Paint fillPaint = new Paint();
	Paint textPaint = new Paint();

	public MailList(EmailScreen emailScreen, int x, int y, int width,
			int height) {
		super(x, y, width, height);
		owner = emailScreen;

		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenLayout.textSize);
		textPaint.setColor(ScreenLayout.labelColor);
	}

	@Override
	public final void onItemSelected(int index) {
		// Entries are null for rows added without a mail, and selecting such a row is ignored.
		if (mails.get(index) != null) {
			owner.selectMail(index);
		}
	}

	public final void addItem(EntityInfo mail) {
		mails.add(mail);
		addItem(new ItemCell(this, mail));
	}

}
