/*
 * Holds the game's fixed settings and tables: screen size, soft key codes, menu and help strings,
 * per-stage data, and the sound and vibration settings. sin and cos read one quarter-wave table
 * and fold any whole-degree angle into it by symmetry, so their results are integers scaled by
 * 10000. accessRecordStore reads or replaces the single record of a named record store.
 * getStageData builds a fresh nested byte array for stage 1, 2 or 3. Every member is static, and
 * soundMode and vibrateMode are the only fields that can be reassigned.
 */
package cn.valnevel.app;

import javax.microedition.rms.RecordStore;

import upload.LicenseCheck;

public final class GameConfig {

    /**
     * Key code for the left soft key, taken from LicenseCheck.LEFT_KEY; the next field takes the
     * right key from RIGHT_KEY.
     */
    public static final int 左软键键值 = LicenseCheck.LEFT_KEY;

    public static final int 右软键键值 = LicenseCheck.RIGHT_KEY;

    // The screen the game is drawn for, in pixels.
    public static final int screenWidth = 240;
    public static final int screenHeight = 320;

    // The first and the last stage; getStageData and layerTable hold stages 1 to 3.
    public static final byte firstStage = 1;
    public static final byte lastStage = 3;

    public final static byte[] menuRows = {
        0, 1, 2, 3, 4, 5, 6, 7, 8
    };
    /**
     * Help text split into short lines, with each key name and its description in separate
     * entries, as with "左软键:" followed by its action.
     */
    public final static String[] helpTexts = {
        "本游戏具有互动功",
        "能,使用互动功能",
        "将会产生流量,流",
        "量资费按中国移动",
        "流量资费标准收取.",
        "2－上移;4－左移",
        "6－右移;8－下移",
        "5－攻击;9-必杀",
        "左软键:", "确认/返回主菜单",
        "右软键:", "返回/暂停游戏",
        "运营商:示例运营商", "示例网络服务", "客服电话:", "4000000000", "客服邮箱:", "service@", "support.example"};
    /**
     * Labels are looked up by position and the array is package-private; removing one of the empty
     * strings would shift the index of every label after it.
     */
    final static String[] menuLabels = {
        "新游戏",
        "继续游戏",
        "排行榜",
        "游戏设置",
        "帮助说明",
        "退出", "", "",
        "帮助说明",
        "使用规则",
        "操作方法:",
        "按任意键继续",
        "......1游戏简介具体内容",
        "......2使用规则具体内容",
        "......3操作方法具体内容", "通关", "返回", "声音", "请稍候...",
        "确定", "胜利", "请输入姓名", "", "", "",
        "开", "关", "", ""
    };
    // sin of 0..90 degrees, scaled by 10000
    private static final short sinTable[] = {
        0, 175, 349, 524, 698, 872, 1045, 1219,
        1392, 1564, 1736, 1908, 2079, 2249, 2419, 2588,
        2756, 2924, 3090, 3255, 3420, 3584, 3746, 3907,
        4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150,
        5299, 5446, 5592, 5736, 5878, 6018, 6156, 6293,
        6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314,
        7431, 7547, 7660, 7771, 7880, 7986, 8090, 8192,
        8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910,
        8988, 9063, 9135, 9205, 9272, 9336, 9397, 9455,
        9511, 9563, 9612, 9659, 9703, 9744, 9781, 9816,
        9848, 9877, 9902, 9925, 9945, 9962, 9976, 9986,
        9994, 9998, 10000
    };
    /**
     * Mutable statics, so a change made anywhere is seen by all readers at once; they start at 3
     * and 1.
     */
    public static byte soundMode = 3;
    public static byte vibrateMode = 1;
    public static final short[][] layerTable = {{1, 0, 2, 0, 0, 294, 3}, {0, 0, 2, 0, 2, 0, 3}, {0, 0, 1, 0, 2, 69, 2}};

    /**
     * Folds the angle into the first quadrant: values above 360 are reduced mod 360, negative ones
     * are mapped into 1 to 360, and the quadrant picks the table index and sign. For example
     * sin(135) reads sinTable[45] = 7071, sin(200) gives -sinTable[20] = -3420, and sin(-30)
     * becomes 330 and gives -5000. 360 itself is not reduced and lands in the last branch as
     * -sinTable[0] = 0.
     */
    public static final short sin(int angle) {
        if (angle > 360) {
            angle %= 360;
        }
        if (angle < 0) {
            angle = 360 - (-angle % 360);
        }

        if (angle < 180) {
            if (angle < 90) {
                return sinTable[angle];
            } else {
                return sinTable[180 - angle];
            }
        } else if (angle < 270) {
            return (short) (-sinTable[angle - 180]);
        } else {
            return (short) (-sinTable[360 - angle]);
        }
    }

