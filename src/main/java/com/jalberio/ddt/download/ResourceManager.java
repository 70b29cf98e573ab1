/*
 * Drives resource updates from server packets. loadResourceList parses the list of resource packs
 * into DownloadScene.queue. Depending on needsDownload, it either fills the download list or
 * checks the stored versions of the last pack in the "filelist" preferences. prepareDownload
 * parses the file table and splits out UI entries. On first use it seeds the preferences from an
 * asset copy, then queues every UI file whose stored version is missing or different. loadNext
 * requests queued files one at a time. Each downloadFiles call writes the received files, saves
 * their versions and requests the next file. When all are done, the game data loads and the next
 * scene opens.
 */
package com.jalberio.ddt.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.login.BattleSetupScene;
import com.jalberio.ddt.model.DataBlock;
import com.jalberio.ddt.model.Record;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ResourceFiles;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.BoolListener;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

//资源管理器类，单例设计模式
//用于管理游戏资源下载
public final class ResourceManager {

    public static ResourceManager instance = null; //单例实例
    /**
     * Holds the non-UI file entries, keyed by the 2-byte id that prepareDownload reads.
     */
    public static HashMap resourceMap = null; //资源映射
    private static HashMap uiResources = null; //UI资源映射
    /**
     * While true, loadResourceList fills the download list. startLoad clears it, so the next list
     * packet runs the version check instead.
     */
    public static boolean needsDownload = true; //下载标记
    private ArrayList loadedItems = null; //已加载的资源列表
    private ArrayList pendingFiles = null; //待下载的文件列表
    /**
     * Position in pendingFiles of the next file to request. prepareDownload resets it to 0.
     */
    private int index = 0; //文件索引
    /**
     * Told true when the chosen pack is up to date or when startLoad sees mode 1000. Told false
     * when a download prompt or notice is shown instead.
     */
    BoolListener listener = null; //事件监听器
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;

