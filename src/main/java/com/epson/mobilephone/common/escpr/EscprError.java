/*
 * Defines the integer codes used by the print library. Negative EPS_ERR values report failed
 * calls, positive EPS_PRNERR values report printer conditions, and EPS_PRNST values report printer
 * state, with a few job, search and user outcomes beside them. The class holds only constants, so
 * each use is an int comparison against one of these fields. Several values repeat across these
 * sets, so an int can be read correctly only when the caller knows which set it came from.
 */
package com.epson.mobilephone.common.escpr;

/**
 * Every member is a static final int with a constant initializer, so Java inlines the values into
 * the classes that read them, and changing a value means recompiling those readers.
 */
public class EscprError {

    /**
     * Success is zero, and EPS_PRNERR_NOERROR and EPS_PRNST_IDLE are also zero, so a zero result
     * tests equal to all three.
     */
    public static final int EPS_ERR_NONE = 0;

    /* 打印问题 */
    public static final int EPS_ERR_INV_MEDIA_SIZE = -1400; // 无效的介质大小
    public static final int EPS_ERR_INV_MEDIA_TYPE = -1401; // 无效的介质类型
    public static final int EPS_ERR_INV_BORDER_MODE = -1402; // 无效的边框模式
    public static final int EPS_ERR_INV_PRINT_QUALITY = -1403; // 无效的打印品质
    public static final int EPS_ERR_INV_COLOR_MODE = -1404; // 无效的颜色模式
    public static final int EPS_ERR_INV_INPUT_RESOLUTION = -1405; // 无效的输入分辨率
    public static final int EPS_ERR_INV_PRINT_DIRECTION = -1406; // 无效的打印方向
    public static final int EPS_ERR_INV_COLOR_PLANE = -1407; // 无效的颜色平面
    public static final int EPS_ERR_INV_PALETTE_SIZE = -1408; // 无效的调色板尺寸
    public static final int EPS_ERR_INV_PALETTE_DATA = -1409; // 无效的调色板数据
    public static final int EPS_ERR_INV_BRIGHTNESS = -1410; // 无效的亮度
    public static final int EPS_ERR_INV_CONTRAST = -1411; // 无效的对比度
    public static final int EPS_ERR_INV_SATURATION = -1412; // 无效的饱和度
    /**
     * It is declared among the -141x codes, although its value, -1435, sits next to
     * EPS_ERR_INV_CD_INDIM (-1434) further down.
     */
    public static final int EPS_ERR_INV_CD_OUTDIM = -1435; // 无效的输出CD/DVD尺寸
    public static final int EPS_ERR_INV_TOP_MARGIN = -1420; // 无效的顶边距
    public static final int EPS_ERR_INV_LEFT_MARGIN = -1421; // 无效的左边距
    public static final int EPS_ERR_INV_BOTTOM_MARGIN = -1422; // 无效的底边距
    public static final int EPS_ERR_INV_RIGHT_MARGIN = -1423; // 无效的右边距
    public static final int EPS_ERR_MARGIN_OVER_PRINTABLE_WIDTH = -1424; // 左右边距超出可打印宽度
    public static final int EPS_ERR_MARGIN_OVER_PRINTABLE_HEIGHT = -1425; // 上下边距超出可打印高度
    public static final int EPS_ERR_INV_PAPER_SOURCE = -1426; // 无效的纸张来源
    public static final int EPS_ERR_INV_DUPLEX = -1427; // 无效的双面打印
    public static final int EPS_ERR_INV_FEED_DIRECTION = -1428; // 无效的走纸方向
    /**
     * These three codes, -1431 to -1433, follow the feed-direction code (-1428) in value and come
     * before EPS_ERR_INV_CD_INDIM (-1434).
     */
    public static final int EPS_ERR_INV_APF_ACT = -1431;
    public static final int EPS_ERR_INV_APF_SHP = -1432;
    public static final int EPS_ERR_INV_APF_RDE = -1433;
    public static final int EPS_ERR_INV_CD_INDIM = -1434; // 无效的输入CD/DVD尺寸
    public static final int EPS_ERR_INV_CMDTYPE = -1436; // 无效的命令类型

