/*
 * Holds equipment state for the game: per-slot records, lookup tables parsed from binary assets
 * under equipment/, tables of consecutive ID values and UI helper objects that take this manager
 * as their owner. The constructor builds the four slot records and the helpers before it fills the
 * ID tables. Each load method reads a whole asset into a byte array and then parses it.
 * loadMaAttrInfo and loadChargeAttr hand the array to ByteStream's shared read buffer and consume
 * it in order, so no other ByteStream reads may run between their reads. isOwned checks the bag of
 * the global game manager rather than an instance.
 */
package com.jalberio.ddt.equipment;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.LoadingSpinner;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.EntryOwner;
import com.jalberio.ddt.model.InfoRecord;
import com.jalberio.ddt.model.LayoutData;
import com.jalberio.ddt.model.Lookup;
import com.jalberio.ddt.model.Registry;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.Transform;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 装备系统数据管理类
 * <p>
 * 该类管理装备的各种属性、属性表、列表数据和槽位数据，
 * 并提供了初始化和资源加载功能。
 */
public final class EquipmentManager {
    // 共享实例，用于创建属性表
    private static EntryOwner sharedLoader = new EntryOwner();

    // 基本属性
    /** 总槽位数量 */
    public int slotCount;
    /** 选中的位置索引 */
    public int selectedPos;
    /** 等级信息 */
    public int level = 0;
    /** 品质信息 */
    public int quality = 0;

    // 属性表和文本映射
    /** 主要属性表 */
    public UnitInfo attrTableA = new UnitInfo();
    /** 次要属性表 */
    public UnitInfo attrTableB = new UnitInfo();
    /** 属性文本映射表，用于存储属性的显示文本 */
    public HashMap attrTextMap = new HashMap();
    /** 属性信息查找表 */
    public Lookup attrInfo = new Lookup(sharedLoader);
    /** maAttrInfo 属性表 */
    public Registry maAttrs = new Registry(sharedLoader);
    
    // 列表数据
    /** 列表数据A */
    public LayoutData listA = new LayoutData();
    /** 列表数据B */
    public LayoutData listB = new LayoutData();

    // 资源ID数组
    /** 资源ID数组A */
    public int[] idsA = null;
    /** 资源ID数组B */
    public int[] idsB = null;
    /** 资源ID数组C */
    public int[] idsC = null;
    /** 资源ID数组D */
    public int[] idsD = null;
    /** 资源ID数组E */
    public int[] idsE = null;
    
    /** 装备槽位数据数组 */
    private EquipmentData[] slotArray = new EquipmentData[4];
    
    // 计数和映射
    /** 背包容量（格）：开始时三行五格，扩充背包的回复（PackPanel.onAddPackResult）给出新容量 */
    public int rowCount = 15;
    /** 充值映射表 */
    public HashMap chargeMap = new HashMap();

    // 选择和交互状态
    /** 选中的ID */
    public int selectedId = -1;
    /** 悬停的ID */
    public int hoverId = -1;
    /** 等待处理的ID */
    public int pendingId = -1;
    /** 过滤文本 */
    public String filterText = "";
    /** 是否启用 */
    public boolean enabled = false;
    /** 标志位 */
    public int flags = 0;
    /** 当前解析的资源表 */
    public int phase = 0;
    /** 登录账号 */
    public String userId = "";
    /** 查看玩家请求 */
    public int upgradeRequest = 0;
    public int summonRequest = 0;
    
    /** 装备类型名称数组 */
    public String[] typeNames = {"武器", "帽子", "眼镜", "护肩", "衣服", "手套", "腰带", "翅膀", "项链", "手镯", "戒指", "晶体", "功能道具", "经验书", "珠宝"};

    /** 加载动画视图 */
    public LoadingSpinner viewRect = null;
    /** 资源助手 */
    public EquipmentResources slotHelper = null;
    /** 页面A加载器 */
    public ItemListLoader panelA = null;
    /** 页面B更新处理器 */
    public EquipmentUpdateHandler panelB = null;
    /** 装备面板 */
    public EquipmentPanel store = null;

    /**
     * 构造函数，初始化装备数据
     * <p>
     * 该构造函数会创建所有必要的组件实例，包括资源助手、页面管理器等，
     * 并初始化资源ID数组。
     */
    public EquipmentManager() {
        // Centres the spinner on an 800 by 480 area. With a loading width of 100, the left edge is
        // 400 - 50 = 350, and half the height is taken from 240 in the same way.
        this.viewRect = new LoadingSpinner(400 - ScreenLayout.loadingWidth / 2, 240 - ScreenLayout.loadingHeight / 2, ScreenLayout.loadingWidth, ScreenLayout.loadingHeight);
        // Each of the four slot records keeps a reference back to this manager. initSlot later
        // writes into them in place and expects all four to exist.
        for(int i = 0; i < this.slotArray.length; ++i) {
            this.slotArray[i] = new EquipmentData(this);
        }
        // The helpers receive this manager while it is still being built. At this point they see
        // the slot array filled, but the ID tables stay null until initIdTables runs below.
        this.slotHelper = new EquipmentResources(this);
        this.panelA = new ItemListLoader(this);
        this.panelB = new EquipmentUpdateHandler(this);
        this.store = new EquipmentPanel();
        this.initIdTables();
    }