    public ResourceManager() {
        pendingFiles = new ArrayList();
        // Opens the same "filelist" preferences file that copyFileListFromAssets writes into.
        prefs = FXDDTActivity.instance2.getSharedPreferences("filelist", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    //获取单例实例
    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    //加载下一个文件
    private void loadNext(ArrayList list) {

        // The finish branch runs on the call after the last request, which is the call for the
        // last file's data. Trace with 2 files: prepareDownload requests id 0 (index 1). The first
        // file's data requests id 1 (index 2). The second file's data finds index == 2 and
        // finishes.
        if (index == list.size()) {

            FXDDTActivity.gameManager.slotHelper.loadIcons();
            FXDDTActivity.gameManager.loadAttrInfo();
            FXDDTActivity.gameManager.loadAttrText();
            FXDDTActivity.gameManager.loadMaAttrInfo();
            if (pendingFiles != null) {
                // The list is pendingFiles itself. Emptying it also makes the request branch below
                // skip, since index is then above a size of 0.
                pendingFiles.clear();
            }
            GameActivity.getInstance().removeChild(UpdateScreen.getInstance());
            // This is the same hand-off that prepareDownload uses when nothing needs fetching.
            if (BattleSetupScene.pendingSelection == 0) {
                BattleSetupScene.enterBattle();
            } else {
                PacketProtocol.requestArenaInfo();
                SceneNavigator.openMainMenu();
            }
        }
        if (index < list.size()) {
            // The list holds Integer file ids. index is advanced before showProgress, so the
            // screen shows requests sent so far out of the total, for example 1 of 2.
            PacketProtocol.sendArenaChallenge((Integer) list.get(index));
            index++;
            UpdateScreen.getInstance().showProgress(pendingFiles.size(),
                    index);
        }
    }

    //获取下载模式，返回值表示不同的下载状态
    public static int getDownloadMode() {
        // Returns 1 or 2 when the internal or SD location is flagged and has room, so
        // downloadFiles can write. Returns 4 or 5 when that location reports under 1 free. Returns
        // 3 when neither is flagged. Modes 3, 4 and 5 also show a message dialog, once for every
        // received file.
        int mode = -1;
        if (ResourceFiles.checkExistsFlag(false, false)) {
            if (ResourceFiles.freeInternalMb() < 1) {
                ResourceLoader
                        .showDialog(ResourceLoader
                                .getStringResource(R.string.message50));
                mode = 4;
            } else {
                mode = 1;
            }

        } else if (ResourceFiles.checkExistsFlag(false, true)) {

            if (ResourceFiles.freeSdMb() < 1) {
                ResourceLoader
                        .showDialog(ResourceLoader
                                .getStringResource(R.string.message58));
                mode = 5;
            } else {
                mode = 2;
            }
        } else {
            ResourceLoader
                    .showDialog(ResourceLoader
                            .getStringResource(R.string.message59));
            mode = 3;
        }
        return mode;

    }

    //复制文件列表
    private static void copyFileListFromAssets() {
        // This is the app's shared_prefs folder, so the copied filelist.xml backs the "filelist"
        // preferences.
        String outPath = "/data/data/"
                + FXDDTActivity.getInstance().getPackageName() + "/shared_prefs/";
        File outDir = new File(outPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        String filename = outPath + "filelist.xml";
        File file = new File(filename);
        byte[] buffer = new byte[1024];
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            InputStream is = ResourceLoader.openStream("/file/filelist.xml");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // The output stream is closed before the input stream. Any IOException is printed
                // and swallowed, so the caller goes on with whatever preferences exist.
                try {
                    int count = 0;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //开始加载资源
    public final void startLoad(int mapId) {

        // Mode 1000 skips the request: the listener is told true and the mode is set to 1.
        if (PacketProtocol.mode == 1000) {
            if (listener != null) {
                listener.onFlag(true);
            }
            PacketProtocol.mode = 1;
        } else {
            needsDownload = false;
            // Sends the map id with two zeros, after needsDownload is cleared so the next list
            // packet runs the version check.
            PacketProtocol.sendRewardClaim(mapId, 0, 0);
        }
    }

    //设置事件监听器
    public final void setListener(BoolListener listener) {
        this.listener = listener;
    }

    //加载资源列表
    public final void loadResourceList() {
        // The queue is replaced on every call, so ItemListView's row indexes always refer to the
        // latest list.
        DownloadScene.queue = new ArrayList();
        // Read order per packet: limit, record count, then for each record its id, kind, count, a
        // length-prefixed label, an item count, and that many pairs of int and length-prefixed
        // name.
        DownloadScene.queueLimit = ByteStream.readInt();
        int listLen = ByteStream.readInt();
        // Declared outside the loop, so afterwards it holds the last record. It is null when the
        // count is 0. The version check below looks only at that last record.
        Record optionItem = null;
        for (int i = 0; i < listLen; i++) {
            optionItem = new Record();
            optionItem.id = ByteStream.readInt();
            optionItem.kind = ByteStream.readInt();
            optionItem.count = ByteStream.readInt();
            optionItem.label = ByteUtils
                    .decodeUnicodeBytes(
                            ByteStream.readBytes(ByteStream
                                    .readInt()), 2);
            optionItem.size = ByteStream.readInt();
            DataBlock imageItem = null;
            for (int j = 0; j < optionItem.size; j++) {
                imageItem = new DataBlock(Objects
                        .requireNonNull(new Record()));
                imageItem.offset = ByteStream.readInt();
                imageItem.name = ByteUtils
                        .decodeUnicodeBytes(
                                ByteStream.readBytes(ByteStream
                                        .readInt()), 2);
                optionItem.items.add(imageItem);
            }
            DownloadScene.queue.add(optionItem);
        }

        if (ResourceManager.needsDownload) {
            for (int i = 0; i < DownloadScene.queue.size(); i++) {
                // Rows are added in queue order, which keeps ItemListView.onItemSelected indexes
                // matched to the queue.
                SceneManager.getInstance().optionsScene.listView
                        .addItem((Record) DownloadScene.queue
                                .get(i));
            }
            ResourceLoader.hideCurrentWindow();

        } else {
            if (optionItem != null) {
                // Keys are the map_version and file_position strings with the record's count
                // appended. The defaults are -1 and -3. A missing position can never equal -1, so
                // a pack with nothing stored always gets the prompt.
                int command = prefs.getInt(ResourceLoader
                                .getStringResource(R.string.map_version)
                                + optionItem.count,
                        -1);
                int offset = prefs.getInt(ResourceLoader
                                .getStringResource(R.string.file_position)
                                + optionItem.count,
                        -3);
                // Up to date only when the stored position is -1 and the stored version equals the
                // record's kind. For example, a stored version 5 against kind 6 takes the prompt.
                if (offset == -1 && command == optionItem.kind) {
                    if (listener != null) {
                        listener.onFlag(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onFlag(false);
                    }
                    // Centres the dialog on the 800x480 screen. For example, a dialog width of 400
                    // gives x 200.
                    final MessageDialog sprite = new MessageDialog(
                            (800 - ScreenLayout.dialogWidth) / 2,
                            (480 - ScreenLayout.dialogHeight) / 2,
                            ScreenLayout.dialogWidth,
                            ScreenLayout.dialogHeight);
                    sprite
                            .setMessage(""
                                    + ResourceLoader
                                    .getStringResource(R.string.message49));
                    // The OK handler gets this manager and the record. The cancel handler gets
                    // this manager and the dialog.
                    sprite.okButton.clickListener = new RecordClickListener(
                            this, optionItem);
                    sprite.cancelButton.clickListener = new DialogClickListener(
                            this, sprite);
                    GameActivity.getInstance().addChild(sprite, 1);
                }
            } else {
                if (listener != null) {
                    listener.onFlag(false);
                }
                // An empty list shows a fixed coming-soon notice instead of a prompt.
                ResourceLoader
                        .showDialog("该副本即将推出，敬请期待！");
            }
        }
    }

    //准备下载资源
    public final void prepareDownload() {
        // Both maps are replaced on every call. Entries with the same id overwrite the earlier
        // one.
        resourceMap = new HashMap();
        uiResources = new HashMap();
        int length = ByteStream.readInt();

        for (int i = 0; i < length; i++) {
            DataBlock imageItem = new DataBlock(Objects.requireNonNull(new Record()));
            // Per entry: a 2-byte little-endian id, a 1-byte version kept in size, a name with a
            // 1-byte length, then int flags.
            imageItem.offset = ByteUtils.readShortLE(ByteStream.readBytes(2), 0);
            imageItem.size = ByteStream.readByte();
            // The name is split on backslashes. For example, "UI\a.png" gives folder UI and the
            // stored name a.png. Only the first two parts are used.
            String[] optionArray = ByteUtils.decodeUnicodeBytes(
                    ByteStream.readBytes(ByteStream.readByte()), 2)
                    .split("\\\\");
            imageItem.name = optionArray[1];
            imageItem.flags = ByteStream.readInt();
            if (optionArray[0].equals("UI")) {
                uiResources.put(imageItem.offset, imageItem);
            } else {
                resourceMap.put(imageItem.offset, imageItem);
            }
        }

        prefs = FXDDTActivity.instance2
                .getSharedPreferences(
                        "filelist", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The asset list is copied only while the isdownload flag is false. The preferences and
        // editor are then fetched again, and the flag is committed so later calls skip the copy.
        boolean flag = prefs.getBoolean("isdownload", false);
        if (!flag) {
            copyFileListFromAssets();
            prefs = FXDDTActivity.instance2
                    .getSharedPreferences(
                            "filelist", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isdownload", true);
            prefsEditor.commit();
        }

        // Only UI entries are checked. A file is queued when no "fileVerson" entry exists for its
        // id, or when the stored value differs from the table's version. For example, stored 3
        // against table 4 is queued.
        for (DataBlock imageItem : (Collection<DataBlock>) uiResources.values()) {
            int version = prefs.getInt(
                    "fileVerson" + imageItem.offset, -1);
            if (version == -1) {
                pendingFiles.add(imageItem.offset);
                continue;
            }
            if (version != imageItem.size) {
                pendingFiles.add(imageItem.offset);
            }
        }

        if (pendingFiles.size() == 0) {
            FXDDTActivity.gameManager.slotHelper.loadIcons();
            FXDDTActivity.gameManager.loadAttrInfo();
            FXDDTActivity.gameManager.loadAttrText();
            FXDDTActivity.gameManager.loadMaAttrInfo();
            if (BattleSetupScene.pendingSelection == 0) {
                BattleSetupScene.enterBattle();
            } else {
                PacketProtocol.requestArenaInfo();
                SceneNavigator.openMainMenu();
            }
        } else {
            // The first request goes out at once. The update screen is added afterwards and tracks
            // the rest.
            index = 0;
            loadNext(pendingFiles);
            ResourceLoader.hideCurrentWindow();
            GameActivity.getInstance().addChild(UpdateScreen.getInstance(), 1);
        }
    }

    //检查文件名是否为资源目录内的相对路径
    private static boolean isRelativeInside(String name) {
        // For example, "img/x.png" passes, while "a/../b", "/x" and "\x" fail. Segments are split
        // on both slash kinds.
        if (name == null || name.length() == 0 || new File(name).isAbsolute()
                || name.startsWith("/") || name.startsWith("\\")) {
            return false;
        }
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    //下载文件
    public final void downloadFiles() {
        loadedItems = new ArrayList();
        // Per file: int id, int version, int payload length, then the payload bytes.
        int count = ByteStream.readInt();
        for (int i = 0; i < count; i++) {
            DataBlock imageItem = new DataBlock(Objects.requireNonNull(new Record()));
            imageItem.offset = ByteStream.readInt();
            imageItem.size = ByteStream.readInt();
            int length = ByteStream.readInt();
            imageItem.payload = ByteStream.readBytes(length);
            loadedItems.add(imageItem);

            // The write target is the name from prepareDownload's UI table, looked up by the
            // received id, not a name taken from this packet.
            DataBlock resourceEntry = (DataBlock) uiResources.get(imageItem.offset);
            String targetName = resourceEntry.name;
            if (!isRelativeInside(targetName)) {
                // A rejected name still moves on to the next request. No version is saved, so the
                // file stays pending next time.
                loadNext(pendingFiles);
                continue;
            }

            // The version is saved only if writeFailed is still false after the write, so a failed
            // write leaves the file to be fetched again.
            ResourceFiles.writeFailed = false;
            switch (getDownloadMode()) {
                case 1:
                    ResourceFiles.writeInternalFile(targetName, imageItem.payload);
                    break;
                case 2:
                    ResourceFiles.writeFileToDir(
                            ResourceFiles.dataDir, targetName, imageItem.payload);
                    break;
                // Modes 3 to 5 skip both the write and the version but keep the request sequence
                // going.
                default:
                    loadNext(pendingFiles);
                    continue;
            }
            if (!ResourceFiles.writeFailed) {
                prefsEditor.putInt(
                        "fileVerson" + imageItem.offset, imageItem.size);
                prefsEditor.commit();
            }

            // Each received file triggers exactly one loadNext, so only one file is requested at a
            // time.
            loadNext(pendingFiles);
        }
    }
}