    /* 找到打印机时的问题 */
    public static final int EPS_ERR_INV_ARG_PRINTER = -1350; // 打印机名称和/或地址/端口未设置
    public static final int EPS_ERR_INV_PRINT_LANGUAGE = -1352; // 打印机ESC/P不支持这种打印语言
    public static final int EPS_ERR_PRINTER_NOT_SET = -1351; // 打印机未设置

    /* 探测失败问题 */
    public static final int EPS_ERR_INV_ARG_PROBEINFO = -1301; // 无效的探测参数
    public static final int EPS_ERR_INV_ARG_PRINTER_ID = -1303;
    public static final int EPS_ERR_INV_ARG_PRINTER_ADDR = -1304;
    public static final int EPS_ERR_FIND_NOT_STARTED = -1305;

    /* 信息错误问题 */
    public static final int EPS_ERR_PRINTER_NOT_FOUND = -1300; // 无法找到该打印机

    /* 一般的问题 */
    public static final int EPS_ERR_CAN_NOT_RESET = -1650;

    /* 库问题 */
    public static final int EPS_ERR_LIB_INTIALIZED = -1050; // 打印库已经初始化
    public static final int EPS_ERR_LIB_NOT_INITIALIZED = -1051; // 打印库未初始化
    public static final int EPS_ERR_JOB_NOT_INITIALIZED = -1052; // 打印作业未初始化
    public static final int EPS_ERR_JOB_NOT_CLOSED = -1053; // 打印作业未关闭
    public static final int EPS_ERR_PAGE_NOT_INITIALIZED = -1054; // 打印页未初始化
    public static final int EPS_ERR_PAGE_NOT_CLOSED = -1055; // 打印页未关闭

    /* 通信问题 */
    public static final int EPS_ERR_NOT_OPEN_IO = -1101; // IO未打开
    public static final int EPS_ERR_NOT_CLOSE_IO = -1102; // IO未关闭
    public static final int EPS_ERR_2ND_OPEN_IO = -1103; // 第二次打开IO端口
    public static final int EPS_ERR_COMM_ERROR = -1100; // IO通信错误
    /**
     * -1200 opens the -12xx block, whose other values are split between the two groups below:
     * -1211 to -1234 and -1201 to -1206.
     */
    public static final int EPS_ERR_INV_ARG_COMMMODE = -1200; // 无效的通信模式

    /* NetEscPr问题 */
    public static final int EPS_ERR_INV_FNCP_OPENPORTAL = -1211; // 无效的FNC指针
    public static final int EPS_ERR_INV_FNCP_CLOSEPORTAL = -1212;
    public static final int EPS_ERR_INV_FNCP_READPORTAL = -1213; // 无效的FNC指针
    public static final int EPS_ERR_INV_FNCP_WRITEPORTAL = -1214;
    public static final int EPS_ERR_INV_FNCP_FINDFIRST = -1215; // 无效的FNC指针
    public static final int EPS_ERR_INV_FNCP_FINDNEXT = -1216;
    public static final int EPS_ERR_INV_FNCP_FINDCLOSE = -1217;

