/*
 * Scrollable list of downloadable resource packs. Each Record added is wrapped in an ItemButton
 * that draws with this list's paint.
 */
package com.jalberio.ddt.download;

import android.graphics.Paint;

import com.jalberio.ddt.model.Record;
import com.privirex.engine.widget.ScrollList;

//可滚动的资源列表
public final class ItemListView extends ScrollList {
    private DownloadScene owner;

    Paint paint = new Paint();

    public ItemListView(int x, int y, int width, int height) {
        super(x, y, width,
                height);
        paint.setAntiAlias(true); //设置抗锯齿
    }

    @Override
    public final void onItemSelected(int i) {
        if (owner != null) {
            // Index i is looked up in DownloadScene.queue. Rows must therefore be added in queue
            // order, which is how ResourceManager.loadResourceList adds them. Nothing is passed on
            // until setScene has been called.
            owner.setRecord((Record) DownloadScene.queue
                    .get(i));
        }
        super.onItemSelected(i);
    }

    //添加项目
    public final void addItem(Record optionItem) {
        addItem(new ItemButton(this, optionItem));
    }

    //设置场景
    public final void setScene(DownloadScene scene) {
        owner = scene;
    }
}