    /**
     * Same folding as sin, reading the table at the complementary angle: cos(30) reads
     * sinTable[60] = 8660, cos(120) gives -sinTable[30] = -5000, and cos(360) falls into the last
     * branch as sinTable[90] = 10000.
     */
    public static final short cos(int angle) {
        if (angle > 360) {
            angle %= 360;
        }
        if (angle < 0) {
            angle = 360 - (-angle % 360);
        }
        if (angle < 180) {
            if (angle < 90) {
                return sinTable[90 - angle];
            } else {
                return (short) (-sinTable[angle - 90]);
            }
        } else if (angle < 270) {
            return (short) (-sinTable[270 - angle]);
        } else {
            return sinTable[angle - 270];
        }
    }

    /**
     * A read returns record 1, or null when the store is empty; a write always returns null.
     */
    public static final byte[] accessRecordStore(boolean read, byte[] data, String storeName) {
        byte[] contents = null;
        try {
            // A write with no data returns before touching the store.
            if (data == null && !read) {
                return null;
            }
            // A write deletes the whole store first, so it is reopened empty and the data goes in
            // through addRecord. A store that does not exist makes the delete throw, and that is
            // ignored.
            if (!read) {
                try {
                    RecordStore.deleteRecordStore(storeName);
                } catch (Exception e) {
                }
            }
            // Opening with create set means a read of a missing store creates it empty and returns
            // null.
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() == 0) {
                if (!read) {
                    store.addRecord(data, 0, data.length);
                }
            } else if (read) {
                contents = store.getRecord(1);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        return contents;
    }

    /**
     * Returns null for any level other than 1 to 3. Each stage is a list of groups: a group's
     * first row holds one value, and each following row holds three or four bytes. Stages 1, 2 and
     * 3 have 8, 11 and 10 groups. A new array is built on each call, so a caller's changes do not
     * carry over to the next call.
     */
    public static byte[][][] getStageData(final int level) {
        byte[][][] stageData = null;
        switch (level) {
            case 1:
                stageData = new byte[][][]{
                    {{30}, {0, 1, 0}, {1, 1, 1}},
                    {{20}, {0, 2, 1}, {1, 2, 0, 1}},
                    {{20}, {10, 1, 8}},
                    {{20},
                        {3, 1, 6}, {2, 1, 2, 1}, {7, 1, 3, 1}, {4, 1, 1, 3},
                        {5, 1, 0, 4}, {2, 1, 4, 5}, {7, 1, 5, 5}
                    }, {{20}, {10, 1, 11}},
                    {{20}, {8, 2, 0}, {6, 2, 1, 1}},
                    {{20}, {10, 1, 9}},
                    {{50}, {21, 1, 12}}
                };
                break;
            case 2:
                stageData = new byte[][][]{
                    {{20}, {8, 2, 1}, {6, 2, 0, 1}},
                    {{20}, {3, 1, 6}},
                    {{20}, {2, 1, 3}, {7, 1, 4}},
                    {{20}, {10, 1, 8}},
                    {{20},
                        {3, 1, 7}, {2, 1, 2, 1}, {7, 1, 3, 1}, {4, 1, 1, 3},
                        {5, 1, 0, 4}, {2, 1, 4, 5}, {7, 1, 5, 5}
                    }, {{30}, {0, 1, 0}, {1, 1, 1, 1}},
                    {{20}, {10, 1, 10}},
                    {{20}, {1, 1, 2}, {4, 1, 3, 1}},
                    {{20}, {10, 1, 9}},
                    {{20},
                        {3, 1, 6}, {2, 1, 3, 1}, {7, 1, 4, 1}, {4, 1, 1, 3},
                        {5, 1, 1, 4}, {2, 1, 5, 5}, {7, 1, 2, 5}
                    },
                    {{50}, {22, 1, 13}}
                };
                break;
            case 3:
                stageData = new byte[][][]{
                    {{30}, {0, 3, 0}},
                    {{30}, {3, 1, 6}},
                    {{20},
                        {3, 1, 7}, {2, 1, 4, 1}, {7, 1, 2, 1}, {4, 1, 1, 3},
                        {5, 1, 0, 4}, {2, 1, 3, 5}, {7, 1, 2, 5}
                    },
                    {{20}, {10, 1, 8}},
                    {{20}, {8, 2, 0}, {6, 2, 1, 2}},
                    {{20}, {10, 1, 11}},
                    {{20}, {2, 1, 3}, {7, 1, 4}},
                    {{20},
                        {3, 1, 6}, {2, 1, 5, 1}, {7, 1, 3, 1}, {4, 1, 1, 3},
                        {5, 1, 0, 4}, {2, 1, 2, 5}, {7, 1, 5, 5}
                    },
                    {{20}, {10, 1, 9}},
                    {{50}, {23, 1, 14}}
                };
                break;
            default:
                break;
        }
        return stageData;
    }
}