    /**
     * Fourteen codes take the consecutive values -1221 to -1234, one each.
     */
    public static final int EPS_ERR_INV_FNCP_NETSOCKET = -1221;
    public static final int EPS_ERR_INV_FNCP_NETCLOSE = -1222;
    public static final int EPS_ERR_INV_FNCP_NETCONNECT = -1223;
    public static final int EPS_ERR_INV_FNCP_NETSHUTDOWN = -1224;
    public static final int EPS_ERR_INV_FNCP_NETBIND = -1225;
    public static final int EPS_ERR_INV_FNCP_NETLISTEN = -1226;
    public static final int EPS_ERR_INV_FNCP_NETACCEPT = -1227;
    public static final int EPS_ERR_INV_FNCP_NETSEND = -1228;
    public static final int EPS_ERR_INV_FNCP_NETSENDTO = -1229;
    public static final int EPS_ERR_INV_FNCP_NETRECEIVE = -1230;
    public static final int EPS_ERR_INV_FNCP_NETRECEIVEFROM = -1231;
    public static final int EPS_ERR_INV_FNCP_NETGETSOCKNAME = -1232;
    public static final int EPS_ERR_INV_FNCP_NETSETMULTITTL = -1233;
    public static final int EPS_ERR_INV_FNCP_NETSETBROADCAST = -1234;

    /* NalEscPr问题 */
    public static final int EPS_ERR_INV_FNCP_NULL = -1201; // 无效的FNC指针
    public static final int EPS_ERR_INV_FNCP_FINDCALLBACK = -1202;
    public static final int EPS_ERR_INV_FNCP_MEMALLOC = -1203; // 无效的FNC指针
    public static final int EPS_ERR_INV_FNCP_MEMFREE = -1204;
    public static final int EPS_ERR_INV_FNCP_GETTIME = -1206;
    public static final int EPS_ERR_INV_FNCP_SLEEP = -1205;

    /* 数据传输问题 */
    public static final int EPS_ERR_INV_ARG_JOB_ATTRIB = -1450; // 无效的作业参数
    public static final int EPS_ERR_INV_ARG_PAGE_ATTRIB = -1451; // 无效的页参数

    /* 请求打印问题其他 */
    public static final int EPS_ERR_INV_ARG_INKINFO = -1710; // 无效的墨水剩余信息

    /* QR码问题 */
    public static final int EPS_ERR_INV_ARG_QRSOURCE = -2002; // 无效的QR代码源
    public static final int EPS_ERR_INV_ARG_QRXPOS = -2003; // 无效的X坐标
    public static final int EPS_ERR_INV_ARG_QRYPOS = -2004; // 无效的Y坐标
    public static final int EPS_ERR_QRSOURCE_TOO_LAGE = -2005; // QR代码源太大
    public static final int EPS_ERR_INV_ARG_ADDDATA = -2001; // 无效的补充数据

    /* 一般问题 */
    public static final int EPS_ERR_OPR_FAIL = -1000; // 操作失败
    public static final int EPS_ERR_MEMORY_ALLOCATION = -1001; // 内存分配问题
    public static final int EPS_ERR_PRINTER_ERR_OCCUR = -1003; // 打印机中的问题
    public static final int EPS_ERR_NEED_BIDIRECT = -1011; // 需要双向通信
    public static final int EPS_ERR_PROTOCOL_NOT_SUPPORTED = -1010; // 不支持该协议
    public static final int EPS_ERR_INVALID_CALL = -1012; // 无效的调用
    public static final int EPS_ERR_INVALID_VERSION = -1013; // 无效的版本
    public static final int EPS_ERR_INVALID_DATATYPE = -1014; // 无效的数据类型
    public static final int EPS_ERR_LANGUAGE_NOT_SUPPORTED = -1015; // 不支持该语言
    public static final int EPS_ERR_PRINTER_NOT_SUPPORTED = -1016; // 不支持该打印机型号

    /* 数据错误 */
    public static final int EPS_ERR_INV_ARG_DATA = -1600; // 无效的数据
    public static final int EPS_ERR_INV_ARG_WIDTH_PIXELS = -1601; // 无效的宽度
                                                                  // 像素
    public static final int EPS_ERR_INV_ARG_HEIGHT_PIXELS = -1603; // 无效的高度像素
    public static final int EPS_ERR_INV_ARG_DATASIZE = -1610; // 无效的数据大小

    /* 状态错误 */
    public static final int EPS_ERR_INV_ARG_STATUS = -1700; // 无效状态