    /**
     * 静态方法，判断物品是否已被拥有
     * <p>
     * 该方法用于检查当前游戏实例中是否已拥有指定的物品。
     *
     * @param itemId 物品ID
     * @return 如果已拥有返回true，否则返回false
     */
    public static boolean isOwned(int itemId){
        boolean owned = false;
        // Reads the bag of the global game manager, not of this instance. A null entry list counts
        // as owning nothing.
        ArrayList stages = FXDDTActivity.gameManager.attrTableA.bag.entries;
        if (stages != null) {
            for (int i = 0; i < stages.size(); ++i) {
                // Compares each entry's speed field with the ID and stops at the first match.
                if (((Stage) stages.get(i)).speed == itemId) {
                    return true;
                }
            }
        }
        return owned;
    }



    /**
     * Only stores the number. loadMaAttrInfo sets phase 2 through the global game manager before
     * it parses.
     */
    public final void setPhase(int phase) {
        this.phase = phase;
    }

    /**
     * 初始化资源ID数组
     * <p>
     * 该方法负责初始化各种资源ID数组，包括基础资源、名称资源和NPC资源等。
     * 它通过循环为每个数组分配连续的ID，并根据字符串资源确定某些数组的大小。
     */
    private void initIdTables() {
        // 初始化基础资源ID数组
        this.idsA = new int[52];

        // Values are consecutive from a fixed base: idsA[0] is the base and idsA[51] is the base
        // plus 51.
        for(int i = 0; i < this.idsA.length; ++i) {
            this.idsA[i] = 2131099794 + i;
        }

        // 初始化第二组资源ID数组
        this.idsB = new int[18];

        // This base is the idsA base plus 52, so idsB continues right after idsA. idsC below
        // likewise starts at this base plus 18.
        for(int i = 0; i < this.idsB.length; ++i) {
            this.idsB[i] = 2131099846 + i;
        }

        // 初始化第三组资源ID数组
        this.idsC = new int[11];

        for(int i = 0; i < this.idsC.length; ++i) {
            this.idsC[i] = 2131099864 + i;
        }

        // 初始化名称资源ID数组
        int count = Integer.valueOf(ResourceLoader.getStringResource(R.string.copynameaa0));
        // The length comes from a numeric string resource. If the string is not a number,
        // Integer.valueOf throws NumberFormatException, and that exception escapes the
        // constructor.
        this.idsD = new int[count];

        for(int i = 0; i < count; ++i) {
            this.idsD[i] = 2131099876 + i;
        }

        // 初始化NPC资源ID数组
        int npcCount = Integer.valueOf(ResourceLoader.getStringResource(R.string.zzcopynpcaa0));
        // Sized the same way from a second string resource. idsD and idsE each start at their own
        // fixed base whatever these counts are.
        this.idsE = new int[npcCount];

        for(int i = 0; i < npcCount; ++i) {
            this.idsE[i] = 2131099903 + i;
        }

    }
    


    /**
     * 加载属性文本
     * <p>
     * 该方法从资源文件中加载属性文本数据，并使用资源助手处理数据。
     */
    public final void loadAttrText() {
        byte[] data = null;
        try {
            // The asset is read in one call into a buffer sized by available(). If allocating the
            // buffer fails, data stays null and parsing is skipped.
            InputStream stream = ResourceLoader.openBufferedStream("equipment/equAttrText.bin");
            data = new byte[stream.available()];
            stream.read(data);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data != null) {
            EquipmentResources.readStrings(this.attrTextMap, data);
        }

    }