    /* 纸张类型 */
    public static final int EPS_ERR_INV_ARG_SUPPORTED_MEDIA = -1750; // 无效的支持介质信息

    /* 打印机错误 */
    public static final int EPS_ERR_INV_ARG_PRINTABLE_WIDTH = -1800; // 无效的可打印宽度
    public static final int EPS_ERR_INV_ARG_PRINTABLE_HEIGHT = -1801; // 无效的可打印高度

    /* 支持错误 */
    public static final int EPS_ERR_INV_ARG_UNK_METHOD = -1302; // 未知搜索方法

    /**
     * These two values lie far outside the -1000 to -3101 bands used by the other EPS_ERR codes.
     */
    public static final int EPS_ERR_SEARCH_PRINTER_NOT_FOUND = -11005;
    public static final int EPS_ERR_PRINTER_NOT_FOUND_2 = -13001;

    /**
     * -3000, together with -3100 and -3101 below, forms the only EPS_ERR values in the -3xxx
     * range.
     */
    public static final int EPS_ERR_PRINTER_IS_BUSY = -3000; // 打印机忙

    /** Authority error ****/
    public static final int EPS_ERR_PRINTER_NOT_USEFUL = -1306;
    public static final int EPS_ERR_PRINTER_AUTHENTICATION = -3100;
    public static final int EPS_ERR_PRINTER_LOGINSESSION = -3101;

    /* 致命错误 */
    public static final int EPS_PRNERR_NOERROR = 0; // 没有错误
    public static final int EPS_PRNERR_GENERAL = 1; // 一般错误
    public static final int EPS_PRNERR_FATAL = 2; // 致命错误（硬件错误）
    public static final int EPS_PRNERR_INTERFACE = 3; // 接口错误

    /* 错误，状态相关 */
    public static final int EPS_PRNERR_COVEROPEN = 4; // 打印机封面打开
    public static final int EPS_PRNERR_PAPERJAM = 5; // 卡纸
    public static final int EPS_PRNERR_INKOUT = 6; // 墨水耗尽
    public static final int EPS_PRNERR_PAPEROUT = 7; // 纸张已打完
    public static final int EPS_PRNERR_SIZE_TYPE_PATH = 8; // 没有正确的尺寸，类型，或路径
    public static final int EPS_PRNERR_SERVICEREQ = 9; // 要求维护
    public static final int EPS_PRNERR_DOUBLEFEED = 10; // 双馈故障
    public static final int EPS_PRNERR_INKCOVEROPEN = 11; // 墨盒盖打开
    public static final int EPS_PRNERR_NOTRAY = 12; // 无CD/DVD托盘
    public static final int EPS_PRNERR_CARDLOADING = 13; // 正在加载存储卡
    public static final int EPS_PRNERR_CARTRIDGEOVERFLOW = 14; // 墨盒溢出
    /**
     * Battery-named codes take 15 to 17 and later 38 to 42, so a range test for them needs both
     * spans.
     */
    public static final int EPS_PRNERR_BATTERYVOLTAGE = 15; // 电池电压错误
    public static final int EPS_PRNERR_BATTERYTEMPERATURE = 16;
    // 电池温度错误
    public static final int EPS_PRNERR_BATTERYEMPTY = 17; // 电池电量不足
    public static final int EPS_PRNERR_SHUTOFF = 18; // 电源将关闭
    public static final int EPS_PRNERR_NOT_INITIALFILL = 19; // 第一次充电尚未执行。
    public static final int EPS_PRNERR_PRINTPACKEND = 20; // 打印包用完
    public static final int EPS_PRNERR_SCANNEROPEN = 21; // 扫描器模块打开（扫描仪模块被抬起）
    public static final int EPS_PRNERR_CDRGUIDEOPEN = 22; // CD / DVD导轨打开
    public static final int EPS_PRNERR_CDDVDCONFIG = 23; // CD / DVD配置错误
    public static final int EPS_PRNERR_CDREXIST_MAINTE = 24; // 维护时存在CD / DVD托盘
    public static final int EPS_PRNERR_FEEDERCLOSE = 25; // 进纸器关闭
    public static final int EPS_PRNERR_3DMEDIA_FACE = 26; // 3D介质正反面错误
    public static final int EPS_PRNERR_3DMEDIA_DIRECTION = 27; // 3D介质方向错误
    /**
     * The manual-feed codes pair up from 28 to 33, and each _NOLCD code is one more than its
     * partner; for example, EPS_PRNERR_MANUALFEED_FAILED is 30 and its _NOLCD form is 31.
     */
    public static final int EPS_PRNERR_MANUALFEED_SET_PAPER = 28;
    // 不正确的手动上料
    public static final int EPS_PRNERR_MANUALFEED_SET_PAPER_NOLCD = 29;
    // 不正确的手动上料（没有显示）
    public static final int EPS_PRNERR_MANUALFEED_FAILED = 30;
    // 手动进纸失败（有显示）
    public static final int EPS_PRNERR_MANUALFEED_FAILED_NOLCD = 31;
    // 手动进纸失败（没有显示）
    public static final int EPS_PRNERR_MANUALFEED_EXCESSIVE = 32;
    // 手动进纸过多（有显示）
    public static final int EPS_PRNERR_MANUALFEED_EXCESSIVE_NOLCD = 33;
    // 手动进纸过多（没有显示）
    public static final int EPS_PRNERR_CDDVDCONFIG_STARTBUTTON = 34; // 开关操作错误（启动按钮）
    /**
     * EPS_PRNERR_CDDVDCONFIG is 23, while its STARTBUTTON and FEEDBUTTON forms are 34 and 35, not
     * next to it by value.
     */
    public static final int EPS_PRNERR_CDDVDCONFIG_FEEDBUTTON = 35; // 开关操作错误（进纸按钮）
    public static final int EPS_PRNERR_INTERRUPT_BY_INKEND = 36; // 因墨水耗尽而中断
    public static final int EPS_PRNERR_ROLLPAPER_TOOSHORT = 37; // 滚动纸不足，无法卷纸
    public static final int EPS_PRNERR_NO_BATTERY = 38; // 没有电池
    public static final int EPS_PRNERR_LOW_BATTERY_FNC = 39; // 电池电量低，功能受限
    public static final int EPS_PRNERR_BATTERY_CHARGING = 40; // 充电
    public static final int EPS_PRNERR_BATTERY_TEMPERATURE_HIGH = 41; // 电池温度过高
    public static final int EPS_PRNERR_BATTERY_TEMPERATURE_LOW = 42; // 电池温度过低
    /**
     * Four codes, 43 to 46, are declared in the order DIRECTION1, FACE1, FACE2, DIRECTION2, so the
     * two numbered codes of each kind are not adjacent by value.
     */
    public static final int EPS_PRNERR_PC_DIRECTION1 = 43;
    public static final int EPS_PRNERR_PC_FACE1 = 44;
    public static final int EPS_PRNERR_PC_FACE2 = 45;
    public static final int EPS_PRNERR_PC_DIRECTION2 = 46;
    public static final int EPS_PRNERR_REPLACE_MAINTENANCE_BOX = 47;
    // 需要更换维护箱
    public static final int EPS_PRNERR_NO_MAINTENANCE_BOX = 48; // 没有维护箱
    public static final int EPS_PRNERR_STACKER_FULL = 49; // 堆纸器已满
    public static final int EPS_PRNERR_NO_STAPLE = 50; // 没有订书钉
    public static final int EPS_PRNERR_DISABLE_DUPLEX = 51; // 无法双面打印
    /**
     * Codes 52 to 54 share the WIP suffix, and 52 and 53 are the two NEAR_END forms.
     */
    public static final int EPS_PRNERR_WIP_NEAR_END = 52;
    public static final int EPS_PRNERR_BORDERLESS_WIP_NEAR_END = 53;
    public static final int EPS_PRNERR_BORDERLESS_WIP_END = 54;
    /**
     * The Bk1-mode codes are 55 and 56 here, while EPS_PRNERR_BK1MODE_NEED_ACCEPT is 109, further
     * down.
     */
    public static final int EPS_PRNERR_INKOUT_BK1MODE = 55; // Bk1模式中没有墨水
    public static final int EPS_PRNERR_BK1MODE_WAITING_ACCEPT = 56;
    // 在Bk1模式下等待接受
    public static final int EPS_PRNERR_CASSETTECOVER_OPENED = 57;
    // 纸盒盖已打开
    public static final int EPS_PRNERR_CASSETTECOVER_CLOSED = 58;
    // 纸盒盖已关闭
    public static final int EPS_PRNERR_READYPRINT_SERVICE = 59;
    public static final int EPS_PRNERR_MANUALFEED_SKEWED = 60;
    // 手动进纸歪斜
    public static final int EPS_PRNERR_NEED_ROLLER_CLEANING = 61;
    // 需要清洁滚轮
    public static final int EPS_PRNERR_TRANSPORTATION_LOCK_CLOSED = 62;
    // 运输锁已锁定
    public static final int EPS_PRNERR_DISABEL_CLEANING_ILA_END = 63;
    public static final int EPS_PRNERR_PAPER_EJECT = 64; // 纸张弹出
    public static final int EPS_PRNERR_PAPER_SKEW = 65; // 纸张歪斜
    public static final int EPS_PRNERR_TAKE_UP = 66;
    public static final int EPS_PRNERR_WAITING_REMOVE_PAPER = 67;
    public static final int EPS_PRNERR_PAPER_SUPPORT = 68;