    /**
     * Fills one slot record from ByteStream's current position, so the read buffer must already be
     * set. The layout is two ints, a 12-byte name, a 16-byte description and eight ints, 68 bytes
     * in all; slot must be 0 to 3.
     */
    public final void initSlot(int slot) {
        try {
            this.slotArray[slot].type = ByteStream.readInt();
            this.slotArray[slot].subType = ByteStream.readInt();
            byte[] nameBytes = ByteStream.readBytes(12);
            // Every Java platform must support UTF-8, so the catch below is not expected to run.
            this.slotArray[slot].name = new String(nameBytes, "utf-8");
            byte[] descriptionBytes = ByteStream.readBytes(16);
            this.slotArray[slot].description = new String(descriptionBytes, "utf-8");
            this.slotArray[slot].primaryCount = ByteStream.readInt();
            this.slotArray[slot].secondaryCount = ByteStream.readInt();
            this.slotArray[slot].primaryIndex = ByteStream.readInt();
            this.slotArray[slot].secondaryIndex = ByteStream.readInt();
            this.slotArray[slot].primaryTotal = ByteStream.readInt();
            this.slotArray[slot].secondaryTotal = ByteStream.readInt();
            this.slotArray[slot].sortOrder = ByteStream.readInt();
            this.slotArray[slot].index = ByteStream.readInt();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载属性信息
     * <p>
     * 该方法从资源文件中加载属性信息数据，并使用资源助手处理数据。
     */
    public final void loadAttrInfo() {
        InputStream stream = ResourceLoader.openBufferedStream("equipment/equAttrInfo.bin");
        byte[] data = null;

        try {
            data = new byte[stream.available()];
            stream.read(data);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (data != null) {
            // EquipmentResources.readRoleData does the parsing into the attrInfo lookup.
            EquipmentResources.readRoleData(this.attrInfo, data);
        }

    }

    /**
     * 加载 maAttrInfo 属性信息
     * <p>
     * 该方法从资源文件中读取属性数据，并解析到属性注册表中。
     */
    public final void loadMaAttrInfo() {
        InputStream stream = ResourceLoader.openBufferedStream("equipment/maAttrInfo.bin");
        byte[] data = null;

        try {
            data = new byte[stream.available()];
            stream.read(data);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (data != null) {
            Registry registry = this.maAttrs;
            if (data != null) {
                // Points ByteStream's shared cursor at the start of this asset. Every read below
                // advances it.
                ByteStream.setReadBuffer(data);
                // Sets phase 2 on the global game manager, which is not necessarily this instance.
                FXDDTActivity.gameManager.setPhase(2);
                // The header is five ints: revision, record count, capacity, and the byte lengths
                // of the name table and the description table. The two tables follow.
                registry.revision = ByteStream.readInt();
                registry.size = ByteStream.readInt();
                registry.capacity = ByteStream.readInt();
                int nameTableLength = ByteStream.readInt();
                int descriptionTableLength = ByteStream.readInt();
                // 名称和描述文本表，条目通过偏移量引用
                byte[] nameTable = ByteStream.readBytes(nameTableLength);
                byte[] descriptionTable = ByteStream.readBytes(descriptionTableLength);
                // All records from one load share this new EntryOwner context.
                EntryOwner context = new EntryOwner();
                // Each record is six ints, 24 bytes: code, name offset, description offset, level,
                // cost and weight. With size 3 the record area is 72 bytes.
                for (int i = 0; i < registry.size; i++) {
                    InfoRecord record = new InfoRecord(context);
                    record.code = ByteStream.readInt();
                    int nameOffset = ByteStream.readInt();
                    // Each string is found by its offset into the table and the length that
                    // cstringLength reports there, so many strings share one table.
                    record.label = ByteUtils.decodeString(nameTable, nameOffset, ByteUtils.cstringLength(nameTable, nameOffset));
                    int descriptionOffset = ByteStream.readInt();
                    record.detail = ByteUtils.decodeString(descriptionTable, descriptionOffset, ByteUtils.cstringLength(descriptionTable, descriptionOffset));
                    record.level = ByteStream.readInt();
                    record.cost = ByteStream.readInt();
                    record.weight = ByteStream.readInt();
                    // Keyed by code, so a later record with the same code replaces an earlier one.
                    registry.entries.put(record.code, record);
                }
            }
        }

    }

    /**
     * 加载充值属性
     * <p>
     * 该方法从资源文件中加载充值属性数据，并读取第3个槽位的数据。
     */
    public final void loadChargeAttr() {
        InputStream stream = ResourceLoader.openBufferedStream("equipment/chargeAttr.bin");
        byte[] data = null;

        try {
            data = new byte[stream.available()];
            stream.read(data);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (data != null&&data!= null) {
            ByteStream.setReadBuffer(data);
            // The asset begins with a 68-byte slot record, which is stored in slot 3. It is
            // followed by one int that is read and discarded.
            this.initSlot(3);
            ByteStream.readInt();

            // Next come count transform records of six ints each: scale, rotation and four matrix
            // values. A count of 0 or less adds nothing.
            int count = ByteStream.readInt();
            int i = 0;
            while(i < count) {
                Transform transform = new Transform();
                transform.scale = ByteStream.readInt();
                transform.rotation = ByteStream.readInt();
                int j = 0;
                while(j < 4) {
                    transform.matrix[j] = ByteStream.readInt();
                    ++j;
                }
                // chargeMap is keyed by scale, so for a duplicate scale the last record read wins.
                // Entries from earlier loads remain unless they are overwritten.
                this.chargeMap.put(transform.scale, transform);
                ++i;
            }
        }

    }

}