    /**
     * 69 and 70 close the contiguous run from 4 to 70, and the next printer error values start at
     * 100.
     */
    public static final int EPS_PRNERR_REVERSE_CD = 69;
    public static final int EPS_PRNERR_REVERSE_IDCARD = 70;

    /* 错误，连接有关 */
    public static final int EPS_PRNERR_COMM = 102; // 打印机通信错误
    public static final int EPS_PRNERR_TRAYCLOSE = 105; // 托盘关闭
    public static final int EPS_PRNERR_CDGUIDECLOSE = 106; // CD / DVD导轨关闭
    public static final int EPS_PRNERR_JPG_LIMIT = 107; // JPG图像数限制
    public static final int EPS_PRNERR_AUTHENTICATION_REQUIRED = 110; // 需要认证

    /* 墨盒相关 */
    public static final int EPS_PRNERR_CEMPTY = 103;
    public static final int EPS_PRNERR_CFAIL = 104;

    /* 打印机模式 */
    public static final int EPS_PRNERR_FACTORY = 101; // 出厂模式
    public static final int EPS_PRNERR_BUSY = 100; // 忙

    /* 需要接受的状态 */
    public static final int EPS_PRNERR_BK1MODE_NEED_ACCEPT = 109;
    public static final int EPS_PRNERR_DISABEL_CLEANING = 108;

    /* 其他 */
    public static final int EPS_PRNERR_ANY = 200;

    /* 用户输出错误 */
    public static final int EPS_USER_CANCEL = -30; // 用户取消
    public static final int EPS_USER_CONTINUE = -20; // 用户继续

    /* 其他错误 */
    public static final int EPS_JOB_CANCELED = 40; // 取消作业
    public static final int EPS_OUT_OF_BOUNDS = 41; // 定义超出范围
    public static final int EPS_FIND_CANCELED = 42; // 取消搜索

    /* 打印机状态值 */
    public static final int EPS_PRNST_IDLE = 0; // 空闲
    public static final int EPS_PRNST_PRINTING = 1; // 打印中
    public static final int EPS_PRNST_BUSY = 2; // 忙
    public static final int EPS_PRNST_CANCELLING = 3; // 取消中
    public static final int EPS_PRNST_ERROR = 4; // 错误
}
